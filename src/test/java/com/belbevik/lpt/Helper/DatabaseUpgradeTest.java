package com.belbevik.lpt.Helper;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.belbevik.lpt.MiscellaneousClasses.RouteListModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseUpgradeTest {

    @Test
    public void upgradeFromVersion5AddsTheStandardRate() {
        Context context = RuntimeEnvironment.getApplication();
        new DatabaseHandler(context).getWritableDatabase().close();
        // Back to the version 5 schema: these tables lacked the columns that version 6 added.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("arya_pharma").getPath(), null,
                SQLiteDatabase.OPEN_READWRITE);
        db.execSQL("DROP TABLE routeList");
        db.execSQL("CREATE TABLE routeList (id INTEGER PRIMARY KEY, user_id TEXT, routeNo INTEGER, areaCovered TEXT,"
                + " year TEXT, totalDistance INTEGER)");
        for (String table : new String[]{"mcr", "mcr_customer", "mcr_consumer"}) {
            db.execSQL("DROP TABLE " + table);
            db.execSQL("CREATE TABLE " + table + " (id INTEGER PRIMARY KEY)");
        }
        db.setVersion(5);
        db.close();

        DatabaseHandler handler = new DatabaseHandler(context);
        handler.addRouteList(new RouteListModel(1, "2083", 4, "Baneshwor", 12, 250.5), "7");
        assertEquals("250.5", handler.getStdRate("7", "4", "2083"));
    }
}
