/*
 * A mutable six-field bean whose setters store any String and whose getters return it unchanged,
 * with no checks on format, length or presence.
 */
package com.galsatro.stpl.prodeals.Model;

/**
 * Holds one sign-up answer, with all values kept as strings.
 */
public class Signup_Model {
    /**
     * No format check is made; an empty or null email is stored as given.
     */
    private String email;
    private String first_name;
    private String last_name;
    private String mobile_no;
    private String password;
    /**
     * Any text is accepted; this class defines no set of status values and never reads the field
     * itself.
     */
    private String status;

    /**
     * Leaves all six fields null until they are set.
     */
    public Signup_Model() {
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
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

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
