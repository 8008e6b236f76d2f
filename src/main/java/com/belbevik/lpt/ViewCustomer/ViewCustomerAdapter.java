/*
 * Shows DcrCustomerModel rows in numbered cards and handles their edit and delete. Each bound card
 * gets two listeners. The edit icon copies the row's fields into an intent for
 * EditCustomerActivity. A long press asks for confirmation, then deletes the row from the
 * database, lowers the doctor count, removes the card and sets the report's status to "0" through
 * ViewCustomerActivity's static idd and useridd. The list given to the constructor or to
 * setNewCustomerData is used directly, not copied.
 */
package com.belbevik.lpt.ViewCustomer;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.belbevik.lpt.EditCallReports.EditCustomerActivity;
import com.belbevik.lpt.Helper.DatabaseHandler;
import com.belbevik.lpt.R;

import java.util.List;

/**
 * Binds DcrCustomerModel rows. Long-pressing a card asks to delete it, and the edit icon opens
 * EditCustomerActivity with the row's fields.
 */
public class ViewCustomerAdapter extends RecyclerView.Adapter<ViewCustomerAdapter.MyViewHolder> {
    public Context context;
    public List<DcrCustomerModel> dcrCustomerModelList;
    /**
     * Fetched in onCreateViewHolder, so it is set before any card whose listeners use it has been
     * bound.
     */
    private DatabaseHandler db;

    public ViewCustomerAdapter(List<DcrCustomerModel> dcrCustomerModelList, Context mContext) {
        this.context = mContext;
        this.dcrCustomerModelList = dcrCustomerModelList;
    }

    @Override
    public ViewCustomerAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_customer_row, parent, false);
        db = DatabaseHandler.getInstance(context);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewCustomerAdapter.MyViewHolder holder, final int position) {
        final DcrCustomerModel dcrCustomerModel = dcrCustomerModelList.get(position);
        // The count update uses the row's own userID, while the status reset further down uses the
        // static useridd.
        final String userID = dcrCustomerModel.getUserID();
        // Numbers start at 1 and follow the adapter position, so they shift down when a card above
        // is removed and the rest are rebound.
        holder.number.setText(String.valueOf(position + 1));
        holder.name.setText(dcrCustomerModel.getName());
        holder.address.setText(dcrCustomerModel.getAddress());
        holder.products.setText(dcrCustomerModel.getProducts());
        holder.customerClass.setText(dcrCustomerModel.getClassCustomer());
        holder.customerType.setText(dcrCustomerModel.getTypeCustomer());
        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // EditCustomerActivity reads the products under the singular key "product".
                Intent i = new Intent(view.getContext(), EditCustomerActivity.class);
                i.putExtra("id", dcrCustomerModel.getId());
                i.putExtra("date", dcrCustomerModel.getDate());
                i.putExtra("name", dcrCustomerModel.getName());
                i.putExtra("address", dcrCustomerModel.getAddress());
                i.putExtra("contact", dcrCustomerModel.getContact());
                i.putExtra("related", dcrCustomerModel.getRelated());
                i.putExtra("prescribing", dcrCustomerModel.getPrescribing());
                i.putExtra("product", dcrCustomerModel.getProducts());
                i.putExtra("class", dcrCustomerModel.getClassCustomer());
                i.putExtra("type", dcrCustomerModel.getTypeCustomer());
                i.putExtra("remarks", dcrCustomerModel.getRemarks());
                view.getContext().startActivity(i);
            }
        });
        holder.cardView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(view.getContext());
                alertDialog.setMessage("Are you sure you want to delete this post?");
                alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The count, the list and the status change only when the delete reports
                        // at least one row removed. A result of 0 leaves everything as it was and
                        // shows no message.
                        if (db.deleteDcrCustomer(dcrCustomerModel.getId()) > 0) {
                            db.updateDCRCount(userID, "DOCTOR", dcrCustomerModel.getDate(), "-");
                            // This uses the holder's current position rather than the bound
                            // position, which can be out of date after earlier removals that did
                            // not trigger a full rebind.
                            removeData(holder.getAdapterPosition());
                            Toast.makeText(view.getContext(), "Successfully Deleted", Toast.LENGTH_SHORT).show();
                            // Sets the status of the report last opened in ViewCustomerActivity to
                            // "0", using the id and user that screen stored.
                            db.updateStatusDCR(ViewCustomerActivity.idd, String.valueOf(0), ViewCustomerActivity.useridd);
                        }
                    }
                });
                alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                alertDialog.create().show();
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return dcrCustomerModelList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView number, name, address, products, customerClass, customerType;
        ImageView edit;
        CardView cardView;

        public MyViewHolder(View view) {
            super(view);
            number = view.findViewById(R.id.tv_number_customer_DCRlist);
            name = view.findViewById(R.id.tv_name_customer_DCRlist);
            address = view.findViewById(R.id.tv_address_customer_DCRlist);
            products = view.findViewById(R.id.tv_products_customer_DCRlist);
            customerClass = view.findViewById(R.id.tv_class_customer_DCRlist);
            customerType = view.findViewById(R.id.tv_type_customer_DCRlist);
            cardView = view.findViewById(R.id.cardview_customer_DCRlist);
            edit = view.findViewById(R.id.img_edit_customer_DCRlist);
        }
    }

    /**
     * Removes the row at position, then notifies the removal plus a change from that position
     * onward, so the cards below rebind and show their new numbers.
     */
    public void removeData(int position) {
        dcrCustomerModelList.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, dcrCustomerModelList.size());
    }

    /**
     * Only swaps the list reference. Nothing is redrawn until the caller notifies the adapter, as
     * ViewCustomerActivity.updateCustomerData does.
     */
    public void setNewCustomerData(List<DcrCustomerModel> newCustomerData) {
        this.dcrCustomerModelList = newCustomerData;
    }
}
