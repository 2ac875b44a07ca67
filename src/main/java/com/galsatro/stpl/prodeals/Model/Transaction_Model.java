/*
 * A mutable six-field bean with one getter and setter per field, passing values through unchanged
 * and computing nothing.
 */
package com.galsatro.stpl.prodeals.Model;

/**
 * Holds one transaction record, with all values kept as strings.
 */
public class Transaction_Model {
    private String user_id;
    /**
     * Kept as text; summing amounts means parsing each one and handling null or empty values
     * first.
     */
    private String amount;
    private String txn_id;
    private String mode;
    /**
     * Raw text with no date parsing, so sorting by it orders characters, not dates, unless the
     * caller converts it.
     */
    private String credit_date;
    private String status;

    public Transaction_Model() {
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getTxn_id() {
        return txn_id;
    }

    public void setTxn_id(String txn_id) {
        this.txn_id = txn_id;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getCredit_date() {
        return credit_date;
    }

    public void setCredit_date(String credit_date) {
        this.credit_date = credit_date;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
