/*
 * A mutable bean: the no-arg constructor leaves all seven String fields null, and each field is
 * read and written only through its own getter and setter. These store and return the reference as
 * given, with no trimming, checks or conversion. Its field names match Travel_Model, but the two
 * types are unrelated, so one cannot be passed where the other is expected.
 */
package com.galsatro.stpl.prodeals.Model;

/**
 * Holds one store of a category list, with all values kept as strings.
 */
public class Categary_Store_Detail_Model {
    private String id;
    private String store_name;
    private String store_image;
    private String store_address;
    private String store_city;
    private String store_offer;
    private String store_location;

    /**
     * Nothing is set here, so a getter called before its setter returns null.
     */
    public Categary_Store_Detail_Model() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getStore_offer() {
        return store_offer;
    }

    public void setStore_offer(String store_offer) {
        this.store_offer = store_offer;
    }

    public String getStore_location() {
        return store_location;
    }

    public void setStore_location(String store_location) {
        this.store_location = store_location;
    }
}
