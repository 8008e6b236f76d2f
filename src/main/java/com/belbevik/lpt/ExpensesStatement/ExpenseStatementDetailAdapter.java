/*
 * Binds each expense row to a list item that shows its position, title, distance and total, with
 * an icon reflecting upload status. Tapping the edit icon opens the edit screen with every field
 * of the row as extras. A long press asks to delete the row, then resets the parent statement's
 * status to "0" and has the activity reload. Tapping the send icon on an unsent row stores its id,
 * year and month in shared fields; sendJson then posts that one row and sendLocation posts the
 * user's stored location points, and both depend on db and sp being set by onCreateViewHolder.
 */
package com.belbevik.lpt.ExpensesStatement;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.belbevik.lpt.Helper.DatabaseHandler;
import com.belbevik.lpt.MiscellaneousClasses.DateConverter;
import com.belbevik.lpt.MiscellaneousClasses.LocationModel;
import com.belbevik.lpt.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExpenseStatementDetailAdapter extends RecyclerView.Adapter<ExpenseStatementDetailAdapter.MyViewHolder> {
    public Context context;
    public List<ExpenseStatementDetailModel> expenseStatementDetailModels;
    /**
     * db and sp stay null until the first onCreateViewHolder call assigns them; sendJson and
     * sendLocation use both.
     */
    DatabaseHandler db;
    /**
     * handler and id are replaced on each send tap and read at the start of sendJson; userId and
     * api are filled by sendJson and read afterwards by sendLocation.
     */
    private Handler handler;
    private String userId;
    String specificMonth, specificYear;
    SharedPreferences sp;
    String id;
    private String api;

    /**
     * Holds one row's views: number shows the 1-based position, title the row title, and distance
     * and total the formatted amounts; it also holds the send and edit icons and the card that
     * takes the long press.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView number, title, distance, total;
        ImageView img_edit, img_send;
        CardView cardView;
        public MyViewHolder(View view) {
            super(view);

            number = view.findViewById(R.id.tvDate);
            title = view.findViewById(R.id.tvMonthDate);
            distance = view.findViewById(R.id.tvdistance);
            total = view.findViewById(R.id.tvtotal);
            img_send = view.findViewById(R.id.img_send);
            img_edit = view.findViewById(R.id.img_edit);

           cardView = view.findViewById(R.id.cardview);


        }
    }

   /**
    * Keeps the caller's list object itself, so removing a row here also changes the activity's
    * list; the context must be an ExpenseStatementDetailActivity, because the delete flow casts it
    * to one.
    */
   public ExpenseStatementDetailAdapter(Context context, List<ExpenseStatementDetailModel> expenseStatementDetailModels) {
        this.context = context;
        this.expenseStatementDetailModels = expenseStatementDetailModels;

        }

        @Override
        public ExpenseStatementDetailAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.statement_list_row, parent, false);
            // Assigned here rather than in the constructor, and again for every new holder, from
            // the same DatabaseHandler.getInstance call the activity uses.
            db = DatabaseHandler.getInstance(context);

            sp = context.getSharedPreferences("login", Context.MODE_PRIVATE);

            return  new MyViewHolder(itemView);
        }


         @Override
         public void onBindViewHolder(final MyViewHolder holder, final int position) {

            final ExpenseStatementDetailModel expenseStatementDetailModel = expenseStatementDetailModels.get(position);

           // Example: the third row shows "3", a distance of "12.5" shows "12.5 Km" and a total of
           // "450" shows "Rs. 450".
           holder.number.setText(String.valueOf(position+1));
           holder.title.setText(expenseStatementDetailModel.getTitle());
           holder.distance.setText(expenseStatementDetailModel.getDistance_travel() + " " + "Km");
           holder.total.setText("Rs." + " " + expenseStatementDetailModel.getTotal());

           holder.img_edit.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                   // Copies each field of the row into an extra; the others and bill fields travel
                   // under the keys "other" and "bills".
                   Intent intent_edit = new Intent(view.getContext(), EditExpenseStatementDetailActivity.class);
                   intent_edit.putExtra("id", expenseStatementDetailModel.getId());
                   intent_edit.putExtra("title", expenseStatementDetailModel.getTitle());
                   intent_edit.putExtra("year", expenseStatementDetailModel.getYear());
                   intent_edit.putExtra("month", expenseStatementDetailModel.getMonth());
                   intent_edit.putExtra("day", expenseStatementDetailModel.getDay());
                   intent_edit.putExtra("route_no", expenseStatementDetailModel.getRoute_no());
                   intent_edit.putExtra("area_cover", expenseStatementDetailModel.getArea_cover());
                   intent_edit.putExtra("distance", expenseStatementDetailModel.getDistance_travel());
                   intent_edit.putExtra("travel_mode", expenseStatementDetailModel.getTravel_mode());
                   intent_edit.putExtra("fare", expenseStatementDetailModel.getFare());
                   intent_edit.putExtra("hq", expenseStatementDetailModel.getHq());
                   intent_edit.putExtra("ex", expenseStatementDetailModel.getEx());
                   intent_edit.putExtra("out", expenseStatementDetailModel.getOut());
                   intent_edit.putExtra("other", expenseStatementDetailModel.getOthers());
                   intent_edit.putExtra("total", expenseStatementDetailModel.getTotal());
                   intent_edit.putExtra("bills", expenseStatementDetailModel.getBill());
                   intent_edit.putExtra("phone", expenseStatementDetailModel.getPhone());
                   intent_edit.putExtra("rate", expenseStatementDetailModel.getRate());
                   intent_edit.putExtra("userId", expenseStatementDetailModel.getUserId());
                   view.getContext().startActivity(intent_edit);
               }
           });

           // Status "0" is not sent, "2" is sent and waiting, anything else is reviewed.
           if (expenseStatementDetailModel.getStatus().equals("0")) {
               holder.img_send.setImageResource(R.drawable.send);
           } else if (expenseStatementDetailModel.getStatus().equals("2")) {
               holder.img_send.setImageResource(R.drawable.pending);
           } else {
               holder.img_send.setImageResource(R.drawable.done);
           }

           holder.img_send.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                   // sendJson reads these fields, so they are set from the tapped row first.
                   id = expenseStatementDetailModel.getId();
                   specificYear = expenseStatementDetailModel.getYear();
                   specificMonth = expenseStatementDetailModel.getMonth();
                   // Message 0 marks the row pending and disables the icon; message 1 restores it.
                   handler = new Handler() {
                       @Override
                       public void handleMessage(Message msg) {
                           // The handler was built during the click on the main thread, so these
                           // icon changes run on the main looper; each tap replaces the adapter's
                           // handler with one tied to the tapped holder.
                           if (msg.what == 0) {
                               holder.img_send.setImageResource(R.drawable.pending);
                               holder.img_send.setEnabled(false);
                           } else if (msg.what == 1) {
                               holder.img_send.setImageResource(R.drawable.send);
                               holder.img_send.setEnabled(true);
                           }
                       }
                   };
                   // Only status "0" starts an upload, and the location post goes out right after
                   // sendJson has set userId and api.
                   if (expenseStatementDetailModel.getStatus().equals("0")) {
                       sendJson();
                       sendLocation();
                   } else if (expenseStatementDetailModel.getStatus().equals("2")) {
                       Toast.makeText(context, "Data already send!!", Toast.LENGTH_SHORT).show();
                   } else {
                       Toast.makeText(context, "Data already synced!!", Toast.LENGTH_SHORT).show();
                   }
               }
           });


        // Delete works on the database first and on the in-memory list second, then has the
        // activity rebuild.
        holder.cardView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(final View view) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(view.getContext());
                alertDialog.setMessage("Are you sure you want to delete this post?");
                alertDialog
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                String id = expenseStatementDetailModel.getId();
                                DatabaseHandler db = DatabaseHandler.getInstance(view.getContext());
                                String deleteID = id.trim();
                                String userId = expenseStatementDetailModel.getUserId();
                                // Deletes by the trimmed row id together with the row's own user
                                // id.
                                db.deleteExpenseListId(deleteID,userId);
                                expenseStatementDetailModels.remove(holder.getAdapterPosition());
                                notifyDataSetChanged();
                                // Sets the parent statement, found through the activity's static
                                // idd and useridd, back to status "0" after any delete, whatever
                                // the deleted row's status was. The activity then builds a new
                                // adapter from a fresh query and recomputes the totals, so the
                                // list removal above only lasts until that reload.
                                db.updateStatusExpense(ExpenseStatementDetailActivity.idd,String.valueOf(0),ExpenseStatementDetailActivity.useridd);
                                ((ExpenseStatementDetailActivity) context).prepareExpenseStatement();
                                Toast.makeText(view.getContext(), " Successfully Deleted", Toast.LENGTH_SHORT).show();
                            }
                        });
                alertDialog.setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Toast.makeText(view.getContext(), "Cancelled", Toast.LENGTH_SHORT).show();
                            }
                        });
                AlertDialog alert2 = alertDialog.create();
                alert2.show();
                return false;
            }
        });


               }

        @Override
        public int getItemCount() {
        return expenseStatementDetailModels.size()    ;
    }

    /**
     * Builds a one-row upload for the tapped row and posts it; on success both the row and its
     * parent statement get status "2" in the database.
     */
    public void sendJson() {
        // The reply acts on the tapped row's id and icon, even when another row is sent before it.
        final String id = this.id;
        final Handler handler = this.handler;
        // The logged-in user's id; the same value filters the row query and the status updates in
        // the reply.
        userId = sp.getString("id", String.valueOf(sp));

        // The request spans the whole month of the tapped row. Example: year "2079" and month "04"
        // give expense_from "2079-04-01", and getNoOfDays receives 79 and 4, whose result becomes
        // the day part of expense_to. The year needs at least two characters and numeric text.
        String expenseFrom = specificYear + "-" + specificMonth + "-01";
        DateConverter dc = new DateConverter();
        int daysInMonth = dc.getNoOfDays(Integer.parseInt(specificYear.substring(2, specificYear.length())), Integer.parseInt(specificMonth));
        String expenseTo = specificYear + "-" + specificMonth + "-" + daysInMonth;


        JSONObject object = new JSONObject();


        try {

            JSONArray array_expense = new JSONArray();

            // The row is read again by user id and row id instead of from the in-memory model, so
            // the upload carries what is stored.
            Cursor cursor = db.getExpenseListSpecific(userId, id);
            JSONObject expenseJson = new JSONObject();
            if (cursor.moveToFirst()) {

                // Columns 2 to 4 form the date, 5 is the route, 6 the place, 7 the distance, 8 the
                // mode, 10, 11 and 12 the hq, in and out allowances, 13 other, 15 bills, 16 phone
                // and 17 rate.
                String expenseYear = cursor.getString(2);
                String expenseMonth = cursor.getString(3);
                String expenseDay = cursor.getString(4);

                expenseJson.put("expense_date", expenseYear + "-" + expenseMonth + "-" + expenseDay);
                expenseJson.put("place_worked", cursor.getString(6));
                expenseJson.put("route_no", cursor.getString(5));
                expenseJson.put("distance_travelled", cursor.getString(7));
                expenseJson.put("travel_mode", cursor.getString(8));
                expenseJson.put("rate", cursor.getString(17));
                expenseJson.put("daily_allowance_in", cursor.getString(11));
                expenseJson.put("daily_allowance_out", cursor.getString(12));
                expenseJson.put("daily_allowance_hq", cursor.getString(10));
                expenseJson.put("phone_exp", cursor.getString(16));
                expenseJson.put("other_exp", cursor.getString(13));
                expenseJson.put("detail_of_bills", cursor.getString(15));

            }

            // expenseJson is added even when the cursor has no row, in which case "es" holds one
            // empty object.
            array_expense.put(expenseJson);

            object.put("expense_from", expenseFrom);
            object.put("expense_to", expenseTo);
            object.put("es", array_expense);
        } catch (JSONException e) {
            // A JSONException is only logged, and the request is still sent with whatever was put
            // before it.
            e.printStackTrace();
        }

        Log.d("json", object.toString());

        RequestQueue requestQueue = Volley.newRequestQueue(context);
        // Kept in a field because sendLocation, called right after, builds its URL from it.
        api = sp.getString("api_token",String.valueOf(sp));
        String url = "https://service.example/api/se/es?api_token=" + api;
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                url, object, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                // The balance message is found by searching the raw reply text, before the error
                // flag is read.
                if(response.toString().contains("no balance in your account")){
                    Toast.makeText(context, "No balance in account. Please Recharge.",Toast.LENGTH_SHORT).show();
                }else {

                    try {
                        // Reads the boolean "error" key; a reply without it throws JSONException,
                        // which is logged and leaves the icon unchanged.
                        if (!response.getBoolean("error")) {
                            Toast.makeText(context, "Data send successfully!!", Toast.LENGTH_SHORT).show();
                            // Message 0 switches this row's icon to pending and disables it; the
                            // status "2" written below makes later binds show the pending icon as
                            // well.
                            handler.sendEmptyMessage(0);
                            String uploaded = String.valueOf(2);
                            // The parent statement is found through the activity's static idd, and
                            // the row through the id captured at the start of this call.
                            db.updateStatusExpense(ExpenseStatementDetailActivity.idd, uploaded, userId);
                            db.updateStatusExpenseDetail(id, uploaded, userId);
                        } else {
                            Toast.makeText(context, "Try again later!!", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();

                    }
                }
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Only timeouts and lost connections get a toast, but every error, of any
                        // kind, restores the send icon through message 1.
                        if (error instanceof TimeoutError) {
                            Toast.makeText(context, "Time Out Error", Toast.LENGTH_SHORT).show();
                        }
                        if (error instanceof NoConnectionError) {
                            Toast.makeText(context, "No Connection", Toast.LENGTH_SHORT).show();
                        }

                        handler.sendEmptyMessage(1);
                    }
                });

        requestQueue.add(jsonObjectRequest);
        // With this policy retry rethrows at once, so a failed attempt is not repeated despite the
        // large count; the timeout is 50000 milliseconds, that is 50 seconds.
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
    // convert month names
    public String getMonths(String m){
        // Same mapping as the activity's getMonths: only the exact codes "01" to "12" give a name,
        // anything else gives null, and a null argument throws from the switch.
        switch (m) {
            case "01":
                m = "Baisakh";
                break;
            case "02":
                m = "Jestha";
                break;
            case "03":
                m = "Ashar";
                break;
            case "04":
                m = "Shrawan";
                break;
            case "05":
                m = "Bhadra";
                break;
            case "06":
                m = "Ashoj";
                break;
            case "07":
                m = "Kartik";
                break;
            case "08":
                m = "Mangsir";
                break;
            case "09":
                m = "Poush";
                break;
            case "10":
                m = "Magh";
                break;
            case "11":
                m = "Falgun";
                break;
            case "12":
                m = "Chaitra";
                break;
            default:
                m = null;
                break;

        }
        return m;
    }
    /**
     * Posts every stored location point for userId together with today's date, and on a "success"
     * message deletes that user's points for the same date. It relies on userId and api having
     * been set by the sendJson call made just before it.
     */
    public void sendLocation(){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // The date is fixed when the request is built and captured for the reply, so the delete
        // uses the same date that was sent, even if the reply arrives on a later day.
        final String date = simpleDateFormat.format(new Date());
        List<LocationModel> locationModelList = db.getAllLocation(userId);
        JSONObject object = new JSONObject();
        try {
            JSONArray array = new JSONArray();

            // With no stored points the body still goes out, with an empty position array.
            for (int i = 0; i < locationModelList.size(); i++) {
                JSONObject locationJson = new JSONObject();
                LocationModel model = locationModelList.get(i);
                locationJson.put("timestamp", model.getTimeStamp());
                locationJson.put("latitude", model.getLatitude());
                locationJson.put("longitude", model.getLongitude());
                array.put(locationJson);
            }

            object.put("date", date);
            object.put("position", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestQueue requestQueue = Volley.newRequestQueue(context);
        String url = "https://service.example/api/se/track?api_token="+api;
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,url,object, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        if(response.toString().contains("no balance in your account")){
                            Toast.makeText(context, "No balance in account. Please Recharge.",Toast.LENGTH_SHORT).show();
                        }else {

                            try {
                                String msg = response.getString("msg");
                                // Any other msg value leaves the stored points in place; a reply
                                // without "msg" throws JSONException, which is only logged.
                                if (msg.equals("success")) {
                                    db.deleteLocation(userId, date);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Unlike sendJson, this listener also reports auth and general network
                        // failures, and it changes no row icon.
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

                    }
                });
        requestQueue.add(jsonObjectRequest);
        // Same policy as in sendJson: a 50-second timeout and no repeated attempt.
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
