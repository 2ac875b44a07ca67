/*
 * A mutable bean of fourteen String fields, each behind one getter and one setter that store and
 * return the reference as given. No field is derived from another and none is checked. A full
 * name, for example, must be joined by the caller from getFirst_name and getLast_name, and any
 * unset part reads null.
 */
package com.galsatro.stpl.prodeals.Model;

/**
 * Holds the signed-in user's profile, with all values kept as strings.
 */
public class Login_Model {
    private String buyer_id;
    private String first_name;
    private String last_name;
    private String mobile_no;
    private String email;
    /**
     * Kept as text like every other field; arithmetic on fee or points means parsing them first
     * and handling null or empty values.
     */
    private String fee;
    private String points;
    private String address;
    private String city;
    private String state;
    private String zip;
    /**
     * Raw text, with no date format enforced here.
     */
    private String dob;
    /**
     * Any string is accepted; this class defines no set of allowed status values.
     */
    private String status;
    private String card_no;

    /**
     * All fourteen fields stay null until their setters run.
     */
    public Login_Model() {
    }

    public String getBuyer_id() {
        return buyer_id;
    }

    public void setBuyer_id(String buyer_id) {
        this.buyer_id = buyer_id;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public String getMobile_no() {
        return mobile_no;
    }

    public void setMobile_no(String mobile_no) {
        this.mobile_no = mobile_no;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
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

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCard_no() {
        return card_no;
    }

    public void setCard_no(String card_no) {
        this.card_no = card_no;
    }
}
