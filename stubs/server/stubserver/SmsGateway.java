/*
 * Stand-in for the SMS gateway the app sends its one-time codes through, written for this
 * project (the real gateway can't be reached here). Plain HTTP on 127.0.0.1:80; stubs/hosts maps
 * the gateway's host names to this machine.
 *
 *   GET /index.php/smsapi/httpapi/?uname=&password=&sender=&receiver=&route=&msgtype=&sms=
 *       keeps the message (receiver, text), prints "SMS to <receiver>: <text>", answers
 *       "Message sent" (400 "Message not sent ..." when receiver or sms is missing).
 *   GET /messages?receiver=<mobile>
 *       the texts kept for that receiver, one per line, newest last (every message as
 *       "<receiver>: <text>" without the parameter). Tests read one-time codes this way.
 *
 * The backend stand-in hands its own messages (forgot-password) to deliver(...) directly.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

public final class SmsGateway implements HttpHandler {

    /** Every message sent, oldest first: {receiver, text}. */
    private static final List<String[]> MESSAGES = new ArrayList<String[]>();

    private SmsGateway() {
    }

    /** Starts the gateway on host:port (127.0.0.1:80 for the app). */
    static HttpServer start(String host, int port, Executor executor) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(host, port), 0);
        server.createContext("/", new SmsGateway());
        server.setExecutor(executor);
        server.start();
        return server;
    }

    /** Keeps and prints one message. */
    public static synchronized void deliver(String receiver, String text) {
        String to = receiver == null ? "" : receiver.trim();
        String body = text == null ? "" : text.replace('\r', ' ').replace('\n', ' ');
        MESSAGES.add(new String[] {to, body});
        System.out.println("SMS to " + to + ": " + body);
    }

    /** The texts kept for one receiver, oldest first. */
    public static synchronized List<String> messagesFor(String receiver) {
        List<String> texts = new ArrayList<String>();
        for (String[] m : MESSAGES) {
            if (m[0].equals(receiver.trim())) {
                texts.add(m[1]);
            }
        }
        return texts;
    }

    private static synchronized List<String> allMessages() {
        List<String> lines = new ArrayList<String>();
        for (String[] m : MESSAGES) {
            lines.add(m[0] + ": " + m[1]);
        }
        return lines;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        int code = 200;
        String answer;
        try {
            String path = Backend.decode(exchange.getRequestURI().getRawPath(), false);
            while (path.length() > 1 && path.endsWith("/")) {
                path = path.substring(0, path.length() - 1);
            }
            Map<String, String> q = Backend.parseQuery(exchange.getRequestURI().getRawQuery());
            if (path.equals("/index.php/smsapi/httpapi")) {
                String receiver = q.get("receiver");
                String sms = q.get("sms");
                if (receiver == null || receiver.trim().isEmpty() || sms == null) {
                    code = 400;
                    answer = "Message not sent: receiver and sms are needed";
                } else {
                    deliver(receiver, sms);
                    answer = "Message sent";
                }
            } else if (path.equals("/messages")) {
                String receiver = q.get("receiver");
                List<String> lines = receiver == null ? allMessages() : messagesFor(receiver);
                StringBuilder sb = new StringBuilder();
                for (String line : lines) {
                    sb.append(line).append('\n');
                }
                answer = sb.toString();
            } else {
                code = 404;
                answer = "Not found";
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            code = 500;
            answer = "Error: " + e;
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = exchange.getResponseBody();
        try {
            out.write(bytes);
        } finally {
            out.close();
        }
    }
}
