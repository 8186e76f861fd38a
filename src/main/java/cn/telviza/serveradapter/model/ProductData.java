/*
 * Membership product as listed by the server; its id becomes the order's card_id, and
 * discount_price sits beside the list price.
 */
package cn.telviza.serveradapter.model;

/**
 * Prices are in cents.
 */
public class ProductData {

    private int id;
    private String name;
    private double price;
    private double discount_price;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public double getPrice() {
        return price;
    }

    public double getDiscount_price() {
        return discount_price;
    }
}
