package com.belbevik.lpt.MiscellaneousClasses;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.belbevik.lpt.Helper.DatabaseHandler;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Each start re-arms the location alarm, then takes at most one fix, stores it with its geocoded
 * address and stops itself.
 */
public class LocationService extends Service {
    private final static String TAG = "LocationServices";
    LocationManager locationManager;
    double lastLongitude;
    double lastLatitude;
    private DateClass today;
    private DatabaseHandler db;
    AlarmManager alarmMgr;
    String userID;
    SharedPreferences sp;
    private String sourceProvider = "";


    @Override
    public void onCreate() {
        super.onCreate();
        db = DatabaseHandler.getInstance(getApplicationContext());
        sp = getSharedPreferences("login",MODE_PRIVATE);
        userID = sp.getString("id", "NA");
        Log.d(TAG, "STARTED");
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "DESTROYED");
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        alarmMgr = (AlarmManager) getSystemService(ALARM_SERVICE);
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        Intent i = new Intent(this, LocationReceiver.class);
        i.setAction("com.belbevik.lpt.GET_LOCATION");
        PendingIntent pi = PendingIntent.getBroadcast(this, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
        // Armed before the hour and provider checks, so the next run is scheduled even when this
        // one records nothing. 20 * 60 * 1000 = 1,200,000 ms. FLAG_UPDATE_CURRENT with request
        // code 0 replaces the pending alarm instead of stacking a second one.
        alarmMgr.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (20 * 60 * 1000), pi);
        Calendar c = Calendar.getInstance();
        // Hours 6 through 21 qualify, so 21:59 records and 22:00 does not.
        int hour = c.get(Calendar.HOUR_OF_DAY);
        /*IF LOCATION RECEIVED ONLY BETWEEN 6AM AND 10 PM*/
        if (checkLocation() && hour >= 6 && hour < 22) {
            Criteria criteria = new Criteria();
            criteria.setAccuracy(Criteria.ACCURACY_FINE);
            criteria.setAltitudeRequired(false);
            criteria.setBearingRequired(false);
            criteria.setCostAllowed(true);
            criteria.setPowerRequirement(Criteria.POWER_LOW);
            // true limits the choice to enabled providers; null means none fits and nothing is
            // requested.
            String provider = locationManager.getBestProvider(criteria, true);
            if(provider!= null) {
                // Either fine or coarse permission is enough. The update request uses 18 * 60 *
                // 1000 = 1,080,000 ms as the minimum interval and 10 m as the minimum distance.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "Need Permission for location updates", Toast.LENGTH_SHORT).show();
                    stopSelf();
                }else
                locationManager.requestLocationUpdates(provider, 18 * 60 * 1000, 10, locationListener);
                // Stored with each row in upper case, e.g. "gps" becomes "GPS".
                sourceProvider = provider.toUpperCase();
            } else
                stopSelf();
        } else
            stopSelf();
        // The system does not restart the service if it is killed; the alarm set above starts the
        // next run.
        return START_NOT_STICKY;
    }
    //FETCHING LOCATION INFORMATION FROM THE PROVIDED LATITUDE AND LONGITUDE
    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (location != null) {
                lastLongitude = location.getLongitude();
                lastLatitude = location.getLatitude();

                // A fix with either coordinate exactly 0 is ignored. So is any fix while no user
                // id is saved under "login".
                if (lastLongitude != 0 && lastLatitude != 0) {
                    if(!userID.equals("NA")){
                        // GeocoderHandler binds to the looper of the thread delivering this
                        // callback, so the database write runs on that thread.
                        getAddressFromLocation(location, getApplicationContext(), new GeocoderHandler());
                    }
                }
            }

        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Geocoder lookups block, so this one runs on its own thread. The finally block always posts a
     * message: what 1 carries the address, and what 0 means none was found or the lookup failed.
     */
    public static void getAddressFromLocation(final Location location, final Context context, final Handler handler) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                Geocoder geocoder = new Geocoder(context, Locale.getDefault());
                String result = null;
                try {
                    List<Address> list = geocoder.getFromLocation(
                            location.getLatitude(), location.getLongitude(), 1);
                    if (list != null && list.size() > 0) {
                        Address address = list.get(0);
                        // Joins the first address line and the locality, e.g. "Main Road, Town". A
                        // missing locality appears as "null".
                        result = address.getAddressLine(0) + ", " + address.getLocality();
                    }
                } catch (IOException e) {
                    Log.e("Locatin Receiver", "Impossible to connect to Geocoder", e);
                } finally {
                    Message msg = Message.obtain();
                    msg.setTarget(handler);
                    if (result != null) {
                        msg.what = 1;
                        Bundle bundle = new Bundle();
                        bundle.putString("address", result);
                        msg.setData(bundle);
                    } else
                        msg.what = 0;
                    msg.sendToTarget();
                }
            }
        };
        thread.start();
    }

    /**
     * Every message stores one row, with "NA" as the fallback address, then removes the listener
     * and stops the service. The coordinates are read from the fields, which hold the latest fix
     * when the message is handled.
     */
    private class GeocoderHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            String address = "NA";
            switch (message.what) {
                case 1:
                    Bundle bundle = message.getData();
                    String receivedAddress = bundle.getString("address");
                    address = receivedAddress != null ? receivedAddress : "NA";
                    break;
                default:
                    address = "NA";
                    break;
            }
            // Both strings use the device's default time zone; date is the day key passed along
            // with the row.
            String date_time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            db.insertLocationData(new LocationModel(date_time, String.valueOf(lastLatitude), String.valueOf(lastLongitude), address, sourceProvider), userID, date);
            locationManager.removeUpdates(locationListener);
            stopSelf();
        }
    }

    private boolean checkLocation() {
        return isLocationEnabled();
    }

    private boolean isLocationEnabled() {
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}
