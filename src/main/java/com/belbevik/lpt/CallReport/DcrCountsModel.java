/*
 * Holds visit counts for four categories, vet, pfdf, retailer and stockist, each as today's value
 * and a total.
 */
package com.belbevik.lpt.CallReport;

public class DcrCountsModel {
    private int todayVet;
    private int todayPfdf;
    private int todayRetailer;
    private int todayStockist;
    private int totalVet;
    private int totalPfdf;
    private int totalRetailer;
    private int totalStockist;

    /**
     * Argument order differs from field order because todayStockist comes last, after
     * totalStockist; new DcrCountsModel(1,2,3,4,5,6,7,8) gives todayVet 1, totalVet 4,
     * totalStockist 7 and todayStockist 8.
     */
    public DcrCountsModel(int todayVet, int todayPfdf, int todayRetailer, int totalVet, int totalPfdf, int totalRetailer,int totalStockist,int todayStockist) {
        this.todayVet = todayVet;
        this.todayPfdf = todayPfdf;
        this.todayRetailer = todayRetailer;
        this.todayStockist = todayStockist;
        this.totalVet = totalVet;
        this.totalPfdf = totalPfdf;
        this.totalRetailer = totalRetailer;
        this.totalStockist = totalStockist;
    }

    public int getTodayVet() {
        return todayVet;
    }

    public void setTodayVet(int todayVet) {
        this.todayVet = todayVet;
    }

    public int getTodayPfdf() {
        return todayPfdf;
    }

    public void setTodayPfdf(int todayPfdf) {
        this.todayPfdf = todayPfdf;
    }

    public int getTodayRetailer() {
        return todayRetailer;
    }

    public void setTodayRetailer(int todayRetailer) {
        this.todayRetailer = todayRetailer;
    }

    public int getTotalVet() {
        return totalVet;
    }

    public void setTotalVet(int totalVet) {
        this.totalVet = totalVet;
    }

    public int getTotalPfdf() {
        return totalPfdf;
    }

    /**
     * todayStockist has a getter but no setter, so it keeps its constructor value.
     */
    public int getTodayStockist() {
        return todayStockist;
    }

    public void setTotalPfdf(int totalPfdf) {
        this.totalPfdf = totalPfdf;
    }

    public int getTotalRetailer() {
        return totalRetailer;
    }

    public void setTotalRetailer(int totalRetailer) {
        this.totalRetailer = totalRetailer;
    }

    public int getTotalStockist() {
        return totalStockist;
    }

    public void setTotalStockist(int totalStockist) {
        this.totalStockist = totalStockist;
    }

}
