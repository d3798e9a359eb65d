/*
 * Drives the app's activities under Robolectric as Android would. launch builds the launcher
 * activity; settle then loops until nothing changes. Each loop runs the main looper and turns each
 * started intent into a new activity, or into an entry of outside when it names no component. It
 * honours singleTask and FLAG_ACTIVITY_SINGLE_TOP, stops the screen beneath, and on finish
 * destroys the screen, restarts the one below and delivers its result. The static block starts
 * BankServer and points the app at its URL. live is the back stack, newest last; the query and
 * input helpers act on its top and settle after changing anything.
 */
package cn.mimerex.directBank;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.lansabex.ui.MainActivity;
import com.melvitix.core.base.BaseActivity;
import com.melvitix.core.control.Controller;

import com.melvitix.core.base.ActionHostActivity;
import com.melvitix.network.okhttp.core.OkHttpClientManager;
import com.squareup.okhttp.Dispatcher;
import com.squareup.okhttp.OkHttpClient;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubs.server.BankServer;

/**
 * Runs the app under Robolectric the way the Android host would: the launcher first, then every
 * activity the app starts, with results handed back to the caller; the bank stand-in answers on
 * loopback, and the app is pointed at it through the "bank.server.url" setting.
 */
public class AppHarness {

    /** Key rows of the native keyboard stand-in at 320x470 ('^' shift, '<' delete, '>' done): the letters from y 235, the PIN pad from y 282. */
    private static final String[] KEYS = {"1234567890", "qwertyuiop", "asdfghjkl@", "^zxcvbnm.<", "!#$%&*+-_>"};
    /**
     * PIN pad rows, three columns; '<' and '>' mean delete and done, as in KEYS.
     */
    private static final String[] PIN_KEYS = {"123", "456", "789", "<0>"};

    /**
     * Shared by every test in the JVM and started once by the static block.
     */
    public static final BankServer SERVER = new BankServer("1", "1.0", AppSignature.value(), "PEdesK01");
    public static final String URL;

    static {
        try {
            // The URL that start returns becomes both the bank.server.url property and
            // Constant.Ip.
            URL = SERVER.start(0);
        } catch (Exception e) {
            // A failed start fails class loading, so every test that uses this class errors.
            throw new IllegalStateException(e);
        }
        System.setProperty("bank.server.url", URL);
        // The first test's application read the setting before this class was loaded.
        com.melvitix.core.util.Constant.Ip = URL;
    }

    /** An activity the harness started, with who started it and how. */
    public static class Launched {
        /**
         * Null for entries in outside, which no activity of this run answers.
         */
        final ActivityController<? extends Activity> controller;
        /**
         * The topmost open screen when the start was seen; results go back to it. Null for the
         * launcher.
         */
        public final Activity caller;
        public final Intent intent;
        /**
         * -1 for the launcher; settle delivers a result only for codes of 0 or more.
         */
        public final int requestCode;
        /** Stopped while another screen is over it (Android stops the one below an opaque screen); restarted on the way back. */
        boolean stopped, restarted;

        Launched(ActivityController<? extends Activity> controller, Activity caller, Intent intent, int requestCode) {
            this.controller = controller;
            this.caller = caller;
            this.intent = intent;
            this.requestCode = requestCode;
        }
    }

    /**
     * Back stack of open screens, launcher first and top last.
     */
    final List<Launched> live = new ArrayList<>();
    /** Intents for other apps' screens, oldest first, with who asked. */
    public final List<Launched> outside = new ArrayList<>();
    /** Any activity of this run, to read the started activities through. */
    private Activity any;

    /** Starts the app from its launcher and runs until it settles. */
    public AppHarness launch() {
        // No caller, intent or request code, since the launcher returns to no one.
        live.add(new Launched(Robolectric.buildActivity(ActionHostActivity.class).setup(), null, null, -1));
        any = top();
        return settle();
    }

    /** Runs the main looper, waits for the network, starts what the app started and hands results back, until nothing moves. */
    @SuppressWarnings("unchecked")
    public AppHarness settle() {
        long quietSince = System.currentTimeMillis();
        // Keeps looping until 400 ms pass with no change here and no server activity, with nothing
        // in flight at the server or pending in the app's client. Example: a server reply 100 ms
        // after the last change restarts the 400 ms wait from that reply.
        while (System.currentTimeMillis() - Math.max(quietSince, SERVER.lastActivity) < 400 || SERVER.inFlight.get() > 0 || pendingCalls() > 0) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean moved = false;
            // The list of started activities is global: any activity's shadow reads it, even once
            // the starter has gone (a start and a finish can come in one turn of the looper).
            ShadowActivity.IntentForResult next;
            while (any != null && (next = shadowOf(any).getNextStartedActivityForResult()) != null) {
                // The recorded intent does not say who sent it, so the topmost screen still open
                // is taken as the starter.
                Activity caller = caller();
                if (next.intent.getComponent() == null) {
                    // another app's screen (camera, album, browser, contacts): a test answers it
                    outside.add(new Launched(null, caller, next.intent, next.requestCode));
                    // No activity is built for it; answer later replays a result to its caller.
                    continue;
                }
                Launched kept = kept(next.intent);
                if (kept != null) {
                    // Android hands the intent to the instance it keeps; the screens above it finish.
                    for (Launched above : live.subList(live.indexOf(kept) + 1, live.size())) {
                        // These are only marked finishing here; the finish loop below destroys
                        // them and delivers their results.
                        above.controller.get().finish();
                    }
                    // a stopped one is restarted and resumed below, once those above have gone
                    (kept.stopped ? kept.controller : kept.controller.pause()).newIntent(next.intent);
                    if (!kept.stopped) {
                        kept.controller.resume();
                    }
                    moved = true;
                    continue;
                }
                Launched below = launched(caller);
                // The caller is stopped only if it stays beneath; one that finished in the same
                // turn goes through the finish path instead.
                if (below != null && !below.stopped && !caller.isFinishing()) {
                    below.controller.pause().stop();
                    below.stopped = true;
                }
                try {
                    // The component's class is loaded by name, so a class missing from the test
                    // classpath fails the run.
                    Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.intent.getComponent().getClassName());
                    // setup runs create, start and resume on the new screen with this intent.
                    live.add(new Launched(Robolectric.buildActivity(type, next.intent).setup(), caller, next.intent, next.requestCode));
                    any = top();
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                moved = true;
            }
            // Iterates over a copy because entries are removed inside the loop.
            for (Launched l : new ArrayList<>(live)) {
                Activity a = l.controller.get();
                if (a.isFinishing()) {
                    live.remove(l);
                    end(l);
                    Launched back = live.isEmpty() ? null : live.get(live.size() - 1);
                    // Only the finished screen's stopped caller, now on top, is restarted before
                    // the result; restarted tells the front check below to resume it without
                    // restarting again.
                    if (back != null && back.stopped && back.controller.get() == l.caller) {
                        // Android restarts the one below before it hands it the result, and resumes it after.
                        back.controller.restart();
                        back.restarted = true;
                    }
                    // No result goes to the launcher (code -1) or to a caller already destroyed;
                    // the code and intent passed are those the finished screen set.
                    if (l.caller != null && l.requestCode >= 0 && !l.caller.isDestroyed()) {
                        shadowOf(l.caller).callOnActivityResult(l.requestCode, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
                    }
                    moved = true;
                }
            }
            Launched front = live.isEmpty() ? null : live.get(live.size() - 1);
            // A front screen left stopped once those above it have gone is brought back: restarted
            // and resumed, or only resumed if a result delivery already restarted it.
            if (front != null && front.stopped && !front.controller.get().isFinishing()) {
                (front.restarted ? front.controller : front.controller.restart()).resume();
                front.stopped = front.restarted = false;
                moved = true;
            }
            if (moved) {
                // Any change restarts the quiet window; otherwise a 10 ms sleep gives network
                // threads time without a busy spin.
                quietSince = System.currentTimeMillis();
            } else {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
        return this;
    }

    /** Destroys what is still open, so the next test starts clean (app statics persist in the sandbox). */
    public void close() {
        // Torn down from the top, skipping screens already destroyed.
        for (int i = live.size() - 1; i >= 0; i--) {
            if (!live.get(i).controller.get().isDestroyed()) {
                end(live.get(i));
            }
        }
        live.clear();
        // Resets the login flag so the next test starts logged out.
        com.melvitix.core.util.Constant.isLogin = false;
    }

    /** Ends the activity's life from where it stands. */
    private static void end(Launched l) {
        (l.stopped ? l.controller : l.controller.pause().stop()).destroy();
    }

    /**
     * Matches by instance identity; returns null for activities the harness did not start.
     */
    private Launched launched(Activity a) {
        for (Launched l : live) {
            if (l.controller.get() == a) {
                return l;
            }
        }
        return null;
    }

    /**
     * The open instance Android hands this intent to, or null: the activity on top for
     * FLAG_ACTIVITY_SINGLE_TOP, any one of an activity whose launch mode is singleTask.
     */
    private Launched kept(Intent intent) {
        // The launch mode comes from the manifest through the package manager, and a component
        // missing from it fails.
        boolean singleTask;
        try {
            singleTask = any.getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TASK;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        boolean onTop = true;
        // Scans from the top. onTop stays true only until the first screen that is not finishing,
        // so SINGLE_TOP can match only that screen while singleTask matches any open one. Example:
        // stack A, B, C with C finishing and B as the target class returns B under SINGLE_TOP.
        for (int i = live.size() - 1; i >= 0; i--) {
            Activity a = live.get(i).controller.get();
            if (a.isFinishing()) {
                continue;
            }
            if (a.getClass().getName().equals(intent.getComponent().getClassName())
                    && (singleTask || onTop && (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0)) {
                return live.get(i);
            }
            onTop = false;
        }
        return null;
    }

    /** Answers the oldest intent for another app's screen as that app would, then settles. */
    public AppHarness answer(int resultCode, Intent data) {
        // Oldest first; with nothing waiting, remove(0) throws IndexOutOfBoundsException.
        Launched l = outside.remove(0);
        shadowOf(l.caller).callOnActivityResult(l.requestCode, resultCode, data);
        return settle();
    }

    /** The activity that started the one just found: the top one still open. */
    private Activity caller() {
        for (int i = live.size() - 1; i >= 0; i--) {
            Activity a = live.get(i).controller.get();
            if (!a.isFinishing()) {
                return a;
            }
        }
        // When every screen is finishing, the top one is returned anyway.
        return top();
    }

    /** The activity on top, the one the user sees. */
    public Activity top() {
        return live.isEmpty() ? null : live.get(live.size() - 1).controller.get();
    }

    /** The texts on screen, in layout order, of the shown views. */
    public List<String> texts() {
        List<String> out = new ArrayList<>();
        collect(top().getWindow().getDecorView(), out);
        return out;
    }

    /** The view of the top activity with this id name, as the app finds it by name: a shown one first (hidden fragments reuse ids). */
    @SuppressWarnings("unchecked")
    public <T extends View> T view(String idName) {
        View shown = shown(idName);
        // A shown match wins; otherwise the first match of findViewById is used, visible or not.
        return (T) (shown != null ? shown : top().findViewById(top().getResources().getIdentifier(idName, "id", top().getPackageName())));
    }

    /** The shown view of the top activity with this id name, or null. */
    @SuppressWarnings("unchecked")
    public <T extends View> T shown(String idName) {
        Activity a = top();
        return (T) shown(a.getWindow().getDecorView(), a.getResources().getIdentifier(idName, "id", a.getPackageName()));
    }

    /** The text the view with this id name shows (a spinner's: its selected item). */
    public String text(String idName) {
        View v = view(idName);
        if (v == null) {
            throw new AssertionError("no " + idName);
        }
        // Any view that is not a Spinner must be a TextView, or the cast fails.
        return v instanceof Spinner ? ((Spinner) v).getSelectedItem().toString() : ((TextView) v).getText().toString();
    }

    /** Puts this text in the field with this id name, then settles. */
    public AppHarness type(String idName, String text) {
        ((TextView) view(idName)).setText(text);
        return settle();
    }

    /** Walks the guide past the splash and the version check to the main screen. */
    public MainActivity main() {
        ((ViewPager) view("viewpager_splash")).setCurrentItem(3);
        click("btn_enter");
        // Up to 50 settle rounds wait for startup to reach MainActivity; if it never does, the
        // cast fails.
        for (int i = 0; i < 50 && !(top() instanceof MainActivity); i++) {
            settle();
        }
        return (MainActivity) top();
    }

    /** Opens the action from the screen on top, as the app's screens do. */
    public AppHarness open(String actionId) {
        // The top activity hosts the action, so it must be a BaseActivity.
        Controller.startAction((BaseActivity) top(), "F", actionId, "", null);
        return settle();
    }

    /** On the login screen on top: the login name, the password typed on its keyboard, then the login button. */
    public AppHarness logIn(String loginId, String password) {
        type("et_username", loginId);
        keys("peet_password", password);
        return click("btn_login");
    }

    /** Taps the field and types on the letter keyboard that opens, then its done key. */
    public AppHarness keys(String field, String keys) {
        return press(field, keys, KEYS, 10, 235);
    }

    /** Taps the field and types on the PIN pad that opens, then its done key. */
    public AppHarness pin(String field, String digits) {
        return press(field, digits, PIN_KEYS, 3, 282);
    }

    private AppHarness press(String field, String keys, String[] rows, int columns, int top) {
        // A tap near the field's corner opens its keyboard, and 100 ms of looper time lets it
        // appear before settling.
        tap(view(field), 5, 5);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        settle();
        // The keyboard is taken to be the first child of the first child of the content view.
        View keyboard = ((ViewGroup) ((ViewGroup) top().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        // Keys are spread over 320 px: 32 px each on the letter rows, about 106.7 px on the PIN
        // pad.
        float width = 320f / columns;
        // '>' is appended so that done is pressed last. Each character is tapped at its column
        // centre, 23 px into its 47 px row; 'q' lands at (16, 235 + 47 + 23 = 305). A character
        // found on no row is not typed.
        for (char k : (keys + ">").toCharArray()) {
            for (int row = 0; row < rows.length; row++) {
                int col = rows[row].indexOf(k);
                if (col >= 0) {
                    tap(keyboard, col * width + width / 2, top + row * 47 + 23);
                }
            }
        }
        return settle();
    }

    /** Takes a photo as the user would: the button, the camera in its dialog, then the camera app and the crop, each writing a JPEG where asked. */
    public AppHarness photo(String button) throws IOException {
        click(button);
        clickDialog("拍照");
        // At most two outside intents are answered, the camera and then the crop. Each gets a
        // 64x40 JPEG written to its EXTRA_OUTPUT path before RESULT_OK.
        for (int i = 0; i < 2 && !outside.isEmpty(); i++) {
            // The intent must carry EXTRA_OUTPUT, or out is null.
            Uri out = outside.get(0).intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            Bitmap picture = Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888);
            picture.eraseColor(0xFF3366CC);
            try (FileOutputStream file = new FileOutputStream(out.getPath())) {
                picture.compress(Bitmap.CompressFormat.JPEG, 90, file);
            }
            answer(Activity.RESULT_OK, new Intent());
        }
        return this;
    }

    /** A finger down and up at (x, y) of the view. */
    public static void tap(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Both events share one time, making a tap with no hold.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static View shown(View v, int id) {
        // A hidden view hides its whole subtree from the search.
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v.getId() == id) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = shown(((ViewGroup) v).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Calls the app has made that are not answered yet (queued or running in its HTTP client). */
    private static int pendingCalls() {
        try {
            // The client field is private, so it is read by reflection.
            java.lang.reflect.Field field = OkHttpClientManager.class.getDeclaredField("client");
            field.setAccessible(true);
            Dispatcher dispatcher = ((OkHttpClient) field.get(OkHttpClientManager.getInstance())).getDispatcher();
            // Counts running plus queued calls; callbacks already posted to the main thread are
            // not included, and the looper run in settle handles them.
            return dispatcher.getRunningCallCount() + dispatcher.getQueuedCallCount();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Clicks the view with this id name, then settles. */
    public AppHarness click(String idName) {
        view(idName).performClick();
        return settle();
    }

    /** The dialog on top, if one is showing. */
    public Dialog dialog() {
        // Looks only at the latest dialog, so if that one was dismissed the result is null even
        // while an earlier dialog shows.
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** The texts of the dialog on top. */
    public List<String> dialogTexts() {
        List<String> out = new ArrayList<>();
        collect(dialog().getWindow().getDecorView(), out);
        return out;
    }

    /** The message of the hint dialog on top, which is then dismissed. */
    public String hint() {
        if (dialog() == null) {
            throw new AssertionError("no dialog");
        }
        List<String> texts = dialogTexts();
        clickDialog("确定");
        // Index 1 is taken as the message, after the title at 0; the texts are read before the
        // click dismisses the dialog.
        return texts.get(1);
    }

    /** Clicks the view showing this text in the dialog on top, then settles. */
    public AppHarness clickDialog(String text) {
        View v = withText(dialog().getWindow().getDecorView(), text);
        if (v == null) {
            throw new AssertionError("no \"" + text + "\" in " + dialogTexts());
        }
        v.performClick();
        return settle();
    }

    /** The first view under v showing this text. */
    public static View withText(View v, String text) {
        // Matches the whole text exactly, searching depth-first in child order.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Draws the top window into a PNG. */
    public void screenshot(String path) throws Exception {
        View v = top().getWindow().getDecorView();
        // At least 320x480 even before layout, so the bitmap size is never zero.
        Bitmap b = Bitmap.createBitmap(Math.max(v.getWidth(), 320), Math.max(v.getHeight(), 480), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream(path)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
    }
}
