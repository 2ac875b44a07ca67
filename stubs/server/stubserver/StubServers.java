/*
 * Starts the stand-ins written for this project in place of the app's server and its SMS
 * gateway: Backend (HTTPS, 127.0.0.1:443) and SmsGateway (HTTP, 127.0.0.1:80). The app reaches
 * them with its own URLs through stubs/hosts (-Djdk.net.hosts.file) and the trust store made by
 * stubs/make-keys.sh (-Djavax.net.ssl.trustStore).
 *
 * start() runs once per JVM (later calls, from any class loader, do nothing); the servers run on
 * daemon threads and end with the JVM. main() starts them and waits, for running by hand from
 * the project root.
 */
package stubserver;

import com.sun.net.httpserver.HttpServer;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class StubServers {

    static final String HOST = "127.0.0.1";
    static final int BACKEND_PORT = 443;
    static final int SMS_PORT = 80;

    /** Set once the servers run; a system property, so that every class loader of the JVM sees it. */
    private static final String STARTED = "stubserver.started";

    private StubServers() {
    }

    public static synchronized void start() {
        if (System.getProperty(STARTED) != null) {
            return;
        }
        final Exception[] failure = new Exception[1];
        final ExecutorService executor = Executors.newCachedThreadPool(daemonThreads());
        // The servers' own dispatcher threads take the daemon state of the thread that starts
        // them, so they are started from a daemon thread.
        Thread starter = new Thread(new Runnable() {
            @Override
            public void run() {
                HttpServer sms = null;
                try {
                    sms = SmsGateway.start(HOST, SMS_PORT, executor);
                    Backend.start(HOST, BACKEND_PORT, executor);
                } catch (Exception e) {
                    if (sms != null) {
                        sms.stop(0);
                    }
                    failure[0] = e;
                }
            }
        }, "stub-servers-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException("interrupted while starting the stand-in servers", e);
        }
        if (failure[0] != null) {
            executor.shutdownNow();
            throw new IllegalStateException("could not start the stand-in servers (backend on "
                    + HOST + ":" + BACKEND_PORT + ", SMS gateway on " + HOST + ":" + SMS_PORT + "): "
                    + failure[0], failure[0]);
        }
        System.setProperty(STARTED, "true");
        System.out.println("Stand-ins running: backend https://" + HOST + ":" + BACKEND_PORT
                + "/, SMS gateway http://" + HOST + ":" + SMS_PORT + "/");
    }

    private static ThreadFactory daemonThreads() {
        final AtomicInteger count = new AtomicInteger();
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "stub-server-" + count.incrementAndGet());
                t.setDaemon(true);
                return t;
            }
        };
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        new CountDownLatch(1).await();
    }
}
