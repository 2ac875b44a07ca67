/*
 * Checks that the main screen opens on the home fragment and that its navigation reaches the right
 * place. The coupon and deal tabs replace the fragment in the main frame. The store tab, the more
 * menu's first item and the guest cart icon each start a new activity, read back in turn from the
 * shadow's started-intent queue.
 */
package com.galsatro.stpl.prodeals;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.PopupMenu;

import com.galsatro.stpl.prodeals.Activity.Categry_Store_Details_Activity;
import com.galsatro.stpl.prodeals.Activity.MainActivity;
import com.galsatro.stpl.prodeals.Activity.My_Profile_Activity;
import com.galsatro.stpl.prodeals.Activity.Sign_Up_Sign_In_Activity;
import com.galsatro.stpl.prodeals.Fragment.Coupon_Fragment;
import com.galsatro.stpl.prodeals.Fragment.Deals_Fragment;
import com.galsatro.stpl.prodeals.Fragment.Home_Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsOnHomeAndEachTabOpensItsScreen() {
        Host.connect();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.settle();
        // The home fragment fills the frame as soon as the screen is set up.
        assertTrue(shown(main) instanceof Home_Fragment);

        main.findViewById(R.id.tbcoupon).performClick();
        Host.settle();
        assertTrue(shown(main) instanceof Coupon_Fragment);

        main.findViewById(R.id.tbdeal).performClick();
        Host.settle();
        assertTrue(shown(main) instanceof Deals_Fragment);

        main.findViewById(R.id.tbstore).performClick();
        Intent stores = shadowOf(main).getNextStartedActivity();
        assertEquals(Categry_Store_Details_Activity.class.getName(), stores.getComponent().getClassName());
        // The store tab passes Stores as the title extra.
        assertEquals("Stores", stores.getStringExtra("store_name"));

        main.findViewById(R.id.tbmore).performClick();
        PopupMenu more = ShadowPopupMenu.getLatestPopupMenu();
        // The more menu holds five items, and the first one opens the profile screen.
        assertEquals(5, more.getMenu().size());
        shadowOf(more).getOnMenuItemClickListener().onMenuItemClick(more.getMenu().getItem(0));
        assertEquals(My_Profile_Activity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // the cart asks a guest to sign in first
        main.findViewById(R.id.img_cart).performClick();
        // getNextStartedActivity removes each intent it returns, so this sees only the intent from
        // the cart tap.
        assertEquals(Sign_Up_Sign_In_Activity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Returns whichever fragment currently fills the main frame container.
     */
    private static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }
}
