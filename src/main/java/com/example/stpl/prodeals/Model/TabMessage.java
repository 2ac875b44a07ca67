/*
 * Builds a display string for a bottom-tab menu item: the tab's name after "Content for ", plus a
 * reselection suffix when the tab was tapped again.
 */
package com.example.stpl.prodeals.Model;

import com.example.stpl.prodeals.R;

public class TabMessage {

    public static String get(int menuItemId, boolean isReselection) {
        String message = "Content for ";

        // An id matching none of the five tabs adds no name, which leaves just "Content for ",
        // with the suffix if reselected.
        switch (menuItemId) {
            case R.id.tbcoupon:
                message += "coupon";
                break;

            case R.id.tbstore:
                message += "stores";
                break;

            case R.id.tbdeal:
                message += "deals";
                break;

            case R.id.tbhome:
                message += "home";
                break;

            case R.id.tbmore:
                message += "more";
                break;
        }

        // For example, get(R.id.tbdeal, true) returns "Content for deals WAS RESELECTED! YAY!".
        if (isReselection) {
            message += " WAS RESELECTED! YAY!";
        }

        return message;
    }
}
