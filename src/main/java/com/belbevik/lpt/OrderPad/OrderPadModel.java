/*
 * Holds one order header as eleven text fields behind a no-argument constructor and one getter and
 * setter each; values pass through untouched, with no checks or defaults. It shares bill_no,
 * userId and date with OrderPadDetailModel in the same package, but neither class refers to the
 * other, so pairing lines with a header is left to the code that uses them.
 */
package com.belbevik.lpt.OrderPad;

/**
 * One order header. Every field stays null until set.
 */
public class OrderPadModel {
    private String id, date, title_client, bill_no, pan, address, transporter, userId, status, remarks, payment;

    public OrderPadModel() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTitle_client() {
        return title_client;
    }

    public void setTitle_client(String title_client) {
        this.title_client = title_client;
    }

    public String getBill_no() {
        return bill_no;
    }

    public void setBill_no(String bill_no) {
        this.bill_no = bill_no;
    }

    public String getPan() {
        return pan;
    }

    public void setPan(String pan) {
        this.pan = pan;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTransporter() {
        return transporter;
    }

    public void setTransporter(String transporter) {
        this.transporter = transporter;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Status, remarks and payment are free text; no list of allowed values is enforced, so any
     * string, empty or null, is kept.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getPayment() {
        return payment;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }
}
