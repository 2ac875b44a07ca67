/*
 * A mutable bean of eight String fields with one getter and setter each, all passing values
 * straight through. The store fields and the person fields sit side by side with no link or check
 * between them. A result can therefore carry any mix of set and null values.
 */
package com.galsatro.stpl.prodeals.Model;

/**
 * Holds one search result, with all values kept as strings.
 */
public class Search_Model {
    private String id;
    private String store_name;
    private String store_image;
    private String store_address;
    private String store_city;
    /**
     * Held as text, so every character is kept exactly as given; nothing here normalises it.
     */
    private String person_number;
    /**
     * personf_name and personl_name are separate fields, and nothing here joins them.
     */
    private String personf_name;
    private String personl_name;

    /**
     * Every field starts null.
     */
    public Search_Model() {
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

    public String getPerson_number() {
        return person_number;
    }

    public void setPerson_number(String person_number) {
        this.person_number = person_number;
    }

    public String getPersonf_name() {
        return personf_name;
    }

    public void setPersonf_name(String personf_name) {
        this.personf_name = personf_name;
    }

    public String getPersonl_name() {
        return personl_name;
    }

    public void setPersonl_name(String personl_name) {
        this.personl_name = personl_name;
    }
}
