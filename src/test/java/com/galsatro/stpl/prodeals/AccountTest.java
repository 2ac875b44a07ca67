/*
 * Drives the account screens under Robolectric: sign-in, sign-up with its code and card payment,
 * forgotten password, profile, profile editing, password change and wallet. Each test calls
 * Host.connect, builds a screen, types into fields and clicks through the small helpers at the end
 * of the class. It calls Host.settle before reading a toast, the saved user or a list that only
 * appears after the click. Member supplies the known member's mobile and password and fresh
 * mobiles from register, signs in, and returns message and page texts. A started activity is read
 * with next and then built from that intent to follow the flow.
 */
package com.galsatro.stpl.prodeals;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.galsatro.stpl.prodeals.Activity.Change_Pass_Activity;
import com.galsatro.stpl.prodeals.Activity.Done_Payment_Activity;
import com.galsatro.stpl.prodeals.Activity.Edit_Profile_Activity;
import com.galsatro.stpl.prodeals.Activity.Forgot_Pass_Activity;
import com.galsatro.stpl.prodeals.Activity.MainActivity;
import com.galsatro.stpl.prodeals.Activity.My_Profile_Activity;
import com.galsatro.stpl.prodeals.Activity.PaymentActivity;
import com.galsatro.stpl.prodeals.Activity.Sign_Up_Sign_In_Activity;
import com.galsatro.stpl.prodeals.Activity.Wallet_Activity;
import com.galsatro.stpl.prodeals.Model.Login_Model;
import com.galsatro.stpl.prodeals.Prefrences.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Tests share the saved user in AppPreferences, so each one reads its own state with savedUser
 * rather than relying on an earlier test.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Test
    public void signInChecksTheFieldsAndSignsTheMemberIn() {
        Host.connect();
        // The field behind R.id.input_email holds the mobile number, as the error texts below
        // show.
        Sign_Up_Sign_In_Activity screen = Robolectric.buildActivity(Sign_Up_Sign_In_Activity.class).setup().get();
        EditText mobile = screen.findViewById(R.id.input_email);
        EditText password = screen.findViewById(R.id.input_password);
        // Each case breaks one rule while the other field is valid, so exactly one error is
        // expected: "98765" is too short for a mobile, and "secret" has 6 characters where 8 are
        // required.
        assertEquals("Please Enter Your Mobile No.", signInError(screen, "", "secret123", mobile));
        assertEquals("Please Enter Your Password", signInError(screen, Member.MOBILE, "", password));
        assertEquals("Please Enter Valid Mobile No", signInError(screen, "98765", "secret123", mobile));
        assertEquals("Password length must be 8", signInError(screen, Member.MOBILE, "secret", password));

        type(screen, R.id.input_email, Member.MOBILE);
        type(screen, R.id.input_password, "wrongpass1");
        screen.findViewById(R.id.btn_signin).performClick();
        Host.settle();
        // A wrong password shows a toast rather than a field error, and the saved status becomes
        // "-1".
        assertEquals("Did not match User Mobile No. or Password", ShadowToast.getTextOfLatestToast());
        assertEquals("-1", savedUser().getStatus());

        // Only the password is retyped; the mobile typed before is kept.
        type(screen, R.id.input_password, Member.PASSWORD);
        screen.findViewById(R.id.btn_signin).performClick();
        Host.settle();
        assertEquals("1", savedUser().getStatus());
        assertEquals("Asha", savedUser().getFirst_name());
        // Success saves status "1" with the member's first name, starts MainActivity and finishes
        // the sign-in screen.
        assertEquals(MainActivity.class.getName(), next(screen).getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void signUpRefusesBadFormsAndTakenAccounts() {
        Host.connect();
        Sign_Up_Sign_In_Activity screen = Robolectric.buildActivity(Sign_Up_Sign_In_Activity.class).setup().get();
        // The sign-up form is reached through tvSignupInvoker. Submitting it empty marks all five
        // listed fields; confirm_password is not among them.
        screen.findViewById(R.id.tvSignupInvoker).performClick();
        screen.findViewById(R.id.btn_signup).performClick();
        for (int id : new int[] {R.id.fstname, R.id.lstname, R.id.email, R.id.mobile, R.id.password}) {
            assertTrue(((EditText) screen.findViewById(id)).getError() != null);
        }
        // The 5-character password fails the length rule before the two passwords are compared;
        // the second call passes length but differs in confirmation.
        fillSignUp(screen, "6000000001", "new1@mail.example", "short", "short");
        assertEquals("Enter 8 charachter of password length", error(screen, R.id.password));
        fillSignUp(screen, "6000000001", "new1@mail.example", "password1", "password2");
        assertEquals("Password doesn't match", error(screen, R.id.confirm_password));
        // An empty mobile is refused on the field itself, with no toast.
        fillSignUp(screen, "", "new1@mail.example", "password1", "password1");
        Host.settle();
        assertEquals("Empty mobile number", error(screen, R.id.mobile));
        assertNull(ShadowToast.getTextOfLatestToast());

        // Taken accounts are refused by a toast, the mobile check and the email check separately,
        // and no code dialog opens.
        fillSignUp(screen, Member.MOBILE, "new1@mail.example", "password1", "password1");
        Host.settle();
        assertEquals("Your mobile no. is already registerd!", ShadowToast.getTextOfLatestToast());
        fillSignUp(screen, "6000000001", "asha.verma@mail.example", "password1", "password1");
        Host.settle();
        assertEquals("Your email is already registerd!", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void signUpSendsTheCodeAndOpensTheCardPayment() throws Exception {
        Host.connect();
        // Builds a 10-digit mobile starting with 8 that is unlikely to be registered yet. For
        // example, a remainder of 123456 gives "8000123456".
        String mobile = "8" + String.format("%09d", System.nanoTime() % 1000000000L);
        Sign_Up_Sign_In_Activity screen = Robolectric.buildActivity(Sign_Up_Sign_In_Activity.class).setup().get();
        screen.findViewById(R.id.tvSignupInvoker).performClick();
        fillSignUp(screen, mobile, "n" + mobile + "@mail.example", "password1", "password1");
        Host.settle();
        assertEquals("OTP sent to your mobile no.", ShadowToast.getTextOfLatestToast());
        // The code is read from the message Member returns for this mobile, so the test does not
        // depend on a fixed code.
        Matcher code = Pattern.compile("Verification Code is (\\d+)").matcher(Member.messages(mobile));
        assertTrue(code.find());

        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText otp = dialog.findViewById(R.id.edit_otp);
        // Picks a code that surely differs from the real one: 54321 when the real code is 12345,
        // otherwise 12345.
        otp.setText(code.group(1).equals("12345") ? "54321" : "12345");
        dialog.findViewById(R.id.btn_ok).performClick();
        assertEquals("Invalid OTP", String.valueOf(otp.getError()));
        // A wrong code sets an error on the field and starts nothing.
        assertNull(next(screen));
        otp.setText(code.group(1));
        dialog.findViewById(R.id.btn_ok).performClick();
        Intent payment = next(screen);
        assertEquals(PaymentActivity.class.getName(), payment.getComponent().getClassName());

        // The payment screen is built from the intent sign-up started, so it receives the new
        // member's data as extras.
        PaymentActivity pay = Robolectric.buildActivity(PaymentActivity.class, payment).setup().get();
        Spinner cards = pay.findViewById(R.id.spinner_amt);
        assertEquals("Gold Card (₹ 999/-)", String.valueOf(cards.getItemAtPosition(0)));
        assertEquals("Silver Card (₹ 499/-)", String.valueOf(cards.getItemAtPosition(1)));
        pay.findViewById(R.id.btn_pay_now).performClick();
        // With the spinner at its first position, the Gold card's 999 fee goes into the payment
        // URL.
        assertTrue(next(pay).getStringExtra("payment_url").contains("fee=999&"));
        cards.setSelection(1);
        pay.findViewById(R.id.btn_pay_now).performClick();
        Intent done = next(pay);
        String url = done.getStringExtra("payment_url");
        // Choosing position 1 switches the fee to 499, and the URL carries the member's phone.
        assertTrue(url, url.startsWith("https://shop.example/api/generate-hash?fee=499&") && url.contains("phone=" + mobile));

        Done_Payment_Activity page = Robolectric.buildActivity(Done_Payment_Activity.class, done).setup().get();
        // The payment page loads exactly the URL it was given in the "payment_url" extra.
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.web_payment)).getLastLoadedUrl());
        assertTrue(Member.get(url).contains("was not completed"));
    }

    @Test
    public void forgottenPasswordIsSentBySmsAndSignsIn() throws Exception {
        Host.connect();
        // Member.register returns the mobile of a newly registered member whose password is
        // Member.PASSWORD.
        String mobile = Member.register();
        Sign_Up_Sign_In_Activity signIn = Robolectric.buildActivity(Sign_Up_Sign_In_Activity.class).setup().get();
        signIn.findViewById(R.id.tv_forgot_pass).performClick();
        Forgot_Pass_Activity screen = Robolectric.buildActivity(Forgot_Pass_Activity.class, next(signIn)).setup().get();
        // Empty, then short, then an unregistered mobile are each refused on the field; only the
        // last needs Host.settle before the error appears.
        type(screen, R.id.edit_mobile, "");
        screen.findViewById(R.id.btn_submit).performClick();
        assertEquals("Please Enter Your Mobile No.", error(screen, R.id.edit_mobile));
        type(screen, R.id.edit_mobile, "12345");
        screen.findViewById(R.id.btn_submit).performClick();
        assertEquals("Please Enter Valid Mobile No", error(screen, R.id.edit_mobile));
        type(screen, R.id.edit_mobile, "6000000000");
        screen.findViewById(R.id.btn_submit).performClick();
        Host.settle();
        assertEquals("This mobile number is not registered", error(screen, R.id.edit_mobile));

        type(screen, R.id.edit_mobile, mobile);
        screen.findViewById(R.id.btn_submit).performClick();
        Host.settle();
        assertEquals("New password sent to your mobile by SMS", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        Matcher sms = Pattern.compile("Your new password is (\\S+)").matcher(Member.messages(mobile));
        assertTrue(sms.find());
        // After the SMS the old password no longer signs in, and the password from the message
        // does.
        assertEquals("-1", Member.signIn(mobile, Member.PASSWORD).getStatus());
        assertEquals(mobile, Member.signIn(mobile, sms.group(1)).getMobile_no());
    }

    @Test
    public void profileShowsTheUserAndLogsOut() {
        Host.connect();
        Login_Model saved = Member.signIn(Member.MOBILE, Member.PASSWORD);
        // The saved first name is blanked, yet the full name still shows "Asha Verma" below, so
        // the shown name is not taken from the saved first name alone.
        saved.setFirst_name("");
        AppPreferences.SaveUserdetail(RuntimeEnvironment.getApplication(), saved);
        My_Profile_Activity profile = Robolectric.buildActivity(My_Profile_Activity.class).setup().get();
        Host.settle();
        assertEquals("Asha Verma", text(profile, R.id.tv_fullname));
        assertEquals(Member.MOBILE, text(profile, R.id.tv_mobile));
        assertEquals("asha.verma@mail.example", text(profile, R.id.tv_email));
        assertEquals("14 Lake View Road Indore Madhya Pradesh", text(profile, R.id.tv_propr_add));
        // Expected values are the known member's data as the profile lays it out: address, city
        // and state joined by spaces, and the date as year-month-day.
        assertEquals("0", text(profile, R.id.tv_point));
        assertEquals("GC1000000001", text(profile, R.id.tv_card_no));
        assertEquals("1990-05-14", text(profile, R.id.tv_dob));
        assertEquals("452001", text(profile, R.id.tv_zip));

        profile.findViewById(R.id.rltv_log_out).performClick();
        // Logging out asks for confirmation in a dialog; only tv_yes clears the saved buyer id to
        // "-1" and returns to MainActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes).performClick();
        assertEquals("-1", savedUser().getBuyer_id());
        assertEquals(MainActivity.class.getName(), next(profile).getComponent().getClassName());
        assertTrue(profile.isFinishing());
    }

    @Test
    public void editProfileSavesTheFieldsAndTheDateOfBirth() throws Exception {
        Host.connect();
        // Member.signIn is relied on to leave the member as the saved user, since the profile is
        // opened right after it with no explicit save.
        Member.signIn(Member.register(), Member.PASSWORD);
        My_Profile_Activity profile = Robolectric.buildActivity(My_Profile_Activity.class).setup().get();
        Host.settle();
        profile.findViewById(R.id.rltv_edit_profile).performClick();
        Edit_Profile_Activity edit = Robolectric.buildActivity(Edit_Profile_Activity.class, next(profile)).setup().get();
        type(edit, R.id.edit_fname, "Ravi");
        type(edit, R.id.edit_lname, "Kumar");
        type(edit, R.id.edit_city, "Bhopal");
        type(edit, R.id.edit_address, "7 Hill Road");
        type(edit, R.id.edit_zip, "462001");
        type(edit, R.id.edit_state, "MP");
        edit.findViewById(R.id.button_save_profile).performClick();
        // Saving with every text field filled but no date of birth is refused on tv_dob.
        assertEquals("Set Your Date of Birth", error(edit, R.id.tv_dob));

        edit.findViewById(R.id.tv_dob).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so month 2 is March. The screen shows "1992-3-7" with no
        // zero padding.
        picker.updateDate(1992, 2, 7);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle();
        assertEquals("1992-3-7", text(edit, R.id.tv_dob));
        edit.findViewById(R.id.button_save_profile).performClick();
        Host.settle();
        assertEquals("Profile Updated Successfully", ShadowToast.getTextOfLatestToast());

        // After saving, the edit screen starts the profile, which is built from that intent to
        // check what was stored.
        My_Profile_Activity shown = Robolectric.buildActivity(My_Profile_Activity.class, next(edit)).setup().get();
        Host.settle();
        assertEquals("Ravi Kumar", text(shown, R.id.tv_fullname));
        assertEquals("7 Hill Road Bhopal MP", text(shown, R.id.tv_propr_add));
        assertEquals("1992-3-7", text(shown, R.id.tv_dob));
        assertEquals("462001", text(shown, R.id.tv_zip));
    }

    @Test
    public void changePasswordChecksTheFieldsAndTheOldPassword() throws Exception {
        Host.connect();
        String mobile = Member.register();
        Member.signIn(mobile, Member.PASSWORD);
        Change_Pass_Activity screen = Robolectric.buildActivity(Change_Pass_Activity.class).setup().get();
        // Checks run in order: old password, new password, its 8-character minimum ("new" has 3),
        // then confirmation. Each call clears the checked field's error first.
        assertEquals("Enter Your old password", changeError(screen, "", "newpass12", "newpass12", R.id.edit_old_pass));
        assertEquals("Enter new password", changeError(screen, Member.PASSWORD, "", "", R.id.edit_n_pass));
        assertEquals("Password should be minimum 8 characters", changeError(screen, Member.PASSWORD, "new", "new", R.id.edit_n_pass));
        assertEquals("Re-Enter password", changeError(screen, Member.PASSWORD, "newpass12", "", R.id.edit_confirm_pass));
        // A confirmation that differs is reported by toast, so the returned field error is not
        // used here and in the two calls below.
        changeError(screen, Member.PASSWORD, "newpass12", "newpass13", R.id.edit_confirm_pass);
        assertEquals("Didn't match passowrd", ShadowToast.getTextOfLatestToast());

        changeError(screen, "wrongold1", "newpass12", "newpass12", R.id.edit_old_pass);
        Host.settle();
        // A wrong old password keeps the member signed in (status "1").
        assertEquals("Please Enter correct Old password.", ShadowToast.getTextOfLatestToast());
        assertEquals("1", savedUser().getStatus());

        changeError(screen, Member.PASSWORD, "newpass12", "newpass12", R.id.edit_old_pass);
        Host.settle();
        assertEquals("Password has been changed successfully.", ShadowToast.getTextOfLatestToast());
        // A successful change signs the member out locally and opens sign-in, and the new password
        // then signs in through Member.
        assertEquals("-1", savedUser().getStatus());
        assertEquals(Sign_Up_Sign_In_Activity.class.getName(), next(screen).getComponent().getClassName());
        assertEquals("1", Member.signIn(mobile, "newpass12").getStatus());
    }

    @Test
    public void walletShowsPointsHistoryAndTheCardPayment() throws Exception {
        Host.connect();
        String mobile = Member.register();
        Login_Model user = Member.signIn(mobile, Member.PASSWORD);
        // An item is put in the cart and booked before paying, so the wallet has a transaction to
        // list.
        Member.get("https://shop.example/api/add-to-cart?product_id=1&qty=1&user_id=" + user.getBuyer_id() + "&store_id=1");
        Member.get("https://shop.example/api/book-now?user_id=" + user.getBuyer_id());
        Intent pay = new Intent().putExtra("r_fname", "Test").putExtra("r_lname", "De Souza & Co")
                .putExtra("r_email", "u" + mobile + "@mail.example").putExtra("r_mobil", mobile).putExtra("r_pass", Member.PASSWORD);
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, pay).setup().get();
        payment.findViewById(R.id.btn_pay_now).performClick();
        String url = next(payment).getStringExtra("payment_url");
        // Spaces become %20 and & becomes %26, so the last name cannot break the query into extra
        // parameters.
        assertTrue(url, url.endsWith("&last_name=De%20Souza%20%26%20Co"));
        Member.get(url); // what the payment page's WebView fetches

        My_Profile_Activity profile = Robolectric.buildActivity(My_Profile_Activity.class).setup().get();
        Host.settle();
        profile.findViewById(R.id.lnyr_my_point).performClick();
        ActivityController<Wallet_Activity> controller = Robolectric.buildActivity(Wallet_Activity.class, next(profile)).setup();
        Host.settle();
        Wallet_Activity wallet = controller.get();
        // Points are whole: 213 divided by 100 leaves 2.
        assertEquals("2", text(wallet, R.id.tv_point)); // 250 less 15% = 213: one point per 100
        List<String> points = rows(wallet.findViewById(R.id.recycler_point));
        assertTrue(points.toString(), points.contains("Points : 2"));
        List<String> transactions = rows(wallet.findViewById(R.id.recycler_trans_history));
        assertTrue(transactions.toString(), transactions.contains("Amount: 999") && transactions.contains("Unpaid"));

        // Pausing and resuming reloads the lists. The counts must stay at 1, so reloaded rows
        // replace the old ones rather than being added to them.
        controller.pause().resume();
        Host.settle();
        assertEquals(1, ((RecyclerView) wallet.findViewById(R.id.recycler_trans_history)).getAdapter().getItemCount());
        assertEquals(1, ((RecyclerView) wallet.findViewById(R.id.recycler_point)).getAdapter().getItemCount());
    }

    /**
     * Clearing the error before the click makes a stale error from an earlier call impossible to
     * return. If no error is set, the result is the string "null".
     */
    private static String signInError(Activity screen, String mobile, String password, EditText field) {
        type(screen, R.id.input_email, mobile);
        type(screen, R.id.input_password, password);
        field.setError(null);
        screen.findViewById(R.id.btn_signin).performClick();
        return String.valueOf(field.getError());
    }

    /**
     * First and last names are always filled, so only the mobile, email and password cases vary
     * between calls.
     */
    private static void fillSignUp(Activity screen, String mobile, String email, String password, String confirm) {
        type(screen, R.id.fstname, "Nina");
        type(screen, R.id.lstname, "Rao");
        type(screen, R.id.email, email);
        type(screen, R.id.mobile, mobile);
        type(screen, R.id.password, password);
        type(screen, R.id.confirm_password, confirm);
        screen.findViewById(R.id.btn_signup).performClick();
    }

    /**
     * The returned text is that of the given field's error, read after the submit click; it is
     * "null" when the click set none.
     */
    private static String changeError(Activity screen, String old, String fresh, String confirm, int field) {
        type(screen, R.id.edit_old_pass, old);
        type(screen, R.id.edit_n_pass, fresh);
        type(screen, R.id.edit_confirm_pass, confirm);
        ((TextView) screen.findViewById(field)).setError(null);
        screen.findViewById(R.id.tv_submit).performClick();
        return error(screen, field);
    }

    /**
     * The cast to TextView covers EditText fields too.
     */
    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String error(Activity screen, int id) {
        return String.valueOf(((TextView) screen.findViewById(id)).getError());
    }

    /**
     * Robolectric removes the intent it returns, so a second call returns the next one or null.
     */
    private static Intent next(Activity screen) {
        return shadowOf(screen).getNextStartedActivity();
    }

    private static Login_Model savedUser() {
        return AppPreferences.getSavedUser(RuntimeEnvironment.getApplication());
    }

    /** The texts of a list's rows, laid out as on a screen. */
    private static List<String> rows(View list) {
        // A RecyclerView creates row views only during layout, so without measuring and laying out
        // a screen-sized area there would be no row texts to read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return Host.texts(list);
    }
}
