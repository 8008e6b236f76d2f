/*
 * Lists stockist records as cards, reusing ConsumerMCRModel and the view_mcr_consumer_row layout,
 * with name, business, contact, address and a 1-based row number. onCreateViewHolder inflates the
 * row and MyViewHolder caches its views. onBindViewHolder fills those views for each position and
 * wires the row's listeners. The edit icon opens EditMCRStockistActivity with the record's fields
 * as extras, and a long press on the card shows a Yes/No dialog that answers with toasts.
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

public class ViewStockistMCRAdapter extends RecyclerView.Adapter<ViewStockistMCRAdapter.MyViewHolder> {

    /**
     * Kept by reference from the constructor and read on every count and bind, so changes to it
     * need a matching notify call on the adapter.
     */
    public List<ConsumerMCRModel> viewStockistList;
    private DatabaseHandler databaseHandler;

    /**
     * Looks the views up once per inflated row, using the consumer row's ids. A missing id leaves
     * its field null and makes binding throw.
     */
    public  class MyViewHolder extends RecyclerView.ViewHolder{
        public TextView name,contact,address,business,id;
        CardView cardView;
        ImageView edit;
        String dob,spouse,anniversary,wifebirthday,details,route;
    public MyViewHolder(View view){
        super(view);
        name = view.findViewById(R.id.tv_title);
        business = view.findViewById(R.id.tv_business);
        contact = view.findViewById(R.id.tv_contact);
        address = view.findViewById(R.id.tv_address);
        id = view.findViewById(R.id.tv_number);
        cardView = view.findViewById(R.id.cardview);
        edit = view.findViewById(R.id.mcr_consumer_edit);
    }
}
    public ViewStockistMCRAdapter(List<ConsumerMCRModel>viewStockistList){
        this.viewStockistList = viewStockistList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without attaching, because RecyclerView inserts the row. The parent is still
        // passed so the root's layout params resolve.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_mcr_consumer_row,parent,false);
        databaseHandler = new DatabaseHandler(itemView.getContext());
        return new ViewStockistMCRAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {
    // RecyclerView passes positions from 0 to getItemCount()-1, which match list indices while the
    // list and the adapter stay in step.
    final ConsumerMCRModel viewStockist = viewStockistList.get(position);
    holder.name.setText(viewStockist.getName());
    // A 1-based ordinal for display: position 2 shows "3", whatever the record's id is.
    holder.id.setText(String.valueOf(position+1));
    holder.address.setText(viewStockist.getAddress());
    holder.business.setText(viewStockist.getBusiness_expected());
    holder.contact.setText(viewStockist.getContact());
    holder.dob=viewStockist.getDob();
    holder.spouse=viewStockist.getSpouse();
    holder.anniversary=viewStockist.getAnniversary();
    holder.wifebirthday=viewStockist.getWife_birthday();
    holder.details=viewStockist.getDetails();
    holder.route=viewStockist.getRoute_no();

        // The listener is rebound for each bind because holders are reused. It captures this
        // bind's viewStockist, so an old listener would edit the wrong record.
        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The extras use the same keys as the consumer edit screen and are passed
                // untrimmed, nulls included. EditMCRStockistActivity must read these exact keys.
                Intent in = new Intent(view.getContext(),EditMCRStockistActivity.class);
                in.putExtra("id",viewStockist.getId());
                in.putExtra("name",viewStockist.getName());
                in.putExtra("business_expected",viewStockist.getBusiness_expected());
                in.putExtra("address",viewStockist.getAddress());
                in.putExtra("contact",viewStockist.getContact());
                in.putExtra("dob",viewStockist.getDob());
                in.putExtra("spouse",viewStockist.getSpouse());
                in.putExtra("anniversary",viewStockist.getAnniversary());
                in.putExtra("wife_birthday",viewStockist.getWife_birthday());
                in.putExtra("details",viewStockist.getDetails());
                in.putExtra("route_no",viewStockist.getRoute_no());
                in.putExtra("userId",viewStockist.getUserId());
                in.putExtra("year",viewStockist.getYear());
                in.putExtra("contactperson",viewStockist.getContactperson());
                view.getContext().startActivity(in);
            }//onClick
        });

        // A long press builds a confirmation dialog on the card's context. Both buttons show a
        // short toast, and the dialog closes once either is pressed.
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
        // The row count is the list's current size, and zero means no rows are bound.
        return viewStockistList.size();
    }
}
