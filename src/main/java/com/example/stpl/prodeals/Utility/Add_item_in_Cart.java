package com.example.stpl.prodeals.Utility;

/**
 * Callback for adding an item to the cart; all three values are passed as strings.
 */
public interface Add_item_in_Cart
{
    public void Add_to_Cart(String add_item_id,String add_store_id,String add_qty);
}
