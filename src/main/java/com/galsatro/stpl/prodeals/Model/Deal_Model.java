/*
 * A mutable bean of eleven String fields: five with the pro_ prefix and six about a store. Each is
 * set and read only through its own accessor pair, with no checks or conversion. The store values
 * are held separately in every instance. Two deals with the same storeid can therefore hold
 * different store_name or store_city, and changing one leaves the other as it was.
 */
package com.galsatro.stpl.prodeals.Model;

/**
 * Holds one deal, with all values kept as strings.
 */
public class Deal_Model {
    private String pro_id;
    private String pro_name;
    private String pro_image;
    /**
     * Held as text; summing or comparing prices needs parsing at the caller, which must also
     * handle null from an unset field.
     */
    private String pro_price;
    private String pro_offer;
    private String store_image;
    private String store_name;
    private String store_status;
    private String store_address;
    private String store_city;
    /**
     * Named without the underscore the other store fields use, so its accessors are getStoreid and
     * setStoreid.
     */
    private String storeid;

    public Deal_Model() {
    }

    public String getPro_id() {
        return pro_id;
    }

    public void setPro_id(String pro_id) {
        this.pro_id = pro_id;
    }

    public String getPro_name() {
        return pro_name;
    }

    public void setPro_name(String pro_name) {
        this.pro_name = pro_name;
    }

    public String getPro_image() {
        return pro_image;
    }

    public void setPro_image(String pro_image) {
        this.pro_image = pro_image;
    }

    public String getPro_price() {
        return pro_price;
    }

    public void setPro_price(String pro_price) {
        this.pro_price = pro_price;
    }

    public String getPro_offer() {
        return pro_offer;
    }

    public void setPro_offer(String pro_offer) {
        this.pro_offer = pro_offer;
    }

    public String getStore_image() {
        return store_image;
    }

    public void setStore_image(String store_image) {
        this.store_image = store_image;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public String getStore_status() {
        return store_status;
    }

    public void setStore_status(String store_status) {
        this.store_status = store_status;
    }

    public String getStore_address() {
        return store_address;
    }

    public void setStore_address(String store_address) {
        this.store_address = store_address;
    }

    public String getStore_city() {
        return store_city;
    }

    public void setStore_city(String store_city) {
        this.store_city = store_city;
    }

    public String getStoreid() {
        return storeid;
    }

    public void setStoreid(String storeid) {
        this.storeid = storeid;
    }
}
