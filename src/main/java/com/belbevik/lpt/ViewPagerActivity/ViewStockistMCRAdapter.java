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

/**
 * Lists stockists using ConsumerMCRModel and the consumer row layout and view ids. Only the edit
 * target, EditMCRStockistActivity, differs from ViewConsumerMCRAdapter.
 */
public class ViewStockistMCRAdapter extends RecyclerView.Adapter<ViewStockistMCRAdapter.MyViewHolder> {

    /**
     * The adapter keeps this list by reference. After changing it, callers must notify the
     * adapter, because item count and binding read it directly.
     */
    public List<ConsumerMCRModel> viewConsumerList;
    private DatabaseHandler databaseHandler;

    public  class MyViewHolder extends RecyclerView.ViewHolder{
        public TextView name,contact,address,business,id;
        CardView cardView;
        ImageView edit;
        /**
         * These are refreshed from the model on every bind, because holders are recycled between
         * rows.
         */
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
    public ViewStockistMCRAdapter(List<ConsumerMCRModel>viewConsumerList){
        this.viewConsumerList = viewConsumerList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_mcr_consumer_row,parent,false);
        databaseHandler = new DatabaseHandler(itemView.getContext());
        return new ViewStockistMCRAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {
    final ConsumerMCRModel viewConsumer = viewConsumerList.get(position);
    holder.name.setText(viewConsumer.getName());
    // The row number is 1-based and comes from the adapter position, not the record id, so
    // position 0 shows "1".
    holder.id.setText(String.valueOf(position+1));
    holder.address.setText(viewConsumer.getAddress());
    holder.business.setText(viewConsumer.getBusiness_expected());
    holder.contact.setText(viewConsumer.getContact());
    holder.dob=viewConsumer.getDob();
    holder.spouse=viewConsumer.getSpouse();
    holder.anniversary=viewConsumer.getAnniversary();
    holder.wifebirthday=viewConsumer.getWife_birthday();
    holder.details=viewConsumer.getDetails();
    holder.route=viewConsumer.getRoute_no();

        // The listeners are replaced on every bind, so a recycled card never acts on an earlier
        // row's model.
        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(view.getContext(),EditMCRStockistActivity.class);
                // The keys match those of the consumer edit intent, and a receiver must read these
                // exact names.
                in.putExtra("id",viewConsumer.getId());
                in.putExtra("name",viewConsumer.getName());
                in.putExtra("business_expected",viewConsumer.getBusiness_expected());
                in.putExtra("address",viewConsumer.getAddress());
                in.putExtra("contact",viewConsumer.getContact());
                in.putExtra("dob",viewConsumer.getDob());
                in.putExtra("spouse",viewConsumer.getSpouse());
                in.putExtra("anniversary",viewConsumer.getAnniversary());
                in.putExtra("wife_birthday",viewConsumer.getWife_birthday());
                in.putExtra("details",viewConsumer.getDetails());
                in.putExtra("route_no",viewConsumer.getRoute_no());
                in.putExtra("userId",viewConsumer.getUserId());
                in.putExtra("year",viewConsumer.getYear());
                in.putExtra("contactperson",viewConsumer.getContactperson());
                view.getContext().startActivity(in);
            }//onClick
        });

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
                // Returning false marks the long press as not consumed.
                return false;
            }
        });

    }

    @Override
    public int getItemCount() {
        return viewConsumerList.size();
    }
}
