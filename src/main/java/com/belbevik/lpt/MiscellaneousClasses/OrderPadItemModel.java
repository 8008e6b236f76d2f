package com.belbevik.lpt.MiscellaneousClasses;

/**
 * One order-pad product: id, name, pack, type (SPARKLE, INVISION, VET or BASIC) and price.
 * The price is a boxed Double.
 */
public class OrderPadItemModel {
    private int id;
    private String name, pack, type;
    private Double price;

    public OrderPadItemModel(int id, String name, String pack, String type, Double price) {
        this.id = id;
        this.name = name;
        this.pack = pack;
        this.type = type;
        this.price = price;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPack() {
        return pack;
    }

    public String getType() {
        return type;
    }

    public Double getPrice() {
        return price;
    }
}
