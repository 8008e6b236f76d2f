/*
 * Binds order pad rows to cards and handles each card's actions. Three buttons open the edit,
 * billing and view screens with the row's fields as extras, the send icon posts the order and the
 * user's stored locations to the server, and a long press deletes the row. A send-icon tap copies
 * the row's header fields, bill number and a new handler into adapter fields that sendJson reads.
 * The reply reaches the card through that handler on the main thread. onCreateViewHolder fills the
 * database, user id and token fields, so they are set before any bind or tap uses them.
 */
package com.belbevik.lpt.OrderPad;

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
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.belbevik.lpt.Helper.DatabaseHandler;
import com.belbevik.lpt.MiscellaneousClasses.LocationModel;
import com.belbevik.lpt.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderPadAdapter extends RecyclerView.Adapter<OrderPadAdapter.MyViewHolder> {


    public Context context;
    public List<OrderPadModel> orderPadModels;
    private DatabaseHandler databaseHandler;
    private Handler handler;
    /**
     * The bill and order header fields hold the row whose send icon was tapped last. sendJson
     * reads them, so they must be set before it runs; it keeps the bill and handler for its reply.
     */
    private  String bill;
    SharedPreferences sp;
    /**
     * userId selects the detail and location rows read for sending, and api is the api_token query
     * value on both POST URLs.
     */
    private String userId,api;
    String order_from;
    String pan_no;
    String address;
    String transpoter;
    String order_date;
    String payment_deadline;
    String remark;
    String category;


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView date;
        public TextView title_client;
        Button btn_view;
        Button btn_billing;
        Button btn_edit_info;
        ImageView img_send;
        CardView cardView;

        public MyViewHolder(View view) {
            super(view);
            date = view.findViewById(R.id.tvDate);
            title_client = view.findViewById(R.id.tvTitle);
            img_send = view.findViewById(R.id.img_send);
            btn_view = view.findViewById(R.id.btn_view);
            btn_billing = view.findViewById(R.id.btn_billing);
            btn_edit_info = view.findViewById(R.id.btn_info_edit);
            cardView = view.findViewById(R.id.cardview);
        }
    }
    /**
     * Keeps the given list itself, so removals on delete change the caller's list too.
     */
    public OrderPadAdapter(List<OrderPadModel> orderpadModels,Context context){
        this.context=context;
        this.orderPadModels=orderpadModels;

    }

    @Override
    public OrderPadAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.orderpad_list_row, parent, false);
        // Runs once per created holder, not per bind, reading the same preferences each time.
        databaseHandler = DatabaseHandler.getInstance(itemView.getContext());
        sp = itemView.getContext().getSharedPreferences("login", Context.MODE_PRIVATE);
        userId = sp.getString("id",String.valueOf(sp));
        api =sp.getString("api_token",String.valueOf(sp));
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final OrderPadAdapter.MyViewHolder holder, final int position) {
        // The click handlers below capture this model and holder, and each bind replaces them, so
        // a tap always acts on the row last bound to the card.
        final OrderPadModel orderPadModel = orderPadModels.get(position);


        holder.date.setText(orderPadModel.getDate());
        holder.title_client.setText(orderPadModel.getTitle_client());

        // The three buttons send the same eleven extras and differ only in the target screen.
        holder.btn_edit_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(view.getContext(),EditOrderPadActivity.class);
                intent.putExtra("userId",orderPadModel.getUserId());
                intent.putExtra("bill_no",orderPadModel.getBill_no());
                intent.putExtra("id",orderPadModel.getId());
                intent.putExtra("date",orderPadModel.getDate());
                intent.putExtra("title",orderPadModel.getTitle_client());
                intent.putExtra("pan",orderPadModel.getPan());
                intent.putExtra("address",orderPadModel.getAddress());
                intent.putExtra("status",orderPadModel.getStatus());
                intent.putExtra("remarks",orderPadModel.getRemarks());
                intent.putExtra("transporter",orderPadModel.getTransporter());
                intent.putExtra("payment",orderPadModel.getPayment());



                view.getContext().startActivity(intent);
            }
        });

        holder.btn_billing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(view.getContext(),ViewOrderPadBillingActivity.class);
                intent.putExtra("userId",orderPadModel.getUserId());
                intent.putExtra("bill_no",orderPadModel.getBill_no());
                intent.putExtra("id",orderPadModel.getId());
                intent.putExtra("date",orderPadModel.getDate());
                intent.putExtra("title",orderPadModel.getTitle_client());
                intent.putExtra("pan",orderPadModel.getPan());
                intent.putExtra("address",orderPadModel.getAddress());
                intent.putExtra("status",orderPadModel.getStatus());
                intent.putExtra("remarks",orderPadModel.getRemarks());
                intent.putExtra("transporter",orderPadModel.getTransporter());
                intent.putExtra("payment",orderPadModel.getPayment());




                view.getContext().startActivity(intent);

            }
        });



        holder.btn_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(view.getContext(),ViewOrderPadActivity.class);
                intent.putExtra("userId",orderPadModel.getUserId());
                intent.putExtra("bill_no",orderPadModel.getBill_no());
                intent.putExtra("id",orderPadModel.getId());
                intent.putExtra("date",orderPadModel.getDate());
                intent.putExtra("title",orderPadModel.getTitle_client());
                intent.putExtra("pan",orderPadModel.getPan());
                intent.putExtra("address",orderPadModel.getAddress());
                intent.putExtra("status",orderPadModel.getStatus());
                intent.putExtra("remarks",orderPadModel.getRemarks());
                intent.putExtra("transporter",orderPadModel.getTransporter());
                intent.putExtra("payment",orderPadModel.getPayment());



                view.getContext().startActivity(intent);
            }
        });

        // Status "0" means not sent yet, "2" means sent and awaiting review, and any other value
        // counts as done. getStatus() must not be null here. A recycled holder may have been
        // disabled by an earlier row's send.
        holder.img_send.setEnabled(true);
        if(orderPadModel.getStatus().equals("0")){
            holder.img_send.setImageResource(R.drawable.send);
        }else if(orderPadModel.getStatus().equals("2")){
            holder.img_send.setImageResource(R.drawable.pending);
        }else{
            holder.img_send.setImageResource(R.drawable.done);
        }

        holder.img_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                order_from=orderPadModel.getTitle_client();
                pan_no=orderPadModel.getPan();
                address=orderPadModel.getAddress();
                transpoter=orderPadModel.getTransporter();
                order_date=orderPadModel.getDate();
                payment_deadline=orderPadModel.getPayment();
                remark=orderPadModel.getRemarks();
                // A one-second fade from full to no opacity; fillAfter is not set, so the icon
                // shows at full opacity again when it ends.
                Animation startAnimation = new AlphaAnimation(1.0f, 0.0f);
                startAnimation.setDuration(1000);
                holder.img_send.startAnimation(startAnimation);
                bill=orderPadModel.getBill_no();
                // A new handler per tap ties the reply to this holder and model. Message 0 also
                // sets the model's status to "2", so a later rebind shows the pending icon;
                // message 1 leaves the status unchanged.
                handler = new Handler() {
                    @Override
                    public void handleMessage(Message message) {
                        if (message.what == 0) {
                            orderPadModel.setStatus(String.valueOf(2));
                            holder.img_send.setImageResource(R.drawable.pending);
                            holder.img_send.setEnabled(false);
                        } else if (message.what == 1) {
                            holder.img_send.setImageResource(R.drawable.send);
                            holder.img_send.setEnabled(true);
                        }
                    }
                };

                // Only an unsent order is posted. The order and the stored locations go out as two
                // independent requests. The icon ignores taps until message 1 re-enables it.
                if(orderPadModel.getStatus().equals("0")){
                    holder.img_send.setEnabled(false);
                    sendJson();
                    sendLocation();
                    // sendJson and sendLocation return once their requests are queued; their
                    // replies arrive later through the handler and the location callbacks.
                    holder.img_send.startAnimation(startAnimation);
                }else if(orderPadModel.getStatus().equals("2")){
                    // For a sent or done row no request is made, and the icon is reset to match
                    // the status.
                    holder.img_send.setImageResource(R.drawable.pending);
                    Toast.makeText(context,"Data already send!!",Toast.LENGTH_SHORT).show();
                }else{
                    holder.img_send.setImageResource(R.drawable.done);
                    Toast.makeText(context,"Data already synced!!",Toast.LENGTH_SHORT).show();
                }

            }
        });




        holder.cardView.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
                builder.setMessage("Are you sure you want to delete this post?");
                builder.setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                // The row is deleted by its trimmed id, its bill number and its userId.
                                databaseHandler.deleteOrderpadId(orderPadModel.getId().trim(), orderPadModel.getBill_no(), orderPadModel.getUserId());
                                // Removes by the holder's current adapter position rather than the
                                // bind-time position, then redraws the whole list.
                                orderPadModels.remove(holder.getAdapterPosition());
                                notifyDataSetChanged();
                                Toast.makeText(view.getContext(), " Successfully Deleted", Toast.LENGTH_SHORT).show();
                            }
                        });
                builder.setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Toast.makeText(view.getContext(), "Cancelled", Toast.LENGTH_SHORT).show();
                            }
                        });

                AlertDialog alert = builder.create();
                alert.show();

                // Returning false leaves the long press unconsumed.
                return false;
            }
        });

}

    @Override
    public int getItemCount() {
        return orderPadModels.size();
    }


    public void sendJson(){
        // Copied before any request goes out. A tap on another row during the network wait
        // overwrites the fields, but not the bill this reply updates or the card it redraws.
        final String bill = this.bill;
        final Handler handler = this.handler;
        // With no detail rows for this bill and user, op is sent as an empty array.
        final List<OrderPadDetailModel> orderPadDetailModels =
                databaseHandler.getOrderPadDetail(bill,userId);

        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray jsonArray = new JSONArray();

            for (int i = 0; i < orderPadDetailModels.size(); i++) {
                JSONObject itemJson = new JSONObject();
                final OrderPadDetailModel orderPadDetailModel = orderPadDetailModels.get(i);

                itemJson.put("name", orderPadDetailModel.getItemName());

                itemJson.put(
                        "quantity", orderPadDetailModel.getItemQty());
                itemJson.put(
                        "billed_quantity", orderPadDetailModel.getBilled());
                itemJson.put(
                        "category", orderPadDetailModel.getCategory());

                jsonArray.put(itemJson);
            }

            // The header values are the ones copied at the last tap; JSONObject.put with a null
            // value leaves that key out.
            jsonObject.put("order_from",order_from);
            jsonObject.put("pan_no",pan_no);
            jsonObject.put("address",address);
            jsonObject.put("transporter",transpoter);
            jsonObject.put("order_date",order_date);
            jsonObject.put("payment_deadline",payment_deadline);
            jsonObject.put("remark",remark);
            jsonObject.put("bill_no",bill);
            jsonObject.put("op", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("ORDER json to send",jsonObject.toString());
        // A new queue per call; both callbacks stop it once the single request completes.
        RequestQueue queue = Volley.newRequestQueue(context);
        final String json_url = "https://api.orderpad.example/api/se/op?api_token="+api;

        final JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(Request.Method.POST, json_url, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                queue.stop();
                // This phrase is checked against the whole reply. In that case message 1 restores
                // the send icon.
                if(response.toString().contains("no balance in your account")){
                    Toast.makeText(context, "No balance in account. Please Recharge.", Toast.LENGTH_SHORT).show();
                    handler.sendEmptyMessage(1);
                }else{
                    try {
                        Log.d("RESPONSE",response.toString());

                        // A reply without a boolean error key throws JSONException and, like error
                        // true, restores the send icon through message 1.
                        Boolean isError=response.getBoolean("error");
                        if(!isError){
                            Toast.makeText(context, "Data send successfully!!", Toast.LENGTH_SHORT).show();
                            // The stored status becomes "2" before message 0, so a reload from the
                            // database also shows the row as pending.
                            databaseHandler.updateOrderPadStatus(bill,userId,String.valueOf(2));
                            handler.sendEmptyMessage(0);

                        }
                        else {
                            // A rejected order restores the send icon, so it can be tapped again.
                            Toast.makeText(context,"Try again later!!", Toast.LENGTH_SHORT).show();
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
                queue.stop();
                // Only timeout and no-connection failures get a toast, but every failure sends
                // message 1 to re-enable the icon.
                if (error instanceof TimeoutError) {
                    Toast.makeText(context, "Time Out Error", Toast.LENGTH_SHORT).show();

                }


                if (error instanceof NoConnectionError) {
                    Toast.makeText(context, "No Connection", Toast.LENGTH_SHORT).show();

                }

                handler.sendEmptyMessage(1);
            }
        });

        queue.add(jsonObjectRequest);
        jsonObjectRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                // Each attempt may wait up to 50000 ms.
                return 50000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 50000;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                // Rethrowing at once means Volley makes no second attempt, so the retry count
                // above never leads to a retry and the first failure goes straight to the error
                // listener.
                throw error;
            }
        });
    }


    public void sendLocation() {
        // The same date string is sent in the body and later passed to deleteLocation after a
        // success reply.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        final String date = sdf.format(new Date());

        // Every stored location for the user is sent, whichever order was tapped.
        final List<LocationModel> locationModels = databaseHandler.getAllLocation(userId);

        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray jsonArray = new JSONArray();

            for (int i = 0; i < locationModels.size(); i++) {
                JSONObject positionJson = new JSONObject();
                LocationModel locationModel = locationModels.get(i);

                positionJson.put("timestamp", locationModel.getTimeStamp());
                positionJson.put(
                        "lat", locationModel.getLatitude());
                positionJson.put(
                        "long", locationModel.getLongitude());

                jsonArray.put(positionJson);
            }

            jsonObject.put("date",date);
            jsonObject.put("positions", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestQueue queue = Volley.newRequestQueue(context);
        final String json_url = "https://api.orderpad.example/api/se/track?api_token="+api;
        final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, json_url, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                queue.stop();
                try {

                    // Only msg equal to "success" deletes. Any other msg keeps the rows, and a
                    // reply without msg ends in the catch.
                    String msg = response.getString("msg");

                    if (msg.equals("success")) {
                        databaseHandler.deleteLocation(userId,date);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                queue.stop();
                // These are independent checks: NoConnectionError extends NetworkError in Volley,
                // so a missing connection shows both the No Connection and the Network Error
                // toasts. No handler message is sent, so this request never changes the send icon.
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

        queue.add(jsonObjectRequest);
        jsonObjectRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                // Same policy as in sendJson: 50000 ms per attempt and no retries.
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
