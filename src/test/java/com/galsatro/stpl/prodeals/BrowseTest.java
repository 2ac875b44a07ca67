/*
 * Drives the browsing screens under Robolectric: home with slider, store pager, categories,
 * sections and coupons; the more, filter, category grid and section lists; search; a store page
 * with prices, quantities, map and calls; and the offline home. Screens are opened with home and
 * storePage, which pause and resume an activity while Host.slowNetwork holds its first loads, then
 * release the latch and settle. Later screens are followed from the intent the previous one
 * started. Lists are read after laidOut forces a large layout so every row is bound, and rows are
 * found by the text they show. Several checks compare row counts after a pause and resume, so
 * reloads must not add rows twice.
 */
package com.galsatro.stpl.prodeals;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.galsatro.stpl.prodeals.Activity.Category_Grid_ViewActivity;
import com.galsatro.stpl.prodeals.Activity.Categry_Store_Details_Activity;
import com.galsatro.stpl.prodeals.Activity.MainActivity;
import com.galsatro.stpl.prodeals.Activity.More_Store_Activity;
import com.galsatro.stpl.prodeals.Activity.Open_Map_Activity;
import com.galsatro.stpl.prodeals.Activity.Search_Activity;
import com.galsatro.stpl.prodeals.Activity.Sort_Filter_Activity;
import com.galsatro.stpl.prodeals.Activity.StoreDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    /**
     * The action of the intent that Activity.requestPermissions starts, which Robolectric records
     * as a started activity.
     */
    private static final String REQUEST_PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";

    @Test
    public void homeShowsSliderStoresCategoriesSectionsAndLiveCoupons() {
        MainActivity main = home();

        SliderLayout slider = (SliderLayout) main.findViewById(R.id.slider);
        Set<String> captions = new HashSet<>();
        // Reads the shown caption, moves one slide on and advances the main looper one second so
        // the move completes. Four rounds must yield exactly the four captions, no more and no
        // fewer.
        for (int i = 0; i < 4; i++) {
            captions.addAll(Host.texts(slider));
            slider.moveNextPosition(false);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertEquals(new HashSet<>(Arrays.asList("Hair And Beauty Discount", "Winter Exclusive Sale",
                "Workout Sale", "Discount On Bill")), captions);

        ViewPager pager = (ViewPager) main.findViewById(R.id.imgviewpager);
        assertTrue(Host.texts(pager).contains("Spice Route Kitchen"));
        // Fourteen clicks from item 0 would pass item 13, yet the pager stays at 13, so the right
        // arrow does not go past the last item.
        for (int i = 0; i < 14; i++) {
            main.findViewById(R.id.right).performClick();
        }
        Host.settle();
        assertEquals(13, pager.getCurrentItem());
        assertTrue(Host.texts(pager).contains("Gadget Galaxy"));
        main.findViewById(R.id.left).performClick();
        assertEquals(12, pager.getCurrentItem());

        // Home lists only the first four categories; more and filter show all six.
        assertEquals(Arrays.asList("Food", "SPA", "Health & Fitness", "Travel"), rows(main, R.id.recycler_cat));
        assertTrue(rows(main, R.id.recycler_food).containsAll(Arrays.asList("Spice Route Kitchen", "Green Leaf Cafe", "Tandoor Nights")));
        assertTrue(rows(main, R.id.travel_recycler).containsAll(Arrays.asList("Blue Horizon Travels", "Trailblazer Tours", "Coastline Holidays")));
        assertEquals("Serene Touch Spa", text(main.findViewById(R.id.relative6), R.id.tv_store_name));
        assertEquals("25%", text(main.findViewById(R.id.relative6), R.id.tv_offer));
        assertEquals("Prana Yoga Studio", text(main, R.id.tv_health_stor_name));

        List<String> coupons = rows(main, R.id.coupon_recycler);
        assertTrue(coupons.containsAll(Arrays.asList("Coupon: Feast Deal", "Coupon: Relax Deal", "Coupon: Fit Start",
                "Coupon: Trip Saver", "Coupon: Repair Saver")));
        // Only the five listed coupons may appear; "Old Season Sale" must be left out.
        assertFalse(coupons.contains("Coupon: Old Season Sale"));
        // The exact counts show that the pause and resume during loading did not add rows twice.
        assertEquals(5, laidOut(main, R.id.coupon_recycler).getAdapter().getItemCount());
        assertEquals(3, laidOut(main, R.id.recycler_food).getAdapter().getItemCount());
        assertEquals(3, laidOut(main, R.id.travel_recycler).getAdapter().getItemCount());
    }

    @Test
    public void moreListsEveryCategoryAndACategoryItsStores() {
        MainActivity main = home();
        // rel_more opens the full category list.
        main.findViewById(R.id.rel_more).performClick();
        Activity more = follow(main, More_Store_Activity.class);
        assertEquals(Arrays.asList("Food", "SPA", "Health & Fitness", "Travel", "Fashion", "Electronics"),
                rows(more, R.id.recycler_filter));

        click(more, R.id.recycler_filter, "Fashion");
        Intent intent = shadowOf(more).getNextStartedActivity();
        ActivityController<Category_Grid_ViewActivity> grid = Robolectric.buildActivity(Category_Grid_ViewActivity.class, intent).setup();
        Host.settle();
        assertEquals("Fashion", text(grid.get(), R.id.toolbar_text));
        // Each grid row shows name, address and city, so two stores give six texts.
        assertEquals(Arrays.asList("Threadline Boutique", "56 Dukan Lane", "Indore", "Urban Stitch", "2 DB Mall Road", "Bhopal"),
                rows(grid.get(), R.id.recycler));

        click(grid.get(), R.id.recycler, "Urban Stitch");
        Intent store = shadowOf(grid.get()).getNextStartedActivity();
        assertEquals(StoreDetailsActivity.class.getName(), store.getComponent().getClassName());
        // The store is passed to its page by id as a string extra.
        assertEquals("12", store.getStringExtra("storeid"));
        // back from the store: the grid loads again and must not hold each store twice
        grid.pause().resume();
        Host.settle();
        // Still six texts, so the reload on resume replaces the rows.
        assertEquals(6, rows(grid.get(), R.id.recycler).size());
    }

    @Test
    public void viewAllOpensEachSectionAndStoresTabListsAllStores() {
        MainActivity main = home();
        // The four arrays are parallel: index i pairs a view-all button with its page title and a
        // store that must be in that section.
        int[] buttons = {R.id.button_view_all, R.id.button_view_all_spa, R.id.tv_view_all_health, R.id.btn_view_all_travel};
        String[] titles = {"Food and Drinks", "SPA", "Health & Fitness", "Travel"};
        String[] stores = {"Tandoor Nights", "Lotus Day Spa", "Iron Pulse Gym", "Coastline Holidays"};
        for (int i = 0; i < 4; i++) {
            main.findViewById(buttons[i]).performClick();
            Activity section = follow(main, Categry_Store_Details_Activity.class);
            assertEquals(titles[i], text(section, R.id.tv_store_name));
            assertTrue(rows(section, R.id.recycler_store).contains(stores[i]));
        }

        // The stores tab opens the same section screen with the title "Stores" and every store,
        // across categories.
        main.findViewById(R.id.tbstore).performClick();
        Activity all = follow(main, Categry_Store_Details_Activity.class);
        assertEquals("Stores", text(all, R.id.tv_store_name));
        assertTrue(rows(all, R.id.recycler_store).containsAll(Arrays.asList("Spice Route Kitchen", "Gadget Galaxy")));
        click(all, R.id.recycler_store, "Circuit Corner");
        Intent store = shadowOf(all).getNextStartedActivity();
        assertEquals(StoreDetailsActivity.class.getName(), store.getComponent().getClassName());
        // Opening a store passes both its id and its name.
        assertEquals("13", store.getStringExtra("storeid"));
        assertEquals("Circuit Corner", store.getStringExtra("storename"));
    }

    @Test
    public void storePageShowsStoreAndProductsStepsQuantityOpensMapAndCalls() {
        StoreDetailsActivity page = storePage("1", "Spice Route Kitchen", "12 MG Road", "Indore").get();
        assertEquals("Spice Route Kitchen", ((CollapsingToolbarLayout) page.findViewById(R.id.toolbar_layout)).getTitle().toString());
        assertEquals("12 MG Road", text(page, R.id.tv_address));
        assertEquals("Indore", text(page, R.id.tv_city));
        assertEquals("9826012345", text(page, R.id.tv_contact));

        // no offer of its own: the store's 15% applies; its own 10% replaces the store's
        View paneer = row(page, R.id.recycler_store_detail, "Paneer Tikka Platter");
        // 250 less the store's 15% is 212.5, shown as 213, with the 250 struck through.
        assertEquals("\u20b9 213", text(paneer, R.id.proprice));
        assertStruck(paneer, "\u20b9 250");
        View thali = row(page, R.id.recycler_store_detail, "Veg Thali");
        // The product's own 10% is shown as "10% off" instead of the store's rate.
        assertEquals("\u20b9 162", text(thali, R.id.proprice));
        assertEquals("10% off", text(thali, R.id.prooffer));

        // Nine increments from 1 reach 10. The tenth is refused with a toast, and the thali keeps
        // its own count of 1.
        for (int i = 0; i < 9; i++) {
            paneer.findViewById(R.id.img_inc).performClick();
        }
        assertEquals("10", text(paneer, R.id.tv_inc_dec));
        paneer.findViewById(R.id.img_inc).performClick();
        assertEquals("10", text(paneer, R.id.tv_inc_dec));
        assertEquals("You have reached the maximum quantity.", ShadowToast.getTextOfLatestToast());
        assertEquals("1", text(thali, R.id.tv_inc_dec));
        // Nine decrements bring the count back to 1, and the tenth leaves it there, so the count
        // never goes below 1.
        for (int i = 0; i < 10; i++) {
            paneer.findViewById(R.id.img_dec).performClick();
        }
        assertEquals("1", text(paneer, R.id.tv_inc_dec));

        // viewmore opens a dialog with the product and store names.
        thali.findViewById(R.id.viewmore).performClick();
        List<String> dialog = Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(dialog.containsAll(Arrays.asList("Veg Thali", "Spice Route Kitchen")));

        page.findViewById(R.id.rel_add).performClick();
        Activity map = follow(page, Open_Map_Activity.class);
        assertTrue(Host.texts(map.getWindow().getDecorView()).containsAll(
                Arrays.asList("Spice Route Kitchen", "12 MG Road", "Indore", "9826012345")));
        WebView web = (WebView) map.findViewById(R.id.web_map);
        // The map URL is built from address and city joined by ", " and URL-encoded: spaces become
        // %20 and the comma %2C.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("https://maps.example/embed?q=12%20MG%20Road%2C%20Indore"));

        // a call waits for the CALL_PHONE permission, which is asked for
        page.findViewById(R.id.reltvcall).performClick();
        // Before the grant, each click only requests the permission. After it, the map starts a
        // tel: intent and the page an ACTION_CALL intent for the store's contact.
        map.findViewById(R.id.tv_store_mobile).performClick();
        assertEquals(REQUEST_PERMISSIONS, shadowOf(page).getNextStartedActivity().getAction());
        assertEquals(REQUEST_PERMISSIONS, shadowOf(map).getNextStartedActivity().getAction());
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(map).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        map.findViewById(R.id.tv_store_mobile).performClick();
        assertEquals("tel:9826012345", shadowOf(map).getNextStartedActivity().getDataString());
        page.findViewById(R.id.reltvcall).performClick();
        Intent call = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:9826012345", call.getDataString());
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void storeWithoutOfferShowsPlainPriceAndProductOfferStrikesTheOriginal() {
        ActivityController<StoreDetailsActivity> controller = storePage("2", "Green Leaf Cafe", "8 Arera Colony", "Bhopal");
        StoreDetailsActivity page = controller.get();
        assertEquals(3, laidOut(page, R.id.recycler_store_detail).getAdapter().getItemCount());
        // The store page shows a distance of "0.0KM" for this store.
        assertEquals("0.0KM", text(page, R.id.tv_dis));
        View coffee = row(page, R.id.recycler_store_detail, "Cold Coffee");
        assertEquals("\u20b9 120", text(coffee, R.id.proprice));
        // Without any offer, the original price text is empty and the offer label is hidden.
        assertEquals("", text(coffee, R.id.main_proprice));
        assertEquals(View.GONE, coffee.findViewById(R.id.prooffer).getVisibility());
        View fruit = row(page, R.id.recycler_store_detail, "Fruit Bowl");
        assertEquals("\u20b9 143", text(fruit, R.id.proprice));
        // The product's own offer strikes through its original price even though the store has
        // none.
        assertStruck(fruit, "\u20b9 150");

        // after the page is gone, a call that ends no longer brings the app back
        controller.pause().stop().destroy();
        // Clears activities started earlier, so any intent found after the call would come from
        // the call ending.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        TelephonyManager phone = (TelephonyManager) page.getSystemService(Context.TELEPHONY_SERVICE);
        // Going off-hook and then back to idle is a call starting and ending.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void searchListsMatchesOpensAStoreShowsEmptyPanelAndGoesHome() {
        MainActivity main = home();
        ((EditText) main.findViewById(R.id.edit_search)).setText("Indore");
        main.findViewById(R.id.img_search).performClick();
        Search_Activity search = (Search_Activity) follow(main, Search_Activity.class);
        List<String> found = rows(search, R.id.recycler_search);
        // Searching "Indore" matches stores by city, and each result shows its address and contact
        // with labels.
        assertTrue(found.containsAll(Arrays.asList("Spice Route Kitchen", "Address : 12 MG Road", "Contact No : 9826012300",
                "Circuit Corner", "Address : 18 Lohar Patti", "Contact No : 9827034500")));
        assertFalse(found.contains("Green Leaf Cafe"));
        assertEquals(View.GONE, search.findViewById(R.id.rltv_empty).getVisibility());

        click(search, R.id.recycler_search, "Spice Route Kitchen");
        Intent store = shadowOf(search).getNextStartedActivity();
        assertEquals(StoreDetailsActivity.class.getName(), store.getComponent().getClassName());
        assertEquals("1", store.getStringExtra("storeid"));
        // scrolled down, up and down again, each shown result still opens its own store
        RecyclerView list = (RecyclerView) search.findViewById(R.id.recycler_search);
        // The small 320 by 200 layout shows only a few rows, so scrolling reuses row views.
        // Clicking each shown row must still open the store that row names, which catches a click
        // bound to a stale position.
        for (int position : new int[]{7, 0, 7}) {
            list.scrollToPosition(position);
            list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 320, 200);
            for (int i = 0; i < list.getChildCount(); i++) {
                list.getChildAt(i).performClick();
                assertEquals(text(list.getChildAt(i), R.id.tv_store_name),
                        shadowOf(search).getNextStartedActivity().getStringExtra("storename"));
            }
        }

        ((EditText) search.findViewById(R.id.edit_search)).setText("no such store");
        search.findViewById(R.id.img_search).performClick();
        Host.settle();
        assertEquals(View.VISIBLE, search.findViewById(R.id.rltv_empty).getVisibility());
        assertTrue(rows(search, R.id.recycler_search).isEmpty());

        search.findViewById(R.id.tv_back_to_home).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void filterShowsEveryCategoryAndACategoryItsStores() {
        MainActivity main = home();
        main.findViewById(R.id.tbmore).performClick();
        PopupMenu more = ShadowPopupMenu.getLatestPopupMenu();
        // The overflow menu's fourth item (index 3) is Filter. Its listener is called directly
        // because the popup is never clicked.
        assertEquals("Filter", more.getMenu().getItem(3).getTitle().toString());
        shadowOf(more).getOnMenuItemClickListener().onMenuItemClick(more.getMenu().getItem(3));
        Activity filter = follow(main, Sort_Filter_Activity.class);
        assertEquals(Arrays.asList("Food", "SPA", "Health & Fitness", "Travel", "Fashion", "Electronics"),
                rows(filter, R.id.recycler_filter));

        click(filter, R.id.recycler_filter, "Travel");
        Activity grid = follow(filter, Category_Grid_ViewActivity.class);
        assertEquals("Travel", text(grid, R.id.toolbar_text));
        assertTrue(rows(grid, R.id.recycler).containsAll(Arrays.asList("Blue Horizon Travels", "Trailblazer Tours", "Coastline Holidays")));
    }

    @Test
    public void offlineHomeSaysSoAndLoadsWhenTheNetworkComesBack() {
        // The current network is kept so it can be restored after the home is shown offline.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity main = home();
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        // Offline, home shows a toast and no categories.
        assertTrue(rows(main, R.id.recycler_cat).isEmpty());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        Host.connect();
        // The same activity fills its categories once the network is back, without being rebuilt.
        assertEquals(Arrays.asList("Food", "SPA", "Health & Fitness", "Travel"), rows(main, R.id.recycler_cat));
    }

    /** Home, with a quick pause and resume while its first loads run. */
    private static MainActivity home() {
        Host.connect();
        // The latch is released only after pause and resume, so both happen while the first loads
        // are held back; settle then lets the loads finish.
        CountDownLatch network = Host.slowNetwork();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().pause().resume().get();
        network.countDown();
        Host.settle();
        return main;
    }

    /** Checks the started activity is of the given class and opens it with the intent it was given. */
    private static Activity follow(Activity from, Class<? extends Activity> type) {
        // Taking the intent removes it from Robolectric's queue, so each started screen can be
        // followed only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        Activity next = Robolectric.buildActivity(type, intent).setup().get();
        Host.settle();
        return next;
    }

    /** A store page, opened as from a list, with a quick pause and resume while its first load runs. */
    private ActivityController<StoreDetailsActivity> storePage(String id, String name, String address, String city) {
        // The store extras match those sent by the section, grid and search lists above.
        Host.connect();
        // the extras every list that opens a store sends
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoreDetailsActivity.class)
                .putExtra("storeid", id).putExtra("storename", name)
                .putExtra("storeimage", "https://shop.example/upload/store/x.jpg")
                .putExtra("storeadd", address).putExtra("storecity", city);
        // As in home, the latch holds the first load until after the pause and resume.
        CountDownLatch network = Host.slowNetwork();
        ActivityController<StoreDetailsActivity> page = Robolectric.buildActivity(StoreDetailsActivity.class, intent).setup().pause().resume();
        network.countDown();
        Host.settle();
        return page;
    }

    private static String text(Activity activity, int id) {
        // Searches the decor view so the view overload can serve both whole screens and single
        // rows.
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static void assertStruck(View row, String original) {
        TextView price = (TextView) row.findViewById(R.id.main_proprice);
        assertEquals(original, price.getText().toString());
        // Checks the strike-through bit in the paint flags, not just the text.
        assertTrue((price.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
    }

    /** Lays the list out large enough for every row and returns the rows' texts. */
    private static List<String> rows(Activity activity, int id) {
        // Rows outside the laid-out area are not created, so the size matters for which texts are
        // found.
        return Host.texts(laidOut(activity, id));
    }

    private static RecyclerView laidOut(Activity activity, int id) {
        RecyclerView list = (RecyclerView) activity.findViewById(id);
        // 4000 by 8000 pixels is far larger than a screen, so every row in these test lists gets a
        // view.
        list.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 4000, 8000);
        return list;
    }

    /** The row of the list that shows the text. */
    private static View row(Activity activity, int id, String shown) {
        // Searches only the rows bound by laidOut, and returns the first whose texts include the
        // wanted one.
        RecyclerView list = laidOut(activity, id);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Host.texts(list.getChildAt(i)).contains(shown)) {
                return list.getChildAt(i);
            }
        }
        // Failing with an assertion makes a missing row a test failure rather than a null
        // dereference.
        throw new AssertionError("no row shows " + shown);
    }

    private static void click(Activity activity, int id, String shown) {
        // Clicks the whole row, as a user tapping it would.
        row(activity, id, shown).performClick();
    }
}
