/*
 * Binds retailer call entries to list rows, hiding the samples and gift groups when they hold
 * nothing, and handles the two row actions. Tapping the edit icon copies every field of the entry
 * into an intent for EditRetailerActivity. A long press asks for confirmation and deletes the
 * entry by id. Only if the database reports success does it lower the day's retailer count, drop
 * the row from the list and reset the report status, using the ids ViewRetailerActivity keeps in
 * its static fields. The activity can replace the whole list through setNewConsumerData.
 */
package com.belbevik.lpt.ViewRetailer;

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

import com.belbevik.lpt.EditCallReports.EditRetailerActivity;
import com.belbevik.lpt.Helper.DatabaseHandler;
import com.belbevik.lpt.R;

import java.util.List;

public class ViewRetailerAdapter extends RecyclerView.Adapter<ViewRetailerAdapter.MyViewHolder> {
    public Context context;
    public List<DcrRetailerModel> dcrRetailerModelList;
    /**
     * Assigned in onCreateViewHolder, which runs before any holder is bound, so it is set by the
     * time a delete dialog can use it.
     */
    private DatabaseHandler db;

    public ViewRetailerAdapter(List<DcrRetailerModel> dcrRetailerModelList, Context mContext) {
        this.context = mContext;
        this.dcrRetailerModelList = dcrRetailerModelList;
    }

    @Override
    public ViewRetailerAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_retailer_row, parent, false);
        db = DatabaseHandler.getInstance(context);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewRetailerAdapter.MyViewHolder holder, final int position) {
        final DcrRetailerModel dcrRetailerModel = dcrRetailerModelList.get(position);
        final String userID = dcrRetailerModel.getUserID();
        // Rows are numbered from one: position 0 shows "1".
        holder.number.setText(String.valueOf(position + 1));
        holder.name.setText(dcrRetailerModel.getName());
        holder.stockist.setText(dcrRetailerModel.getStockist());
        holder.pob.setText(dcrRetailerModel.getPob());
        // A group is hidden only when both the name and its quantity are empty; if either has
        // text, both labels and both values show, the empty one as blank. The else branch matters
        // because recycled holders keep the visibility left by the row they last showed.
        if((dcrRetailerModel.getSamples().equals(""))&&(dcrRetailerModel.getSample_qty().equals(""))){
            holder.Samples.setVisibility(View.GONE);
            holder.samples.setVisibility(View.GONE);
            holder.Sample_QTY.setVisibility(View.GONE);
            holder.sample_qty.setVisibility(View.GONE);
        } else {
            holder.Samples.setVisibility(View.VISIBLE);
            holder.samples.setVisibility(View.VISIBLE);
            holder.Sample_QTY.setVisibility(View.VISIBLE);
            holder.sample_qty.setVisibility(View.VISIBLE);
        }
        if((dcrRetailerModel.getGift().equals(""))&&(dcrRetailerModel.getGift_qty().equals(""))){
            holder.Gift.setVisibility(View.GONE);
            holder.gift.setVisibility(View.GONE);
            holder.Gift_QTY.setVisibility(View.GONE);
            holder.gift_qty.setVisibility(View.GONE);
        } else {
            holder.Gift.setVisibility(View.VISIBLE);
            holder.gift.setVisibility(View.VISIBLE);
            holder.Gift_QTY.setVisibility(View.VISIBLE);
            holder.gift_qty.setVisibility(View.VISIBLE);
        }
        // Texts are set whether the views are hidden or not, so a holder that becomes visible
        // again shows this entry's values.
        holder.samples.setText(dcrRetailerModel.getSamples());
        holder.sample_qty.setText(dcrRetailerModel.getSample_qty());
        holder.gift.setText(dcrRetailerModel.getGift());
        holder.gift_qty.setText(dcrRetailerModel.getGift_qty());
        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(view.getContext(), EditRetailerActivity.class);
                i.putExtra("id", dcrRetailerModel.getId());
                i.putExtra("date", dcrRetailerModel.getDate());
                i.putExtra("name", dcrRetailerModel.getName());
                i.putExtra("products", dcrRetailerModel.getProducts());
                i.putExtra("stockist", dcrRetailerModel.getStockist());
                i.putExtra("pob", dcrRetailerModel.getPob());
                i.putExtra("sample", dcrRetailerModel.getSamples());
                i.putExtra("sampleQty", dcrRetailerModel.getSample_qty());
                i.putExtra("gift", dcrRetailerModel.getGift());
                i.putExtra("giftQty", dcrRetailerModel.getGift_qty());
                i.putExtra("address", dcrRetailerModel.getAddress());
                i.putExtra("contact", dcrRetailerModel.getContact());
                i.putExtra("remarks", dcrRetailerModel.getRemarks());
                view.getContext().startActivity(i);
            }
        });
        holder.cardView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // An AlertDialog needs a themed activity context, so the row view's context is
                // used instead of the context field.
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(view.getContext());
                alertDialog.setMessage("Are you sure you want to delete this post?");
                alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // A result above zero is taken as success; otherwise nothing else happens,
                        // and the count, list and status stay as they were.
                        if (db.deleteDcrConsumer(dcrRetailerModel.getId()) > 0) {
                            // The "-" argument lowers the RETAILER count for the entry's own date
                            // and user, taken from the model rather than the logged-in user.
                            db.updateDCRCount(userID,"RETAILER",dcrRetailerModel.getDate(),"-");
                            // getAdapterPosition gives the row's current place, which can differ
                            // from the bound position after earlier rows were deleted; using
                            // position here could remove the wrong entry.
                            removeData(holder.getAdapterPosition());
                            Toast.makeText(view.getContext(), "Successfully Deleted", Toast.LENGTH_SHORT).show();
                            // Sets the status to "0" using the static ids, so it acts on whichever
                            // ViewRetailerActivity instance was created most recently.
                            db.updateStatusDCR(ViewRetailerActivity.idd,String.valueOf(0), ViewRetailerActivity.useridd);
                        }

                    }
                });
                alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                alertDialog.create().show();
                // Returning false leaves the long press unconsumed; the dialog is already showing
                // by then.
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return dcrRetailerModelList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * The lower-case views receive the entry's text; the four capitalised ones are only shown
         * or hidden together with them, never given text here.
         */
        public TextView number, name, stockist, pob, samples, sample_qty, gift, gift_qty,Samples,Sample_QTY,Gift,Gift_QTY;
        ImageView edit;
        CardView cardView;

        public MyViewHolder(View view) {
            super(view);
            number = view.findViewById(R.id.tv_number_consumerDCRlist);
            name = view.findViewById(R.id.tv_name_consumerDCRlist);
            stockist = view.findViewById(R.id.tv_stockistName_consumerDCRlist);
            pob = view.findViewById(R.id.tv_pobValue_consumerDCRlist);
            samples = view.findViewById(R.id.tv_samples_consumerDCRlist);
            sample_qty = view.findViewById(R.id.tv_sampleQty_consumerDCRlist);
            gift = view.findViewById(R.id.tv_gift_consumerDCRlist);
            gift_qty = view.findViewById(R.id.tv_giftQty_consumerDCRlist);
            cardView = view.findViewById(R.id.cardviewConsumerDCRlist);
            edit = view.findViewById(R.id.img_consumerDCRlist_edit);
            Samples= view.findViewById(R.id.samples);
            Sample_QTY = view.findViewById(R.id.quantity);
            Gift = view.findViewById(R.id.gift);
            Gift_QTY= view.findViewById(R.id.quantiti);


        }
    }

    public void removeData(int position) {
        dcrRetailerModelList.remove(position);
        notifyItemRemoved(position);
        // Rebinds the rows from the removed position on so their numbers follow the new positions:
        // deleting the second of four rows makes the old third and fourth show 2 and 3.
        notifyItemRangeChanged(position, dcrRetailerModelList.size());
    }

    public void setNewConsumerData(List<DcrRetailerModel> newConsumerData) {
        // Only swaps the reference; the caller must then notify a change, as ViewRetailerActivity
        // does.
        this.dcrRetailerModelList = newConsumerData;
    }
}
