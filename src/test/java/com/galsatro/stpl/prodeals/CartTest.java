/*
 * Drives the shopping screens end to end under Robolectric: adding from a store page, the cart
 * list, review and booking, the bookings history, coupons and deals. Each signed-in test registers
 * a fresh user and signs in through Member. It then seeds that user's cart with direct server
 * requests via add and reads the server's cart back with cart to check what the screens sent.
 * Screens are built with Robolectric controllers after Host.connect(), and each UI action is
 * followed by Host.settle() before its assertions. Shared helpers read the rows of a RecyclerView
 * laid out tall enough to hold them all, and build the screen named by the next started intent.
 */
package com.galsatro.stpl.prodeals;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.galsatro.stpl.prodeals.Activity.Coupon_Activity;
import com.galsatro.stpl.prodeals.Activity.MainActivity;
import com.galsatro.stpl.prodeals.Activity.My_Booking_Activity;
import com.galsatro.stpl.prodeals.Activity.Review_Order_Activity;
import com.galsatro.stpl.prodeals.Activity.Sign_Up_Sign_In_Activity;
import com.galsatro.stpl.prodeals.Activity.StoreDetailsActivity;
import com.galsatro.stpl.prodeals.Activity.View_Cart_Activity;
import com.galsatro.stpl.prodeals.Fragment.Coupon_Fragment;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The runner supplies the Android framework on the JVM, so toasts, dialogs, popup menus, started
 * intents and the clipboard are read through their Robolectric shadows.
 */
@RunWith(RobolectricTestRunner.class)
public class CartTest {

    // ---------------------------------------------------------------- add to cart

    @Test
    public void signedInAddToCartAddsTheProductAndCountsIt() throws Exception {
        // A fresh account keeps this user's cart apart from every other test's; getBuyer_id is the
        // id the app saved at sign-in, and it is what the server calls below pass as user_id.
        String user = Member.signIn(Member.register(), Member.PASSWORD).getBuyer_id();
        StoreDetailsActivity store = openStore("2", "Green Leaf Cafe", "8 Arera Colony", "Bhopal");
        // A new user's cart badge starts at zero.
        assertEquals("0", text(store, R.id.tv_crt_itm));
        // The first row of the store's product list is the one the server returns as Cold Coffee,
        // as the product_name check below shows.
        View coffee = rows(store, R.id.recycler_store_detail).get(0);
        coffee.findViewById(R.id.img_inc).performClick();
        // One tap on increment before adding makes the line's quantity 2, so the row's count
        // starts at 1 and each tap adds one.
        coffee.findViewById(R.id.btn_add_to_cart).performClick();
        Host.settle();
        assertEquals("Item Added to Cart Successfully", ShadowToast.getTextOfLatestToast());
        // The badge counts cart lines, not units: one line of quantity 2 shows 1.
        assertEquals("1", text(store, R.id.tv_crt_itm));
        JSONArray cart = cart(user);
        assertEquals(1, cart.length());
        assertEquals("Cold Coffee", cart.getJSONObject(0).getString("product_name"));
        assertEquals("2", cart.getJSONObject(0).getString("qty"));
    }

    @Test
    public void guestAddToCartAsksToSignIn() {
        // No one signs in here, so the add button is tapped as a guest.
        StoreDetailsActivity store = openStore("2", "Green Leaf Cafe", "8 Arera Colony", "Bhopal");
        rows(store, R.id.recycler_store_detail).get(0).findViewById(R.id.btn_add_to_cart).performClick();
        Host.settle();
        assertEquals("Please Login/Register to add items in your cart.", ShadowToast.getTextOfLatestToast());
        // Besides the toast, the guest is sent on to the sign-in screen.
        assertStarted(store, Sign_Up_Sign_In_Activity.class);
    }

    // ---------------------------------------------------------------- cart

    @Test
    public void cartListsChangesRemovesAndEmptiesTheLines() throws Exception {
        // Seeds two lines on the server with product 4 first, so the screen lists product 4 at
        // index 0 and product 2 (Veg Thali) at index 1.
        String user = Member.signIn(Member.register(), Member.PASSWORD).getBuyer_id();
        add(user, "4", 1);
        add(user, "2", 2);
        Host.connect();
        View_Cart_Activity screen = Robolectric.buildActivity(View_Cart_Activity.class).setup().get();
        Host.settle();
        // The header shows the number of lines in brackets.
        assertEquals("(2)", text(screen, R.id.no_of_itm));
        List<View> lines = rows(screen, R.id.recycler_viewcart);
        // A row reads store, product, unit price times quantity, discount, subtotal, quantity and
        // the remove label; 180 × 2 gives the 360 subtotal, and 36 is 10% of it.
        assertEquals(Arrays.asList("Spice Route Kitchen", "Veg Thali", "₹ 180 * 2", "Discount ₹ 36", "Sub Total = ₹ 360", "2", "Remove"),
                Host.texts(lines.get(1)));

        // two quick changes, sent while the network is slow, each reach their own line
        CountDownLatch network = Host.slowNetwork();
        lines.get(0).findViewById(R.id.img_inc).performClick();
        lines.get(1).findViewById(R.id.img_inc).performClick();
        // The latch is counted down only after both taps, so both changes are issued before either
        // can finish.
        network.countDown();
        Host.settle();
        assertEquals("2", cart(user).getJSONObject(0).getString("qty"));
        assertEquals("3", cart(user).getJSONObject(1).getString("qty"));
        assertEquals("(2)", text(screen, R.id.no_of_itm));
        assertEquals("Sub Total = ₹ 240", text(rows(screen, R.id.recycler_viewcart).get(0), R.id.tv_sub_total));
        rows(screen, R.id.recycler_viewcart).get(0).findViewById(R.id.img_dec).performClick();
        Host.settle();
        assertEquals("1", cart(user).getJSONObject(0).getString("qty"));
        // Decrementing back to 1 also redraws the price text as unit price times the new quantity.
        assertEquals("₹ 120 * 1", text(rows(screen, R.id.recycler_viewcart).get(0), R.id.tv_item_price));

        rows(screen, R.id.recycler_viewcart).get(1).findViewById(R.id.img_remove).performClick();
        Host.settle();
        assertEquals("Item removed successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("(1)", text(screen, R.id.no_of_itm));
        assertEquals(1, cart(user).length());

        // The book button on the cart leads to the review screen.
        screen.findViewById(R.id.reltv_book).performClick();
        assertStarted(screen, Review_Order_Activity.class);

        // Emptying clears every line on the server, sets the header to (0), shows the empty-cart
        // panel and hides the bottom bar.
        screen.findViewById(R.id.reltv_empty).performClick();
        Host.settle();
        assertEquals(0, cart(user).length());
        assertEquals("(0)", text(screen, R.id.no_of_itm));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rltv_empty_cart).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.lynr_bottm).getVisibility());
        // The empty panel's shop button returns to the main screen.
        screen.findViewById(R.id.tv_shop_new).performClick();
        assertStarted(screen, MainActivity.class);

        // a later load that finds lines hides the empty-cart panel
        add(user, "4", 1);
        // The screen is not rebuilt and settle is not called: the assertions expect the open cart
        // to reload its lines in response to Host.connect() alone.
        Host.connect();
        assertEquals("(1)", text(screen, R.id.no_of_itm));
        assertEquals(View.GONE, screen.findViewById(R.id.rltv_empty_cart).getVisibility());
    }

    @Test
    public void cartLoadsWhenTheNetworkComesAndKeepsQuantitiesOneTo99() throws Exception {
        String user = Member.signIn(Member.register(), Member.PASSWORD).getBuyer_id();
        // Product 4 starts at the 99 ceiling and product 5 at the floor of 1, so both limits are
        // tried on one screen.
        add(user, "4", 99);
        add(user, "5", 1);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo up = connectivity.getActiveNetworkInfo();
        // With no active network the cart shows the offline toast and loads nothing, so the header
        // stays (0); the earlier network info is kept in up so it can be restored.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Host.connect();
        View_Cart_Activity screen = Robolectric.buildActivity(View_Cart_Activity.class).setup().get();
        Host.settle();
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        assertEquals("(0)", text(screen, R.id.no_of_itm));

        // Restoring the network and calling Host.connect() again is enough for the already open
        // screen to fill its list.
        shadowOf(connectivity).setActiveNetworkInfo(up);
        Host.connect();
        List<View> lines = rows(screen, R.id.recycler_viewcart);
        assertEquals(2, lines.size());
        lines.get(0).findViewById(R.id.img_inc).performClick();
        // An increment at 99 is refused with a toast, which is already showing without a settle.
        assertEquals("Maximum quantity is 99", ShadowToast.getTextOfLatestToast());
        lines.get(1).findViewById(R.id.img_dec).performClick();
        Host.settle();
        // Neither tap at a limit changed the server: 99 stays 99, 1 stays 1, and the row's count
        // still reads 1.
        assertEquals("99", cart(user).getJSONObject(0).getString("qty"));
        assertEquals("1", cart(user).getJSONObject(1).getString("qty"));
        assertEquals("1", text(rows(screen, R.id.recycler_viewcart).get(1), R.id.tv_inc_dec));
    }

    // ---------------------------------------------------------------- review and book

    @Test
    public void reviewTotalsTheLinesTakesCouponsAndBooks() throws Exception {
        // Product 4 once at 120 plus product 5 twice at 210 gives the 540 total checked below.
        String user = Member.signIn(Member.register(), Member.PASSWORD).getBuyer_id();
        add(user, "4", 1);
        add(user, "5", 2);
        Host.connect();
        Review_Order_Activity review = Robolectric.buildActivity(Review_Order_Activity.class).setup().get();
        Host.settle();
        assertEquals(2, rows(review, R.id.recycler_viewcart).size());
        assertEquals("Total : ₹ 540", text(review, R.id.tv_total_amt));

        review.findViewById(R.id.tv_coupon).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText code = dialog.findViewById(R.id.edit_cpn_code);
        // Apply with an empty field sets an error on the code field instead of showing a toast.
        dialog.findViewById(R.id.btn_c_apply).performClick();
        assertEquals("Enter Coupon code here.", String.valueOf(code.getError()));
        // Two different codes both give the invalid-code toast, while a known code whose products
        // are not in this cart gives its own message.
        assertEquals("Please enter valid coupon code.", apply(dialog, "NOSUCH"));
        assertEquals("Please enter valid coupon code.", apply(dialog, "OLDSTYLE"));
        assertEquals("No product available of this coupon code.", apply(dialog, "CIRCUIT7"));
        // The lowercase entry is accepted, and the uppercase entry that follows is reported as
        // already used, so the two name the same coupon.
        assertEquals("Coupon Code Applied", apply(dialog, "trip10"));
        assertEquals("Coupon Code is already used.", apply(dialog, "TRIP10"));

        // Booking shows its toast, empties the server cart, starts the main screen and finishes
        // the review screen.
        review.findViewById(R.id.reltv_book).performClick();
        Host.settle();
        assertEquals("Order Placed Successfully.", ShadowToast.getTextOfLatestToast());
        assertStarted(review, MainActivity.class);
        assertTrue(review.isFinishing());
        assertEquals(0, cart(user).length());
    }

    // ---------------------------------------------------------------- my bookings

    @Test
    public void myBookingsListsTheBookedLines() throws Exception {
        String user = Member.signIn(Member.register(), Member.PASSWORD).getBuyer_id();
        add(user, "5", 3);
        // The booking request goes straight to the server, so the history already holds the line
        // when the main screen opens.
        Member.get("https://shop.example/api/book-now?user_id=" + user);
        Host.connect();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tbmore).performClick();
        PopupMenu more = ShadowPopupMenu.getLatestPopupMenu();
        // The more menu's second item is the one that opens the bookings screen; it is chosen by
        // calling the listener held by the popup's shadow.
        shadowOf(more).getOnMenuItemClickListener().onMenuItemClick(more.getMenu().getItem(1));
        My_Booking_Activity bookings = follow(main, My_Booking_Activity.class);
        List<View> lines = rows(bookings, R.id.recycler_my_booking);
        assertEquals(1, lines.size());
        // Three of product 5 at 210 give the 630 subtotal; the expected booking date is today's
        // date in year-month-day form.
        assertEquals(Arrays.asList("Green Leaf Cafe", "Avocado Sandwich", "Qty : 3", "Sub Total : 630",
                "Booking Date : " + new SimpleDateFormat("yyyy-MM-dd").format(new Date())), Host.texts(lines.get(0)));
    }

    // ---------------------------------------------------------------- coupons

    @Test
    public void couponsListOnlyUnexpiredAndCopyTheCode() throws Exception {
        Host.connect();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        Host.settle();
        main.findViewById(R.id.tv_view_all_coupons).performClick();
        // the undated coupon is not listed
        Coupon_Activity coupons = follow(main, Coupon_Activity.class);
        List<View> cards = rows(coupons, R.id.coupon_recycler);
        // Five coupons are listed, in this order.
        assertEquals(Arrays.asList("FEAST15", "RELAX20", "FIT30", "TRIP10", "CIRCUIT7"), codes(cards));
        assertEquals(Arrays.asList("15%", "Spice Route Kitchen", "Coupon: Feast Deal", "Expired on 2099-12-31", "Code: ", "FEAST15", "Copy"),
                Host.texts(cards.get(0)));
        // The third card's copy button puts FIT30 in the first item of the primary clip and shows
        // a toast.
        cards.get(2).findViewById(R.id.tv_copy_coup_code).performClick();
        assertEquals("Copied to Clipboard", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("FIT30", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // No user is signed in here, so the coupon screen's cart icon leads to sign-in.
        coupons.findViewById(R.id.img_cart).performClick();
        assertStarted(coupons, Sign_Up_Sign_In_Activity.class);

        // a quick pause and resume while the coupon tab loads
        CountDownLatch network = Host.slowNetwork();
        // Opening the coupon tab starts its load while the network is held; idling the main looper
        // runs the tab's pending work before the pause and resume.
        main.findViewById(R.id.tbcoupon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause().resume();
        network.countDown();
        Host.settle();
        // After the pause and resume, the tab lists exactly the same five codes, none of them
        // doubled.
        assertEquals(Arrays.asList("FEAST15", "RELAX20", "FIT30", "TRIP10", "CIRCUIT7"), codes(rows(main, R.id.coupon_recycler)));

        // the filter sheet's tabs switch panels; Apply closes it
        Coupon_Fragment shown = (Coupon_Fragment) main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        // openBottomSheet is called directly with a null view, so it must not read the view it is
        // given.
        shown.openBottomSheet(null);
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The class tab swaps the visible panel and leaves the sheet open.
        sheet.findViewById(R.id.tv_class).performClick();
        assertTrue(sheet.isShowing());
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.relfilterclass).getVisibility());
        assertEquals(View.GONE, sheet.findViewById(R.id.relfiltercat).getVisibility());
        // Only Apply closes the sheet.
        sheet.findViewById(R.id.tv_apply).performClick();
        assertFalse(sheet.isShowing());
    }

    @Test
    public void signedInCouponCartIconOpensTheCart() throws Exception {
        String user = Member.signIn(Member.register(), Member.PASSWORD).getBuyer_id();
        add(user, "4", 1);
        Host.connect();
        Coupon_Activity coupons = Robolectric.buildActivity(Coupon_Activity.class).setup().get();
        Host.settle();
        assertEquals("1", text(coupons, R.id.tv_crt_itm));
        coupons.findViewById(R.id.img_cart).performClick();
        assertStarted(coupons, View_Cart_Activity.class);
    }

    // ---------------------------------------------------------------- deals

    @Test
    public void dealsShowTheStruckPriceAndOfferPriceAndOpenTheStore() {
        Host.connect();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // a quick pause and resume while the deals load
        CountDownLatch network = Host.slowNetwork();
        // The deals tab starts its load while the network is held, then the activity is paused and
        // resumed before the replies are let through.
        main.findViewById(R.id.tbdeal).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause().resume();
        network.countDown();
        Host.settle();
        List<View> deals = rows(main, R.id.recyclerfrag2);
        // Fourteen deals in total; the rows helper lays out every one of them.
        assertEquals(14, deals.size());
        View thali = deals.get(0);
        assertEquals("Veg Thali", text(thali, R.id.tv_pro_name));
        assertEquals("10 % OFF", text(thali, R.id.pro_off));
        TextView was = thali.findViewById(R.id.tv_pro_price);
        assertEquals("₹ 180", was.getText().toString());
        // The old price is marked as struck through by its paint flag.
        assertTrue((was.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        // 180 less 10% gives the offer price of 162.
        assertEquals("₹ 162", text(thali, R.id.tv_pro_mrp));
        assertEquals("Spice Route Kitchen", text(thali, R.id.tv_store_name));

        // Tapping a deal opens the store that sells it, with that store's address and its three
        // products.
        thali.findViewById(R.id.rel_deal).performClick();
        StoreDetailsActivity store = follow(main, StoreDetailsActivity.class);
        assertEquals("12 MG Road", text(store, R.id.tv_address));
        assertEquals(3, rows(store, R.id.recycler_store_detail).size());
    }

    // ---------------------------------------------------------------- helpers

    /** Opens a store page as the store adapters do. */
    private static StoreDetailsActivity openStore(String id, String name, String address, String city) {
        // The extras carry the keys the store screen reads; every store opened here uses the same
        // image address.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoreDetailsActivity.class)
                .putExtra("storeid", id).putExtra("storename", name).putExtra("storeadd", address)
                .putExtra("storecity", city).putExtra("storeimage", "https://shop.example/upload/store/x.jpg");
        Host.connect();
        // The intent is handed to the controller, so the activity already sees its extras in
        // onCreate.
        StoreDetailsActivity store = Robolectric.buildActivity(StoreDetailsActivity.class, intent).setup().get();
        Host.settle();
        return store;
    }

    /** Enters a coupon code in the dialog, taps Apply and returns the toast that follows. */
    private static String apply(Dialog dialog, String code) {
        ((EditText) dialog.findViewById(R.id.edit_cpn_code)).setText(code);
        // The latest toast is returned, so if this tap showed none, the text comes from an earlier
        // step.
        dialog.findViewById(R.id.btn_c_apply).performClick();
        Host.settle();
        return ShadowToast.getTextOfLatestToast();
    }

    private static void add(String user, String product, int qty) throws Exception {
        // Adds through the server, not the app, and every line goes to store 2.
        Member.get("https://shop.example/api/add-to-cart?product_id=" + product + "&qty=" + qty + "&user_id=" + user + "&store_id=2");
    }

    private static JSONArray cart(String user) throws Exception {
        // Reads the cart as the server holds it; Member.get ends each line with a newline, which
        // the JSON parser skips as whitespace.
        return new JSONArray(Member.get("https://shop.example/api/view-cart?user_id=" + user));
    }

    private static <T extends Activity> T follow(Activity from, Class<T> to) {
        // getNextStartedActivity removes the intent it returns, so each started screen can be
        // followed or asserted only once.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(to.getName(), next.getComponent().getClassName());
        // The screen is built from the captured intent, so it gets the extras its caller put in
        // it.
        T screen = Robolectric.buildActivity(to, next).setup().get();
        Host.settle();
        return screen;
    }

    private static void assertStarted(Activity from, Class<?> to) {
        // Like follow, this takes the next started intent off the queue, so later checks see only
        // intents started after it.
        assertEquals(to.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    private static List<String> codes(List<View> cards) {
        List<String> out = new ArrayList<>();
        for (View card : cards) {
            // Gathers each card's code text in list order.
            out.add(text(card, R.id.tv_coup_code));
        }
        return out;
    }

    private static String text(Activity screen, int id) {
        // Looks the id up from the window's decor view, so any view in the window can be read.
        return text(screen.getWindow().getDecorView(), id);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The rows of a list, laid out tall enough to hold them all. */
    private static List<View> rows(Activity screen, int id) {
        RecyclerView list = screen.findViewById(id);
        // A RecyclerView creates views only for the rows that fit, so an exact 1080 by 20000 size
        // makes every row a child; measure must come before layout.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<View> out = new ArrayList<>();
        // The children are read in on-screen order, which is adapter order because nothing has
        // been scrolled.
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(list.getChildAt(i));
        }
        return out;
    }
}
