/*
 * Shows queued requests as cards with name, address and products, and posts a single request to
 * the server when its edit icon is tapped. The list is held by reference, so changes the owning
 * activity makes to it show after a rebind. sendRequest builds a JSON body from the RequestModel
 * getters and sends it as a Volley POST, with the API token from the "login" preferences in the
 * query string, and reports the outcome with toasts. The token is read in onCreateViewHolder,
 * which runs before any row exists to tap.
 */
package com.belbevik.lpt.RequestForm;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.belbevik.lpt.Helper.DatabaseHandler;
import com.belbevik.lpt.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ViewRequestAdapter extends RecyclerView.Adapter<ViewRequestAdapter.MyViewHolder> {

    /**
     * The same list object the activity fills; only setNewCustomerData replaces it.
     */
    public List<RequestModel> viewCustomerList;
    public Context context;
    private DatabaseHandler db;
    /**
     * The API token is read from the preferences again each time a holder is created.
     */
    private String api, id;
    /**
     * Receives what=0 after a successful send and what=1 after a failed one, but only when set.
     */
    private Handler handler;

    public ViewRequestAdapter(List<RequestModel> viewCustomerList, Context context) {
        this.context = context;
        this.viewCustomerList = viewCustomerList;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_request_row, parent, false);
        db = DatabaseHandler.getInstance(context);
        SharedPreferences sp = context.getSharedPreferences("login", Context.MODE_PRIVATE);
        api = sp.getString("api_token", String.valueOf(sp));
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // The model is captured at bind time, so a tap sends the row's data as it was when bound.
        final RequestModel viewCustomer = viewCustomerList.get(position);
        viewCustomer.getUserID();

        holder.name.setText(viewCustomer.getName());
        holder.address.setText(viewCustomer.getAddress());

        holder.product.setText(viewCustomer.getProducts());

        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                sendRequest(viewCustomer);
            }
        });

        // Returning false leaves the long press unconsumed.
        holder.cardView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return false;
            }
        });
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView name, address, number, product, classs;
        public ImageView edit;
        CardView cardView;

        public MyViewHolder(View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.tv_name_customer_DCRlist);
            address = itemView.findViewById(R.id.tv_address_customer_DCRlist);
            product = itemView.findViewById(R.id.tv_product_customer_DCRlist);
            number = itemView.findViewById(R.id.tv_number_customer_DCRlist);
            classs = itemView.findViewById(R.id.tv_class_customer_DCRlist);
            edit = itemView.findViewById(R.id.img_edit_row_customer_DCRlist);
            cardView = itemView.findViewById(R.id.cardview_customer_DCRlist);
        }
    }

    public void sendRequest(RequestModel viewCustomer){

        // A null model only shows a toast; no request is made.
        if (viewCustomer == null) {
            Toast.makeText(context, "No data to send!", Toast.LENGTH_SHORT).show();
            if (handler != null) handler.sendEmptyMessage(1);
            return;
        }

        JSONObject postData = new JSONObject();

        try {
            // "hq" is always empty. Null getter values are dropped from the object.
            postData.put("hq", "");
            postData.put("request_date", viewCustomer.getDate());
            postData.put("name_of_customer", viewCustomer.getName());
            postData.put("qualification", viewCustomer.getSpeciality());
            postData.put("address", viewCustomer.getAddress());
            postData.put("mobile_no", viewCustomer.getContact());
            postData.put("present_sales", viewCustomer.getPresentsales());
            postData.put("expected_sales", viewCustomer.getExpectedsales());
            postData.put("supported_products", viewCustomer.getSupportedproducts());
            postData.put("detail_activity", viewCustomer.getDetails());
            postData.put("remark_me", viewCustomer.getRemarks());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body, including the customer's details, is written to the debug log.
        Log.d("DCR json", postData.toString());
        // A new request queue is built for every send.
        RequestQueue queue = Volley.newRequestQueue(context);
        // The token is appended as is, without URL encoding.
        String URL = "https://application.example/api/se/customer/request?api_token=" + api;


        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.POST, URL, postData,
                new com.android.volley.Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        Log.d("DCR RESPONSE", response.toString());

                        // The raw response text is searched for this phrase first, before the
                        // "error" flag is read.
                        if (response.toString().contains("no balance in your account")) {

                            Toast.makeText(context, "No balance in account. Please Recharge.", Toast.LENGTH_SHORT).show();

                        } else {

                            try {
                                // getBoolean throws when "error" is missing or not a boolean; that
                                // case counts as a failure and shows no toast.
                                if (!response.getBoolean("error")) {
                                    Toast.makeText(context, "Data send successfully!!", Toast.LENGTH_SHORT).show();
                                    if (handler != null) handler.sendEmptyMessage(0);

                                } else {
                                    Toast.makeText(context, "Try again later!!", Toast.LENGTH_SHORT).show();
                                    if (handler != null) handler.sendEmptyMessage(1);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                if (handler != null) handler.sendEmptyMessage(1);
                            }
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Only timeouts and lost connections get a toast; any other error, such as an HTTP
                // error status, fails silently.
                if (error instanceof TimeoutError) {
                    Toast.makeText(context, "Time Out Error", Toast.LENGTH_SHORT).show();
                }
                if (error instanceof NoConnectionError) {
                    Toast.makeText(context, "No Connection", Toast.LENGTH_SHORT).show();

                }
            }
        });

        queue.add(jsonObjectRequest);
        // Each attempt may wait 50000 ms. retry rethrows the error, so a failed attempt is never
        // repeated and goes straight to the error listener; the retry count reported here does not
        // change that.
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

    @Override
    public int getItemCount() {
        return viewCustomerList.size();
    }

    /**
     * position must be inside the list; notifyItemRangeChanged rebinds the rows from position
     * onward so they match their new places.
     */
    public void removeData(int position) {
        viewCustomerList.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, viewCustomerList.size());
    }

    /**
     * Only swaps the reference: the caller must notify the adapter for the rows to change, and the
     * activity's own list is no longer the one shown.
     */
    public void setNewCustomerData(List<RequestModel> viewCustomers) {
        this.viewCustomerList = viewCustomers;
    }

}
