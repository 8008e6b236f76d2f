/*
 * Holds one stockist call entry as plain strings, with a getter and setter for each of its
 * thirteen fields and no checks or conversions.
 */
package com.belbevik.lpt.ViewStockist;

public class DcrStockistModel {
    /**
     * Any field may be null, since the constructor and setters store whatever they are given.
     */
    private String id,date,name,payment,order_value,gift,gift_qty,samples,sample_qty,sales,stocks,userID,remarks;

    /**
     * Arguments follow a different order from the field list: name comes before date, samples
     * before gift, and userID comes last, after remarks. Because every parameter is a String,
     * passing values in field order still compiles but stores them under the wrong fields, so
     * callers must match this order exactly.
     */
    public DcrStockistModel(String id,String name,String  date, String payment, String order_value, String samples, String sample_qty,  String gift, String gift_qty, String sales, String stocks, String remarks,String userID) {
        this.id = id;
        this.date = date;
        this.name = name;
        this.payment = payment;
        this.order_value = order_value;
        this.samples = samples;
        this.sample_qty = sample_qty;
        this.gift = gift;
        this.gift_qty = gift_qty;
        this.userID = userID;
        this.sales =  sales;
        this.stocks =  stocks;
        this.remarks =  remarks;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getPayment() {
        return payment;
    }
    public void setPayment(String payment) {this.payment= payment;}

    public String getSamples() {
        return samples;
    }

    public void setSamples(String samples) {this.samples= samples;}

    public String getOrder_value() {
        return order_value;
    }
    public void setOrder_value(String order_value) {
        this.order_value = order_value;
    }
    public String getDate() {
        return date;
    }
    public void setDate(String date) {
        this.date = date;
    }
    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public String getSample_qty() {
        return sample_qty;
    }
    public void setSample_qty(String sample_qty) {
        this.sample_qty = sample_qty;
    }
    public String getGift() {
        return gift;
    }
    public void setGift(String gift) {
        this.gift = gift;
    }
    public String getGift_qty() {
        return gift_qty;
    }
    public void setGift_qty(String gift_qty) {
        this.gift_qty = gift_qty;
    }
    public String getUserID() {return userID; }
    public void setUserID(String userID) {
        this.userID = userID;
    }
    public String getRemarks() {
        return remarks;
    }
    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
    public String getSales() {
        return sales;
    }
    public void setSales(String sales) {
        this.sales = sales;
    }
    public void setStocks(String stocks) {
        this.stocks = stocks;
    }
    public String getStocks(){return stocks;}
}
