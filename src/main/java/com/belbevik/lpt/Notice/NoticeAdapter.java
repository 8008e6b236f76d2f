package com.belbevik.lpt.Notice;

import android.content.Context;
import android.content.Intent;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.belbevik.lpt.MiscellaneousClasses.DateConverter;
import com.belbevik.lpt.MiscellaneousClasses.DateInfoModelClass;
import com.belbevik.lpt.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Shows notices with dates converted by DateConverter. Tapping a card opens ViewNoticeActivity
 * with the shown text and the converted date.
 */
public class NoticeAdapter extends RecyclerView.Adapter<NoticeAdapter.MyViewHolder> {

    private List<NoticeModel> noticeModelList;
    private Context context;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public CardView notice;
        public TextView title, date, description;
        ImageView img_indicator;

        public MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.tv_title);
            date = view.findViewById(R.id.tv_date);
           description = view.findViewById(R.id.tv_description);
            notice = view.findViewById(R.id.cardview_notice);
            img_indicator = view.findViewById(R.id.img_indicate);
        }
    }


    public NoticeAdapter(List<NoticeModel> noticeModelList) {
        this.noticeModelList = noticeModelList;
        // Reverses the caller's list in place, not a copy. The activity builds it from the
        // cursor's last row backwards, so the display follows cursor order.
        Collections.reverse(noticeModelList);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.notice_list_row, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        NoticeModel m = noticeModelList.get(position);
        holder.title.setText(m.getTitle());
        Date date = null;
        // Only the leading yyyy-MM-dd part is read; parse ignores trailing text such as a time. A
        // date that cannot be read is shown as today's.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Log.d("aa", m.getDate());
            date = simpleDateFormat.parse(m.getDate());
        } catch (ParseException e) {
            e.printStackTrace();
            Log.d("aa", "errorrrrrr");
            date = new Date();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int eyear = calendar.get(Calendar.YEAR);
        int emonth = calendar.get(Calendar.MONTH);
        // Replaces the 0-based Calendar.MONTH with the 1-based "MM" value: March gives 2 from the
        // calendar and 3 here.
        emonth = Integer.parseInt((String)DateFormat.format("MM",   date));
        Log.d("aa", emonth + "");
        int edate = calendar.get(Calendar.DAY_OF_MONTH);
        // Declared final so the click listener can read it.
        final DateInfoModelClass dateInfo = new DateConverter().eng_to_nep(eyear, emonth, edate);
        String nepali_date = dateInfo.getDay() + "\n" + dateInfo.getMonthName() + "\n" + dateInfo.getYear();
        holder.date.setText(nepali_date);
        holder.description.setText(m.getDescription());
        holder.notice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(view.getContext(), ViewNoticeActivity.class);
                i.putExtra("title", holder.title.getText().toString());
                i.putExtra("description", holder.description.getText().toString());
                // Shaped as month name, space, day, comma, then year, with no space after the
                // comma.
                i.putExtra("date_time", dateInfo.getMonthName() + " " + dateInfo.getDay() + "," + dateInfo.getYear());
                i.putExtra("timestamp", m.getDate());
                i.putExtra("day", dateInfo.getDayName());
                view.getContext().startActivity(i);
            }
        });
        // Status 0 gets green_circle; any other value gets circle.
        if(m.getStatus() == 0){
            holder.img_indicator.setImageResource(R.drawable.green_circle);
        }else{
            holder.img_indicator.setImageResource(R.drawable.circle);
        }

        Log.d("aa", m.getStatus()+"");
    }

    @Override
    public int getItemCount() {
        return noticeModelList.size();
    }
}
