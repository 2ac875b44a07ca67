package com.example.stpl.prodeals.Utility;

/**
 * Callback for adding a product to the cart; the store id, quantity and product id are passed as
 * strings.
 */
public interface Add_item_in_Cart
{
    public void Add_to_Cart(String store_id,String qty,String product_id);
}
