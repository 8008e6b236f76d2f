/*
 * Holds one daily call report as loaded for the list: id, title, date, the worked-with value,
 * route, town, four visit counts, owner user id and a sync status string. CallReportAdapter treats
 * status "0" as not sent, "2" as pending and anything else as synced. It builds date strings from
 * the date object's year, month and day.
 */
package com.belbevik.lpt.CallReport;

import com.belbevik.lpt.MiscellaneousClasses.DateInfoModelClass;

public class DCRModel {

    /**
     * id and userID are used together: the adapter passes both when storing a report's new status.
     */
    private String id,title;
    private DateInfoModelClass date;
    private String workedWith,routeNo,townCovered,userID,status;
    /**
     * Counts are plain ints with no range check; the adapter sends them to EditDCR as strings.
     */
    private int vetCount,pfdfCount,retailerCount,stockistCount;


    /**
     * The four counts sit between townCovered and userID in the argument list. Three of them go
     * through their setters and stockistCount is assigned directly, which has the same effect
     * because the setters only assign.
     */
    public DCRModel(String id,String title, DateInfoModelClass date, String workedWith, String routeNo, String townCovered, int vetCount, int pfdfCount, int retailerCount,int stockistCount, String userID, String status) {
        this.id=id;
        this.title = title;
        this.date = date;
        this.workedWith = workedWith;
        this.routeNo = routeNo;
        this.townCovered = townCovered;
        this.setVetCount(vetCount);
        this.setPfdfCount(pfdfCount);
        this.setRetailerCount(retailerCount);
        this.stockistCount = stockistCount;
        this.userID = userID;
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public DateInfoModelClass getDate() {
        return date;
    }

    public void setDate(DateInfoModelClass date) {
        this.date = date;
    }

    public String getWorkedWith() {
        return workedWith;
    }

    public void setWorkedWith(String workedWith) {
        this.workedWith = workedWith;
    }

    public String getRouteNo() {
        return routeNo;
    }

    public void setRouteNo(String routeNo) {
        this.routeNo = routeNo;
    }

    public String getTownCovered() {
        return townCovered;
    }

    public void setTownCovered(String townCovered) {
        this.townCovered = townCovered;
    }

    public int getVetCount() {
        return vetCount;
    }

    public void setVetCount(int vetCount) {
        this.vetCount = vetCount;
    }

    public int getPfdfCount() {
        return pfdfCount;
    }

    public void setPfdfCount(int pfdfCount) {
        this.pfdfCount = pfdfCount;
    }

    public int getRetailerCount() {
        return retailerCount;
    }

    public void setRetailerCount(int retailerCount) {
        this.retailerCount = retailerCount;
    }

    public int getStockistCount() {
        return stockistCount;
    }

    public void setStockistCount(int stockistCount) {
        this.stockistCount = stockistCount;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    /**
     * Compared with equals by the adapter, so a null status fails when the row is bound.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
