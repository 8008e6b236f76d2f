/*
 * Feeds a list of product records to an AdapterView. For each position it fills five text fields
 * of the itemlist layout with division, branch, pack, generic name and deal.
 */
package com.belbevik.lpt.detailing.Notice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belbevik.lpt.R;

import java.util.ArrayList;

class ProductListAdapter extends BaseAdapter {  
    Context context;
    ArrayList<ProductListModel> data;  
    /**
     * The inflater is static, so all instances share one, and each new adapter replaces it with an
     * inflater from its own context.
     */
    private static LayoutInflater inflater = null;  
    public ProductListAdapter(Context context,ArrayList<ProductListModel> data) {
        this.context=context;  
        this.data=data;
        inflater = ( LayoutInflater )context.  
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }  
    @Override  
    public int getCount() {
        return data.size();
    }  

    @Override  
    public Object getItem(int position) {  
        return data.get(position);
    }  

    @Override  
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when items before it are added
        // or removed.
        return position;
    }  

    @Override  
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, and all five fields are overwritten below, so nothing
        // from the previous item remains. Inflating with a null parent means the root's XML layout
        // parameters are not applied.
        if(convertView==null){
            convertView = inflater.inflate(R.layout.itemlist, null);
        }
        TextView divisionText = convertView.findViewById(R.id.id1);
        TextView branchText = convertView.findViewById(R.id.id2);
        TextView packText = convertView.findViewById(R.id.id3);
          TextView genericText = convertView.findViewById(R.id.id4);

        TextView dealText = convertView.findViewById(R.id.id5);


         divisionText.setText(data.get(position).getDivision());
        branchText.setText(data.get(position).getBranch());
        packText.setText(data.get(position).getPack());
          genericText.setText(data.get(position).getGeneric());
        dealText.setText(data.get(position).getDeal());


        return convertView;
    }  
}
