/*
 * A mutable bean of nine String fields, each reached only through its getter and setter pair, with
 * no checks, parsing or links between fields. Nothing ties store_id to store_name or store_image.
 * A caller that changes one of them must set the others itself to keep them matching.
 */
package com.galsatro.stpl.prodeals.Model;

/**
 * Holds one coupon, with all values kept as strings.
 */
public class Coupon_Model {
    private String c_id;
    private String store_id;
    private String coupon_name;
    private String coupon_code;
    private String off_descrip;
    /**
     * Kept as the text it was given; reading it as a number means parsing it and handling null or
     * empty text at the caller.
     */
    private String coup_off_percent;
    private String store_name;
    private String store_image;
    /**
     * Stored as raw text with no date parsing, so any comparison or ordering works on the
     * characters unless the caller parses it.
     */
    private String expiry_date;

    public Coupon_Model() {
    }

    public String getC_id() {
        return c_id;
    }

    public void setC_id(String c_id) {
        this.c_id = c_id;
    }

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public String getCoupon_name() {
        return coupon_name;
    }

    public void setCoupon_name(String coupon_name) {
        this.coupon_name = coupon_name;
    }

    public String getCoupon_code() {
        return coupon_code;
    }

    public void setCoupon_code(String coupon_code) {
        this.coupon_code = coupon_code;
    }

    public String getOff_descrip() {
        return off_descrip;
    }

    public void setOff_descrip(String off_descrip) {
        this.off_descrip = off_descrip;
    }

    public String getCoup_off_percent() {
        return coup_off_percent;
    }

    public void setCoup_off_percent(String coup_off_percent) {
        this.coup_off_percent = coup_off_percent;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public String getStore_image() {
        return store_image;
    }

    public void setStore_image(String store_image) {
        this.store_image = store_image;
    }

    public String getExpiry_date() {
        return expiry_date;
    }

    public void setExpiry_date(String expiry_date) {
        this.expiry_date = expiry_date;
    }
}
