/*
 * Shows a list of title strings in cards, and supplies a touch listener that turns taps and long
 * presses on a RecyclerView's rows into ClickListener callbacks. Each callback receives the
 * touched row view and its position. The adapter only reads the list it was given. The touch
 * listener is added to a RecyclerView separately and does not depend on this adapter.
 */
package com.belbevik.lpt.detailing.Notice;

import android.content.Context;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.belbevik.lpt.R;

import java.util.List;

/**
 * Shows plain string titles in detail_list_row cards. Status and description are left blank.
 */
public class DetailAdapter extends RecyclerView.Adapter<DetailAdapter.MyViewHolder> {
    private List<String> titles;
    private Context context;




    public DetailAdapter(List<String> titles) {
        this.titles = titles;
    }

    @Override
    public DetailAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.detail_list_row, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final DetailAdapter.MyViewHolder holder, int position) {
        final String title = titles.get(position);


        holder.title.setText(title);
        // Status and description are cleared on every bind so that a recycled card does not keep
        // text from another row.
        holder.status.setText("");
        holder.description.setText("");

    }

    @Override
    public int getItemCount() {
        return titles.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView title, status, description;
        public CardView notice;
        ImageView img_indicator;

        public MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.pdtitle);
            status = view.findViewById(R.id.pdstatus);
            description = view.findViewById(R.id.pddescription);
            notice = view.findViewById(R.id.cardview_notice);
            img_indicator=view.findViewById(R.id.img_indicate);
        }
    }

    /**
     * A GestureDetector classifies the raw touch events, and onInterceptTouchEvent feeds each
     * event to it. The detector's callbacks then decide whether a tap or a long press happened.
     */
    public static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private GestureDetector gestureDetector;
        private ClickListener clickListener;

        public RecyclerTouchListener(Context context, final RecyclerView recycleView, final ClickListener clickListener) {
            this.clickListener = clickListener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Returning true makes the detector's onTouchEvent report true on the up event
                    // of a single tap, and that is what triggers onClick in onInterceptTouchEvent.
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // The detector delivers long presses itself, so the row is looked up here from
                    // the press coordinates rather than in onInterceptTouchEvent.
                    View child = recycleView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clickListener != null) {
                        clickListener.onLongClick(child, recycleView.getChildPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            // Because of short-circuit evaluation, the detector is fed only while a row lies under
            // the finger and a listener is set; touches over empty space never reach it.
            if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onClick(child, rv.getChildPosition(child));
            }
            // This always returns false, so the RecyclerView still scrolls and its children still
            // get the touch; the listener only observes.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    }

    public interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }

}
