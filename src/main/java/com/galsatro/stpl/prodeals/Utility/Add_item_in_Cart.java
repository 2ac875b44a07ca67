package com.galsatro.stpl.prodeals.Utility;

/**
 * Callback for adding to the cart; the item, product and row ids all travel as strings.
 */
public interface Add_item_in_Cart {

    void Add_to_Cart(String itemId, String productsID, String rowId);

}
