package com.galsatro.stpl.prodeals.Utility;

/**
 * Callback for adding to the cart; the store id, quantity and product id all travel as strings.
 */
public interface Add_item_in_Cart {

    void Add_to_Cart(String store_id, String qty, String product_id);

}
