/*
 * Shows locally stored route records as list rows and lets each row open a view screen, open an
 * edit screen, or upload the record. A tap on the send icon copies the row's fields into adapter
 * fields, builds a Handler for that tap, and calls sendJson and then sendLocation. sendJson reads
 * the route's customer, consumer and stockist lists from DatabaseHandler and posts them.
 * sendLocation posts all stored location points for the user. The upload reply reaches the row
 * through the Handler: message 0 marks it pending and keeps the icon disabled, and message 1
 * re-enables it. The database handle and API token are loaded when view holders are created, which
 * happens before any row can be tapped.
 */
package com.belbevik.lpt.MasterCustomerList;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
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

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.belbevik.lpt.Helper.DatabaseHandler;
import com.belbevik.lpt.MiscellaneousClasses.LocationModel;
import com.belbevik.lpt.R;
import com.belbevik.lpt.ViewPagerActivity.ConsumerMCRModel;
import com.belbevik.lpt.ViewPagerActivity.CustomerMCRModel;
import com.belbevik.lpt.ViewPagerActivity.ViewMasterActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MasterCustomerAdapter extends RecyclerView.Adapter<MasterCustomerAdapter.MyViewHolder> {
    public  Context context;
    SharedPreferences sp;
    /**
     * api holds the token read in onCreateViewHolder; year, id and userId are overwritten on each
     * send tap and read by the two upload methods at call time.
     */
    private String api, year, id, userId;
    public List<MasterCustomerModel> masterCustomerModels;
    DatabaseHandler db;
    /**
     * Replaced on each send tap; sendJson copies it into a local so each reply goes to the Handler
     * of the tap that started it.
     */
    private Handler handler;
    /**
     * Route details of the last tapped row, copied into the top-level fields of the upload body.
     */
    private String route,route_map,areacover,totaldistance;

    public MasterCustomerAdapter(Context context, List<MasterCustomerModel> masterCustomerModels) {
        this.context = context;
        this.masterCustomerModels = masterCustomerModels;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.master_customer_list_row, parent, false);

        // These are set again on every holder creation. sendJson and sendLocation need db and api,
        // and these are always set before a tap because a row exists only after a holder is made.
        db = DatabaseHandler.getInstance(context);
        sp = context.getApplicationContext().getSharedPreferences("login", Context.MODE_PRIVATE);
        // The token is appended as a query parameter to both upload URLs.
        api = sp.getString("api_token", String.valueOf(sp));

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        MasterCustomerModel mc = masterCustomerModels.get(position);
        holder.route.setText(mc.getRouteId());
        holder.area.setText(mc.getRoute_map());
        holder.year.setText(mc.getDate());
        // Selecting the area view lets a marquee-style TextView scroll long text; whether it
        // scrolls depends on the row layout.
        holder.area.setSelected(true);
        // Distance is shown with a Km suffix, so a stored 12.5 appears as 12.5 Km.
        holder.distance.setText(mc.getDistance()+" Km");


        holder.btn_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), ViewMasterActivity.class);
                // The route number is taken from the row's text view and trimmed, so surrounding
                // spaces are dropped here, while the edit screen gets the raw stored id.
                intent.putExtra("route_no", holder.route.getText().toString().trim());
                intent.putExtra("id", mc.getId());
                intent.putExtra("userId",mc.getUserId());
                intent.putExtra("year", mc.getDate());
                view.getContext().startActivity(intent);
            }
        });

        holder.img_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Passes all stored fields of the row, including status and year, as extras.
                Intent intent = new Intent(view.getContext(), EditMasterListActivity.class);
                intent.putExtra("id", mc.getId());
                intent.putExtra("route_no", mc.getRouteId());
                intent.putExtra("area_cover", mc.getArea_cover());
                intent.putExtra("distance", mc.getDistance());
                intent.putExtra("route_map", mc.getRoute_map());
                intent.putExtra("userId",mc.getUserId());
                intent.putExtra("status",mc.getStatus());
                intent.putExtra("year",mc.getDate());
                view.getContext().startActivity(intent);
            }
        });

        // Status "0" means not yet sent and "2" means sent and awaiting review. Any other value is
        // shown as synced. A recycled holder may have been disabled by an earlier row's send.
        holder.img_send.setEnabled(true);
        if (mc.getStatus().equals("0")){
            holder.img_send.setImageResource(R.drawable.send);
        }else if(mc.getStatus().equals("2")){
            holder.img_send.setImageResource(R.drawable.pending);
        }
        else{
            holder.img_send.setImageResource(R.drawable.done);
        }


        holder.img_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fades the icon from opaque to transparent over 1000 ms as tap feedback; it is
                // started again once an upload begins.
                Animation anim = new AlphaAnimation(1.0f, 0.0f);
                anim.setDuration(1000); //You can manage the blinking time with this parameter

                holder.img_send.startAnimation(anim);

                // These fields are shared by all rows. sendJson and sendLocation read them instead
                // of taking parameters, so they hold the row that was tapped last; sendJson keeps
                // this row's id and handler for its reply.
                year = mc.getDate();
                totaldistance=mc.getDistance();
                route_map=mc.getRoute_map();
                areacover=mc.getArea_cover();
                route = mc.getRouteId();
                userId = mc.getUserId();
                id = mc.getId();
                // 0: sent and pending review, 1: failed, allow resend
                handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        if (msg.what == 0) {
                            // Only the in-memory model is set to 2 here; sendJson has already
                            // written the same status to the database before sending message 0.
                            mc.setStatus(String.valueOf(2));
                            holder.img_send.setImageResource(R.drawable.pending);
                            holder.img_send.setEnabled(false);
                        }else if (msg.what==1){
                            holder.img_send.setImageResource(R.drawable.send);
                            holder.img_send.setEnabled(true);
                        }
                    }
                };


                // Disabling the icon before the request stops a second tap from sending the same
                // route while the first is in flight; the Handler re-enables it only on message 1.
                if (mc.getStatus().equals("0")) {
                    holder.img_send.setEnabled(false);
                    // sendJson reads route, userId, year and the route fields synchronously, so
                    // they must be assigned above before this call.
                    sendJson();
                    // The location upload runs separately and sends no message back to the row.
                    sendLocation();
                    holder.img_send.startAnimation(anim);
                } else if(mc.getStatus().equals("2")){
                    holder.img_send.setImageResource(R.drawable.pending);
                    Toast.makeText(context, "Data already send!!", Toast.LENGTH_SHORT).show();
                }else {
                    holder.img_send.setImageResource(R.drawable.done);
                    Toast.makeText(context, "Data already synced!!", Toast.LENGTH_SHORT).show();
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        return masterCustomerModels.size();
    }


    /**
     * Holds the row's views, which are looked up once per inflated row so that binding only sets
     * text, images and listeners.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView route, area, year,distance;
        ImageView img_send, img_edit;
        Button btn_view;
        CardView cardView;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            route = itemView.findViewById(R.id.tvRouteNum);
            area = itemView.findViewById(R.id.tvAreaDetails);
            year = itemView.findViewById(R.id.year);
            distance = itemView.findViewById(R.id.tvtotalDistance);

            img_send = itemView.findViewById(R.id.img_send);
            img_edit = itemView.findViewById(R.id.img_edit);
            btn_view = itemView.findViewById(R.id.btn_view);
            cardView = itemView.findViewById(R.id.cardview);
        }
    }
    /**
     * Builds one JSON body from the three lists stored for the current route, user and year, and
     * posts it. The reply becomes a Handler message for the row that was tapped.
     */
    public void sendJson(){
        // Copied to locals so the reply uses this call's id and handler even if another row is
        // tapped before the reply arrives.
        final String id = this.id;
        final Handler handler = this.handler;
        List<CustomerMCRModel> mcrCustomerList = db.getMCRCustomerList(route, userId, year);
        List<ConsumerMCRModel> mcrConsumerList = db.getMCRConsumerList(route, userId, year);
        List<ConsumerMCRModel> mcrStockistList = db.getMCRStockistList(route, userId, year);

        // When all three lists are empty, for example for a route saved with no entries, nothing
        // is posted and message 1 restores the send icon.
        if ((mcrCustomerList.size()==0)&&(mcrConsumerList.size()==0)&&(mcrStockistList.size()==0)) {
            Toast.makeText(context, "No data to send!", Toast.LENGTH_SHORT).show();
            handler.sendEmptyMessage(1);
        } else {
            JSONObject masterjsonObject = new JSONObject();
            Log.d("res",mcrCustomerList.toString());
            try {
                JSONArray customerarray = new JSONArray();
                for (int i = 0; i < mcrCustomerList.size(); i++) {
                    JSONObject jsonObject = new JSONObject();
                    CustomerMCRModel customerMCRModel = mcrCustomerList.get(i);
                    jsonObject.put("full_name", customerMCRModel.getName());
                    jsonObject.put("type", customerMCRModel.getType());
                    jsonObject.put("business_expected", customerMCRModel.getBusiness_expected());
                    jsonObject.put("address", customerMCRModel.getAddress());
                    jsonObject.put("contact", customerMCRModel.getContact());
                    jsonObject.put("dob", customerMCRModel.getDob());
                    jsonObject.put("spouse_name", customerMCRModel.getSpouse());
                    jsonObject.put("spouse_dob", customerMCRModel.getWife_birthday());
                    jsonObject.put("anniversary_date", customerMCRModel.getAnniversary());
                    jsonObject.put("detail", customerMCRModel.getDetails());
                    customerarray.put(jsonObject);
                }
                // Consumer and stockist entries share one shape: they add contact_person and,
                // unlike customer entries, carry no type.
                JSONArray consumerarray=new JSONArray();
                for (int i = 0; i < mcrConsumerList.size(); i++) {
                    JSONObject jsonObject = new JSONObject();
                    ConsumerMCRModel consumerMCRModel = mcrConsumerList.get(i);
                    jsonObject.put("full_name", consumerMCRModel.getName());
                    jsonObject.put("business_expected", consumerMCRModel.getBusiness_expected());
                    jsonObject.put("address", consumerMCRModel.getAddress());
                    jsonObject.put("contact", consumerMCRModel.getContact());
                    jsonObject.put("dob", consumerMCRModel.getDob());
                    jsonObject.put("spouse_name", consumerMCRModel.getSpouse());
                    jsonObject.put("spouse_dob", consumerMCRModel.getWife_birthday());
                    jsonObject.put("anniversary_date", consumerMCRModel.getAnniversary());
                    jsonObject.put("detail", consumerMCRModel.getDetails());
                    jsonObject.put("contact_person", consumerMCRModel.getContactperson());
                    consumerarray.put(jsonObject);
                }
                JSONArray stockistarray = new JSONArray();
                for (int i = 0; i < mcrStockistList.size(); i++) {
                    JSONObject jsonObject = new JSONObject();
                    ConsumerMCRModel stockistMCRModel = mcrStockistList.get(i);
                    jsonObject.put("full_name", stockistMCRModel.getName());
                    jsonObject.put("business_expected", stockistMCRModel.getBusiness_expected());
                    jsonObject.put("address", stockistMCRModel.getAddress());
                    jsonObject.put("contact", stockistMCRModel.getContact());
                    jsonObject.put("dob", stockistMCRModel.getDob());
                    jsonObject.put("spouse_name", stockistMCRModel.getSpouse());
                    jsonObject.put("spouse_dob", stockistMCRModel.getWife_birthday());
                    jsonObject.put("anniversary_date", stockistMCRModel.getAnniversary());
                    jsonObject.put("detail", stockistMCRModel.getDetails());
                    jsonObject.put("contact_person", stockistMCRModel.getContactperson());
                    stockistarray.put(jsonObject);
                }

                // The top-level route fields come from the adapter fields set by the last tap and
                // sit beside the three arrays.
                masterjsonObject.put("for_year", year);
                masterjsonObject.put("route_no", route);
                masterjsonObject.put("route_map", route_map);
                masterjsonObject.put("area_covered", areacover);
                masterjsonObject.put("total_distance", totaldistance);
                masterjsonObject.put("customer", customerarray);
                masterjsonObject.put("consumer", consumerarray);
                masterjsonObject.put("stockist", stockistarray);
            }
            catch (JSONException e) {
                e.printStackTrace();
                handler.sendEmptyMessage(1);
            }
            Log.d("json",masterjsonObject.toString());
            // A new queue is created for each call; both listeners stop it once the single request
            // finishes.
            RequestQueue requestQueue = Volley.newRequestQueue(context);
            String url = "https://application.example/api/se/mcr?api_token=" + api;
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, masterjsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    requestQueue.stop();
                    // The balance message is matched anywhere in the response text before msg is
                    // read; in this branch the row gets no Handler message.
                    if (response.toString().contains("no balance in your account")) {
                        Toast.makeText(context, "No balance in account. Please Recharge.", Toast.LENGTH_SHORT).show();
                    } else {
                        try {
                            // Only an exact msg of success counts. The database status is set to 2
                            // first, and then message 0 updates the row.
                            if (response.getString("msg").equals("success")) {
                                Toast.makeText(context, "Synced successfully!!", Toast.LENGTH_SHORT).show();
                                db.updateStatusMCR(id, String.valueOf(2), userId);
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
                    requestQueue.stop();
                    // These are separate ifs, not else-ifs. In Volley, NoConnectionError is a
                    // subclass of NetworkError, so a lost connection shows both the No Connection
                    // and Network Error toasts.
                    if (error instanceof TimeoutError) {
                        Toast.makeText(context, "Time Out Error", Toast.LENGTH_SHORT).show();
                    }

                    if (error instanceof NoConnectionError) {
                        Toast.makeText(context, "No Connection", Toast.LENGTH_SHORT).show();
                    }

                    if (error instanceof AuthFailureError) {
                        Toast.makeText(context, "Wrong Username or Password", Toast.LENGTH_SHORT).show();
                    }

                    if (error instanceof NetworkError) {
                        Toast.makeText(context, "Network Error", Toast.LENGTH_SHORT).show();
                    }
                    // Every error ends with message 1, so the row's send icon becomes usable
                    // again.
                    handler.sendEmptyMessage(1);
                }
            });
            requestQueue.add(jsonObjectRequest);
            // retry rethrows the error, so Volley makes no second attempt and passes the error to
            // the error listener. Each attempt waits up to 50000 ms.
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
     * Posts every stored location point for the user under today's date; on success it deletes the
     * stored points for that user and date.
     */
    public void sendLocation() {
        // The date is computed once and reused in the delete, so the rows deleted match the date
        // that was sent.
        String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        List<LocationModel> locationModelList = db.getAllLocation(userId);
        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray jsonArray = new JSONArray();

            for (int i = 0; i < locationModelList.size(); i++) {
                JSONObject positionObject = new JSONObject();
                LocationModel locationModel = locationModelList.get(i);
                positionObject.put("timestamp", locationModel.getTimeStamp());
                positionObject.put("lat", locationModel.getLatitude());
                positionObject.put("long", locationModel.getLongitude());

                jsonArray.put(positionObject);
            }
            jsonObject.put("date", date);
            jsonObject.put("positions", jsonArray);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestQueue requestQueue = Volley.newRequestQueue(context);
        String url = "https://application.example/api/se/track?api_token=" + api;

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject
                , new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                requestQueue.stop();
                try {
                    // This uses contains, unlike the exact equals in sendJson, so any msg that
                    // contains success triggers the deletion.
                    if (response.getString("msg").contains("success")) {
                        db.deleteLocation(userId, date);
                    }

                } catch (JSONException f) {
                    f.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the points stay in the database and are read again by getAllLocation
                // on the next upload.
                requestQueue.stop();
            }
        });

        requestQueue.add(jsonObjectRequest);
        // As in sendJson, the error is rethrown with no retry, and each attempt waits up to 50000
        // ms.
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
