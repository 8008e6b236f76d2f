/*
 * Holds the five text fields of one product entry, which ProductListAdapter reads and the setters
 * can change.
 */
package com.belbevik.lpt.detailing.Notice;

public class ProductListModel {

    private String generic,division,branch,deal,pack;

    /**
     * The argument order is generic, division, branch, deal, pack. This differs from the order the
     * list displays them in, so callers must match arguments by position, not by display order.
     */
    public ProductListModel(String generic, String division, String branch, String deal, String pack) {
        this.generic = generic;
        this.division = division;
        this.branch = branch;
        this.deal = deal;
        this.pack=pack;
    }

    public String getBranch() {
        return branch;
    }

    public String getDeal() {
        return deal;
    }

    public String getDivision() {
        return division;
    }

    public String getGeneric() {
        return generic;
    }

    public String getPack() {
        return pack;
    }

    public void setBranch(String branch) {
        this.branch = branch;
    }

    public void setDeal(String deal) {
        this.deal = deal;
    }

    public void setDivision(String division) {
        this.division = division;
    }

    public void setGeneric(String generic) {
        this.generic = generic;
    }

    public void setPack(String pack) {
        this.pack = pack;
    }
}
