/*
 * A plain mutable bean of six String fields, each with one getter and one setter that pass the
 * reference straight through without checks. Equality is the identity check inherited from Object.
 * Two instances holding the same values are therefore still unequal, for example in a list lookup.
 */
package com.galsatro.stpl.prodeals.Model;

/**
 * Holds one store of a category grid, with all values kept as strings.
 */
public class Categorised_Store_Model {
    private String id;
    private String name;
    private String image;
    private String address;
    private String city;
    private String status;

    /**
     * Leaves every field null until its setter runs.
     */
    public Categorised_Store_Model() {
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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
