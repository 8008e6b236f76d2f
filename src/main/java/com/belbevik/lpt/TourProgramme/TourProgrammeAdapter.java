/*
 * Lists tour programme records in a RecyclerView and handles three row actions: opening a detail
 * screen, sending the month's tour entries to the server, and deleting the record.
 * onCreateViewHolder loads the login preferences, the database handler and the user id into fields
 * that onBindViewHolder and sendJson read later. A send tap builds a row-specific Handler, and
 * sendJson posts the JSON through Volley and reports back to it. Message 0 marks the row pending
 * and 1 re-enables the send icon. Status "0" means not sent, "2" means sent and pending, and any
 * other value counts as synced.
 */
package com.belbevik.lpt.TourProgramme;

import android.content.Context;
import android.content.DialogInterface;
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

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;
import com.android.volley.TimeoutError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.belbevik.lpt.Helper.DatabaseHandler;
import com.belbevik.lpt.R;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TourProgrammeAdapter extends RecyclerView.Adapter<TourProgrammeAdapter.MyViewHolder> {

    /**
     * context serves toasts, the preferences lookup and the Volley queue; tourProgrammes backs the
     * list and shrinks when a row is deleted.
     */
    public Context context;
    public List<TourProgrammeModel> tourProgrammes;
    DatabaseHandler db;
    /**
     * userId is read from the login preferences and keys the database queries in sendJson and
     * updateTour.
     */
    private String userId, specificYear, specificMonth;
    private Handler handler;
    private String id;
    private SharedPreferences sp;

    /**
     * Caches the views of one tour_list_row so binding doesn't search the layout again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView date, hq, title;
        public ImageView img_send;
        Button viewButton;
        CardView cardView;

        public MyViewHolder(View view) {
            super(view);

            date = view.findViewById(R.id.tvDate);
            hq = view.findViewById(R.id.tvHQ);
            title = view.findViewById(R.id.tvTitle);
            img_send = view.findViewById(R.id.img_send);
            viewButton = view.findViewById(R.id.btn_view);
            cardView = view.findViewById(R.id.cardview);

        }
    }


    public TourProgrammeAdapter(Context ctx, List<TourProgrammeModel> tpModel) {
        context = ctx;
        tourProgrammes = tpModel;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.tour_list_row, parent, false);
         // sp, db and userId are reassigned each time a holder is created; binding and sendJson
         // depend on them, and RecyclerView always creates a holder before binding it.
         sp = context.getApplicationContext().getSharedPreferences("login", Context.MODE_PRIVATE);
         db = DatabaseHandler.getInstance(context);
         userId = sp.getString("id", String.valueOf(sp));

        return new MyViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final TourProgrammeModel tourProgramme = tourProgrammes.get(position);
        //region Set Text Data
        holder.date.setText(tourProgramme.getYear());
        holder.title.setText(tourProgramme.getTitle());
        // The headquarters text comes from the login preferences rather than the model, so every
        // row shows the same value.
        holder.hq.setText(String.format("HQ: %s", sp.getString("headquarter", String.valueOf(sp))));
        //endregion

        holder.viewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), ProgrammeDetailActivity.class);
                intent.putExtra("id", tourProgramme.getId());
                // Passes the model's own user id, not the logged-in userId field.
                intent.putExtra("userId", tourProgramme.getUserId());
                intent.putExtra("year", tourProgramme.getYear());
                intent.putExtra("month", getMonths(tourProgramme.getMonth()));/*Bikram Sambat month name (e.g. "Baisakh") sent as its two-digit number (e.g. "01")*/
                Log.d("TP CHECK",tourProgramme.getId()+" "+tourProgramme.getYear()+" "+tourProgramme.getMonth());
                view.getContext().startActivity(intent);
            }
        });
        //region Set Button Image According to Data
        if (tourProgramme.getStatus().equals("0")) {
            holder.img_send.setImageResource(R.drawable.send);
        } else if (tourProgramme.getStatus().equals("2")) {
            holder.img_send.setImageResource(R.drawable.pending);
        } else {
            holder.img_send.setImageResource(R.drawable.done);
        }
        //endregion

        //region Send Button Onclick
        holder.img_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fades the icon from opaque to transparent over one second while the request is
                // in flight.
                final Animation anim = new AlphaAnimation(1.0f, 0.0f);
                anim.setDuration(1000);
                // These adapter fields are shared by all rows, and the latest tap overwrites them,
                // so sendJson takes this row's values as parameters.
                id = tourProgramme.getId();
                specificYear = tourProgramme.getYear();
                specificMonth = tourProgramme.getMonth();

                // A fresh Handler per tap captures this row's holder and model, so a later reply
                // changes only the tapped row; what 0 means the server accepted the data, 1 means
                // nothing was sent or it failed.
                handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        if (msg.what == 0) {
                            // Setting the model's status to "2" keeps the pending icon when the
                            // row is rebound and routes later taps to the "already send" branch.
                            tourProgramme.setStatus("2");
                            holder.img_send.setImageResource(R.drawable.pending);
                            holder.img_send.setEnabled(false);
                        } else if (msg.what == 1) {
                            holder.img_send.setImageResource(R.drawable.send);
                            holder.img_send.setEnabled(true);
                        }
                    }
                };
                // Only unsent rows trigger a request; the icon is disabled first so repeated taps
                // can't submit twice, and it is re-enabled only by message 1.
                if (tourProgramme.getStatus().equals("0")) {
                    holder.img_send.setEnabled(false);
                    sendJson(id, specificYear, specificMonth, handler);
                    holder.img_send.startAnimation(anim);
                } else if (tourProgramme.getStatus().equals("2")) {
                    holder.img_send.setImageResource(R.drawable.pending);
                    Toast.makeText(context, "Data already send!!", Toast.LENGTH_SHORT).show();
                } else {
                    holder.img_send.setImageResource(R.drawable.done);
                    Toast.makeText(context, "Data already synced!!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        //endregion

        //ON Longclick cardview
        holder.cardView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
                builder.setMessage("Are you sure you want to delete this post?");

                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The database delete uses the two-digit month from getMonths, while the
                        // list removal below uses the adapter position.
                        db.deleteTourListId(tourProgramme.getId(),
                                tourProgramme.getYear(),
                                getMonths(tourProgramme.getMonth()),
                                tourProgramme.getUserId());
                        // getAdapterPosition gives the row's current position, which can differ
                        // from the bound position after earlier removals; notifyDataSetChanged
                        // then redraws every row.
                        tourProgrammes.remove(holder.getAdapterPosition());
                        notifyDataSetChanged();
                        Toast.makeText(view.getContext(), " Successfully Deleted", Toast.LENGTH_SHORT).show();
                    }
                });

                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Toast.makeText(view.getContext(), "Cancelled", Toast.LENGTH_SHORT).show();
                    }
                });
                final AlertDialog alert = builder.create();
                alert.show();
                // Returning false reports the long click as not consumed.
                return false;
            }
        });
    }

    /**
     * Maps the twelve month names to "01"–"12"; any other spelling, including another case such as
     * "baisakh", returns null, and a null argument makes the switch throw NullPointerException.
     */
    public String getMonths(String specificMonthN) {
        switch (specificMonthN) {
            case "Baisakh":
                return "01";
            case "Jestha":
                return "02";
            case "Ashar":
                return "03";
            case "Shrawan":
                return "04";
            case "Bhadra":
                return "05";
            case "Ashoj":
                return "06";
            case "Kartik":
                return "07";
            case "Mangsir":
                return "08";
            case "Poush":
                return "09";
            case "Magh":
                return "10";
            case "Falgun":
                return "11";
            case "Chaitra":
                return "12";
        }
        return null;
    }

    @Override
    public int getItemCount() {
        // Follows the live list, so deletions reduce the count at once.
        return tourProgrammes.size();
    }

    /**
     * Gathers this month's tour entries for the logged-in user from the database, wraps them in
     * JSON and posts them. The outcome goes to the given handler. Values arrive as parameters
     * because the adapter's fields are shared by all rows.
     */
    public void sendJson(final String id, final String specificYear, final String specificMonth, final Handler handler) {
        // The month name is converted before the query, so the model's month must be one of the
        // names getMonths knows.
        List<SendTourModel> sendAll = db.sendProgrammeDetail(getMonths(specificMonth), specificYear, userId);
        String API_TOKEN = sp.getString("api_token", String.valueOf(sp));

        // With no rows the request is skipped, and message 1 re-enables the icon.
        if (sendAll.size() == 0) {
            Toast.makeText(context, "No data to send!", Toast.LENGTH_SHORT).show();
            handler.sendEmptyMessage(1);
        }

        else {
            JSONObject tpSubmitObj = new JSONObject();

            Log.d("res", sendAll.toString());

            JSONArray jsonTpArray;
            try {
                jsonTpArray = new JSONArray();

                // Each stored entry becomes one object with route, date, area and base station,
                // kept in database order.
                for (int i = 0; i < sendAll.size(); i++) {
                    JSONObject tpObj = new JSONObject();
                    SendTourModel sendTourModel = sendAll.get(i);

                    tpObj.put("route_no", sendTourModel.getRoute_no());
                    tpObj.put("tour_date", sendTourModel.getTour_date());
                    tpObj.put("area_covering", sendTourModel.getArea_covering());
                    tpObj.put("base_station", sendTourModel.getBase_station());
                    jsonTpArray.put(tpObj);
                }

                /*Tour month is sent as "<year>-<two-digit month>"*/
                tpSubmitObj.put("tour_month",specificYear+"-"+getMonths(specificMonth));
                // For example, year 2079 and month Ashar give tour_month "2079-03", with tp
                // holding one object per entry.
                tpSubmitObj.put("tp", jsonTpArray);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            Log.d("json", tpSubmitObj.toString());

            RequestQueue queue = Volley.newRequestQueue(context);
            // The API token from the login preferences travels as a query parameter.
            String url = "https://tp-server.example/api/se/tp" + "?api_token=" + API_TOKEN;

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, tpSubmitObj,
                    response -> {
                        Log.d("TP RESPONSE", response.toString());
                        // The balance text is matched against the whole response before msg is
                        // read; no handler message is sent on this path, so the icon keeps the
                        // disabled state set at tap.
                        if (response.toString().contains("no balance in your account")){
                            Toast.makeText(context, "No balance in account. Please Recharge.", Toast.LENGTH_SHORT).show();
                        }else {
                            try {
                                // Only a msg of exactly "success" marks the local record as status
                                // 2; any other msg is shown to the user and re-enables sending.
                                if (response.getString("msg").equals("success")) {
                                    Toast.makeText(context, "Synced successfully!!", Toast.LENGTH_SHORT).show();

                                    //Update data when sent to server successfully
                                    db.updateTour(id,String.valueOf(2),userId);

                                    // The local row and its model are now marked "2", so it shows as
                                    // pending on its next bind as well.
                                    handler.sendEmptyMessage(0);
                                } else {
                                    Toast.makeText(context, response.getString("msg"), Toast.LENGTH_SHORT).show();
                                    handler.sendEmptyMessage(1);
                                }
                            } catch (JSONException e) {
                                handler.sendEmptyMessage(1);
                                e.printStackTrace();
                            }
                        }

                    },
                    error -> {
                        // The checks are independent ifs, and in Volley NoConnectionError extends
                        // NetworkError, so a missing connection shows both of those toasts; every
                        // error path ends with message 1.
                        if (error instanceof TimeoutError)
                            Toast.makeText(context, "Time Out Error", Toast.LENGTH_SHORT).show();
                        if (error instanceof NoConnectionError)
                            Toast.makeText(context, "No Connection", Toast.LENGTH_SHORT).show();
                        if (error instanceof AuthFailureError)
                            Toast.makeText(context, "Wrong Username or Password", Toast.LENGTH_SHORT).show();
                        if (error instanceof NetworkError)
                            Toast.makeText(context, "Network Error", Toast.LENGTH_SHORT).show();

                        handler.sendEmptyMessage(1);
                    });

            queue.add(jsonObjectRequest);
            // Each attempt waits up to 50000 ms, and retry rethrows the error, so Volley makes no
            // further attempts and passes the first failure to the error listener.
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
                public void retry(com.android.volley.VolleyError error) throws com.android.volley.VolleyError {
                    throw error;
                }
            });
        }
    }
}
