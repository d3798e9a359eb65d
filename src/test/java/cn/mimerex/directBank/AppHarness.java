package cn.mimerex.directBank;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvitix.core.base.ActionHostActivity;
import com.melvitix.network.okhttp.core.OkHttpClientManager;
import com.squareup.okhttp.Dispatcher;
import com.squareup.okhttp.OkHttpClient;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import stubs.server.BankServer;

/**
 * Runs the app under Robolectric the way the Android host would: the launcher first, then every
 * activity the app starts, with results handed back to the caller; the bank stand-in answers on
 * loopback, and the app is pointed at it through the "bank.server.url" setting.
 */
public class AppHarness {

    public static final BankServer SERVER = new BankServer("1", "1.0", AppSignature.value(), "PEdesK01");
    public static final String URL;

    static {
        try {
            URL = SERVER.start(0);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("bank.server.url", URL);
        // The first test's application read the setting before this class was loaded.
        com.melvitix.core.util.Constant.Ip = URL;
    }

    /** An activity the harness started, with who started it and how. */
    public static class Launched {
        final ActivityController<? extends Activity> controller;
        public final Activity caller;
        public final Intent intent;
        public final int requestCode;

        Launched(ActivityController<? extends Activity> controller, Activity caller, Intent intent, int requestCode) {
            this.controller = controller;
            this.caller = caller;
            this.intent = intent;
            this.requestCode = requestCode;
        }
    }

    final List<Launched> live = new ArrayList<>();
    /** Intents for other apps' screens, oldest first, with who asked. */
    public final List<Launched> outside = new ArrayList<>();
    /** Any activity of this run, to read the started activities through. */
    private Activity any;

    /** Starts the app from its launcher and runs until it settles. */
    public AppHarness launch() {
        live.add(new Launched(Robolectric.buildActivity(ActionHostActivity.class).setup(), null, null, -1));
        any = top();
        return settle();
    }

    /** Runs the main looper, waits for the network, starts what the app started and hands results back, until nothing moves. */
    @SuppressWarnings("unchecked")
    public AppHarness settle() {
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - Math.max(quietSince, SERVER.lastActivity) < 400 || SERVER.inFlight.get() > 0 || pendingCalls() > 0) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean moved = false;
            // The list of started activities is global: any activity's shadow reads it, even once
            // the starter has gone (a start and a finish can come in one turn of the looper).
            ShadowActivity.IntentForResult next;
            while (any != null && (next = shadowOf(any).getNextStartedActivityForResult()) != null) {
                Activity caller = caller();
                if (next.intent.getComponent() == null) {
                    // another app's screen (camera, album, browser, contacts): a test answers it
                    outside.add(new Launched(null, caller, next.intent, next.requestCode));
                    continue;
                }
                try {
                    Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.intent.getComponent().getClassName());
                    live.add(new Launched(Robolectric.buildActivity(type, next.intent).setup(), caller, next.intent, next.requestCode));
                    any = top();
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                moved = true;
            }
            for (Launched l : new ArrayList<>(live)) {
                Activity a = l.controller.get();
                if (a.isFinishing()) {
                    live.remove(l);
                    l.controller.pause().stop().destroy();
                    if (l.caller != null && l.requestCode >= 0 && !l.caller.isDestroyed()) {
                        shadowOf(l.caller).receiveResult(l.intent, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
                    }
                    moved = true;
                }
            }
            if (moved) {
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
        for (int i = live.size() - 1; i >= 0; i--) {
            Activity a = live.get(i).controller.get();
            if (!a.isDestroyed()) {
                live.get(i).controller.pause().stop().destroy();
            }
        }
        live.clear();
        com.melvitix.core.util.Constant.isLogin = false;
    }

    /** Answers the oldest intent for another app's screen as that app would, then settles. */
    public AppHarness answer(int resultCode, Intent data) {
        Launched l = outside.remove(0);
        shadowOf(l.caller).receiveResult(l.intent, resultCode, data);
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
        Activity a = top();
        int id = a.getResources().getIdentifier(idName, "id", a.getPackageName());
        View shown = shown(a.getWindow().getDecorView(), id);
        return (T) (shown != null ? shown : a.findViewById(id));
    }

    private static View shown(View v, int id) {
        if (v.getId() == id && v.isShown()) {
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
            java.lang.reflect.Field field = OkHttpClientManager.class.getDeclaredField("client");
            field.setAccessible(true);
            Dispatcher dispatcher = ((OkHttpClient) field.get(OkHttpClientManager.getInstance())).getDispatcher();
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
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** The texts of the dialog on top. */
    public List<String> dialogTexts() {
        List<String> out = new ArrayList<>();
        collect(dialog().getWindow().getDecorView(), out);
        return out;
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

    private static View withText(View v, String text) {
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
        Bitmap b = Bitmap.createBitmap(Math.max(v.getWidth(), 320), Math.max(v.getHeight(), 480), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream(path)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
    }
}
