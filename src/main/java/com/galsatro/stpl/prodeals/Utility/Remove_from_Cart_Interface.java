/*
 * Callback for reloading the cart, carrying an integer status and a session id string.
 */
package com.galsatro.stpl.prodeals.Utility;

public interface Remove_from_Cart_Interface {

    void reloadCart(int status, String session_id);
}
