/*
 * JUnit listener that starts the stand-ins written for this project in place of the app's
 * server and SMS gateway (StubServers) before any test runs. Surefire names it in its
 * configuration (properties: listener = stubserver.StartStubs).
 */
package stubserver;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

public class StartStubs extends RunListener {

    @Override
    public void testRunStarted(Description description) throws Exception {
        StubServers.start();
    }
}
