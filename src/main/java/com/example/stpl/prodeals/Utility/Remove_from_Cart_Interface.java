package com.example.stpl.prodeals.Utility;

/**
 * Callback asking the listener to refresh its cart view with a new total and item count.
 */
public interface Remove_from_Cart_Interface
{
    public void reloadCart(int total_amount,String cart_item_qty);

}
