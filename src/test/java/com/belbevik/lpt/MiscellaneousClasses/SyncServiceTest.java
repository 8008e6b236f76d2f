/*
 * Runs SyncService once for the logged-in demo user and compares what it stored against the same
 * server endpoints fetched directly through serve. The comparison covers routes with their doctors
 * and chemists, stockists, this month's tour programme, order-pad products and the route list. A
 * ResultReceiver records every status code and keeps the FINISHED bundle. Storing goes on after
 * handleIntent returns, so the test polls until the finished result, the products and the last
 * route's map are present. It also plants another user's route to check that the sync leaves it
 * alone, and at the end waits for Volley's dispatcher threads to fall back to their count from
 * before the sync.
 */
package com.belbevik.lpt.MiscellaneousClasses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;

import com.android.volley.CacheDispatcher;
import com.android.volley.NetworkDispatcher;
import com.belbevik.lpt.Helper.DatabaseHandler;
import com.belbevik.lpt.MasterCustomerList.MasterCustomerModel;
import com.belbevik.lpt.TestSupport;
import com.belbevik.lpt.TourProgramme.TourProgrammeModel;
import com.belbevik.lpt.ViewPagerActivity.ConsumerMCRModel;
import com.belbevik.lpt.ViewPagerActivity.CustomerMCRModel;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Function;

/** The master-data sync for the logged-in demo user, checked against what the stand-in serves for today's BS year. */
@RunWith(RobolectricTestRunner.class)
public class SyncServiceTest {

    /**
     * Fetches a path under /api/se/ with the saved api_token and parses the body, giving the data
     * the sync should have stored.
     */
    private static JSONObject serve(String path) throws Exception {
        return new JSONObject(TestSupport.call("GET", "/api/se/" + path + "?api_token="
                + TestSupport.prefs().getString("api_token", null), null));
    }


    /**
     * Collects one string per row into a set, so the membership checks ignore order and
     * duplicates.
     */
    private static <T> Set<String> names(List<T> rows, Function<T, String> name) {
        Set<String> out = new HashSet<>();
        rows.forEach(row -> out.add(name.apply(row)));
        return out;
    }

    /** Volley's live dispatcher threads: four per request queue and one for its cache. */
    private static long dispatchers() {
        // Counts matching threads across the whole JVM, so the count is compared with a baseline
        // rather than with zero.
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t instanceof NetworkDispatcher || t instanceof CacheDispatcher).count();
    }

    @Test
    public void syncStoresTheMasterDataAndReportsFinished() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestSupport.loginDemo();
        String user = TestSupport.prefs().getString("id", null);
        // The year and two-digit month of the current date from DateClass select which routes and
        // which tour are fetched and checked.
        DateInfoModelClass today = new DateClass().getCurrentDate();
        String year = String.valueOf(today.getYear());
        String month = String.format("%02d", today.getMonth());

        List<Integer> codes = new ArrayList<>();
        // A one-element array lets the anonymous receiver hand back the bundle; the receiver's
        // Handler runs it on the main looper.
        Bundle[] finished = new Bundle[1];
        ResultReceiver receiver = new ResultReceiver(new Handler(Looper.getMainLooper())) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                codes.add(resultCode);
                if (resultCode == SyncService.STATUS_FINISHED) {
                    finished[0] = resultData;
                }
            }
        };
        // another user's route on this phone, which this user's sync must leave
        DatabaseHandler.getInstance(app).addMCR(new MasterCustomerModel("99001", "1", "Dharan", "8", "BHANU CHOWK",
                "another-user", "0", year, 0.0));
        Intent intent = new Intent(app, SyncService.class).putExtra("receiver", receiver);
        // Baseline of dispatcher threads, taken before the sync creates its request queues.
        long threads = dispatchers();
        // handleIntent runs the service's work on this thread, but its requests are answered
        // asynchronously, hence the wait below.
        Robolectric.buildIntentService(SyncService.class, intent).create().handleIntent();
        DatabaseHandler db = DatabaseHandler.getInstance(app);
        JSONObject products = serve("op").getJSONObject("op");
        JSONArray routeList = serve("mcr/" + year).getJSONArray("mcr");
        // The last route's number is used in the wait condition as a marker that the route list
        // has been stored.
        String lastRoute = String.valueOf(routeList.getJSONObject(routeList.length() - 1).getInt("route_no"));
        TestSupport.waitUntil(() -> finished[0] != null && !db.getAllOrderPadItems().isEmpty()
                && db.getRouteList(user, lastRoute, year) != null);
        // The first status reported must be RUNNING.
        assertEquals(SyncService.STATUS_RUNNING, (int) codes.get(0));
        assertTrue(finished[0].getBoolean("result"));
        // Another user's route for the same year survives, so the sync replaces only the syncing
        // user's rows.
        assertEquals("BHANU CHOWK", db.getMCRList("another-user", year).get(0).getRoute_map());

        // routes with their doctors and chemists, and the stockists
        JSONObject master = serve("routelist/" + year);
        JSONArray routes = master.getJSONArray("mcr");
        // Guards against the loop below passing vacuously when the server has no routes for the
        // year.
        assertTrue("the stand-in has routes for " + year, routes.length() > 0);
        Set<String> stored = names(db.getMCRList(user, year), MasterCustomerModel::getRoute_map);
        for (int i = 0; i < routes.length(); i++) {
            JSONObject route = routes.getJSONObject(i);
            // route_no is read as an int and turned into the string key used by the database
            // queries.
            String no = String.valueOf(route.getInt("route_no"));
            assertTrue(stored.contains(route.getString("route_map")));
            Set<String> doctors = names(db.getMCRCustomerList(no, user, year), CustomerMCRModel::getName);
            for (int j = 0; j < route.getJSONArray("doctor").length(); j++) {
                assertTrue(doctors.contains(route.getJSONArray("doctor").getJSONObject(j).getString("full_name")));
            }
            Set<String> chemists = names(db.getMCRConsumerList(no, user, year), ConsumerMCRModel::getName);
            for (int j = 0; j < route.getJSONArray("chemist").length(); j++) {
                assertTrue(chemists.contains(route.getJSONArray("chemist").getJSONObject(j).getString("full_name")));
            }
        }
        Set<String> stockists = names(db.getallMCRStockistList(user), ConsumerMCRModel::getName);
        for (int i = 0; i < master.getJSONArray("stockist").length(); i++) {
            assertTrue(stockists.contains(master.getJSONArray("stockist").getJSONObject(i).getString("name")));
        }

        // this month's tour: the month in the list (its server state kept as the status) and its days
        JSONObject tour = serve("tp/" + year + "-" + month);
        JSONArray days = tour.getJSONArray("tp");
        assertTrue("the stand-in has a tour for " + year + "-" + month, days.length() > 0);
        // is_review 0 is stored as status "2", and any other value is stored as is; for example,
        // is_review 1 gives "1".
        String status = tour.getInt("is_review") == 0 ? "2" : String.valueOf(tour.getInt("is_review"));
        boolean listed = false;
        for (TourProgrammeModel m : db.getAllTourProgramme(user)) {
            // Year, BS month name and status must all match in the same stored row.
            listed |= m.getYear().equals(year) && m.getMonth().equals(today.getMonthName()) && m.getStatus().equals(status);
        }
        assertTrue(listed);
        Set<String> stays = names(db.getProgrammeDetail(month, year, user),
                d -> d.getDay() + " " + d.getRoute_id() + " " + d.getArea_cover());
        for (int i = 0; i < days.length(); i++) {
            JSONObject day = days.getJSONObject(i);
            // substring(8) keeps the characters after "yyyy-MM-", the day part of tour_date, to
            // match the stored day.
            assertTrue(stays.contains(day.getString("tour_date").substring(8) + " " + day.getInt("route_no") + " "
                    + day.getString("route_covering")));
        }

        // product items, by their label and type, and the route list (which keeps each route's map)
        Set<String> items = names(db.getAllOrderPadItems(), p -> p.getType() + ":" + p.getName() + "-" + p.getPack());
        // Maps each product group key in the reply to the type label stored on order-pad items.
        String[][] types = {{"sparkle", "SPARKLE"}, {"invision", "INVISION"}, {"veterinary", "VET"}, {"basic", "BASIC"}};
        for (String[] type : types) {
            JSONArray list = products.getJSONArray(type[0]);
            for (int i = 0; i < list.length(); i++) {
                assertTrue(items.contains(type[1] + ":" + list.getJSONObject(i).getString("name") + "-"
                        + list.getJSONObject(i).getString("pack")));
            }
        }
        for (int i = 0; i < routeList.length(); i++) {
            JSONObject route = routeList.getJSONObject(i);
            // getRouteList returns the stored map string for the user, route number and year.
            assertEquals(route.getString("route_map"),
                    db.getRouteList(user, String.valueOf(route.getInt("route_no")), year));
        }
        // The count dropping back to the baseline shows that the queues the sync opened have been
        // stopped.
        TestSupport.waitUntil(() -> dispatchers() <= threads); // each request's queue is stopped when it ends
    }
}
