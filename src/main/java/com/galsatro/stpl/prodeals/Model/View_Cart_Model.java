/*
 * A mutable bean of ten String fields, each reached through its own getter and setter with no
 * checks. sub_total is stored, not computed, so setting qty, price or discount leaves it as it
 * was. A caller that changes any of them must set sub_total again to keep the item consistent.
 */
package com.galsatro.stpl.prodeals.Model;

/**
 * Holds one cart item, with all values kept as strings.
 */
public class View_Cart_Model {
    private String session_id;
    private String product_id;
    private String product_name;
    private String product_image;
    /**
     * Held as text; using it in arithmetic needs parsing, and an unset field gives null.
     */
    private String qty;
    private String price;
    private String discount;
    /**
     * No formula is applied here; whatever String is set is what getSub_total returns.
     */
    private String sub_total;
    /**
     * Store values sit on each item, so items with the same store_id can hold different store_name
     * text.
     */
    private String store_name;
    private String store_id;

    /**
     * Every field is null on a new instance.
     */
    public View_Cart_Model() {
    }

    public String getSession_id() {
        return session_id;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getProduct_image() {
        return product_image;
    }

    public void setProduct_image(String product_image) {
        this.product_image = product_image;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getSub_total() {
        return sub_total;
    }

    public void setSub_total(String sub_total) {
        this.sub_total = sub_total;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }
}
