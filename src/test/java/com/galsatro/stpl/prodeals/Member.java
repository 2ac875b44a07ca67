package com.galsatro.stpl.prodeals;

import android.widget.EditText;

import com.galsatro.stpl.prodeals.Activity.Sign_Up_Sign_In_Activity;
import com.galsatro.stpl.prodeals.Model.Login_Model;
import com.galsatro.stpl.prodeals.Prefrences.AppPreferences;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Accounts for the tests: the stand-in server's member, and fresh users so that a test that changes
 * an account or a cart changes only its own (the server lives for the whole test run).
 */
public final class Member {

    public static final String MOBILE = "9876543210";
    public static final String PASSWORD = "secret123";
    private static final AtomicInteger next = new AtomicInteger((int) (System.nanoTime() % 1000000));

    private Member() {
    }

    /** Registers a new user on the server and returns its 10-digit mobile; its password is PASSWORD. */
    public static String register() throws Exception {
        String mobile = "7" + String.format("%09d", next.incrementAndGet() % 1000000000);
        get("https://deals-app.example/api/signup?firstname=Test&lastname=User&email=u" + mobile
                + "@mail.example&phone=" + mobile + "&password=" + PASSWORD);
        return mobile;
    }

    /** Signs in through the sign-in screen, as a user does, and returns the user the app saved. */
    public static Login_Model signIn(String mobile, String password) {
        Sign_Up_Sign_In_Activity screen = Robolectric.buildActivity(Sign_Up_Sign_In_Activity.class).setup().get();
        ((EditText) screen.findViewById(R.id.input_email)).setText(mobile);
        ((EditText) screen.findViewById(R.id.input_password)).setText(password);
        screen.findViewById(R.id.btn_signin).performClick();
        Host.settle();
        return AppPreferences.getSavedUser(RuntimeEnvironment.getApplication());
    }

    /** The SMS texts the gateway stand-in kept for a mobile, newest last. */
    public static String messages(String mobile) throws Exception {
        return get("http://sms1.fameitsolutions.in/messages?receiver=" + mobile);
    }

    static String get(String address) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        StringBuilder body = new StringBuilder();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"))) {
            String line;
            while ((line = in.readLine()) != null) {
                body.append(line).append('\n');
            }
        }
        return body.toString();
    }
}
