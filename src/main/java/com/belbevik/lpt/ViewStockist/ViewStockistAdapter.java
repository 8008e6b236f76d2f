/*
 * Binds a list of stockist call records into RecyclerView cards. Each card shows a running row
 * number, name, payment and order value, and shows the sample and gift details only when they have
 * text. Tapping a card's edit icon opens EditStockistActivity with the record's fields as intent
 * extras. Long-pressing the card asks for confirmation, deletes the record through
 * DatabaseHandler, updates the stockist count and status, and then removes the row. The adapter
 * keeps the list it was given rather than a copy, so removals here change the caller's list too.
 */
package com.belbevik.lpt.ViewStockist;

import android.content.Context;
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

import com.belbevik.lpt.EditCallReports.EditStockistActivity;
import com.belbevik.lpt.Helper.DatabaseHandler;
import com.belbevik.lpt.R;

import java.util.List;

public class ViewStockistAdapter extends RecyclerView.Adapter<ViewStockistAdapter.MyViewHolder> {
    public Context context;
    public List<DcrStockistModel> dcrStockistModels;
    private DatabaseHandler db;

    public ViewStockistAdapter(List<DcrStockistModel> dcrStockistModels,Context context) {
        this.context = context;
        this.dcrStockistModels = dcrStockistModels;
    }

    @NonNull
    @Override
    public ViewStockistAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_stockist_row, parent, false);

        // The handler is fetched on each holder creation rather than in the constructor. The
        // delete dialog therefore relies on at least one holder having been created, which is
        // always true once a row can be long-pressed.
        db = DatabaseHandler.getInstance(context);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // The model and user ID are final so the edit and delete listeners below can capture them.
        // The listeners then act on the record that was bound to this holder.
        final DcrStockistModel dcrStockistModel = dcrStockistModels.get(position);
        final String userID = dcrStockistModel.getUserID();

        // Row numbers are 1-based from the adapter position, so the item at position 0 shows "1".
        holder.number.setText(String.valueOf(position+1));
        holder.name.setText(dcrStockistModel.getName());
        holder.payment.setText(dcrStockistModel.getPayment());
        holder.order_value.setText(dcrStockistModel.getOrder_value());


        // The sample views are hidden only when both the name and the quantity are empty strings;
        // if either has text, all four views show. Both branches set visibility because a recycled
        // holder keeps whatever the previous row left. The getters must not return null here,
        // since equals is called on them.
        if(dcrStockistModel.getSamples().equals("") && dcrStockistModel.getSample_qty().equals("")) {
            holder.Samples.setVisibility(View.GONE);
            holder.samples.setVisibility(View.GONE);
            holder.sampleQty.setVisibility(View.GONE);
            holder.SampleQty.setVisibility(View.GONE);
        } else {
            holder.Samples.setVisibility(View.VISIBLE);
            holder.samples.setVisibility(View.VISIBLE);
            holder.sampleQty.setVisibility(View.VISIBLE);
            holder.SampleQty.setVisibility(View.VISIBLE);
        }

        // Gifts follow the same rule: a gift of "" with a quantity of "5" still shows all four
        // gift views.
        if(dcrStockistModel.getGift().equals("") && dcrStockistModel.getGift_qty().equals("")) {
            holder.Gifts.setVisibility(View.GONE);
            holder.gifts.setVisibility(View.GONE);
            holder.GiftQty.setVisibility(View.GONE);
            holder.giftQty.setVisibility(View.GONE);
        } else {
            holder.Gifts.setVisibility(View.VISIBLE);
            holder.gifts.setVisibility(View.VISIBLE);
            holder.GiftQty.setVisibility(View.VISIBLE);
            holder.giftQty.setVisibility(View.VISIBLE);
        }

        holder.samples.setText(dcrStockistModel.getSamples());
        holder.sampleQty.setText(dcrStockistModel.getSample_qty());
        holder.gifts.setText(dcrStockistModel.getGift());
        holder.giftQty.setText(dcrStockistModel.getGift_qty());



        // Each bind installs a new listener, replacing the one left from the row this holder
        // showed before.
        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(),EditStockistActivity.class);
                // These extra keys must match what EditStockistActivity reads. Date, sales, stocks
                // and remarks are passed as well, even though this row does not display them.
                intent.putExtra("id", dcrStockistModel.getId());
                intent.putExtra("date", dcrStockistModel.getDate());
                intent.putExtra("name", dcrStockistModel.getName());
                intent.putExtra("payment", dcrStockistModel.getPayment());
                intent.putExtra("orderValue", dcrStockistModel.getOrder_value());
                intent.putExtra("sample", dcrStockistModel.getSamples());
                intent.putExtra("sampleQty", dcrStockistModel.getSample_qty());
                intent.putExtra("gift", dcrStockistModel.getGift());
                intent.putExtra("giftQty", dcrStockistModel.getGift_qty());
                intent.putExtra("sales", dcrStockistModel.getSales());
                intent.putExtra("stocks", dcrStockistModel.getStocks());
                intent.putExtra("remarks", dcrStockistModel.getRemarks());

                v.getContext().startActivity(intent);
            }
        });

        holder.cardView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());

                builder.setMessage("Are you sure you want to delete this post?");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // The count and status updates run only when the delete reports more than
                        // zero rows removed. Otherwise the dialog closes and the list is left
                        // unchanged.
                        if(db.deleteDcrStockist(dcrStockistModel.getId())>0){
                            db.updateDCRCount(userID,"STOCKIST",dcrStockistModel.getDate(),"-");
                            // The status reset to "0" uses the id and user id held in
                            // ViewStockistActivity's static fields, so that activity must have set
                            // them before this dialog runs.
                            db.updateStatusDCR(ViewStockistActivity.idd,String.valueOf(0),ViewStockistActivity.useridd);
                            // This uses the holder's current adapter position rather than the
                            // position captured at bind time, because earlier deletions may have
                            // shifted this row.
                            removeData(holder.getAdapterPosition());
                            Toast.makeText(view.getContext(), "Successfully Deleted", Toast.LENGTH_SHORT).show();


                        }
                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener(){
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });

                AlertDialog dialog = builder.create();
                dialog.show();
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });

    }

    @Override
    public int getItemCount() {
        return dcrStockistModels.size();
    }



    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView number,name,payment,order_value,samples,sampleQty,gifts,giftQty,Samples,SampleQty,Gifts,GiftQty;
        ImageView edit;
        CardView cardView;


        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            number = itemView.findViewById(R.id.tv_number_stockist_DCRlist);
            name = itemView.findViewById(R.id.tv_title_stockist_DCRlist);
            payment = itemView.findViewById(R.id.tv_payment_stockist_DCRlist);
            order_value = itemView.findViewById(R.id.tv_order_value_stockist_DCRlist);
            samples = itemView.findViewById(R.id.tv_sample_stockist_DCRlist);
            sampleQty = itemView.findViewById(R.id.tv_sampleQty_stockist_DCRlist);
            gifts = itemView.findViewById(R.id.tv_gifts_stockist_DCRlist);
            giftQty = itemView.findViewById(R.id.tv_giftQty_stockist_DCRlist);
            edit = itemView.findViewById(R.id.img_edit_stockist_DCRlist);
            cardView = itemView.findViewById(R.id.cardview_stockist_DCRlist);
            Samples = itemView.findViewById(R.id.sample_stockist);
            SampleQty = itemView.findViewById(R.id.sampleQty);
            Gifts = itemView.findViewById(R.id.gift_stockist);
            GiftQty = itemView.findViewById(R.id.giftQty_stockist);

        }
    }

    /**
     * Rebinding from the removed position onward keeps the running numbers right. Deleting the
     * second of four rows makes the old third and fourth rows show 2 and 3.
     */
    public void removeData(int position){
        dcrStockistModels.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position,dcrStockistModels.size());
    }

    /**
     * This swaps in the new list without notifying the RecyclerView, so the caller has to call a
     * notify method afterwards for the rows to update.
     */
    public void setNewStockistData(List<DcrStockistModel> dcrStockistModels){
        this.dcrStockistModels=dcrStockistModels;
    }
}
