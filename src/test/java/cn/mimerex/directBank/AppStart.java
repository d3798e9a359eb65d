package cn.mimerex.directBank;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: the bank stand-in and the app from its launcher, under Robolectric.
 * It walks nothing on its own: it prints the texts on the first screen and saves a screenshot.
 * Not a test of the suite (its name keeps it out of the default run).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        AppHarness app = new AppHarness().launch();
        System.out.println("bank stand-in: " + AppHarness.URL);
        System.out.println("screen: " + app.top().getClass().getSimpleName());
        for (String text : app.texts()) {
            System.out.println("  " + text);
        }
        // The target folder is created first so that the screenshot has a place to be written.
        new java.io.File("target").mkdirs();
        app.screenshot("target/start.png");
        System.out.println("screenshot: target/start.png");
    }
}
