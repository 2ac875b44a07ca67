/*
 * Holds one points record (user id, credit, debit and date) as strings, with a getter and setter
 * per field and no checks.
 */
package com.galsatro.stpl.prodeals.Model;

public class Point_Model {
    /**
     * All four fields stay null until their setter is called.
     */
    String user_id,po_credit,po_debit,po_date;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getPo_credit() {
        return po_credit;
    }

    public void setPo_credit(String po_credit) {
        this.po_credit = po_credit;
    }

    public String getPo_debit() {
        return po_debit;
    }

    public void setPo_debit(String po_debit) {
        this.po_debit = po_debit;
    }

    public String getPo_date() {
        return po_date;
    }

    public void setPo_date(String po_date) {
        this.po_date = po_date;
    }
}
