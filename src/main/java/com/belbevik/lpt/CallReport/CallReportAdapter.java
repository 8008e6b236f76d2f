/*
 * Shows each stored daily call report as a list row and lets the user edit, view, delete or send
 * it. Binding a row sets its icon from the status string. A tap on the send icon copies that row's
 * user, route, worked-with value and two date forms into adapter fields, then calls sendJson,
 * sendcreateDate and sendLocation. Those methods read the copied fields and the db and api fields
 * set in onCreateViewHolder, so they must be called after a click has set them. sendJson's reply
 * reaches a Handler made for that click, which either marks the row pending in the database or
 * restores the send icon.
 */
package com.belbevik.lpt.CallReport;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.belbevik.lpt.DailyCallReportActivities.ViewReport;
import com.belbevik.lpt.Helper.DatabaseHandler;
import com.belbevik.lpt.MiscellaneousClasses.LocationModel;
import com.belbevik.lpt.R;
import com.belbevik.lpt.ViewCustomer.DcrCustomerModel;
import com.belbevik.lpt.ViewRetailer.DcrRetailerModel;
import com.belbevik.lpt.ViewStockist.DcrStockistModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CallReportAdapter  extends RecyclerView.Adapter<CallReportAdapter.MyViewHolder>{

    public Context context;
    /**
     * Unpadded year-month-day string set on a send click; sendJson uses it as the key for the
     * three local entry lookups.
     */
    private String dcr_datefull;
    /**
     * Zero-padded form of the same date, set together with dcr_datefull; it goes into the DCR post
     * as dcr_date and keys the time lookup.
     */
    String dcrDatePadded;
    /**
     * Set in onCreateViewHolder, so it is null until the first row holder exists; every click
     * handler and send method uses it.
     */
    DatabaseHandler db;

    // Preventing double clicks, using threshold of 3000 ms
    private static final int CLICK_TRESHOLD = 3000;
    /**
     * Time of the last tap on any row's send icon, accepted or rejected, in elapsedRealtime
     * milliseconds; one value is shared by all rows, so a tap on one row blocks taps on every row
     * for the threshold.
     */
    long mLastClickTime;
    /**
     * Swapped whole by setNewData; positions in it match adapter positions, which removeData
     * relies on.
     */
    public List<DCRModel> callReportList;
    /**
     * Replaced on every accepted send click; each sendJson call keeps the handler passed to it, so
     * an earlier request's reply still reaches its own row.
     */
    private Handler handler;
    /**
     * Copied from the clicked row before the send methods run; sendJson and sendLocation read them
     * instead of taking arguments.
     */
    String userID,routeNo,workingWith;
    /**
     * Token read from the "login" preferences and appended as the api_token query parameter of all
     * three posts.
     */
    private String api;
    /**
     * Unpadded date rebuilt on each view click and passed to ViewReport as "date".
     */
    String dcrDate;

    /**
     * Holds the views of one report_list_row, looked up once so binding does not search the layout
     * again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder
    {
        public TextView date;
        public TextView title;
        ImageView sendIcon;
        Button btn_view,btn_edit_info;
        CardView cardView;


        public MyViewHolder(View itemView) {
            super(itemView);

            date = itemView.findViewById(R.id.tv_Date_DCRlist);
            title = itemView.findViewById(R.id.tv_Title_DCRlist);
            sendIcon = itemView.findViewById(R.id.img_send_DCRlist);
            btn_view = itemView.findViewById(R.id.btn_view_DCRlist);
            cardView = itemView.findViewById(R.id.cardview_DCRlist);
            btn_edit_info = itemView.findViewById(R.id.btn_info_edit_DCRlist);

        }
    }
    public CallReportAdapter(List<DCRModel> callReportList,Context context) {
        this.context = context;
        this.callReportList = callReportList;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.report_list_row, parent, false);
        // db and api are refreshed each time a holder is created; send clicks only come from bound
        // rows, so both are set by then.
        db = DatabaseHandler.getInstance(context);
        SharedPreferences sharedPreferences = context.getSharedPreferences("login", Context.MODE_PRIVATE);
        api = sharedPreferences.getString("api_token",String.valueOf(sharedPreferences));
        return  new MyViewHolder(itemView);
    }


    public void onBindViewHolder(final MyViewHolder holder, int position)
    {
        // The row's model is captured as final so the listeners set below act on the report bound
        // at this call.
        final DCRModel callReport= callReportList.get(position);
        // Only the year part of the date is shown in the date view.
        holder.date.setText(String.valueOf(callReport.getDate().getYear()));
        holder.title.setText(callReport.getTitle());


        //Initial set for images 0==not send, 2==pending, others done

        if (callReport.getStatus().equals("0")){
            holder.sendIcon.setImageResource(R.drawable.send);
        }
        else if(callReport.getStatus().equals("2")){
            holder.sendIcon.setImageResource(R.drawable.pending);
        }
        else {
            holder.sendIcon.setImageResource(R.drawable.done);
        }


        // Opens EditDCR with every field of the row; the four counts are sent as strings, and the
        // date goes as the date object itself.
        holder.btn_edit_info.setOnClickListener(view->{
            Intent intent = new Intent(view.getContext(), EditDCR.class);
            intent.putExtra("id",callReport.getId());
            intent.putExtra("date",callReport.getDate());
            intent.putExtra("title",callReport.getTitle());
            intent.putExtra("workedWith",callReport.getWorkedWith());
            intent.putExtra("routeNo",callReport.getRouteNo());
            intent.putExtra("townCovered",callReport.getTownCovered());
            intent.putExtra("vetCount", String.valueOf(callReport.getVetCount()));
            intent.putExtra("pfdfCount",String.valueOf(callReport.getPfdfCount()));
            intent.putExtra("retailerCount",String.valueOf(callReport.getRetailerCount()));
            intent.putExtra("stockistCount",String.valueOf(callReport.getStockistCount()));
            intent.putExtra("userID",callReport.getUserID());
            intent.putExtra("status",callReport.getStatus());
            view.getContext().startActivity(intent);
        });

        holder.btn_view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // ViewReport receives both forms of the date: this unpadded one as "date" and the
                // zero-padded tdate built below; for month 4 and day 7 they end in -4-7 and
                // -04-07.
                dcrDate = callReport.getDate().getYear()+"-"+callReport.getDate().getMonth()+"-"+callReport.getDate().getDay();

                String month;
                // Values under 10 get a leading zero, so month and day always have at least two
                // digits.
                if (callReport.getDate().getMonth()<10)
                    month="0"+callReport.getDate().getMonth();
                else
                    month=String.valueOf(callReport.getDate().getMonth());

                String day;
                if (callReport.getDate().getDay()<10)
                    day="0"+callReport.getDate().getDay();
                else
                    day=String.valueOf(callReport.getDate().getDay());


                String tdate=callReport.getDate().getYear()+"-"+ month +"-"+day;


                Intent intent = new Intent(view.getContext(),ViewReport.class);
                // The title is read back from the row's text view and trimmed, rather than taken
                // from the model.
                intent.putExtra("title",holder.title.getText().toString().trim());
                intent.putExtra("date",dcrDate);
                intent.putExtra("tdate",tdate);
                intent.putExtra("id",callReport.getId());
                intent.putExtra("userId",callReport.getUserID());

                view.getContext().startActivity(intent);
            }
        });

        holder.sendIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Preventing multiple clicks, using threshold of 3 seconds

                if (SystemClock.elapsedRealtime() - mLastClickTime < CLICK_TRESHOLD) {
                    mLastClickTime = SystemClock.elapsedRealtime();
                    return;
                }
                else {
                    // The fade from full to no opacity over 3000 ms runs only on the status "0"
                    // path.
                    Animation anim = new AlphaAnimation(1.0f, 0.0f);
                    anim.setDuration(3000); //You can manage the blinking time with this parameter

                    // The icon stays unclickable until sendJson's empty-data branch or its reply
                    // listeners turn it back on; on the "2" and other branches nothing here turns
                    // it back on.
                    holder.sendIcon.setClickable(false);

                    // These fields must be set before sendJson runs, because it reads userID,
                    // routeNo, workingWith, dcr_datefull and dcrDatePadded from the adapter rather
                    // than from arguments.
                    userID = callReport.getUserID();
                    routeNo = callReport.getRouteNo();
                    workingWith = callReport.getWorkedWith();

                    final String month;
                    if (callReport.getDate().getMonth()<10)
                        month="0"+callReport.getDate().getMonth();
                    else
                        month=String.valueOf(callReport.getDate().getMonth());

                    final String day;
                    if (callReport.getDate().getDay()<10)
                        day="0"+callReport.getDate().getDay();
                    else
                        day=String.valueOf(callReport.getDate().getDay());


                    // dcr_datefull (unpadded) is the key for the local entry queries in sendJson.
                    // dcrDatePadded (zero-padded) is posted to the server and used for the time
                    // lookup.
                    dcr_datefull =callReport.getDate().getYear()+"-"+callReport.getDate().getMonth()+"-"+callReport.getDate().getDay();
                    dcrDatePadded =callReport.getDate().getYear()+"-"+ month +"-"+day;

                    // This handler is created per click and passed to sendJson, whose reply
                    // callbacks post to it, so each reply acts on its own row. Message 0 marks the
                    // row pending and records status "2" locally. Message 1 restores the send icon
                    // so the user can retry.
                    handler=new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            if (msg.what==0){
                                holder.sendIcon.setImageResource(R.drawable.pending);
                                // Only the stored status changes; the DCRModel in callReportList
                                // keeps status "0", so a rebind before the list is reloaded shows
                                // the send icon again.
                                db.updateStatusDCR(callReport.getId(),String.valueOf(2),callReport.getUserID());
                                holder.sendIcon.setEnabled(false);
                            }else if(msg.what==1){
                                holder.sendIcon.setImageResource(R.drawable.send);
                                holder.sendIcon.setEnabled(true);
                            }
                        }
                    };

                    // Only status "0" reports start the three posts; sendcreateDate and
                    // sendLocation go out even when sendJson finds nothing to send.
                    if (callReport.getStatus().equals("0"))
                    {
                        // Disabled before the post so the icon can't be used until the handler
                        // re-enables it or marks it pending.
                        holder.sendIcon.setEnabled(false);
                        sendJson(holder, handler);
                        // The time is looked up by the padded date, while sendJson queried entries
                        // by the unpadded one.
                        String time = db.gettimedcr(dcrDatePadded,userID);
                        // Posts the log entry with an empty area.
                        sendcreateDate("",dcrDatePadded,time);
                        sendLocation();
                        holder.sendIcon.startAnimation(anim);
                    }
                    else if(callReport.getStatus().equals("2"))
                    {
                        holder.sendIcon.setImageResource(R.drawable.pending);
                        Toast.makeText(context,"Data already send!!",Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        holder.sendIcon.setImageResource(R.drawable.done);
                        Toast.makeText(context,"Data already synced!!",Toast.LENGTH_SHORT).show();
                    }
                }
                // Reached after every accepted tap, whatever the status, so the 3000 ms window
                // starts here too.
                mLastClickTime = SystemClock.elapsedRealtime();

            }
        });
        holder.cardView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                // Long-pressing a card asks for confirmation; only Yes deletes.
                AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
                builder.setMessage("Are you sure you want to delete this post?");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The report is deleted locally by id and unpadded date, and it leaves the
                        // list only when deleteDCR reports more than zero rows, so a failed delete
                        // keeps the row shown.
                        if(db.deleteDCR(callReport.getId(),callReport.getDate().getYear()+"-"+callReport.getDate().getMonth()+"-"+callReport.getDate().getDay())>0){
                            // getAdapterPosition gives the holder's current position, which can
                            // differ from the position it was bound at after earlier removals.
                            removeData(holder.getAdapterPosition());
                            Toast.makeText(view.getContext()," Successfully Deleted",Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });

                AlertDialog alert = builder.create();
                alert.show();
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
    }


    /**
     * Posts one log entry for a DCR date. The area argument is sent under "area", and the "log" key
     * is always sent empty. Only timeout and no-connection failures show a toast; other errors
     * show nothing.
     */
    public void sendcreateDate(String area,String dcr_date,String created_date) {

        // A JSONException here only prints its trace; the post still goes out with whatever keys
        // were put before it.
        JSONObject mainObj = new JSONObject();
        try {
            mainObj.put("log", "");
            mainObj.put("dcrdate", dcr_date );
            mainObj.put("area", area);
            mainObj.put("datetime", created_date);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestQueue queue = Volley.newRequestQueue(context);
        String url = "https://reports.pharma-app.example/api/se/log?api_token="+api;
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, mainObj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The raw reply text is checked for the balance message before parsing, so that
                // reply gets its own toast and "error" is never read.
                if(response.toString().contains("no balance in your account")){
                    Toast.makeText(context,"No balance in account. Please Recharge.",Toast.LENGTH_SHORT).show();
                }else {
                    try {
                        Log.d("RESPONSE", response.toString());
                        // A reply without a boolean "error" throws here and is only logged.
                        boolean hasError = response.getBoolean("error");

                        if (hasError) {
                            Toast.makeText(context, "Could not sent message", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof TimeoutError) {
                    Toast.makeText(context,"Time Out Error",Toast.LENGTH_SHORT).show();
                }
                if (error instanceof NoConnectionError) {
                    Toast.makeText(context,"No Connection",Toast.LENGTH_SHORT).show();
                }

            }
        });
        queue.add(jsonObjectRequest);
        // retry rethrows the first error, so Volley makes one attempt, waiting up to 50000 ms, and
        // then calls the error listener; the returned retry count has no effect because no attempt
        // is repeated.
        jsonObjectRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 50000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 50000;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });
    }

    /**
     * posittion must be a valid index in callReportList, or remove throws. notifyItemRangeChanged
     * rebinds the rows from that index on, so their positions and listeners match the shortened
     * list.
     */
    public void removeData(int posittion) {
        callReportList.remove(posittion);
        notifyItemRemoved(posittion);
        notifyItemRangeChanged(posittion,callReportList.size());
    }

    /**
     * Swaps the list without notifying the RecyclerView, so the shown rows change only after the
     * caller calls a notify method.
     */
    public void setNewData(List<DCRModel> list) {
        this.callReportList = list;
    }

    @Override
    public int getItemCount() {
        return callReportList.size();
    }

    /**
     * Needs dcr_datefull, dcrDatePadded, userID, routeNo and workingWith set by the send click
     * first. It builds one JSON body from the day's locally stored customer, retailer and stockist
     * entries and posts it, then turns the reply into handler message 0 (sent) or 1 (retry).
     */
    public void sendJson(MyViewHolder holder, Handler handler) {

        // getDcrConsumer supplies the entries for the retailer array below.
        List<DcrRetailerModel> listRetailer = db.getDcrConsumer(dcr_datefull, userID);
        List<DcrCustomerModel> listCustomer = db.getDcrCustomer(dcr_datefull, userID);
        List<DcrStockistModel> listStockist = db.getDcrStockist(dcr_datefull, userID);
        // With all three lists empty nothing is posted; message 1 and setClickable(true) return
        // the icon to its sendable state.
        if (listRetailer.size() == 0 && listCustomer.size() == 0 && listStockist.size() == 0) {
            Toast.makeText(context, "No data to send!", Toast.LENGTH_SHORT).show();
            handler.sendEmptyMessage(1);
            holder.sendIcon.setClickable(true);
        } else {

            JSONObject mainObj = new JSONObject();
            try {
                //For Customer
                JSONArray custArray = new JSONArray();
                for (int i = 0; i < listCustomer.size(); i++) {
                    JSONObject custObj = new JSONObject();
                    DcrCustomerModel cust = listCustomer.get(i);
                    custObj.put("full_name",cust.getName());
                    custObj.put("address",cust.getAddress());
                    custObj.put("product_detailed",cust.getProducts());
                    custObj.put("class",cust.getClassCustomer());
                    custObj.put("type",cust.getTypeCustomer());
                    custObj.put("remark",cust.getRemarks());
                    custObj.put("contact",cust.getContact());
                    custObj.put("related_hospital",cust.getRelated());
                    custObj.put("prescribing_product",cust.getPrescribing());
                    custArray.put(custObj);
                }

                //For Retailer
                JSONArray retailerArray = new JSONArray();
                for (int i = 0; i < listRetailer.size(); i++) {
                    JSONObject obj = new JSONObject();
                    DcrRetailerModel retailer = listRetailer.get(i);
                    obj.put("full_name", retailer.getName());
                    obj.put("name_of_stockist", retailer.getStockist());
                    obj.put("pob_value", retailer.getPob());
                    obj.put("product_detailed", retailer.getProducts());
                    // Each retailer's single sample and single gift become one-element arrays
                    // holding a name and a quantity.
                    JSONArray samplearray = new JSONArray();
                    JSONObject objSamples = new JSONObject();
                    objSamples.put("name", retailer.getSamples());
                    objSamples.put("quantity", retailer.getSample_qty());
                    samplearray.put(objSamples);
                    obj.put("sample", samplearray);
                    JSONArray giftarray = new JSONArray();
                    JSONObject objGift = new JSONObject();
                    objGift.put("name", retailer.getGift());
                    objGift.put("quantity", retailer.getGift_qty());
                    giftarray.put(objGift);
                    obj.put("gift", giftarray);
                    obj.put("address", retailer.getAddress());
                    obj.put("contact", retailer.getContact());
                    obj.put("remark", retailer.getRemarks());
                    retailerArray.put(obj);
                }
                //For Stockist
                JSONArray stockistArray = new JSONArray();
                // Stockist entries use the retailer layout for sample and gift, with payment,
                // order, sales and stock fields in place of the stockist name and pob_value.
                for (int i = 0; i < listStockist.size(); i++) {
                    JSONObject obj = new JSONObject();
                    DcrStockistModel stockist = listStockist.get(i);
                    obj.put("full_name", stockist.getName());
                    obj.put("payment_detail", stockist.getPayment());
                    obj.put("order_value", stockist.getOrder_value());
                    JSONArray samplearray = new JSONArray();
                    JSONObject objSamples = new JSONObject();
                    objSamples.put("name", stockist.getSamples());
                    objSamples.put("quantity", stockist.getSample_qty());
                    samplearray.put(objSamples);
                    obj.put("sample", samplearray);
                    JSONArray giftarray = new JSONArray();
                    JSONObject objGift = new JSONObject();
                    objGift.put("name", stockist.getGift());
                    objGift.put("quantity", stockist.getGift_qty());
                    giftarray.put(objGift);
                    obj.put("gift", giftarray);
                    obj.put("sales", stockist.getSales());
                    obj.put("stock", stockist.getStocks());
                    obj.put("remark", stockist.getRemarks());
                    stockistArray.put(obj);
                }
                // Top-level keys use the padded date while the lists were read with the unpadded
                // one; the customer, retailer and stockist arrays are always present, possibly
                // empty.
                mainObj.put("dcr_date", dcrDatePadded);
                mainObj.put("route_no", routeNo);
                mainObj.put("worked_with", workingWith);
                mainObj.put("customer", custArray);
                mainObj.put("retailer", retailerArray);
                mainObj.put("stockist", stockistArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.d("DCR json", mainObj.toString());
            Log.d("DCR dcrfulldate",dcr_datefull);

            RequestQueue queue = Volley.newRequestQueue(context);
            String url = "https://reports.pharma-app.example/api/se/dcr?api_token="+api;
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, mainObj, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.d("DCR RESPONSE", response.toString());
                    // Clickable is restored on every reply; whether the icon looks sendable
                    // depends on the handler message sent below.
                    holder.sendIcon.setClickable(true);

                    // The balance reply sends no handler message, so the icon stays disabled from
                    // the click until the row is rebound.
                    if(response.toString().contains("no balance in your account")){
                        Toast.makeText(context,"No balance in account. Please Recharge.",Toast.LENGTH_SHORT).show();
                    }else {
                        try {
                            // error false sends message 0, which shows pending and stores status
                            // "2"; true, or a missing key, sends message 1.
                            boolean hasError = response.getBoolean("error");

                            if (!hasError) {
                                Toast.makeText(context, "Data send successfully!!", Toast.LENGTH_SHORT).show();
                                handler.sendEmptyMessage(0);
                            } else {
                                Toast.makeText(context, "Try again later!!", Toast.LENGTH_SHORT).show();
                                handler.sendEmptyMessage(1);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            handler.sendEmptyMessage(1);
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Every failure ends with message 1 so the user can retry; only timeouts and
                    // lost connections get a toast.
                    holder.sendIcon.setClickable(true);
                    if (error instanceof TimeoutError) {
                        Toast.makeText(context,"Time Out Error",Toast.LENGTH_SHORT).show();
                    }
                    if (error instanceof NoConnectionError) {
                        Toast.makeText(context,"No Connection",Toast.LENGTH_SHORT).show();
                    }
                    handler.sendEmptyMessage(1);
                }
            });
            queue.add(jsonObjectRequest);
            // Same single-attempt policy as in sendcreateDate.
            jsonObjectRequest.setRetryPolicy(new RetryPolicy() {
                @Override
                public int getCurrentTimeout() {
                    return 50000;
                }

                @Override
                public int getCurrentRetryCount() {
                    return 50000;
                }

                @Override
                public void retry(VolleyError error) throws VolleyError {
                    throw error;
                }
            });
        }
    }

    /**
     * Posts every stored location for userID under the device's current date, not the DCR date.
     * That user's rows of earlier days are deleted only when the reply's "msg" contains "success";
     * today's stay for the day's location list. A failed post or a reply without "msg" keeps them
     * stored.
     */
    public void sendLocation(){
        // The device's current date in its default time zone, formatted as yyyy-MM-dd, is sent as
        // "date".
        String TODAYdates= new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // userID is the adapter field from the last send click, so this must run after the click
        // has set it.
        List<LocationModel> list = db.getAllLocation(userID);
        JSONObject mainObj = new JSONObject();
        try {

            JSONArray array = new JSONArray();
            // An empty location list still posts, with an empty positions array.
            for (int i = 0; i < list.size(); i++) {
                JSONObject obj = new JSONObject();
                LocationModel locationModel = list.get(i);
                obj.put("timestamp",locationModel.getTimeStamp());
                obj.put("lat",locationModel.getLatitude());
                obj.put("long",locationModel.getLongitude());
                array.put(obj);
            }
            mainObj.put("date",TODAYdates);
            mainObj.put("positions",array);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestQueue queue = Volley.newRequestQueue(context);
        String url = "https://reports.pharma-app.example/api/se/track?api_token="+api;
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, mainObj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // A reply without a string "msg" throws here and is only logged, so nothing is
                    // deleted.
                    if (response.getString("msg").contains("success")){
                        db.deleteLocation(userID,TODAYdates);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // Failures are ignored; the locations stay stored for a later send.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        queue.add(jsonObjectRequest);
        // One attempt of up to 50000 ms, as in the other posts.
        jsonObjectRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 50000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 50000;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });

    }
}
