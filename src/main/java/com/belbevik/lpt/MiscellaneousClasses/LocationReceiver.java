package com.belbevik.lpt.MiscellaneousClasses;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the GET_LOCATION broadcast (sent by the alarm and by the forms that save a visit) and
 * starts LocationService, which takes one fix and arms the next alarm.
 */
public class LocationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.belbevik.lpt.GET_LOCATION".equals(intent.getAction())) {
            context.startService(new Intent(context, LocationService.class));
        }
    }
}
