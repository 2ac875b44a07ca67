/*
 * Stand-in for the app's server, written for this project: the real backend is not in this
 * repository and can't be had. It answers the calls the app makes, on
 * HTTPS at 127.0.0.1:443 for every host name of stubs/hosts (the Host header is ignored), and
 * does the work on data held in memory, loaded once at start from stubs/data.json.
 *
 * Every call is a GET with query parameters, or a POST with them in a form body (sign-in, sign-up
 * and change-password, which send passwords); every answer is JSON whose values are all strings
 * (Content-Type application/json), except generate-hash (a small HTML page) and /upload/...
 * (a placeholder PNG). Unknown paths answer 404. One request is handled at a time.
 *
 * Prices: the price after an offer is the app's own integer expression (StoreDetailAdapter,
 * Deal_Recycler_Adapter): price - price * offer / 100, the discount amount rounded down, e.g.
 * 999 at 15% gives 999 - 149 = 850. A cart line's offer is the product's, or the store's when
 * the product's is "0"; sub_total = qty * the price after that offer, and discount is the rupees
 * the line saves, qty * price - sub_total.
 *
 * System properties: stub.data (default stubs/data.json) and stub.keystore (default
 * target/stubs/server.p12, PKCS12, password changeit; made by stubs/make-keys.sh), both relative
 * to the working directory.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class Backend implements HttpHandler {

    private static final char[] KEY_PASSWORD = "changeit".toCharArray();
    private static final String PASSWORD_CHARS =
            "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnpqrstuvwxyz23456789";

    // the data, as read from data.json and changed by the calls
    private final List<JSONObject> categories;
    private final List<JSONObject> stores;
    private final List<JSONObject> products;
    private final List<JSONObject> coupons;
    private final List<JSONObject> users;
    private final List<JSONObject> transactions;
    private final List<JSONObject> bookings;
    private final List<JSONObject> pointHistory;
    private final List<JSONObject> cart;
    /** Codes applied at least once (apply-coupon carries no user, so this is per code). */
    private final Set<String> appliedCoupons = new HashSet<String>();

    private int nextUserId;
    private int nextSessionId;
    private int nextBookingId;
    private int nextTransactionId;
    private int nextPointId;

    private final SecureRandom random = new SecureRandom();
    private byte[] placeholderPng;

    Backend(JSONObject data) throws JSONException {
        categories = list(data, "categories");
        stores = list(data, "stores");
        products = list(data, "products");
        coupons = list(data, "coupons");
        users = list(data, "users");
        transactions = list(data, "transactions");
        bookings = list(data, "bookings");
        pointHistory = list(data, "point_history");
        cart = list(data, "cart");
        nextUserId = maxId(users, "id") + 1;
        nextSessionId = Math.max(1001, maxId(cart, "session_id") + 1);
        nextBookingId = maxId(bookings, "id") + 1;
        nextTransactionId = maxId(transactions, "id") + 1;
        nextPointId = maxId(pointHistory, "id") + 1;
    }

    /** Loads the data and starts the HTTPS server on host:port (127.0.0.1:443 for the app). */
    static HttpsServer start(String host, int port, Executor executor) throws Exception {
        File dataFile = new File(System.getProperty("stub.data", "stubs/data.json"));
        File keyFile = new File(System.getProperty("stub.keystore", "target/stubs/server.p12"));
        if (!dataFile.isFile()) {
            throw new IOException("no data file " + dataFile.getAbsolutePath()
                    + " (set -Dstub.data or run from the project root)");
        }
        if (!keyFile.isFile()) {
            throw new IOException("no key store " + keyFile.getAbsolutePath()
                    + " (run bash stubs/make-keys.sh from the project root, or set -Dstub.keystore)");
        }
        String text = new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8);
        Backend backend = new Backend(new JSONObject(text));

        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        InputStream in = new FileInputStream(keyFile);
        try {
            keyStore.load(in, KEY_PASSWORD);
        } finally {
            in.close();
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, KEY_PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress(host, port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", backend);
        server.setExecutor(executor);
        server.start();
        return server;
    }

    // ---------------------------------------------------------------- HTTP

    /** A reply ready to send. */
    private static final class Reply {
        final int code;
        final String type;
        final byte[] body;

        Reply(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }

        static Reply json(Object json) {
            return new Reply(200, "application/json; charset=utf-8",
                    json.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        String query = exchange.getRequestURI().getRawQuery();
        if ("POST".equalsIgnoreCase(exchange.getRequestMethod())) {
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            query = query == null || query.isEmpty() ? form : query + "&" + form;
        }
        synchronized (this) {
            try {
                reply = answer(exchange.getRequestURI().getRawPath(), query);
            } catch (Exception e) {
                e.printStackTrace();
                reply = new Reply(500, "application/json; charset=utf-8",
                        ("{\"status\":\"0\",\"error\":" + JSONObject.quote(String.valueOf(e)) + "}")
                                .getBytes(StandardCharsets.UTF_8));
            }
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        boolean head = "HEAD".equalsIgnoreCase(exchange.getRequestMethod());
        exchange.sendResponseHeaders(reply.code, head || reply.body.length == 0 ? -1 : reply.body.length);
        OutputStream out = exchange.getResponseBody();
        try {
            if (!head) {
                out.write(reply.body);
            }
        } finally {
            out.close();
        }
    }

    private Reply answer(String rawPath, String rawQuery) throws Exception {
        String path = decode(rawPath == null ? "/" : rawPath, false);
        while (path.length() > 1 && path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        if (path.startsWith("/upload/")) {
            return new Reply(200, "image/png", placeholderPng());
        }
        Map<String, String> q = parseQuery(rawQuery);

        if (path.startsWith("/api/category/store/")) {
            return Reply.json(categoryWithStores(path.substring("/api/category/store/".length())));
        }
        if (path.startsWith("/api/store/single-store/")) {
            return Reply.json(singleStore(path.substring("/api/store/single-store/".length())));
        }
        if (path.startsWith("/api/") && path.endsWith("-store")) {
            JSONObject category = findCategoryByList(path.substring("/api/".length()));
            if (category != null) {
                return Reply.json(storesOf(s(category, "id")));
            }
        }
        if (path.equals("/api/category")) {
            return Reply.json(allCategories());
        } else if (path.equals("/api/store")) {
            return Reply.json(allStores());
        } else if (path.equals("/api/coupon")) {
            return Reply.json(allCoupons());
        } else if (path.equals("/api/popular-deals")) {
            return Reply.json(popularDeals());
        } else if (path.equals("/api/search")) {
            return Reply.json(search(p(q, "search")));
        } else if (path.equals("/api/signin")) {
            return Reply.json(signin(p(q, "phone"), p(q, "password")));
        } else if (path.equals("/api/signup")) {
            return Reply.json(signup(q));
        } else if (path.equals("/api/view-profile")) {
            return Reply.json(viewProfile(p(q, "user_id")));
        } else if (path.equals("/api/update-profile")) {
            return Reply.json(updateProfile(q));
        } else if (path.equals("/api/change-password")) {
            return Reply.json(changePassword(p(q, "id"), p(q, "opass"), p(q, "npass")));
        } else if (path.equals("/api/forgot-password")) {
            return Reply.json(forgotPassword(p(q, "phone")));
        } else if (path.equals("/api/add-to-cart")) {
            return Reply.json(addToCart(p(q, "user_id"), p(q, "product_id"), p(q, "qty")));
        } else if (path.equals("/api/view-cart")) {
            return Reply.json(viewCart(p(q, "user_id")));
        } else if (path.equals("/api/update")) {
            return Reply.json(updateCart(p(q, "session_id"), p(q, "quantity")));
        } else if (path.equals("/api/remove-item")) {
            return Reply.json(removeItem(p(q, "session_id")));
        } else if (path.equals("/api/empty-cart")) {
            return Reply.json(emptyCart(p(q, "user_id")));
        } else if (path.equals("/api/apply-coupon")) {
            return Reply.json(applyCoupon(p(q, "code")));
        } else if (path.equals("/api/book-now")) {
            return Reply.json(bookNow(p(q, "user_id")));
        } else if (path.equals("/api/get-booking")) {
            return Reply.json(rowsOf(bookings, p(q, "user_id")));
        } else if (path.equals("/api/point-history")) {
            return Reply.json(rowsOf(pointHistory, p(q, "user_id")));
        } else if (path.equals("/api/transaction-history")) {
            return Reply.json(rowsOf(transactions, p(q, "user_id")));
        } else if (path.equals("/api/generate-hash")) {
            return new Reply(200, "text/html; charset=utf-8",
                    generateHash(q).getBytes(StandardCharsets.UTF_8));
        }
        return new Reply(404, "application/json; charset=utf-8",
                ("{\"status\":\"0\",\"error\":\"not found\"}").getBytes(StandardCharsets.UTF_8));
    }

    // ---------------------------------------------------------------- lists

    private JSONArray allCategories() throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject c : categories) {
            out.put(categoryJson(c));
        }
        return out;
    }

    private JSONObject categoryJson(JSONObject c) throws JSONException {
        JSONObject o = new JSONObject();
        o.put("category_id", s(c, "id"));
        o.put("category_name", s(c, "name"));
        o.put("category_image", s(c, "image"));
        return o;
    }

    /** [0] = the category with its stores; [] for an unknown category. */
    private JSONArray categoryWithStores(String id) throws JSONException {
        JSONArray out = new JSONArray();
        JSONObject c = find(categories, "id", id);
        if (c != null) {
            JSONObject o = categoryJson(c);
            o.put("store", storesOf(id));
            out.put(o);
        }
        return out;
    }

    private JSONArray storesOf(String categoryId) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject st : stores) {
            if (s(st, "category_id").equals(categoryId)) {
                out.put(storeJson(st));
            }
        }
        return out;
    }

    private JSONArray allStores() throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject st : stores) {
            out.put(storeJson(st));
        }
        return out;
    }

    /** Every field of a store, under the names the app's screens read. */
    private JSONObject storeJson(JSONObject st) throws JSONException {
        JSONObject o = new JSONObject();
        o.put("id", s(st, "id"));
        o.put("category_id", s(st, "category_id"));
        o.put("store_name", s(st, "name"));
        o.put("store_image", s(st, "image"));
        o.put("store_address", s(st, "address"));
        o.put("store_city", s(st, "city"));
        o.put("store_location", s(st, "location"));
        o.put("store_offer", s(st, "offer"));
        o.put("store_number", s(st, "number"));
        o.put("store_des", s(st, "description"));
        o.put("store_terms", s(st, "terms"));
        o.put("store_map", s(st, "map"));
        o.put("store_status", s(st, "status"));
        o.put("status", s(st, "status"));
        o.put("personf_name", s(st, "person_first_name"));
        o.put("personl_name", s(st, "person_last_name"));
        o.put("person_number", s(st, "person_number"));
        return o;
    }

    /** [0] = the store with its products; [] for an unknown store. */
    private JSONArray singleStore(String id) throws JSONException {
        JSONArray out = new JSONArray();
        JSONObject st = find(stores, "id", id);
        if (st != null) {
            JSONObject o = storeJson(st);
            JSONArray list = new JSONArray();
            for (JSONObject pr : products) {
                if (s(pr, "store_id").equals(id)) {
                    list.put(productJson(pr));
                }
            }
            o.put("product", list);
            out.put(o);
        }
        return out;
    }

    private JSONObject productJson(JSONObject pr) throws JSONException {
        JSONObject o = new JSONObject();
        o.put("product_id", s(pr, "id"));
        o.put("store_id", s(pr, "store_id"));
        o.put("product_name", s(pr, "name"));
        o.put("product_price", s(pr, "price"));
        o.put("product_description", s(pr, "description"));
        o.put("product_offer", s(pr, "offer"));
        o.put("product_image", s(pr, "image"));
        return o;
    }

    private JSONArray allCoupons() throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject c : coupons) {
            JSONObject st = find(stores, "id", s(c, "store_id"));
            JSONObject o = new JSONObject();
            o.put("id", s(c, "id"));
            o.put("store_id", s(c, "store_id"));
            o.put("coupon_name", s(c, "name"));
            o.put("coupon_code", s(c, "code"));
            o.put("offer_description", s(c, "description"));
            o.put("c_offer_percent", s(c, "percent"));
            o.put("store_name", st == null ? "" : s(st, "name"));
            o.put("store_image", st == null ? "" : s(st, "image"));
            o.put("expiry_date", s(c, "expiry_date"));
            out.put(o);
        }
        return out;
    }

    /** Products whose own offer is not 0, with their store. */
    private JSONArray popularDeals() throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject pr : products) {
            if (toInt(s(pr, "offer")) == 0) {
                continue;
            }
            JSONObject st = find(stores, "id", s(pr, "store_id"));
            if (st == null) {
                continue;
            }
            JSONObject o = new JSONObject();
            o.put("id", s(pr, "id"));
            o.put("product_name", s(pr, "name"));
            o.put("product_image", s(pr, "image"));
            o.put("product_price", s(pr, "price"));
            o.put("product_offer", s(pr, "offer"));
            o.put("product_description", s(pr, "description"));
            o.put("store_id", s(st, "id"));
            o.put("store_name", s(st, "name"));
            o.put("store_image", s(st, "image"));
            o.put("status", s(st, "status"));
            o.put("store_address", s(st, "address"));
            o.put("store_city", s(st, "city"));
            out.put(o);
        }
        return out;
    }

    /** Stores whose name, address or city holds the term, ignoring case. */
    private JSONArray search(String term) throws JSONException {
        String t = term.toLowerCase(Locale.ROOT);
        JSONArray out = new JSONArray();
        for (JSONObject st : stores) {
            if (s(st, "name").toLowerCase(Locale.ROOT).contains(t)
                    || s(st, "address").toLowerCase(Locale.ROOT).contains(t)
                    || s(st, "city").toLowerCase(Locale.ROOT).contains(t)) {
                out.put(storeJson(st));
            }
        }
        return out;
    }

    // ---------------------------------------------------------------- accounts

    /** The user's fields as signin, view-profile and update-profile answer them. */
    private JSONObject userJson(JSONObject u) throws JSONException {
        JSONObject o = new JSONObject();
        o.put("status", "1");
        o.put("id", s(u, "id"));
        o.put("first_name", s(u, "first_name"));
        o.put("last_name", s(u, "last_name"));
        o.put("phone", s(u, "phone"));
        o.put("email", s(u, "email"));
        o.put("fee", s(u, "fee"));
        o.put("points", s(u, "points"));
        o.put("address", s(u, "address"));
        o.put("city", s(u, "city"));
        o.put("state", s(u, "state"));
        o.put("zip", s(u, "zip"));
        o.put("dob", s(u, "dob"));
        o.put("card_number", s(u, "card_number"));
        return o;
    }

    private static JSONObject status(String value) throws JSONException {
        JSONObject o = new JSONObject();
        o.put("status", value);
        return o;
    }

    /** 1 with the user's fields when mobile and password match; else only status 0. */
    private JSONObject signin(String phone, String password) throws JSONException {
        JSONObject u = find(users, "phone", phone);
        if (u == null || phone.isEmpty() || !s(u, "password").equals(password)) {
            return status("0");
        }
        return userJson(u);
    }

    /** 2 registered, 1 mobile taken, 0 email taken; echoes what was sent. */
    private JSONObject signup(Map<String, String> q) throws JSONException {
        String first = p(q, "firstname");
        String last = p(q, "lastname");
        String email = p(q, "email");
        String phone = p(q, "phone");
        String password = p(q, "password");
        String result;
        if (find(users, "phone", phone) != null) {
            result = "1";
        } else if (!email.isEmpty() && findIgnoreCase(users, "email", email) != null) {
            result = "0";
        } else if (phone.isEmpty() || password.isEmpty() || first.isEmpty()) {
            result = "0"; // nothing to register under; the app has no other refusal to show
        } else {
            JSONObject u = new JSONObject();
            u.put("id", String.valueOf(nextUserId++));
            u.put("first_name", first);
            u.put("last_name", last);
            u.put("phone", phone);
            u.put("email", email);
            u.put("password", password);
            u.put("fee", "0");
            u.put("points", "0");
            u.put("card_number", "");
            u.put("address", "");
            u.put("city", "");
            u.put("state", "");
            u.put("zip", "");
            u.put("dob", "");
            users.add(u);
            result = "2";
        }
        JSONObject o = new JSONObject();
        o.put("first_name", first);
        o.put("last_name", last);
        o.put("email", email);
        o.put("password", password);
        o.put("phone", phone);
        o.put("status", result);
        return o;
    }

    private JSONObject viewProfile(String userId) throws JSONException {
        JSONObject u = find(users, "id", userId);
        return u == null ? status("0") : userJson(u);
    }

    /** Stores the fields sent (first name must not be empty); 1 with the user, else 0. */
    private JSONObject updateProfile(Map<String, String> q) throws JSONException {
        JSONObject u = find(users, "id", p(q, "id"));
        if (u == null || (q.containsKey("first_name") && p(q, "first_name").isEmpty())) {
            return status("0");
        }
        String[] fields = {"first_name", "last_name", "city", "state", "zip", "address", "dob"};
        for (String f : fields) {
            if (q.containsKey(f)) {
                u.put(f, p(q, f));
            }
        }
        return userJson(u);
    }

    /** 0 when the user is unknown, the old password wrong or the new one empty; else 1. */
    private JSONObject changePassword(String userId, String oldPassword, String newPassword)
            throws JSONException {
        JSONObject u = find(users, "id", userId);
        if (u == null || !s(u, "password").equals(oldPassword) || newPassword.isEmpty()) {
            return status("0");
        }
        u.put("password", newPassword);
        return status("1");
    }

    /** A new random 8-character password, sent by SMS to that mobile: 1; 0 for an unknown mobile. */
    private JSONObject forgotPassword(String phone) throws JSONException {
        JSONObject u = find(users, "phone", phone);
        if (u == null || phone.isEmpty()) {
            return status("0");
        }
        StringBuilder pw = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            pw.append(PASSWORD_CHARS.charAt(random.nextInt(PASSWORD_CHARS.length())));
        }
        u.put("password", pw.toString());
        SmsGateway.deliver(phone, "Your new password is " + pw);
        return status("1");
    }

    // ---------------------------------------------------------------- cart

    /** Adds a line (its own session_id) or adds to the qty of the user's line of that product. */
    private JSONObject addToCart(String userId, String productId, String qtyText) throws JSONException {
        int qty = toInt(qtyText);
        JSONObject pr = find(products, "id", productId);
        JSONObject o = new JSONObject();
        if (find(users, "id", userId) == null || pr == null || qty < 1) {
            o.put("session_id", "");
            o.put("status", "0");
            return o;
        }
        JSONObject line = null;
        for (JSONObject l : cart) {
            if (s(l, "user_id").equals(userId) && s(l, "product_id").equals(productId)) {
                line = l;
            }
        }
        if (line == null) {
            line = new JSONObject();
            line.put("session_id", String.valueOf(nextSessionId++));
            line.put("user_id", userId);
            line.put("product_id", productId);
            line.put("store_id", s(pr, "store_id"));
            line.put("qty", String.valueOf(qty));
            cart.add(line);
        } else {
            line.put("qty", String.valueOf(toInt(s(line, "qty")) + qty));
        }
        o.put("session_id", s(line, "session_id"));
        o.put("status", "1");
        return o;
    }

    /** The product's offer, or the store's when the product's is 0. */
    private int offerOf(JSONObject product) {
        int offer = toInt(s(product, "offer"));
        if (offer == 0) {
            JSONObject st = find(stores, "id", s(product, "store_id"));
            offer = st == null ? 0 : toInt(s(st, "offer"));
        }
        return offer;
    }

    /** The app's own rounding: the discount amount is rounded down. */
    private static int priceAfterOffer(int price, int offer) {
        return price - price * offer / 100;
    }

    private JSONObject cartLineJson(JSONObject line) throws JSONException {
        JSONObject pr = find(products, "id", s(line, "product_id"));
        JSONObject st = find(stores, "id", s(line, "store_id"));
        int qty = toInt(s(line, "qty"));
        int price = pr == null ? 0 : toInt(s(pr, "price"));
        int offer = pr == null ? 0 : offerOf(pr);
        int subTotal = qty * priceAfterOffer(price, offer);
        JSONObject o = new JSONObject();
        o.put("session_id", s(line, "session_id"));
        o.put("user_id", s(line, "user_id"));
        o.put("product_id", s(line, "product_id"));
        o.put("product_name", pr == null ? "" : s(pr, "name"));
        o.put("product_image", pr == null ? "" : s(pr, "image"));
        o.put("qty", String.valueOf(qty));
        o.put("price", String.valueOf(price));
        o.put("discount", String.valueOf(qty * price - subTotal));
        o.put("sub_total", String.valueOf(subTotal));
        o.put("store_name", st == null ? "" : s(st, "name"));
        o.put("store_id", s(line, "store_id"));
        return o;
    }

    private JSONArray viewCart(String userId) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject line : cart) {
            if (s(line, "user_id").equals(userId)) {
                out.put(cartLineJson(line));
            }
        }
        return out;
    }

    private JSONObject updateCart(String sessionId, String quantity) throws JSONException {
        JSONObject line = find(cart, "session_id", sessionId);
        int qty = toInt(quantity);
        if (line == null || qty < 1) {
            return status("0");
        }
        line.put("qty", String.valueOf(qty));
        return status("1");
    }

    private JSONObject removeItem(String sessionId) throws JSONException {
        JSONObject line = find(cart, "session_id", sessionId);
        if (line == null) {
            return status("0");
        }
        cart.remove(line);
        return status("1");
    }

    /** 1 for a known user (the cart is then empty), 0 for an unknown one. */
    private JSONObject emptyCart(String userId) throws JSONException {
        if (find(users, "id", userId) == null) {
            return status("0");
        }
        for (Iterator<JSONObject> it = cart.iterator(); it.hasNext();) {
            if (s(it.next(), "user_id").equals(userId)) {
                it.remove();
            }
        }
        return status("1");
    }

    // ---------------------------------------------------------------- orders

    /**
     * 0 unknown (or expired: the app itself hides coupons whose expiry_date is not after
     * today), 1 the coupon's store has no products, 2 the first time the code is applied,
     * 3 after that. Codes are matched ignoring case.
     */
    private JSONObject applyCoupon(String code) throws JSONException {
        JSONObject coupon = null;
        for (JSONObject c : coupons) {
            if (!code.isEmpty() && s(c, "code").equalsIgnoreCase(code)) {
                coupon = c;
            }
        }
        if (coupon == null || s(coupon, "expiry_date").compareTo(today()) <= 0) {
            return status("0");
        }
        boolean hasProducts = false;
        for (JSONObject pr : products) {
            hasProducts |= s(pr, "store_id").equals(s(coupon, "store_id"));
        }
        if (!hasProducts) {
            return status("1");
        }
        String key = s(coupon, "code").toUpperCase(Locale.ROOT);
        if (appliedCoupons.add(key)) {
            return status("2");
        }
        return status("3");
    }

    /**
     * Turns the user's cart into bookings dated today, empties it and credits
     * floor(total / 100) points (with a point-history row): 1; 0 for an empty cart.
     */
    private JSONObject bookNow(String userId) throws JSONException {
        JSONObject u = find(users, "id", userId);
        List<JSONObject> lines = new ArrayList<JSONObject>();
        for (JSONObject line : cart) {
            if (s(line, "user_id").equals(userId)) {
                lines.add(line);
            }
        }
        if (u == null || lines.isEmpty()) {
            return status("0");
        }
        String date = today();
        int total = 0;
        for (JSONObject line : lines) {
            JSONObject shown = cartLineJson(line);
            JSONObject b = new JSONObject();
            b.put("id", String.valueOf(nextBookingId++));
            b.put("user_id", userId);
            b.put("product_id", s(shown, "product_id"));
            b.put("product_name", s(shown, "product_name"));
            b.put("product_image", s(shown, "product_image"));
            b.put("store_id", s(shown, "store_id"));
            b.put("store_name", s(shown, "store_name"));
            b.put("quantity", s(shown, "qty"));
            b.put("price", s(shown, "price"));
            b.put("discount", s(shown, "discount"));
            b.put("sub_total", s(shown, "sub_total"));
            b.put("order_date", date);
            bookings.add(b);
            total += toInt(s(shown, "sub_total"));
            cart.remove(line);
        }
        int credit = total / 100;
        u.put("points", String.valueOf(toInt(s(u, "points")) + credit));
        JSONObject row = new JSONObject();
        row.put("id", String.valueOf(nextPointId++));
        row.put("user_id", userId);
        row.put("po_credit", String.valueOf(credit));
        row.put("po_debit", "0");
        row.put("po_date", date);
        pointHistory.add(row);
        return status("1");
    }

    /** The rows of one user, oldest first, with every value as held. */
    private static JSONArray rowsOf(List<JSONObject> rows, String userId) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject row : rows) {
            if (s(row, "user_id").equals(userId)) {
                out.put(new JSONObject(row.toString()));
            }
        }
        return out;
    }

    // ---------------------------------------------------------------- payment

    /**
     * Records a transaction for the user with that mobile (amount = fee, a new txn_id, mode
     * Online). The payment service behind it is a billing service that is not rebuilt: its
     * stand-in answers unpaid, so the status is "Unpaid" and no fee or card is granted.
     */
    private String generateHash(Map<String, String> q) throws JSONException {
        String phone = p(q, "phone");
        String fee = p(q, "fee");
        JSONObject u = find(users, "phone", phone);
        String message;
        if (u == null || phone.isEmpty()) {
            message = "No account has the mobile number " + html(phone) + ". Nothing was recorded.";
        } else if (toInt(fee) < 1) {
            message = "The fee " + html(fee) + " is not a whole number of rupees. Nothing was recorded.";
        } else {
            int id = nextTransactionId++;
            String txnId = "TXN" + (100000 + id);
            JSONObject t = new JSONObject();
            t.put("id", String.valueOf(id));
            t.put("user_id", s(u, "id"));
            t.put("amount", String.valueOf(toInt(fee)));
            t.put("txn_id", txnId);
            t.put("mode", "Online");
            t.put("credit_date", today());
            t.put("status", "Unpaid");
            transactions.add(t);
            message = "The payment of \u20b9 " + toInt(fee) + " (transaction " + txnId
                    + ") was not completed: the payment service answered unpaid. No fee was"
                    + " charged and no card was issued.";
        }
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<title>Payment not completed</title></head>\n"
                + "<body style=\"font-family:sans-serif;padding:16px\">"
                + "<h2>Payment not completed</h2><p>" + message + "</p></body></html>\n";
    }

    // ---------------------------------------------------------------- images

    /** An 8x8 PNG of one plain grey. */
    private byte[] placeholderPng() throws IOException {
        if (placeholderPng == null) {
            BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
            int grey = new Color(0xDD, 0xDD, 0xDD).getRGB();
            for (int x = 0; x < 8; x++) {
                for (int y = 0; y < 8; y++) {
                    image.setRGB(x, y, grey);
                }
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ImageIO.write(image, "png", bytes);
            placeholderPng = bytes.toByteArray();
        }
        return placeholderPng;
    }

    // ---------------------------------------------------------------- helpers

    private static List<JSONObject> list(JSONObject data, String key) throws JSONException {
        List<JSONObject> out = new ArrayList<JSONObject>();
        JSONArray array = data.optJSONArray(key);
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                out.add(array.getJSONObject(i));
            }
        }
        return out;
    }

    private static int maxId(List<JSONObject> rows, String key) {
        int max = 0;
        for (JSONObject row : rows) {
            max = Math.max(max, toInt(s(row, key)));
        }
        return max;
    }

    private static JSONObject find(List<JSONObject> rows, String key, String value) {
        for (JSONObject row : rows) {
            if (s(row, key).equals(value)) {
                return row;
            }
        }
        return null;
    }

    private static JSONObject findIgnoreCase(List<JSONObject> rows, String key, String value) {
        for (JSONObject row : rows) {
            if (s(row, key).equalsIgnoreCase(value)) {
                return row;
            }
        }
        return null;
    }

    private JSONObject findCategoryByList(String list) {
        return list.isEmpty() ? null : find(categories, "list", list);
    }

    /** A field as a string ("" when missing). */
    private static String s(JSONObject o, String key) {
        return o.optString(key, "");
    }

    /** A query parameter, trimmed ("" when missing). */
    private static String p(Map<String, String> q, String key) {
        String v = q.get(key);
        return v == null ? "" : v.trim();
    }

    /** A whole number, or 0 when the text is not one. */
    private static int toInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    private static String html(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** Query parameters, decoded leniently (%20, + or raw); the last value of a name wins. */
    static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> q = new LinkedHashMap<String, String>();
        if (rawQuery == null || rawQuery.isEmpty()) {
            return q;
        }
        for (String part : rawQuery.split("&")) {
            if (part.isEmpty()) {
                continue;
            }
            int eq = part.indexOf('=');
            String name = decode(eq < 0 ? part : part.substring(0, eq), true).trim();
            String value = eq < 0 ? "" : decode(part.substring(eq + 1), true);
            q.put(name, value);
        }
        return q;
    }

    /**
     * Percent-decoding that never fails: %XX becomes that byte, '+' a space (in queries), and
     * anything else, a stray '%' included, stays as it is. Bytes are read as UTF-8.
     */
    static String decode(String text, boolean plusIsSpace) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int i = 0;
        while (i < text.length()) {
            char c = text.charAt(i);
            if (c == '%' && i + 2 < text.length() && hex(text.charAt(i + 1)) >= 0 && hex(text.charAt(i + 2)) >= 0) {
                bytes.write(hex(text.charAt(i + 1)) * 16 + hex(text.charAt(i + 2)));
                i += 3;
            } else if (c == '+' && plusIsSpace) {
                bytes.write(' ');
                i++;
            } else {
                int end = Character.charCount(text.codePointAt(i));
                byte[] b = text.substring(i, i + end).getBytes(StandardCharsets.UTF_8);
                bytes.write(b, 0, b.length);
                i += end;
            }
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    private static int hex(char c) {
        return Character.digit(c, 16);
    }
}
