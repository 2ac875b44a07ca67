/*
 * Callback for updating a cart item; the item id and quantity both travel as strings.
 */
package com.galsatro.stpl.prodeals.Utility;

public interface Update_item_in_Cart {

    void Update_to_Cart(String itemId, String quantity);

}
