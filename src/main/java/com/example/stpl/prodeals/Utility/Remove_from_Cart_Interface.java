package com.example.stpl.prodeals.Utility;

/**
 * Callback asking the listener to act on a cart line, given a status code and the line's session id.
 */
public interface Remove_from_Cart_Interface
{
    public void reloadCart(int status,String session_id);

}
