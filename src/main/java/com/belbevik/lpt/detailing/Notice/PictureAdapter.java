/*
 * Lists detailing items in cards showing title, segment and description. An item is marked
 * "Downloaded" when a non-empty file with its file name exists in a saved_images folder on
 * external storage. saveImageBitmap writes a bitmap into that same folder as a JPEG and sets the
 * status on the holder it is given. Because of this, the bind step and the save step must build
 * the path the same way. The class also carries the same tap and long-press touch listener and
 * ClickListener interface as DetailAdapter.
 */
package com.belbevik.lpt.detailing.Notice;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;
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

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

public class PictureAdapter extends RecyclerView.Adapter<PictureAdapter.MyViewHolder> {
    private List<DetailingModel> detailModelList;
    private Context context;





    public PictureAdapter(List<DetailingModel> detailModelList) {
        this.detailModelList = detailModelList;
    }

    @Override
    public PictureAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.detail_list_row, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final PictureAdapter.MyViewHolder holder, int position) {
        final DetailingModel detailModel = detailModelList.get(position);
        String root ="";
        holder.title.setText(detailModel.getTitle());


        // Create the images folder in public external storage if it does not exist yet
        root = Environment.getExternalStorageDirectory().toString();

        // The folder resolves to a saved_images child of the external storage root; the leading
        // slash in the child name does not make it an absolute path.
        final File detailingImages = new File(root, "/saved_images");


        // The folder is checked and created on every bind, so it exists before anything is saved
        // into it.
        if(!detailingImages.exists()){
            detailingImages.mkdirs();
        }

        // The model's file name must not be null, because the File constructor rejects a null
        // child. It is the name the saved image is matched by.
        final String fname = detailModel.getFilename();
        final File file = new File(detailingImages, fname);




        // Status is cleared first so a recycled card does not keep "Downloaded" from another item.
        holder.status.setText("");


        if (file.exists()) {
            // A zero-length file counts as not downloaded; only a file with content shows
            // "Downloaded". An example is a file left by saveImageBitmap when writing fails after
            // createNewFile.
            if(file.length()==0){
                holder.status.setText("");

            }else{
                holder.status.setText("Downloaded");

            }

        }else {
            holder.status.setText("");
        }

        holder.description.setText(detailModel.getDescription());
        holder.category.setText(detailModel.getSegment());

        holder.notice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        Log.d("aa",""+detailModel.getStatus());


    }



    /**
     * Uses the same folder and name as onBindViewHolder so the next bind finds the saved image.
     * Any existing file is deleted and recreated, and the bitmap is written as a JPEG at quality
     * 90. The status is set only after the stream closes without an exception; on failure the
     * stack trace is printed and the status stays as it was.
     */
    public void saveImageBitmap(Bitmap image, String image_name, MyViewHolder holder) {
        String root = Environment.getExternalStorageDirectory().toString();

        final File detailingImages = new File(root, "/saved_images");


        if(!detailingImages.exists()){
            detailingImages.mkdirs();
        }

        File file = new File(detailingImages, image_name);
        if (file.exists()) file.delete();
        try {
            file.createNewFile();
            FileOutputStream ostream = new FileOutputStream(file);
            image.compress(Bitmap.CompressFormat.JPEG, 90, ostream);
            ostream.flush();
            ostream.close();
            holder.status.setText("Downloaded");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return detailModelList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView title, status,category, description;
        public CardView notice;
        ImageView img_indicator;

        public MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.pdtitle);
            status = view.findViewById(R.id.pdstatus);
            category = view.findViewById(R.id.pdcategory);

            description = view.findViewById(R.id.pddescription);
            notice = view.findViewById(R.id.cardview_notice);
            img_indicator=view.findViewById(R.id.img_indicate);
        }
    }

    /**
     * Behaves the same as DetailAdapter.RecyclerTouchListener. Single taps reach onClick through
     * onInterceptTouchEvent, long presses reach onLongClick from the detector, and touches are
     * never intercepted.
     */
    public static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private GestureDetector gestureDetector;
        private ClickListener clickListener;

        public RecyclerTouchListener(Context context, final RecyclerView recycleView, final ClickListener clickListener) {
            this.clickListener = clickListener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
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
            if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onClick(child, rv.getChildPosition(child));
            }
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
