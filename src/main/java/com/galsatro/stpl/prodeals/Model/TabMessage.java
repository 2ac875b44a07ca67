/*
 * Builds a text label for a bottom-tab menu item id and a reselection flag.
 */
package com.galsatro.stpl.prodeals.Model;

import com.galsatro.stpl.prodeals.R;

public class TabMessage {

    public static String get(int menuItemId, boolean isReselection) {
        String message = "Content for ";

        // An id that matches no case leaves the text as "Content for " plus the optional suffix.
        switch (menuItemId) {
            case R.id.tbhome:
                message += "home";
                break;
            case R.id.tbstore:
                message += "stores";
                break;
            case R.id.tbcoupon:
                message += "coupon";
                break;
            case R.id.tbdeal:
                message += "deals";
                break;
            case R.id.tbmore:
                message += "more";
                break;
        }

        // For example, tbdeal reselected gives "Content for deals WAS RESELECTED! YAY!".
        if (isReselection) {
            message += " WAS RESELECTED! YAY!";
        }

        return message;
    }
}
