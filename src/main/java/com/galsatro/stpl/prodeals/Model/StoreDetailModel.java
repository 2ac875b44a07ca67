/*
 * A mutable bean of nine String fields, each behind its own getter and setter with no checks. Each
 * instance holds one product's values alongside store_id, storename and store_offer for its store.
 * The store values therefore repeat on every product, and nothing keeps them in step.
 */
package com.galsatro.stpl.prodeals.Model;

/**
 * Holds one product of a store, with all values kept as strings.
 */
public class StoreDetailModel {
    private String store_id;
    private String prodid;
    private String prodname;
    /**
     * Text as given; price arithmetic needs parsing and a null or empty check at the caller.
     */
    private String prodprice;
    /**
     * offer and store_offer are separate fields with separate accessors; setting one leaves the
     * other unchanged.
     */
    private String offer;
    private String prodimg;
    private String fulldesc;
    private String storename;
    private String store_offer;

    /**
     * All fields stay null until they are set.
     */
    public StoreDetailModel() {
    }

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public String getProdid() {
        return prodid;
    }

    public void setProdid(String prodid) {
        this.prodid = prodid;
    }

    public String getProdname() {
        return prodname;
    }

    public void setProdname(String prodname) {
        this.prodname = prodname;
    }

    public String getProdprice() {
        return prodprice;
    }

    public void setProdprice(String prodprice) {
        this.prodprice = prodprice;
    }

    public String getOffer() {
        return offer;
    }

    public void setOffer(String offer) {
        this.offer = offer;
    }

    public String getProdimg() {
        return prodimg;
    }

    public void setProdimg(String prodimg) {
        this.prodimg = prodimg;
    }

    public String getFulldesc() {
        return fulldesc;
    }

    public void setFulldesc(String fulldesc) {
        this.fulldesc = fulldesc;
    }

    public String getStorename() {
        return storename;
    }

    public void setStorename(String storename) {
        this.storename = storename;
    }

    public String getStore_offer() {
        return store_offer;
    }

    public void setStore_offer(String store_offer) {
        this.store_offer = store_offer;
    }
}
