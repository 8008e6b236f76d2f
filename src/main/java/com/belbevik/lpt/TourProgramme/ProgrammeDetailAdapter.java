/*
 * Binds each tour programme detail row to a card that shows the day with its month name, the
 * route, the area and the base station. Tapping the edit icon copies every field of the row into
 * an intent for EditProgrammeDetailActivity. A long press asks for confirmation, then deletes the
 * row from the database and removes it from the list passed in by the caller. It also resets the
 * parent tour through DatabaseHandler.updateTour, using the static ids held by
 * ProgrammeDetailActivity.
 */
package com.belbevik.lpt.TourProgramme;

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

import com.belbevik.lpt.Helper.DatabaseHandler;
import com.belbevik.lpt.R;

import java.util.List;

public class ProgrammeDetailAdapter extends RecyclerView.Adapter<ProgrammeDetailAdapter.MyViewHolder> {

    public Context context;
    /**
     * This is the same list object the caller passed in, not a copy, so removals here also change
     * the caller's list.
     */
    public List<AddProgrammeDetailModel> programmeDetails;
    /**
     * onCreateViewHolder sets this. RecyclerView always runs that before binding a holder, so the
     * handler is ready when a delete is confirmed.
     */
    private DatabaseHandler databaseHandler;

    public ProgrammeDetailAdapter(Context context, List<AddProgrammeDetailModel> tourProgrammeDetails) {
        this.context = context;
        this.programmeDetails = tourProgrammeDetails;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView date, branch, route, base, month;
        ImageView img_edit;
        CardView cardView;

        public MyViewHolder(View view) {
            super(view);
            date = view.findViewById(R.id.tvDate);
            branch = view.findViewById(R.id.tvbranchDetails);
            month = view.findViewById(R.id.tvMonthDate);
            img_edit = view.findViewById(R.id.img_edit);
            route = view.findViewById(R.id.tvRouteNo);
            base = view.findViewById(R.id.tvbase);
            cardView = view.findViewById(R.id.cardview);
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.tourprogramme_detail_row, parent, false);
        databaseHandler = DatabaseHandler.getInstance(context);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {
        final AddProgrammeDetailModel programmeDetail = programmeDetails.get(position);
        // Day and month name are stacked on two lines; for month "04" and day "15" the text is
        // "15" followed by "Shrawan" on the next line.
        holder.date.setText(programmeDetail.getDay() + "\n" + getMonths(programmeDetail.getMonth()));
        holder.branch.setText("Route_Map - " + programmeDetail.getArea_cover());
        // Selecting the view is what starts marquee scrolling of long area text, if the row layout
        // enables marquee for it.
        holder.branch.setSelected(true);
        holder.route.setText(programmeDetail.getRoute_id());
        holder.base.setText("Base-Station - " + programmeDetail.getBase_station());

        // The listener captures the model bound at this position, so the edit screen receives the
        // values of this row.
        holder.img_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Intent intent = new Intent(view.getContext(), EditProgrammeDetailActivity.class);
                intent.putExtra("id", programmeDetail.getId());
                intent.putExtra("title", programmeDetail.getTitle());
                intent.putExtra("day", programmeDetail.getDay());
                intent.putExtra("base_station", programmeDetail.getBase_station());
                intent.putExtra("route_id", programmeDetail.getRoute_id());
                intent.putExtra("area_cover", programmeDetail.getArea_cover());
                intent.putExtra("month", programmeDetail.getMonth());
                intent.putExtra("year", programmeDetail.getYear());
                intent.putExtra("userId", programmeDetail.getUserId());
                view.getContext().startActivity(intent);
            }
        });

        // The listener captures the holder, so the delete uses the holder's adapter position at
        // the moment of confirmation rather than the position at bind time.
        holder.cardView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
                builder.setMessage("Are you sure you want to delete this post?");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The database row is deleted by the captured model's id first, and then
                        // the list entry is removed by the holder's current position.
                        databaseHandler.deleteTourProgrammeListId(programmeDetail.getId().trim(), programmeDetail.getUserId());
                        programmeDetails.remove(holder.getAdapterPosition());
                        // Sets the tour identified by ProgrammeDetailActivity.idd and useridd to
                        // status "0". These static values come from the intent that opened the
                        // detail screen.
                        databaseHandler.updateTour(ProgrammeDetailActivity.idd, String.valueOf(0), ProgrammeDetailActivity.useridd);
                        // The whole list is refreshed rather than one item, so every visible row
                        // rebinds against the shortened list.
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
                AlertDialog alertDialog = builder.create();
                alertDialog.show();

                // Returning false reports the long press as not consumed by this listener.
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return programmeDetails.size();
    }

    /**
     * Maps a two-digit month code to its name, for example "09" to "Poush". A code without the
     * leading zero, such as "9", or anything outside 01 to 12, returns null. A null argument
     * throws NullPointerException from the string switch.
     */
    public String getMonths(String month) {
        String monthDate = null;

        switch (month) {
            case "01":
                monthDate = "Baisakh";
                break;
            case "02":
                monthDate = "Jestha";
                break;
            case "03":
                monthDate = "Ashar";
                break;
            case "04":
                monthDate = "Shrawan";
                break;
            case "05":
                monthDate = "Bhadra";
                break;
            case "06":
                monthDate = "Ashoj";
                break;
            case "07":
                monthDate = "Kartik";
                break;
            case "08":
                monthDate = "Mangsir";
                break;
            case "09":
                monthDate = "Poush";
                break;
            case "10":
                monthDate = "Magh";
                break;
            case "11":
                monthDate = "Falgun";
                break;
            case "12":
                monthDate = "Chaitra";
                break;
        }
        return monthDate;
    }
}
