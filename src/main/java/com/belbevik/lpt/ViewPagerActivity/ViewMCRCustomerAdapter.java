/*
 * Lists CustomerMCRModel records as cards showing name, labelled address, speciality and contact,
 * plus a 1-based row number. MyViewHolder finds the views in view_mcr_customer_row once, and
 * onBindViewHolder fills them and sets the per-row listeners on each bind. The edit icon starts
 * EditMCRCustomerActivity with the record's fields as string extras, after trimming them. A long
 * press on the card asks for confirmation in a Yes/No dialog, and each button replies with a
 * toast.
 */
package com.belbevik.lpt.ViewPagerActivity;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.belbevik.lpt.Helper.DatabaseHandler;
import com.belbevik.lpt.R;

import java.util.List;
import java.util.Objects;

public class ViewMCRCustomerAdapter extends RecyclerView.Adapter<ViewMCRCustomerAdapter.MyViewHolder> {

       /**
        * The constructor stores this reference as given, and both the count and the binding read
        * it live. Any change to it must be followed by a notify call on the adapter.
        */
       public List<CustomerMCRModel> viewCustomerList;
       private DatabaseHandler databaseHandler;
    /**
     * Holds the row's views, looked up once per inflated row. The ids must be present in
     * view_mcr_customer_row, or the matching field is null and binding fails on it.
     */
    public  class MyViewHolder extends RecyclerView.ViewHolder{

        public TextView name,id,contact,address,type;
        public ImageView edit;
        CardView cardView;
        public MyViewHolder(View view){
            super(view);
            name = view.findViewById(R.id.tv_name);
            address = view.findViewById(R.id.tv_address);
            type = view.findViewById(R.id.tv_type);
            id = view.findViewById(R.id.tv_number);
            contact = view.findViewById(R.id.tv_contact);
            edit =  view.findViewById(R.id.img_edit_mcr);
            cardView = view.findViewById(R.id.cardview);

        }
    }
    public ViewMCRCustomerAdapter(List<CustomerMCRModel>viewCustomerList){

        this.viewCustomerList = viewCustomerList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated with parent for layout params but not attached, since RecyclerView
        // attaches rows itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_mcr_customer_row,parent,false);
        databaseHandler =  DatabaseHandler.getInstance(itemView.getContext());
        return new ViewMCRCustomerAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {
        // The position is within 0 to getItemCount()-1 whenever the list and the adapter are kept
        // in step through notify calls.
        final CustomerMCRModel viewCustomer = viewCustomerList.get(position);
        holder.name.setText(viewCustomer.getName());
        // Each text gets a label prefix: an address "Main Rd" is shown as "Address: Main Rd", and
        // the type value is labelled "Speciality".
        holder.address.setText("Address: "+viewCustomer.getAddress());
        holder.type.setText("Speciality: "+viewCustomer.getType());
        holder.contact.setText("Contact: "+viewCustomer.getContact());
        // This is a display ordinal, not the record's id: the first row reads "1".
        holder.id.setText(String.valueOf(position+1));


        // The listener is set again on every bind because a recycled holder would otherwise keep a
        // listener that captured the customer it showed before.
        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(view.getContext(),EditMCRCustomerActivity.class);
                // Every value is trimmed before it is sent; a missing (null) optional value is sent
                // as an empty one. Unlike the consumer rows, these extras include "type" and leave
                // out "contactperson".
                in.putExtra("id",viewCustomer.getId().trim());
                // id, name, route_no, userId and year are trimmed with no null fallback, so each
                // must be non-null or the tap throws NullPointerException before the activity
                // starts.
                in.putExtra("name",viewCustomer.getName().trim());
                // Objects.toString swaps null for "" before trim: null becomes "", and " Ortho "
                // becomes "Ortho".
                in.putExtra("type",Objects.toString(viewCustomer.getType(), "").trim());
                in.putExtra("business_expected",Objects.toString(viewCustomer.getBusiness_expected(), "").trim());
                in.putExtra("address",Objects.toString(viewCustomer.getAddress(), "").trim());
                in.putExtra("contact",Objects.toString(viewCustomer.getContact(), "").trim());
                in.putExtra("dob",Objects.toString(viewCustomer.getDob(), "").trim());
                in.putExtra("spouse",Objects.toString(viewCustomer.getSpouse(), "").trim());
                in.putExtra("anniversary",Objects.toString(viewCustomer.getAnniversary(), "").trim());
                in.putExtra("wife_birthday",Objects.toString(viewCustomer.getWife_birthday(), "").trim());
                in.putExtra("details",Objects.toString(viewCustomer.getDetails(), "").trim());
                in.putExtra("route_no",viewCustomer.getRoute_no().trim());
                in.putExtra("userId",viewCustomer.getUserId().trim());
                in.putExtra("year",viewCustomer.getYear().trim());
                view.getContext().startActivity(in);
            }//onCLick
        });

        // The confirmation dialog uses the long-pressed view's context. Pressing Yes or No shows a
        // short toast, and the dialog then closes.
        holder.cardView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                AlertDialog.Builder builder=new AlertDialog.Builder(view.getContext());
                builder.setMessage("Are you sure you want to delete this post?");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Toast.makeText(view.getContext()," Sorry, this function is disabled.",Toast.LENGTH_SHORT).show();
                    }
                });

                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Toast.makeText(view.getContext(),"Cancelled",Toast.LENGTH_SHORT).show();
                    }
                });

                AlertDialog alertDialog=builder.create();
                alertDialog.show();
                return false;
            }
        });

    }

    @Override
    public int getItemCount() {
        // The count follows the list size directly, so an empty list shows no rows.
        return viewCustomerList.size();
    }
}
