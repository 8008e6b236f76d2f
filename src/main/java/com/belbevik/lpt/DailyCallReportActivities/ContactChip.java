package com.belbevik.lpt.DailyCallReportActivities;

import com.pchmn.materialchips.model.ChipInterface;

/**
 * One product chip of the doctor-visit screen; its label is the product's "name-pack".
 */
public class ContactChip implements ChipInterface {
    private String label;

    public ContactChip(String label) {
        this.label = label;
    }

    @Override
    public String getLabel() {
        return label;
    }
}
