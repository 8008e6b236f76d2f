/*
 * A small stand-in for the MaterialChipsInput library (com.pchmn.materialchips), which is not
 * served anywhere; written from the app's calls. A row of picked chips above a text field whose
 * suggestions are the labels of the filterable list: picking a suggestion adds that chip object
 * to the selected list and shows it; tapping a shown chip takes it out again.
 */
package com.pchmn.materialchips;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pchmn.materialchips.model.ChipInterface;

import java.util.ArrayList;
import java.util.List;

public class ChipsInput extends LinearLayout {
    private final List<ChipInterface> filterableList = new ArrayList<>();
    private final List<ChipInterface> selectedList = new ArrayList<>();
    private final LinearLayout chipRow;
    private final AutoCompleteTextView input;
    private final ArrayAdapter<String> adapter;

    public ChipsInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        HorizontalScrollView scroll = new HorizontalScrollView(context);
        chipRow = new LinearLayout(context);
        scroll.addView(chipRow);
        addView(scroll);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line, new ArrayList<String>());
        input = new AutoCompleteTextView(context);
        input.setThreshold(1);
        input.setAdapter(adapter);
        input.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pick((String) parent.getItemAtPosition(position));
            }
        });
        addView(input, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setFilterableList(List<? extends ChipInterface> list) {
        filterableList.clear();
        filterableList.addAll(list);
        adapter.clear();
        for (ChipInterface chip : list) {
            adapter.add(chip.getLabel());
        }
    }

    // The picked chips, the same objects that were offered, in the order they were picked.
    public List<? extends ChipInterface> getSelectedChipList() {
        return selectedList;
    }

    private void pick(String label) {
        for (final ChipInterface chip : filterableList) {
            if (chip.getLabel().equals(label) && !selectedList.contains(chip)) {
                selectedList.add(chip);
                adapter.remove(label);
                float dp = getResources().getDisplayMetrics().density;
                final TextView chipView = new TextView(getContext());
                chipView.setText(label);
                GradientDrawable background = new GradientDrawable();
                background.setCornerRadius(16 * dp);
                background.setColor(0xFFE0E0E0);
                chipView.setBackground(background);
                chipView.setPadding((int) (12 * dp), (int) (4 * dp), (int) (12 * dp), (int) (4 * dp));
                LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 0, (int) (4 * dp), 0);
                chipView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedList.remove(chip);
                        chipRow.removeView(chipView);
                        adapter.add(chip.getLabel());
                    }
                });
                chipRow.addView(chipView, params);
                break;
            }
        }
        input.setText("");
    }
}
