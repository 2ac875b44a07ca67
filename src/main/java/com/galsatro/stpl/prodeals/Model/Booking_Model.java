/*
 * A plain mutable holder: each field has a getter and setter that store and return the value
 * unchanged, with no validation or conversion. Unset fields read as null, and callers must parse
 * quantity or sub_total themselves if they need numbers.
 */
package com.galsatro.stpl.prodeals.Model;

/**
 * Holds one booking record, with all values kept as strings.
 */
public class Booking_Model {
    private String b_id;
    private String order_date;
    private String product_image;
    private String product_name;
    private String quantity;
    private String store_name;
    private String sub_total;

    /**
     * The no-argument constructor leaves every field null; values arrive only through the setters.
     */
    public Booking_Model() {
    }

    public String getB_id() {
        return b_id;
    }

    public void setB_id(String b_id) {
        this.b_id = b_id;
    }

    public String getOrder_date() {
        return order_date;
    }

    public void setOrder_date(String order_date) {
        this.order_date = order_date;
    }

    public String getProduct_image() {
        return product_image;
    }

    public void setProduct_image(String product_image) {
        this.product_image = product_image;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public String getSub_total() {
        return sub_total;
    }

    public void setSub_total(String sub_total) {
        this.sub_total = sub_total;
    }
}
