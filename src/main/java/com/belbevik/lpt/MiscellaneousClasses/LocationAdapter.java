package com.belbevik.lpt.MiscellaneousClasses;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belbevik.lpt.R;

import java.util.List;

/**
 * Binds LocationModel rows into row_routes items. The list passed in is kept by reference, so
 * later changes to it show only after a notify call.
 */
public class LocationAdapter extends RecyclerView.Adapter<LocationAdapter.MyViewHolder> {

    private List<LocationModel> LocationModelList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView location, datetime, address, sn, source;

        public MyViewHolder(View view) {
            super(view);
            location = view.findViewById(R.id.tv_location);
            address = view.findViewById(R.id.tv_address);
            datetime = view.findViewById(R.id.tv_datetime);
            sn =  view.findViewById(R.id.sn);
             source = view.findViewById(R.id.tv_source);
        }
    }


    public LocationAdapter(List<LocationModel> locationModelList) {
        this.LocationModelList = locationModelList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_routes, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        LocationModel m = LocationModelList.get(position);
        // The serial number is 1-based: position 0 shows "1".
        holder.sn.setText(String.valueOf(position+1));
        // Latitude and longitude are joined by a comma with no space, e.g. "27.7,85.3".
        holder.location.setText("Location : " + String.format("%s,%s", m.getLatitude(), m.getLongitude()));
        holder.datetime.setText(m.getTimeStamp());
        holder.address.setText("Address : " + m.getAddress());
        holder.source.setText(m.getSource());
    }

    @Override
    public int getItemCount() {
        return LocationModelList.size();
    }
}
