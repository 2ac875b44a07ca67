/*
 * Callback taking an item id and its new quantity, both as strings.
 */
package com.example.stpl.prodeals.Utility;

public interface Update_item_in_Cart
{
    public void Update_to_Cart(String item_id,String update_item_qty);
}
