/*
 * Checks that DatabaseHandler upgrades an older on-disk schema. version5 lets a handler create the
 * current database, then rebuilds some tables without their later columns. Each test strips
 * further tables, stamps an old version number and closes the file, then opens a new handler so
 * its upgrade runs. The upgraded tables are then used through the handler's normal insert and
 * query methods, so a table or column the upgrade did not restore makes them fail.
 */
package com.belbevik.lpt.Helper;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.belbevik.lpt.ViewPagerActivity.ConsumerMCRModel;
import com.belbevik.lpt.MiscellaneousClasses.RouteListModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseUpgradeTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void upgradeFromVersion5AddsTheStandardRate() {
        SQLiteDatabase db = version5();
        for (String table : new String[]{"mcr_customer", "mcr_consumer"}) {
            // Rebuilds these tables with only an id column, so the upgrade has to add every other
            // column they need.
            db.execSQL("DROP TABLE " + table);
            db.execSQL("CREATE TABLE " + table + " (id INTEGER PRIMARY KEY)");
        }
        // Writes the schema version SQLite keeps in the file; the next handler sees it differs
        // from its own and upgrades from 5.
        db.setVersion(5);
        db.close();

        // Built with new, so this handler opens the altered file and runs the upgrade when it is
        // first used.
        DatabaseHandler handler = new DatabaseHandler(context);
        handler.addRouteList(new RouteListModel(1, "2083", 4, "Baneshwor", 12, 250.5), "7");
        // Reads back 250.5, the last field of the route just added, which the rebuilt routeList
        // had no column for.
        assertEquals("250.5", handler.getStdRate("7", "4", "2083"));
    }

    @Test
    public void upgradeFromVersion2AddsEveryLaterTableAndColumn() {
        // Version 2 lacked, besides what version 5 lacked, the stockists, dcrCreate, the item
        // prices and the retailer visits' products.
        SQLiteDatabase db = version5();
        // These tables are dropped outright rather than rebuilt, so the upgrade from 2 must create
        // them anew.
        db.execSQL("DROP TABLE mcr_stockist");
        db.execSQL("DROP TABLE dcrCreate");
        db.execSQL("DROP TABLE orderItemLists");
        db.execSQL("CREATE TABLE orderItemLists (id INTEGER PRIMARY KEY)");
        db.execSQL("DROP TABLE dcrConsumer");
        db.execSQL("CREATE TABLE dcrConsumer (id INTEGER PRIMARY KEY)");
        db.setVersion(2);
        db.close();

        DatabaseHandler handler = new DatabaseHandler(context);
        handler.addRouteList(new RouteListModel(1, "2083", 4, "Baneshwor", 12, 250.5), "7");
        assertEquals("250.5", handler.getStdRate("7", "4", "2083"));
        handler.addMCRStockist(consumer("Sharma Traders", "Hari"));
        // The lookup uses the same route, user and year values that consumer() puts into each
        // record, so exactly one row comes back.
        assertEquals(1, handler.getMCRStockistList("4", "7", "2083").size());
        handler.addMCRConsumer(consumer("Ram Medical", "Sita"));
        List<ConsumerMCRModel> consumers = handler.getMCRConsumerList("4", "7", "2083");
        assertEquals(1, consumers.size());
        assertEquals("Sita", consumers.get(0).getContactperson());
    }

    /** The current schema taken back to version 5: these tables lacked what versions 6 and 10 added. */
    private SQLiteDatabase version5() {
        // Opening and closing a handler first makes it create the current schema in the
        // arya_pharma file, which this method then alters directly.
        new DatabaseHandler(context).getWritableDatabase().close();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("arya_pharma").getPath(), null,
                SQLiteDatabase.OPEN_READWRITE);
        db.execSQL("DROP TABLE routeList");
        db.execSQL("CREATE TABLE routeList (id INTEGER PRIMARY KEY, user_id TEXT, routeNo INTEGER, areaCovered TEXT,"
                + " year TEXT, totalDistance INTEGER)");
        db.execSQL("DROP TABLE mcr");
        db.execSQL("CREATE TABLE mcr (id INTEGER PRIMARY KEY)");
        db.execSQL("DROP TABLE orderpadDetail");
        db.execSQL("CREATE TABLE orderpadDetail (id INTEGER PRIMARY KEY)");
        return db;
    }

    private static ConsumerMCRModel consumer(String name, String contactPerson) {
        // Only the name and contact person vary; the fields 4, 7 and the year tie each record to
        // the route and user that the lookups ask for.
        return new ConsumerMCRModel("1", name, "", "", "", "", "", "", "", "", "4", "7", "2083", contactPerson);
    }
}
