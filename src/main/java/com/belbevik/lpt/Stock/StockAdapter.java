/*
 * Turns each stock record into a list row that shows its date and client title and carries three
 * actions. The edit and view buttons start their screens with the record's fields copied into
 * intent extras. A long press on the card asks for confirmation and then deletes the record from
 * the database and from the list. The adapter holds the same List object the activity passed in,
 * so removing a row here also changes the activity's list until its next reload.
 */
package com.belbevik.lpt.Stock;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.belbevik.lpt.Helper.DatabaseHandler;
import com.belbevik.lpt.R;

import java.util.List;

/**
 * Binds stock record rows, patterned on OrderPad.OrderPadAdapter without sending. From a row the
 * user can open the view or edit screen, or delete the record with a long press.
 */
public class StockAdapter extends RecyclerView.Adapter<StockAdapter.MyViewHolder> {

    public Context context;
    public List<StockModel> stockModels;
    /**
     * Set in onCreateViewHolder rather than the constructor; RecyclerView creates a holder before
     * binding it, so the handler exists by the time any delete listener can run.
     */
    private DatabaseHandler databaseHandler;

    /**
     * Caches the row's views from stock_list_row once per holder, so binding only sets text and
     * listeners.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView date;
        public TextView title_client;
        Button btn_view;
        Button btn_edit_info;
        CardView cardView;

        public MyViewHolder(View view) {
            super(view);
            date = view.findViewById(R.id.tvDate);
            title_client = view.findViewById(R.id.tvTitle);
            btn_view = view.findViewById(R.id.btn_view);
            btn_edit_info = view.findViewById(R.id.btn_info_edit);
            cardView = view.findViewById(R.id.cardview);
        }
    }

    public StockAdapter(List<StockModel> stockModels, Context context){
        this.context=context;
        this.stockModels=stockModels;
    }

    @Override
    public StockAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.stock_list_row, parent, false);
        databaseHandler = DatabaseHandler.getInstance(itemView.getContext());
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final StockAdapter.MyViewHolder holder, final int position) {
        // The listeners below capture this model, so a later click sends the record's values as
        // they were when the row was bound.
        final StockModel stockModel = stockModels.get(position);

        holder.date.setText(stockModel.getDate());
        holder.title_client.setText(stockModel.getTitle_client());

        holder.btn_edit_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(view.getContext(),EditStockActivity.class);
                // The edit screen also receives status; the client title travels under the key
                // "title".
                intent.putExtra("userId",stockModel.getUserId());
                intent.putExtra("bill_no",stockModel.getBill_no());
                intent.putExtra("id",stockModel.getId());
                intent.putExtra("date",stockModel.getDate());
                intent.putExtra("title",stockModel.getTitle_client());
                intent.putExtra("pan",stockModel.getPan());
                intent.putExtra("address",stockModel.getAddress());
                intent.putExtra("status",stockModel.getStatus());
                intent.putExtra("remarks",stockModel.getRemarks());
                view.getContext().startActivity(intent);
            }
        });

        holder.btn_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Gets the same extras as the edit screen except status.
                Intent intent=new Intent(view.getContext(),ViewStockActivity.class);
                intent.putExtra("userId",stockModel.getUserId());
                intent.putExtra("bill_no",stockModel.getBill_no());
                intent.putExtra("id",stockModel.getId());
                intent.putExtra("date",stockModel.getDate());
                intent.putExtra("title",stockModel.getTitle_client());
                intent.putExtra("pan",stockModel.getPan());
                intent.putExtra("address",stockModel.getAddress());
                intent.putExtra("remarks",stockModel.getRemarks());
                view.getContext().startActivity(intent);
            }
        });

        holder.cardView.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
                builder.setMessage("Are you sure you want to delete this post?");
                builder.setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Deletion is keyed on the trimmed id together with the bill
                                // number and user id of the record.
                                databaseHandler.deleteStockId(stockModel.getId().trim(), stockModel.getBill_no(), stockModel.getUserId());
                                // Uses the holder's position at the moment of the click, not the
                                // bound position, because earlier deletions shift the rows below
                                // them.
                                stockModels.remove(holder.getAdapterPosition());
                                // Redraws every row so each holder is rebound with its new
                                // position after the removal.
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

                // Returning false reports the long click to the view as not consumed.
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return stockModels.size();
    }
}
