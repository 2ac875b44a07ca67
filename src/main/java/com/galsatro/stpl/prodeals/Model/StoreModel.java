/*
 * A plain mutable bean of six String fields, each reached through one getter and setter that pass
 * values through unchanged. Unlike the other store beans here, its address and city fields carry
 * the str_ prefix. The accessors are therefore getStr_address and getStr_city.
 */
package com.galsatro.stpl.prodeals.Model;

/**
 * Holds one store of the home pager, with all values kept as strings.
 */
public class StoreModel {
    private String id;
    private String name;
    private String image;
    private String status;
    private String str_address;
    private String str_city;

    /**
     * A new instance reads null from every getter until the matching setter runs.
     */
    public StoreModel() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStr_address() {
        return str_address;
    }

    public void setStr_address(String str_address) {
        this.str_address = str_address;
    }

    public String getStr_city() {
        return str_city;
    }

    public void setStr_city(String str_city) {
        this.str_city = str_city;
    }
}
