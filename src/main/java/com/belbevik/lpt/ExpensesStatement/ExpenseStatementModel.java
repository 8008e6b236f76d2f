/*
 * Data holder for one expense statement header, listed on the statement screen and keyed by id,
 * year, month and userId. Status drives the row icon, and the month name is turned into a number
 * before the header is used for the detail screen or a delete.
 */
package com.belbevik.lpt.ExpensesStatement;

/**
 * One expense statement header. month holds the month name; userId comes before status.
 */
public class ExpenseStatementModel {
    private String id, title, year, month, userId, status;

    public ExpenseStatementModel() {
    }

    /**
     * All six arguments are String and are taken by position, so a mixed-up order compiles without
     * complaint.
     */
    public ExpenseStatementModel(String id, String title, String year, String month, String userId, String status) {
        this.id = id;
        this.title = title;
        this.year = year;
        this.month = month;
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

    public String getUserId() {
        return userId;
    }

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
