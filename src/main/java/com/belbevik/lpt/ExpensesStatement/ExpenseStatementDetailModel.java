/*
 * Data holder for one day of an expense statement. It has a no-argument constructor for
 * setter-by-setter filling and a twenty-argument constructor that takes the values positionally.
 * Both year and month are kept alongside day, so a row can be matched to its statement header by
 * those two values together with userId. Each value, including route number, distance, fares,
 * allowances and totals, is a String that the holder neither parses nor checks, and any unset
 * field is null.
 */
package com.belbevik.lpt.ExpensesStatement;

/**
 * One expense day. Every amount is kept as a String; day is the "date" column.
 */
public class ExpenseStatementDetailModel {
    /**
     * The holder does no arithmetic on these values. A caller that needs a distance or an amount
     * must parse it and handle empty or bad text.
     */
    private String id, title, year, month, day, route_no, area_cover, distance_travel, travel_mode, fare, hq, ex, out, others, total, bill, phone, rate, userId, status;

    public ExpenseStatementDetailModel() {
    }

    /**
     * The arguments are all String and are taken by position, so swapping two of them, such as ex
     * and out, still compiles and stores each one in the wrong field.
     */
    public ExpenseStatementDetailModel(String id, String title, String year, String month, String day, String route_no, String area_cover, String distance_travel, String travel_mode, String fare, String hq, String ex, String out, String others, String total, String bill, String phone, String rate, String userId, String status) {
        this.id = id;
        this.title = title;
        this.year = year;
        this.month = month;
        this.day = day;
        this.route_no = route_no;
        this.area_cover = area_cover;
        this.distance_travel = distance_travel;
        this.travel_mode = travel_mode;
        this.fare = fare;
        this.hq = hq;
        this.ex = ex;
        this.out = out;
        this.others = others;
        this.total = total;
        this.bill = bill;
        this.phone = phone;
        this.rate = rate;
        this.userId = userId;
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

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getRoute_no() {
        return route_no;
    }

    public void setRoute_no(String route_no) {
        this.route_no = route_no;
    }

    public String getArea_cover() {
        return area_cover;
    }

    public void setArea_cover(String area_cover) {
        this.area_cover = area_cover;
    }

    public String getDistance_travel() {
        return distance_travel;
    }

    public void setDistance_travel(String distance_travel) {
        this.distance_travel = distance_travel;
    }

    public String getTravel_mode() {
        return travel_mode;
    }

    public void setTravel_mode(String travel_mode) {
        this.travel_mode = travel_mode;
    }

    public String getFare() {
        return fare;
    }

    public void setFare(String fare) {
        this.fare = fare;
    }

    public String getHq() {
        return hq;
    }

    public void setHq(String hq) {
        this.hq = hq;
    }

    public String getEx() {
        return ex;
    }

    public void setEx(String ex) {
        this.ex = ex;
    }

    public String getOut() {
        return out;
    }

    public void setOut(String out) {
        this.out = out;
    }

    public String getOthers() {
        return others;
    }

    public void setOthers(String others) {
        this.others = others;
    }

    public String getTotal() {
        return total;
    }

    /**
     * total is stored on its own, and nothing here adds up fare, ex, out and others. A caller that
     * changes one amount must set total again itself.
     */
    public void setTotal(String total) {
        this.total = total;
    }

    public String getBill() {
        return bill;
    }

    public void setBill(String bill) {
        this.bill = bill;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * userId sits between rate and status in the long constructor, so this setter is the safer way
     * to correct it without reordering arguments.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
