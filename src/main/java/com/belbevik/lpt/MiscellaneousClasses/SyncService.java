/*
 * Downloads the current year's routes with their customers, consumers and stockists, the month's
 * tour programme, the order-pad item list and a second route list from a REST API, and stores them
 * through DatabaseHandler. Progress goes to a ResultReceiver. onHandleIntent reads the token and
 * user id from the "login" preferences, sends STATUS_RUNNING, then syncData queues four
 * independent Volley GET requests whose listeners parse the JSON and write each row, updating
 * instead when the insert returns -1. Only the routelist and tour listeners set the two flags that
 * reportFinished checks. secondaryMCR fetches one route's list per request, walking mcrIds with
 * counter as its cursor.
 */
package com.belbevik.lpt.MiscellaneousClasses;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.belbevik.lpt.Helper.DatabaseHandler;
import com.belbevik.lpt.MasterCustomerList.MasterCustomerModel;
import com.belbevik.lpt.TourProgramme.AddProgrammeDetailModel;
import com.belbevik.lpt.TourProgramme.TourProgrammeModel;
import com.belbevik.lpt.ViewPagerActivity.ConsumerMCRModel;
import com.belbevik.lpt.ViewPagerActivity.CustomerMCRModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * IntentService runs onHandleIntent on its worker thread, but the Volley listeners it sets up run
 * later on the main thread, so all database writes from responses happen there.
 */
public class SyncService extends IntentService {


    private static final String TAG = "SyncService";

    /**
     * Result codes passed to the caller's ResultReceiver: RUNNING when onHandleIntent starts,
     * FINISHED from reportFinished, ERROR when syncData throws.
     */
    public static final int STATUS_RUNNING = 0;
    public static final int STATUS_FINISHED = 1;
    public static final int STATUS_ERROR = 2;
    /**
     * Holds the device date used to build the URLs; MCRdata, secondaryMCR and getRouteList each
     * replace it with a fresh read before use.
     */
    private DateClass today;
    private DateInfoModelClass todayComplete;

    private DatabaseHandler db;

    /**
     * The token, user id and area are read once per intent in onHandleIntent, and every request
     * URL and stored row reuses them.
     */
    SharedPreferences sp;
    private String api, userId, area;
    /**
     * Completion flags for the routelist and tour responses; each listener sets its own flag
     * before calling reportFinished.
     */
    boolean routeListSynced = false, tourSynced = false;
    private ResultReceiver receiver;


    /**
     * Index into mcrIds of the route secondaryMCR is fetching; MCRdata resets it to 0 after
     * storing the routes.
     */
    private int counter = 0;

    /**
     * One entry per route parsed in MCRdata, holding year, id and route number in response order;
     * secondaryMCR reads the entry at counter to build its URL and to tag the rows it stores.
     */
    private ArrayList<McrDaoModel> mcrIds = new ArrayList<McrDaoModel>();
    private int idd;
    /**
     * Route number stamped on every stockist row from the routelist response; stays 1 unless at
     * least one route was parsed.
     */
    int routeidforstockist=1;

    /**
     * IntentService needs a worker name; the class name is used.
     */
    public SyncService() {
        super(SyncService.class.getName());
    }

    /**
     * The intent must carry a ResultReceiver under the "receiver" extra, because it is used right
     * away without a null check.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        Log.d(TAG, "Service Started!");


        // A missing key gives null, so the token, user id or area may be null in the URLs and rows
        // that follow.
        sp = getSharedPreferences("login", MODE_PRIVATE);
        api = sp.getString("api_token", null);
        userId = sp.getString("id", null);
        area = sp.getString("area", null);

        today = new DateClass();
        todayComplete = today.getCurrentDate();

        // DatabaseHandler is fetched through getInstance, so every method here writes through the
        // same handler.
        db = DatabaseHandler.getInstance(this);

        receiver = intent.getParcelableExtra("receiver");
        final android.os.Bundle bundle = new android.os.Bundle();

        // Bundle.EMPTY is enough for the running signal because the receiver gets no payload with
        // it.
        receiver.send(STATUS_RUNNING, android.os.Bundle.EMPTY);

        try {
            // STATUS_FINISHED is sent by reportFinished once the route list (routeListSynced) and the tour
            // (tourSynced) responses have both been stored.
            syncData();
        } catch(Exception e) {
            // Only exceptions thrown while the requests are being queued land here; a failure
            // inside a response listener is caught in that listener and never reaches the
            // receiver.
            bundle.putString(Intent.EXTRA_TEXT, e.toString());
            receiver.send(STATUS_ERROR, bundle);
        }
        Log.d(TAG, "Service Stopping!");
        // The requests are already queued on their own RequestQueues, and their listeners run
        // after this method returns.
        this.stopSelf();
    }

    /**
     * Called from both the tour and routelist listeners; whichever finishes second sees both flags
     * true and sends STATUS_FINISHED with "result" set to true. If either response fails or does
     * not parse, this never sends.
     */
    private void reportFinished() {
        if (routeListSynced && tourSynced) {
            android.os.Bundle bundle = new android.os.Bundle();
            bundle.putBoolean("result", true);
            receiver.send(STATUS_FINISHED, bundle);
        }
    }

    /**
     * Queues the routelist, tour, order-pad and mcr requests in that order.
     */
    private void syncData() {
        // Each call below builds its own RequestQueue, stopped when its request ends, and only
        // queues a request, so syncData returns before any response arrives, and the four
        // responses may be handled in any order.
        MCRdata();

        TPdata();
        getOrderList();
        getRouteList();
    }

    /**
     * Fetches the tour programme for the current year and month and stores one tour header and one
     * day row for each entry.
     */
    private void TPdata() {

        RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
        // Builds a "year-month" key with a two-digit month, for example year 2080 and month 4 give
        // "2080-04" and month 11 gives "2080-11".
        String yearMonth= String.valueOf(todayComplete.getYear())+"-";
        if(todayComplete.getMonth()<10){
            yearMonth= yearMonth+"0"+String.valueOf(todayComplete.getMonth());
        }
        else{
            yearMonth= yearMonth+String.valueOf(todayComplete.getMonth());
        }
        // Every request URL puts the API token in the query string.
        String url = "https://application.example/api/se/tp/" + yearMonth + "?api_token=" + api;

        final StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                queue.stop();
                // The low-balance case is found by a plain substring match on the raw body before
                // any JSON parsing, so such a body is never parsed.
                if (response.contains("no balance in your account")) {
                    Toast.makeText(getApplicationContext(), "No balance in account. Please Recharge.", Toast.LENGTH_SHORT).show();
                } else {
                    JSONObject Jobject = null;

                    try {
                        String status;
                        System.out.println("RESPONSE "+ response);
                        Jobject = new JSONObject(response);
                        // The status keeps is_review as text, except that 0 becomes "2": is_review
                        // 1 gives "1", is_review 0 gives "2".
                        status = String.valueOf(Jobject.getInt("is_review"));

                        if(Jobject.getInt("is_review")==0){
                            status = "2";
                        }

                        // getJSONArray throws if "tp" is missing, which sends control to the catch
                        // below without setting tourSynced.
                        JSONArray tpArray = Jobject.getJSONArray("tp");

                        for (int i = 0; i < tpArray.length(); i++) {
                            JSONObject TPDetailsobject = tpArray.getJSONObject(i);

                            String tourDate = TPDetailsobject.getString("tour_date");

                            // tour_date is expected as year-month-day with three dash-separated
                            // parts; for "2080-05-12" separated holds "2080", "05" and "12", and
                            // Integer.parseInt turns "05" into 5.
                            String[] separated = tourDate.split("-");
                            DateConverter dateConverter = new DateConverter();
                            // The month key written to the database is the name that
                            // get_nepali_month returns for the numeric month, not the number
                            // itself.
                            String monthNP = dateConverter.get_nepali_month(Integer.parseInt(separated[1]));
                            String year = separated[0];
                            String baseStation = TPDetailsobject.getString("base_station");
                            int routeNo = TPDetailsobject.getInt("route_no");
                            String routeCov = TPDetailsobject.getString("route_covering");


                            // Tours in a later year or month are stored with status "2"
                            if (todayComplete.getYear() < Integer.parseInt(separated[0])) {
                                Log.d("TP SYnC", "CASE 1");
                                // addTour returning -1 is treated as "already there", so the
                                // existing tour for that year, month and user is updated to status
                                // "2" instead.
                                if (db.addTour(new TourProgrammeModel("", monthNP, year, monthNP, "2", userId)) == -1)
                                    db.updateTPSync(year, monthNP, userId, "2");
                            } else if (todayComplete.getMonth() < Integer.parseInt(separated[1])) {
                                // This branch compares months only; it is reached when the tour's
                                // year is not later than the current one and its month number is
                                // greater.
                                Log.d("TP SYnC", "CASE 2");
                                if (db.addTour(new TourProgrammeModel("", monthNP, year, monthNP, "2", userId)) == -1)
                                    db.updateTPSync(year, monthNP, userId, "2");
                            } else {
                                // Tours in the current or an earlier month get the status worked
                                // out from is_review above.
                                Log.d("TP SYnC", "CASE 3");
                                if (db.addTour(new TourProgrammeModel("", monthNP, year, monthNP, status, userId)) == -1)
                                    db.updateTPSync(year, monthNP, userId, status);
                            }

                            // The day row is keyed by month name plus day, for example "<month
                            // name> 12", and carries the base station, route number and route
                            // covered; a -1 from the insert switches to updateTP with the same
                            // values.
                            if (db.addTourProgramme(new AddProgrammeDetailModel("", monthNP + " " + separated[2], separated[2], baseStation, String.valueOf(routeNo), routeCov, separated[1], year, userId)) == -1) {
                                db.updateTP(new AddProgrammeDetailModel("", monthNP + " " + separated[2], separated[2],
                                        baseStation, String.valueOf(routeNo), routeCov, separated[1], year, userId));
                            }


                        }
                        // tourSynced is set even when the tp array is empty; the toast appears only
                        // if at least one tour was received.
                        if (tpArray.length() > 0) {
                            Toast.makeText(getApplicationContext(), "Tour List Synced!", Toast.LENGTH_SHORT).show();
                        }

                        tourSynced = true;
                        reportFinished();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                queue.stop();
                VolleyLog.d("Error: " + error.getMessage());
                if(error instanceof NoConnectionError){
                    Toast.makeText(getApplicationContext(), "No Connection!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        queue.add(stringRequest);
    }


    /**
     * Fetches the year's routes with their doctors, chemists and stockists, replaces the user's
     * stored copies, and records each route in mcrIds.
     */
    private void MCRdata() {
        RequestQueue queue = Volley.newRequestQueue(getApplicationContext());


        // The URL uses the year read in onHandleIntent; the lines just below take a fresh date,
        // which only later uses in this method see.
        String url = "https://application.example/api/se/routelist/" + String.valueOf(todayComplete.getYear()) + "?api_token=" + api;

        // The fresh date read here supplies the year stamped on the stockist rows below.
        today = new DateClass();
        todayComplete = today.getCurrentDate();

            final StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    queue.stop();
                    if (response.contains("no balance in your account")) {
                        Toast.makeText(getApplicationContext(), "No balance in account. Please Recharge.", Toast.LENGTH_SHORT).show();
                    } else {
                        JSONObject Jobject = null;
                        try {
                            Jobject = new JSONObject(response);
                            // Both "mcr" and "stockist" must be present, or getJSONArray throws
                            // and nothing is deleted or stored.
                            JSONArray mcrArray = Jobject.getJSONArray("mcr");
                            JSONArray stockistArray = Jobject.getJSONArray("stockist");

                            // Old rows are deleted only when the new array has entries, so an
                            // empty array keeps the user's previously stored routes or stockists.
                            if (mcrArray.length() > 0) {
                                db.deleteMCRAll(userId);
                            }
                            if (stockistArray.length() > 0) {
                                db.deleteMCRStockist(userId);
                            }

                            // k keeps only the result of the latest add call, either the last
                            // route insert or, if any stockists exist, the last stockist insert.
                            long k = 0;
                            for (int i = 0; i < mcrArray.length(); i++) {
                                JSONObject mcrObject = mcrArray.getJSONObject(i);

                                int id = mcrObject.getInt("id");
                                String forYear = mcrObject.getString("for_year");
                                int routeNo = mcrObject.getInt("route_no");
                                String areaCovered = mcrObject.getString("area_covered");
                                String routeMap = mcrObject.getString("route_map");
                                Double stdRate = mcrObject.getDouble("std_rate");
                                int totalDistance = mcrObject.getInt("total_distance");
                                int is_review = mcrObject.getInt("is_review");

                                // As in TPdata, is_review 0 is stored as 2 and any other value as
                                // is.
                                if(is_review==0){
                                    is_review = 2;
                                }


                                    // Each parsed route is added, so mcrIds grows by one per route
                                    // and keeps response order.
                                    mcrIds.add(new McrDaoModel(forYear,id,routeNo));

                                k = db.addMCR(new MasterCustomerModel(String.valueOf(id), String.valueOf(routeNo), areaCovered,
                                        String.valueOf(totalDistance), routeMap, userId, String.valueOf(is_review), forYear, stdRate));
                                if (k == -1) {
                                    db.updateMCR(new MasterCustomerModel(String.valueOf(id), String.valueOf(routeNo), areaCovered,
                                            String.valueOf(totalDistance), routeMap, userId, String.valueOf(is_review),forYear,stdRate));
                                }


                                // The size is never 0 here because a route was just added, and
                                // index 0 is read each time, so the stockist route number ends up
                                // as the first route's number.
                                if(mcrIds.size()!=0){
                                    routeidforstockist=mcrIds.get(0).getRouteNo();
                                }

                                // Each route must carry "doctor" and "chemist" arrays; if either
                                // is missing the exception stops the whole loop, so later routes
                                // and all stockists are not stored.
                                JSONArray custArray = mcrObject.getJSONArray("doctor");
                                JSONArray consArray = mcrObject.getJSONArray("chemist");

                                // Doctors are stored as customer rows and chemists as consumer
                                // rows, both tagged with this route number and the route's
                                // for_year.
                                addSecondaryNew(custArray, consArray, routeNo,forYear);
                            }

                            // Stockists are not tied to a route in the response, so each one gets
                            // routeidforstockist and the current year; for example with routes 5
                            // and 7 in that order, every stockist is stored under route 5.
                            for (int z = 0; z < stockistArray.length(); z++) {
                                JSONObject stockistObj = stockistArray.getJSONObject(z);

                                int id = stockistObj.getInt("id");

                                String name = stockistObj.getString("name");
                                String address = stockistObj.getString("address");
                                String contact = stockistObj.getString("contact");
                                String pan = stockistObj.getString("pan");
                                String contactPerson = stockistObj.getString("contact_person");

                                // The fields that a stockist entry lacks are filled with empty
                                // strings so the same ConsumerMCRModel constructor can be used as
                                // for consumers.
                                k = db.addMCRStockist(new ConsumerMCRModel(String.valueOf(id), name, "",
                                        address, contact, "", "",
                                        "", "", pan, String.valueOf(routeidforstockist), userId,String.valueOf(todayComplete.getYear()),contactPerson));

                                if (k == -1) {
                                    db.updateMCRStockist(new ConsumerMCRModel(String.valueOf(id), name, "",
                                            address, contact, "", "",
                                            "", "", pan, String.valueOf(routeidforstockist), userId,String.valueOf(todayComplete.getYear()),contactPerson));
                                }
                            }
                           // Resets the cursor so a per-route walk through mcrIds starts at the
                           // first route.
                           counter=0;
                            // The toast depends only on the last add result, so it can appear or
                            // not regardless of how many earlier rows were written.
                            if (k > 0) {
                                Toast.makeText(getApplicationContext(), "MCR List Synced!", Toast.LENGTH_SHORT).show();
                            }
                            // Set only after every route and stockist has been processed without a
                            // JSON error.
                            routeListSynced = true;
                            reportFinished();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    queue.stop();
                    VolleyLog.d("Error: " + error.getMessage());
                    if(error instanceof NoConnectionError){
                        Toast.makeText(getApplicationContext(), "No Connection!", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // Volley's DefaultRetryPolicy with a 3000 ms start, 3 retries and multiplier 1.0 adds
            // the current timeout to itself each retry, so the attempts wait up to 3000, 6000,
            // 12000 and 24000 ms.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(3000,
                    3,
                    1.0f));
            queue.add(stringRequest);

    }

    /**
     * Stores one route's doctors as customer rows of type "customer" and its chemists as consumer
     * rows, each under the given route number and year.
     */
    private void addSecondaryNew(JSONArray custArray, JSONArray consArray, int routeNo, String year) {

        // The length checks only skip an empty array; the loops would do nothing for it anyway.
        if (custArray.length() > 0) {
            for (int j = 0; j < custArray.length(); j++) {
                // Each entry has its own try, so an entry missing any of the keys read below is
                // skipped and the rest of the array is still stored.
                try {

                    JSONObject customerObject = custArray.getJSONObject(j);

                    int id = customerObject.getInt("id");
                    String fullName = customerObject.getString("full_name");
                    String businessExpected = customerObject.getString("business_expected");
                    String address = customerObject.getString("address");
                    String contact = customerObject.getString("contact");
                    String dob = customerObject.getString("date_of_birth");
                    String spouseName = customerObject.getString("spouse_name");
                    String anniversaryDate = customerObject.getString("anniversary_date");
                    String spouseDob = customerObject.getString("spouse_dob");
                    String detail = customerObject.getString("detail");

                    String latitude = customerObject.getString("latitude");
                    String longitude = customerObject.getString("longitude");

                    // A -1 from the insert means the customer row is updated with the same values
                    // instead.
                    if (db.addMCRCustomer(new CustomerMCRModel(String.valueOf(id), fullName, "customer", businessExpected,
                            address, contact, dob, spouseName, anniversaryDate,
                            spouseDob, detail, String.valueOf(routeNo), userId, year)) == -1) {
                        db.updateMCRCustomer(new CustomerMCRModel(String.valueOf(id), fullName, "customer", businessExpected,
                                address, contact, dob, spouseName, anniversaryDate,
                                spouseDob, detail, String.valueOf(routeNo), userId, year));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // Chemist entries also need "contact_person", which doctor entries are not asked for.
        if (consArray.length() > 0) {

            for (int j = 0; j < consArray.length(); j++) {
                try {

                    JSONObject consumerObject = consArray.getJSONObject(j);

                    int id = consumerObject.getInt("id");
                    String fullName = consumerObject.getString("full_name");
                    String businessExpected = consumerObject.getString("business_expected");
                    String address = consumerObject.getString("address");
                    String contact = consumerObject.getString("contact");
                    String dob = consumerObject.getString("date_of_birth");
                    String spouseName = consumerObject.getString("spouse_name");
                    String anniversaryDate = consumerObject.getString("anniversary_date");
                    String spouseDob = consumerObject.getString("spouse_dob");
                    String detail = consumerObject.getString("detail");

                    String latitude = consumerObject.getString("latitude");
                    String longitude = consumerObject.getString("longitude");
                    String contactPerson = consumerObject.getString("contact_person");

                    // Same insert-then-update rule as for customers, through the consumer table
                    // methods.
                    if (db.addMCRConsumer(new ConsumerMCRModel(String.valueOf(id), fullName, businessExpected,
                            address, contact, dob, spouseName, anniversaryDate,
                            spouseDob, detail, String.valueOf(routeNo), userId, year,contactPerson)) == -1) {
                        db.updateMCRConsumer(new ConsumerMCRModel(String.valueOf(id), fullName, businessExpected,
                                address, contact, dob, spouseName, anniversaryDate,
                                spouseDob, detail, String.valueOf(routeNo), userId, year,contactPerson));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Fetches the customer, consumer and stockist list for the route at mcrIds[counter], stores
     * it, then calls itself for the next index, so routes are fetched one at a time in mcrIds
     * order.
     */
    private void secondaryMCR() {

        RequestQueue queue = Volley.newRequestQueue(getApplicationContext());

        today = new DateClass();
        todayComplete = today.getCurrentDate();

        String url=null;

        Boolean noRoutes = false;

        // noRoutes only changes the URL; it is true when mcrIds has no entries yet.
        if(mcrIds.size()<=0){
            noRoutes=true;
        }

        // For a route whose id is 12 the path ends in "/mcl/12" followed by the token query.
        url = "https://application.example/api/se/mcl/"+(noRoutes? "":String.valueOf(mcrIds.get(counter).getId())) + "?api_token=" + api;


        final StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                queue.stop();
                Log.d("RESPONSEmcl", response);
                if (response.contains("no balance in your account")) {
                    Toast.makeText(getApplicationContext(), "No balance in account. Please Recharge.", Toast.LENGTH_SHORT).show();
                } else {
                    JSONObject Jobject = null;
                    try {
                        Jobject = new JSONObject(response);
                        // The three arrays sit inside an "mcl" object in this response, unlike the
                        // flat layout of the routelist response.
                        Jobject = Jobject.getJSONObject("mcl");
                        JSONArray customerArray = Jobject.getJSONArray("customer");
                        JSONArray consumerArray = Jobject.getJSONArray("consumer");
                        JSONArray stockistArray = Jobject.getJSONArray("stockist");

                        for (int i = 0; i < customerArray.length(); i++) {
                            JSONObject customerObject = customerArray.getJSONObject(i);

                            int id = customerObject.getInt("id");
                            String fullName = customerObject.getString("full_name");
                            String businessExpected = customerObject.getString("business_expected");
                            String address = customerObject.getString("address");
                            String contact = customerObject.getString("contact");
                            String dob = customerObject.getString("date_of_birth");
                            String spouseName = customerObject.getString("spouse_name");
                            String anniversaryDate = customerObject.getString("anniversary_date");
                            String spouseDob = customerObject.getString("spouse_dob");
                            String detail = customerObject.getString("detail");
                            String type = customerObject.getString("type");
                            // Unlike addSecondaryNew, the customer type comes from the response's
                            // "type" field, and the route number and year come from the mcrIds
                            // entry at counter.
                            if (db.addMCRCustomer(new CustomerMCRModel(String.valueOf(id), fullName, type, businessExpected,
                                    address, contact, dob, spouseName, anniversaryDate,
                                    spouseDob, detail, String.valueOf(mcrIds.get(counter).getRouteNo()), userId,mcrIds.get(counter).getYear())) == -1) {
                                db.updateMCRCustomer(new CustomerMCRModel(String.valueOf(id), fullName, type, businessExpected,
                                        address, contact, dob, spouseName, anniversaryDate,
                                        spouseDob, detail, String.valueOf(mcrIds.get(counter).getRouteNo()), userId,mcrIds.get(counter).getYear()));
                            }

                        }


                        for (int i = 0; i < consumerArray.length(); i++) {
                            JSONObject consumerObject = consumerArray.getJSONObject(i);

                            int id = consumerObject.getInt("id");
                            String fullName = consumerObject.getString("full_name");
                            String businessExpected = consumerObject.getString("business_expected");
                            String address = consumerObject.getString("address");
                            String contact = consumerObject.getString("contact");
                            String dob = consumerObject.getString("date_of_birth");
                            String spouseName = consumerObject.getString("spouse_name");
                            String anniversaryDate = consumerObject.getString("anniversary_date");
                            String spouseDob = consumerObject.getString("spouse_dob");
                            String detail = consumerObject.getString("detail");

                            String contactPerson = consumerObject.getString("contact_person");
                            if (db.addMCRConsumer(new ConsumerMCRModel(String.valueOf(id), fullName, businessExpected,
                                    address, contact, dob, spouseName, anniversaryDate,
                                    spouseDob, detail, String.valueOf(mcrIds.get(counter).getRouteNo()), userId,mcrIds.get(counter).getYear(),contactPerson)) == -1) {
                                db.updateMCRConsumer(new ConsumerMCRModel(String.valueOf(id), fullName, businessExpected,
                                        address, contact, dob, spouseName, anniversaryDate,
                                        spouseDob, detail, String.valueOf(mcrIds.get(counter).getRouteNo()), userId,mcrIds.get(counter).getYear(),contactPerson));
                            }
                        }

                        for (int z = 0; z < stockistArray.length(); z++) {
                            JSONObject stockistObject = stockistArray.getJSONObject(z);

                            int id = stockistObject.getInt("id");
                            String fullName = stockistObject.getString("full_name");
                            String businessExpected = stockistObject.getString("business_expected");
                            String address = stockistObject.getString("address");
                            String contact = stockistObject.getString("contact");
                            String dob = stockistObject.getString("date_of_birth");
                            String spouseName = stockistObject.getString("spouse_name");
                            String anniversaryDate = stockistObject.getString("anniversary_date");
                            String spouseDob = stockistObject.getString("spouse_dob");
                            String detail = stockistObject.getString("detail");

                            String contactPerson = stockistObject.getString("contact_person");
                            // Stockist rows here carry the full personal fields and the route of
                            // the current mcrIds entry, while MCRdata gives all stockists the
                            // first route's number.
                            if (db.addMCRStockist(new ConsumerMCRModel(String.valueOf(id), fullName, businessExpected,
                                    address, contact, dob, spouseName, anniversaryDate,
                                    spouseDob, detail, String.valueOf(mcrIds.get(counter).getRouteNo()), userId,mcrIds.get(counter).getYear(),contactPerson)) == -1) {
                                db.updateMCRStockist(new ConsumerMCRModel(String.valueOf(id), fullName, businessExpected,
                                        address, contact, dob, spouseName, anniversaryDate,
                                        spouseDob, detail, String.valueOf(mcrIds.get(counter).getRouteNo()), userId,mcrIds.get(counter).getYear(),contactPerson));
                            }

                        }

                        // routeListSynced becomes true after the first route whose list parses, not after
                        // the whole chain has finished.
                        routeListSynced = true;

                        // Fetch the next route's list until all routes are done
                        counter++;
                        // With three routes, counter goes 0, 1, 2 across three responses and
                        // reaches 3 after the last, which ends the chain; a failed request or JSON
                        // error also ends it, leaving later routes unfetched.
                        if (counter < mcrIds.size()) {
                            secondaryMCR();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                queue.stop();
                if(error instanceof NoConnectionError){
                    Toast.makeText(getApplicationContext(), "No Connection!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(3000,
                3,
                1.0f));

        queue.add(stringRequest);

    }


    /**
     * Replaces the whole order-pad item table with the four product groups from the "op" response.
     */
    private void getOrderList() {
        RequestQueue queue = Volley.newRequestQueue(getApplicationContext());

        String url = "https://application.example/api/se/op?api_token=" + api;


        final StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                queue.stop();
                if (response.contains("no balance in your account")) {
                    Toast.makeText(getApplicationContext(), "No balance in account. Please Recharge.", Toast.LENGTH_SHORT).show();
                } else {

                    try {
                        // The table is emptied before the response is parsed, so a body that then
                        // fails to parse leaves no order-pad items stored.
                        db.deleteALLOrderpadItems();
                        JSONObject mainObject = new JSONObject(response);
                        JSONObject opObject = mainObject.getJSONObject("op");

                        // Each of the four arrays is stored with a fixed type tag; "veterinary"
                        // maps to "VET".
                        JSONArray sparkleArray = opObject.getJSONArray("sparkle");
                        JSONArray invisionArray = opObject.getJSONArray("invision");
                        JSONArray vetArray = opObject.getJSONArray("veterinary");
                        JSONArray basicArray = opObject.getJSONArray("basic");

                        // Holds only the latest insert result across all four loops, so the toast
                        // below reflects the final item written.
                        long  lastInsertResult = 0;

                        for (int i = 0; i < sparkleArray.length(); i++) {

                            JSONObject sparkleObject = sparkleArray.getJSONObject(i);

                            int id = sparkleObject.getInt("id");
                            String name = sparkleObject.getString("name");
                            String pack = sparkleObject.getString("pack");
                            String type = "SPARKLE";
                            Double price = sparkleObject.getDouble("price");

                            // Items are only inserted here, with no update fallback, since the
                            // table was emptied above.
                            lastInsertResult = db.addOrderPadItems(new OrderPadItemModel(id, name, pack, type, price));

                        }

                        for (int i = 0; i < invisionArray.length(); i++) {

                            JSONObject invisionObject = invisionArray.getJSONObject(i);

                            int id = invisionObject.getInt("id");
                            String name = invisionObject.getString("name");
                            String pack = invisionObject.getString("pack");
                            String type = "INVISION";
                            Double price = invisionObject.getDouble("price");

                            lastInsertResult = db.addOrderPadItems(new OrderPadItemModel(id, name, pack, type, price));

                        }

                        for (int i = 0; i < vetArray.length(); i++) {

                            JSONObject vetObject = vetArray.getJSONObject(i);

                            int id = vetObject.getInt("id");
                            String name = vetObject.getString("name");
                            String pack = vetObject.getString("pack");
                            String type = "VET";
                            Double price = vetObject.getDouble("price");

                            lastInsertResult = db.addOrderPadItems(new OrderPadItemModel(id, name, pack, type, price));

                        }

                        for (int i = 0; i < basicArray.length(); i++) {

                            JSONObject basicObject = basicArray.getJSONObject(i);

                            int id = basicObject.getInt("id");
                            String name = basicObject.getString("name");
                            String pack = basicObject.getString("pack");
                            String type = "BASIC";
                            Double price = basicObject.getDouble("price");

                            lastInsertResult = db.addOrderPadItems(new OrderPadItemModel(id, name, pack, type, price));

                        }

                        // lastInsertResult holds only the last insert's return value; the toast shows when that
                        // value is positive.
                        if (lastInsertResult > 0) {
                            Toast.makeText(getApplicationContext(), "OrderPad Items List updated!", Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                queue.stop();
                VolleyLog.d("Error: " + error.getMessage());

            }
        });
        queue.add(stringRequest);
    }

    /**
     * Fetches the year's route list from the "mcr" endpoint and rewrites the local route list
     * table; its outcome is not reported to the receiver.
     */
    private void getRouteList() {

        RequestQueue queue = Volley.newRequestQueue(getApplicationContext());

        today = new DateClass();
        todayComplete = today.getCurrentDate();

        // Uses the year from the fresh date read just above.
        String url = "https://application.example/api/se/mcr/" + String.valueOf(todayComplete.getYear()) + "?api_token=" + api;

        final StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                queue.stop();
                if (response.contains("no balance in your account")) {
                    Toast.makeText(getApplicationContext(), "No balance in account. Please Recharge.", Toast.LENGTH_SHORT).show();
                } else {
                    JSONObject Jobject = null;
                    try {
                        Jobject = new JSONObject(response);
                        JSONArray mcrArray = Jobject.getJSONArray("mcr");

                        // Unlike MCRdata, this delete runs even when the array is empty, so an
                        // empty "mcr" array clears the stored route list.
                        db.deleteRouteList();

                        long k = 0;
                        for (int i = 0; i < mcrArray.length(); i++) {
                            JSONObject mcrObject = mcrArray.getJSONObject(i);

                            int id = mcrObject.getInt("id");
                            String forYear = mcrObject.getString("for_year");
                            int routeNo = mcrObject.getInt("route_no");
                            String areaCovered = mcrObject.getString("area_covered");
                            String routeMap = mcrObject.getString("route_map");
                            Double stdRate = mcrObject.getDouble("std_rate");
                            int totalDistance = mcrObject.getInt("total_distance");

                            // The user id for each row is read again from the "login" preferences
                            // here instead of from the userId field.
                            SharedPreferences sp=getApplicationContext().getSharedPreferences("login", Context.MODE_PRIVATE);
                            String userid=sp.getString("id",String.valueOf(sp));

                            // Each route is stored with its id, year, number, map, distance and
                            // rate; area_covered is parsed but not passed on.
                            k = db.addRouteList(new RouteListModel(id, forYear, routeNo, routeMap, totalDistance, stdRate),userid);

                        }

                        // As elsewhere, only the last insert result decides whether the toast
                        // shows.
                        if (k > 0) {

                            Toast.makeText(getApplicationContext(), "Route List updated!", Toast.LENGTH_SHORT).show();

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                queue.stop();
                VolleyLog.d("Error: " + error.getMessage());

            }
        });
        queue.add(stringRequest);
    }

    /**
     * An inner exception type carrying a message and optionally a cause.
     */
    @SuppressWarnings("serial")
    public class DownloadException extends Exception {

        public DownloadException(String message) {
            super(message);
        }

        public DownloadException(String message, Throwable cause) {
            super(message, cause);
        }
    }

    /**
     * Returns one more than the id in the last row of the tour programme cursor, or 1 when the
     * cursor has no rows, and also stores it in idd.
     */
    public int getNewId(){
        idd = 0;
        Cursor cursor = db.getTourProgrammeListId();
        try {
            // Uses whatever row the cursor puts last; the result is the largest id only if the
            // query orders rows that way.
            if (cursor.moveToLast()) {
                String id = cursor.getString(0);
                // Column 0 is read as text and parsed, for example "7" gives 8; text that is not a
                // whole number makes Integer.parseInt throw.
                idd = Integer.parseInt(id) + 1;
            } else {
                // An empty cursor means numbering starts at 1.
                idd = 1;
            }
        } finally {
            // Closing in finally frees the cursor even when parsing throws.
            cursor.close();
        }
        Log.d("asd",""+idd);
        return idd;
    }
}
