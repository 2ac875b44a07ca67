package com.galsatro.stpl.prodeals;

import android.app.Activity;

import com.galsatro.stpl.prodeals.Activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start: launches the launcher activity in Robolectric, as Android would, prints what the
 * screen shows and saves a screenshot to target/screen.png. Run it with `mvn test -Dtest=Start`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Host.connect();
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.settle();
        System.out.println("=== " + activity.getClass().getSimpleName() + " shows:");
        for (String text : Host.texts(activity.getWindow().getDecorView())) {
            System.out.println(text);
        }
        File png = new File("target/screen.png");
        Host.screenshot(activity, png);
        System.out.println("=== screenshot: " + png.getAbsolutePath());
    }
}
