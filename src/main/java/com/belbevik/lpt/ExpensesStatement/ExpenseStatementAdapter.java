/*
 * Binds ExpenseStatementModel rows to cards showing the period, title, a status icon and the HQ
 * from the "login" preferences. A tap opens ExpenseStatementDetailActivity with the statement's
 * id, user, year and month number. A long press asks for confirmation, deletes the statement
 * through DatabaseHandler, removes the row from the list and redraws. getMonths converts the month
 * name stored in the header into the two-digit number that both the detail screen and the delete
 * query take.
 */
package com.belbevik.lpt.ExpensesStatement;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.belbevik.lpt.Helper.DatabaseHandler;
import com.belbevik.lpt.R;

import java.util.List;

/**
 * Adapter for the expense statement list. A row opens its days; a long press deletes the month
 * with its days.
 */
public class ExpenseStatementAdapter extends RecyclerView.Adapter<ExpenseStatementAdapter.MyViewHolder> {

    public Context context;
    /**
     * The caller's list itself is kept, not a copy made here, so deleting a row also removes it
     * from the list the activity handed in.
     */
    public List<ExpenseStatementModel> statements;
    private DatabaseHandler db;
    /**
     * db and sp are only set in onCreateViewHolder. RecyclerView always creates a holder before
     * binding one, so they are ready by the time onBindViewHolder uses them.
     */
    private SharedPreferences sp;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView date, hq, title;
        public ImageView img_status;
        CardView cardView;

        public MyViewHolder(View view) {
            super(view);
            date = view.findViewById(R.id.tvDate);
            hq = view.findViewById(R.id.tvHQ);
            title = view.findViewById(R.id.tvTitle);
            img_status = view.findViewById(R.id.img_status);
            cardView = view.findViewById(R.id.cardview);
        }
    }

    public ExpenseStatementAdapter(Context ctx, List<ExpenseStatementModel> statementModels) {
        context = ctx;
        statements = statementModels;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.expense_list_row, parent, false);
        // This runs for every new holder, but it keeps reassigning the same preferences file and
        // database singleton.
        sp = context.getApplicationContext().getSharedPreferences("login", Context.MODE_PRIVATE);
        db = DatabaseHandler.getInstance(context);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final ExpenseStatementModel statement = statements.get(position);
        // Shows the year and the month name, for example "2080-Baisakh"; the number from getMonths
        // is used only for the detail screen and the delete.
        holder.date.setText(statement.getYear() + "-" + statement.getMonth());
        holder.title.setText(statement.getTitle());
        // The HQ comes from the login preferences rather than the statement, so every row shows
        // the same value.
        holder.hq.setText(String.format("HQ: %s", sp.getString("headquarter", String.valueOf(sp))));

        // Status "0" is not sent, "2" is sent and waiting, anything else is reviewed.
        if (statement.getStatus().equals("0")) {
            holder.img_status.setImageResource(R.drawable.send);
        } else if (statement.getStatus().equals("2")) {
            holder.img_status.setImageResource(R.drawable.pending);
        } else {
            holder.img_status.setImageResource(R.drawable.done);
        }

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The header keeps the month name; the detail screen wants "01".."12".
                Intent intent = new Intent(view.getContext(), ExpenseStatementDetailActivity.class);
                intent.putExtra("id", statement.getId());
                intent.putExtra("userId", statement.getUserId());
                intent.putExtra("year", statement.getYear());
                intent.putExtra("month", getMonths(statement.getMonth()));
                view.getContext().startActivity(intent);
            }
        });

        holder.cardView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(final View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
                builder.setMessage("Are you sure you want to delete this post?");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The delete is keyed by id, month number, year and user. A month name
                        // that getMonths does not know passes null as the month.
                        db.deleteExpenseStatementId(statement.getId(), getMonths(statement.getMonth()),
                                statement.getYear(), statement.getUserId());
                        // getAdapterPosition is read when "Yes" is tapped, not the position given
                        // at bind time, because earlier deletions can have shifted this row.
                        statements.remove(holder.getAdapterPosition());
                        // notifyDataSetChanged redraws every row, which also rebinds the rows that
                        // moved up after the removal.
                        notifyDataSetChanged();
                        Toast.makeText(view.getContext(), " Successfully Deleted", Toast.LENGTH_SHORT).show();
                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Toast.makeText(view.getContext(), "Cancelled", Toast.LENGTH_SHORT).show();
                    }
                });
                builder.create().show();
                return true;
            }
        });
    }

    /**
     * Maps a Bikram Sambat month name to "01".."12"; any other name gives null.
     */
    public String getMonths(String monthName) {
        // A switch on a null String throws NullPointerException, so a header with no month fails
        // here. A known name maps by its place in the year; for example "Poush" returns "09".
        switch (monthName) {
            case "Baisakh":
                return "01";
            case "Jestha":
                return "02";
            case "Ashar":
                return "03";
            case "Shrawan":
                return "04";
            case "Bhadra":
                return "05";
            case "Ashoj":
                return "06";
            case "Kartik":
                return "07";
            case "Mangsir":
                return "08";
            case "Poush":
                return "09";
            case "Magh":
                return "10";
            case "Falgun":
                return "11";
            case "Chaitra":
                return "12";
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return statements.size();
    }
}
