/*
 * Exercises the app's web actions and its cache of resource zips. launch() starts the app, whose
 * version check downloads a zip into the NativeCache folder, and open() starts Web_Web from the
 * screen on top. Because the WebView runs no script, finishPage, post, callPage and lastMessage do
 * the page's side: they fetch the page through the client's interception, report it finished, hand
 * messages to the WVJBInterface object and parse the last script the app evaluated to read its
 * reply. freshCache empties the folder before each test and close empties it again and drops the
 * CacheManager singleton, so every test starts with no zip. The last tests call CacheManager and
 * CacheFileInfoDao directly.
 */
package com.action.web;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.widget.TextView;

import cn.mimerex.directBank.AppHarness;

import com.lansabex.ui.MainActivity;
import com.melvitix.core.base.BaseActivity;
import com.melvitix.core.control.Controller;
import com.melvitix.core.update.UpdateUtil;
import com.melvitix.core.util.Constant;
import com.melvitix.core.util.SharedPreUtil;
import com.melvitix.framework.cache.CacheFileInfoDao;
import com.melvitix.framework.core.WVJBWebViewClient;
import com.melvitix.framework.entity.CacheFileInfo;
import com.melvitix.framework.web.CSIIWebView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import stubs.server.ZipPaths;

/**
 * The web actions from a launched app: Web_Web shows the page of the resource zip the version check
 * downloaded, the page and the app talk through the bridge, and Web_Browser shows a URL. Robolectric's
 * WebView runs no JavaScript, so the test does the page's part: it asks the web view client for the
 * page (as the WebView would), reports the page finished, and posts the page's bridge messages.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    /**
     * Params for Web_Web; Data is a JSON object nested as a string, and GetParams returns that
     * string unparsed.
     */
    static final String MY_ACCOUNT = "{\"ActionName\":\"交易明细\",\"ActionId\":\"MyAccountQry\","
            + "\"Data\":\"{\\\"AcNo\\\":\\\"6217000010001\\\"}\"}";

    /**
     * Stays null until launch(), which is why close checks it before closing.
     */
    AppHarness h;
    File cacheDir;

    @Before
    public void freshCache() {
        // Deleting the app's cache folder makes the version check find no local zip and download
        // one.
        cacheDir = new File("/data/data/" + RuntimeEnvironment.getApplication().getPackageName() + "/NativeCache");
        delete(cacheDir);
        // a later launch: the guide was seen, the app starts on the splash and its version check
        new SharedPreUtil(RuntimeEnvironment.getApplication()).setState("isScan", true);
    }

    @After
    public void close() throws Exception {
        if (h != null) {
            h.close();
        }
        // Restores the timeout in case a test lowered it and failed before setting it back.
        Constant.timeout = 65000;
        delete(cacheDir);
        // Drops the CacheManager singleton so the next test's manager reads the emptied folder.
        restart();
    }

    // ---- the jobs ----

    /** The home tab's loan entry opens Web_Web: its page comes from the zip the version check downloaded. */
    @Test
    public void webFromATabShowsTheCachedPageWithItsName() throws Exception {
        launch();
        // Exactly one progress dialog has been shown: the zip was downloaded once, at launch.
        assertEquals(1, downloadDialogs());
        assertTrue(new File(cacheDir, "sample.zip").isFile());
        clickText("贷款申请");
        h.click("iv_pt");
        CSIIWebView web = h.view("webview");
        // The loading mask stays up until the page reports finished.
        assertTrue(((BaseActivity) h.top()).dialog.isShowing());

        String page = finishPage(web);
        assertTrue(page.contains("CPVxHelper/GetActionId"));
        assertFalse(((BaseActivity) h.top()).dialog.isShowing());
        // GetActionId answers with the action id the loan entry started Web_Web with.
        assertEquals("PTDLoanApplyWai", callPage(web, "CPVxHelper/GetActionId", "").get("responseData"));
        // The message carries no callbackId, so only its effect on the header title is checked.
        post(web, "{\"handlerName\":\"CPUIRefresh/SetTitle\",\"data\":\"PTDLoanApplyWai\"}");
        TextView title = h.view("tv_head_title");
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals("PTDLoanApplyWai", title.getText().toString());
    }

    /** The page's calls for its parameters and the login state come back to it, as text and as JSON. */
    @Test
    public void aPluginCallFromThePageGetsItsAnswer() throws Exception {
        CSIIWebView web = openWeb(MY_ACCOUNT);
        finishPage(web);
        JSONObject reply = callPage(web, "CPVxHelper/GetParams", "");
        // The callbackId sent by callPage comes back as responseId.
        assertEquals("js_cb_1", reply.getString("responseId"));
        assertEquals("{\"AcNo\":\"6217000010001\"}", reply.get("responseData"));
        // No one has logged in within this test, so isLogin is false.
        assertFalse(callPage(web, "CPGetResourse/GetLoginState", "").getJSONObject("responseData").getBoolean("isLogin"));
    }

    @Test
    public void backAsksThePageThroughVXBack() throws Exception {
        CSIIWebView web = openWeb(MY_ACCOUNT);
        finishPage(web);
        Activity webScreen = h.top();

        // Back does not close the page at once: the app sends VXBack with a callbackId, and a
        // false reply keeps the screen while a true one finishes it.
        back();
        JSONObject ask = lastMessage(web);
        assertEquals("VXBack", ask.getString("handlerName"));
        post(web, new JSONObject().put("responseId", ask.getString("callbackId")).put("responseData", false).toString());
        assertFalse(webScreen.isFinishing());

        back();
        post(web, new JSONObject().put("responseId", lastMessage(web).getString("callbackId")).put("responseData", true).toString());
        assertTrue(webScreen.isFinishing());
    }

    @Test
    public void logoutClosesTheWebPage() throws Exception {
        CSIIWebView web = openWeb(MY_ACCOUNT);
        finishPage(web);
        Activity webScreen = h.top();
        ((BaseActivity) webScreen).logout();
        assertTrue(webScreen.isFinishing());
    }

    @Test
    public void browserOpensItsUrl() throws Exception {
        launch();
        String url = AppHarness.URL + "notice.html";
        Controller.startAction((BaseActivity) h.top(), "F", "Web_Browser",
                new JSONObject().put("ActionName", "公告").put("ActionUrl", url).toString(), null);
        h.settle();
        CSIIWebView web = h.view("webview");
        // Web_Browser loads ActionUrl directly with ActionName as title; no cached zip holds the
        // URL, so interception returns null and leaves it to the network.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertEquals("公告", ((TextView) h.view("tv_head_title")).getText().toString());
        assertNull(web.getWVJBWebViewClient().shouldInterceptRequest(web, url));
        web.getWVJBWebViewClient().onPageFinished(web, url);
        h.settle();
        assertFalse(((BaseActivity) h.top()).dialog.isShowing());
        Activity browser = h.top();
        back();
        assertTrue(browser.isFinishing());
    }

    /** A Url in Web_Web's params is the page it opens. */
    @Test
    public void webOpensTheUrlItIsGiven() throws Exception {
        launch();
        CSIIWebView web = open(new JSONObject().put("ActionName", "公告").put("Url", AppHarness.URL + "notice.html").toString());
        assertEquals(AppHarness.URL + "notice.html", shadowOf(web).getLastLoadedUrl());
    }

    // ---- the rules they rest on ----

    /**
     * Back closes without asking when the page can't answer: no ActionId, a failed load, a timed-out
     * mask; the header's back asks even then, its home closes. (Each page opens over the last.)
     */
    @Test
    public void backClosesDirectlyWhenThePageCannotAnswer() throws Exception {
        launch();
        // Params without an ActionId.
        CSIIWebView noId = open("{\"ActionName\":\"贷款\"}");
        finishPage(noId);

        CSIIWebView failed = open(MY_ACCOUNT);
        String url = shadowOf(failed).getLastLoadedUrl();
        // An error reported between started and finished marks the load as failed.
        failed.getWVJBWebViewClient().onPageStarted(failed, url, null);
        failed.getWVJBWebViewClient().onReceivedError(failed, -2, "host lookup", url);
        failed.getWVJBWebViewClient().onPageFinished(failed, url);

        // The timeout is lowered only while this page opens; the screen keeps the short value, so
        // the mask it shows later is gone after the 400 ms sleep.
        Constant.timeout = 200;
        CSIIWebView timedOut = open(MY_ACCOUNT);
        Constant.timeout = 65000;
        finishPage(timedOut);
        bridge(timedOut).postMessage("{\"handlerName\":\"CPMask/ShowMask\"}");
        assertTrue(((BaseActivity) h.top()).dialog.isShowing());
        Thread.sleep(400);
        h.settle();
        assertFalse(((BaseActivity) h.top()).dialog.isShowing());

        CSIIWebView header = open("{\"ActionName\":\"贷款\"}");
        finishPage(header);
        Activity headerScreen = h.top();
        // The header's back asks the page even when it has no ActionId, and its home button closes
        // the screen.
        h.click("iv_head_back");
        assertEquals("VXBack", lastMessage(header).getString("handlerName"));
        h.click("iv_head_home");
        assertTrue(headerScreen.isFinishing());

        // Closed in reverse order, since each page opened over the previous one.
        assertClosesOnBack(timedOut);
        assertClosesOnBack(failed);
        assertClosesOnBack(noId);
    }

    /** The version check downloads the zip only when the app's copy differs in version or MD5. */
    @Test
    public void zipIsDownloadedOnlyWhenTheLocalCopyDiffers() throws Exception {
        launch();
        File zip = new File(cacheDir, "sample.zip");
        // The downloaded bytes are kept so the re-download can be compared with them.
        byte[] downloaded = Files.readAllBytes(zip.toPath());

        // After a restart with the zip unchanged, the check downloads nothing and the count stays
        // at 1.
        restart();
        checkVersion();
        assertEquals(1, downloadDialogs());

        // Cutting one byte changes the MD5, so the check downloads again (count 2) and writes back
        // exactly the original bytes.
        Files.write(zip.toPath(), Arrays.copyOf(downloaded, downloaded.length - 1));
        restart();
        checkVersion();
        assertEquals(2, downloadDialogs());
        assertTrue(Arrays.equals(downloaded, Files.readAllBytes(zip.toPath())));
        assertNotNull(finishPage(open(MY_ACCOUNT)));
    }

    /** A replaced zip opens with its new entries; a path no zip holds is left to the network. */
    @Test
    public void replacedZipOpensWithItsNewEntries() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        com.melvitix.framework.manager.CacheManager cache = com.melvitix.framework.manager.CacheManager.getInstance();
        // The second save under the same name replaces the entries: a.html has its new text, 0.css
        // is new, and b.html, held by no zip, returns null.
        cache.saveCacheFile(app, "t.zip", "pw", "1", zipOf("t/a.html", "old"));
        assertEquals("old", read(cachedStream("https://app.example/t/a.html")));
        cache.saveCacheFile(app, "t.zip", "pw", "2", zipOf("t/0.css", "p{}", "t/a.html", "the new page"));
        assertEquals("the new page", read(cachedStream("https://app.example/t/a.html")));
        assertEquals("p{}", read(cachedStream("https://app.example/t/0.css")));
        assertNull(cachedStream("https://app.example/t/b.html"));
    }

    /** The cache folder lists empty before it exists, and its zips are found whatever other folder was asked about. */
    @Test
    public void cacheFindsItsZipsWhateverWasAskedBefore() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        com.melvitix.framework.cache.CacheManager files = com.melvitix.framework.cache.CacheManager.getInstance();
        // Listing before the folder exists gives an empty list.
        assertTrue(files.listCacheFiles(app.getPackageName()).isEmpty());
        com.melvitix.framework.manager.CacheManager.getInstance().saveCacheFile(app, "t.zip", "pw", "1", zipOf("t/a.html", "page"));
        // Asking about another package comes before the lookup, which still finds the saved zip.
        assertFalse(files.isCached("other.app"));
        assertEquals("page", read(cachedStream("https://app.example/t/a.html")));
    }

    /** A zip's record inserted reads back with its password. */
    @Test
    public void insertedZipRecordKeepsItsPassword() {
        CacheFileInfo info = new CacheFileInfo();
        info.setFileName("u.zip");
        info.setFilePassword("pw");
        CacheFileInfoDao.getInstance(RuntimeEnvironment.getApplication()).insert(info);
        assertEquals("pw", CacheFileInfoDao.getInstance(RuntimeEnvironment.getApplication()).queryByName("u.zip").getFilePassword());
    }

    // ---- helpers ----

    /** Launches the app, then opens Web_Web from its main screen. */
    CSIIWebView openWeb(String params) throws Exception {
        launch();
        return open(params);
    }

    /** Launches the app: after the version check (and the zip download) its main screen is on top. */
    void launch() {
        h = new AppHarness().launch();
        // The message names the top activity when it is not MainActivity, such as a launch stopped
        // at the splash.
        assertTrue(String.valueOf(h.top()), h.top() instanceof MainActivity);
    }

    /** Opens Web_Web from the screen on top, as the app's screens do. */
    CSIIWebView open(String params) {
        Controller.startAction((BaseActivity) h.top(), "F", "Web_Web", params, null);
        h.settle();
        return h.view("webview");
    }

    /** Does what the WebView does with the URL it was given: asks the client for it, then reports it finished. */
    String finishPage(CSIIWebView web) throws Exception {
        // Robolectric records the URL given to loadUrl; the client is asked for it as the WebView
        // would, and a null answer means no cached zip holds it.
        String url = shadowOf(web).getLastLoadedUrl();
        WVJBWebViewClient client = web.getWVJBWebViewClient();
        WebResourceResponse page = client.shouldInterceptRequest(web, url);
        assertNotNull("not in the cached zips: " + url, page);
        assertEquals("text/html", page.getMimeType());
        String html = read(page.getData());
        client.onPageFinished(web, url);
        h.settle();
        return html;
    }

    /** Posts a page's call with a callback id; returns the reply the page got. */
    JSONObject callPage(CSIIWebView web, String handler, String data) throws Exception {
        // The fixed callbackId js_cb_1 is sent, so the reply read back is the app's last evaluated
        // script.
        post(web, new JSONObject().put("handlerName", handler).put("data", data).put("callbackId", "js_cb_1").toString());
        return lastMessage(web);
    }

    void post(CSIIWebView web, String message) {
        bridge(web).postMessage(message);
        // Settling lets the handlers run on the main looper before any reply is read.
        h.settle();
    }

    /** What the page calls: window.WVJBInterface. */
    static WVJBWebViewClient.JsBridgeInterface bridge(CSIIWebView web) {
        // Robolectric's shadow keeps the objects added by addJavascriptInterface, keyed by name.
        return (WVJBWebViewClient.JsBridgeInterface) shadowOf(web).getJavascriptInterface("WVJBInterface");
    }

    /** The last message the app sent to the page (WebViewJavascriptBridge._handleMessageFromJava("...")). */
    static JSONObject lastMessage(CSIIWebView web) throws Exception {
        // The script is a call with one quoted string; the text between the first '(' and the last
        // ')', wrapped in a JSON array, unescapes that string: f("{\"a\":1}") becomes
        // ["{\"a\":1}"] and then {"a":1}.
        String js = shadowOf(web).getLastEvaluatedJavascript();
        String quoted = js.substring(js.indexOf('(') + 1, js.lastIndexOf(')'));
        return new JSONObject(new JSONArray("[" + quoted + "]").getString(0));
    }

    void back() {
        // Calls onKeyDown directly, where the screen handles back, then settles so any bridge call
        // goes out.
        h.top().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        h.settle();
    }

    void assertClosesOnBack(CSIIWebView web) {
        Activity webScreen = h.top();
        // If the evaluated script is the same after back, the page was not asked and the screen
        // closed at once.
        String asked = shadowOf(web).getLastEvaluatedJavascript();
        back();
        assertTrue(webScreen.isFinishing());
        assertEquals(asked, shadowOf(web).getLastEvaluatedJavascript());
        // Settles once more so the finish completes before the next screen is read from h.top().
        h.settle();
    }

    /** The version check as the Controller runs it at start. */
    void checkVersion() {
        // A one-element array lets the anonymous callback write the outcome; onField stores its
        // message, so a failure appears in place of "ok" in the assertion.
        final String[] outcome = {null};
        // The URL is the one the Controller uses, Constant.Ip plus Trade_UpDate.
        UpdateUtil.getInstance().checkAppUpdate(h.top(), Constant.Ip + Constant.Trade_UpDate,
                new UpdateUtil.CheckUpdateCallBack() {
                    @Override
                    public void onSuccess(String params) {
                        outcome[0] = "ok";
                    }

                    @Override
                    public void onField(String msg) {
                        outcome[0] = msg;
                    }
                });
        h.settle();
        assertEquals("ok", outcome[0]);
    }

    static InputStream cachedStream(String url) {
        // Returns null when no cached zip holds the URL's path.
        return com.melvitix.framework.cache.CacheManager.getInstance().openCachedStream(RuntimeEnvironment.getApplication(), url);
    }

    /**
     * Takes name and text in pairs, zipped with the password "pw"; LinkedHashMap keeps the entries
     * in the given order.
     */
    static InputStream zipOf(String... nameAndText) throws Exception {
        Map<String, byte[]> entries = new LinkedHashMap<>();
        for (int i = 0; i < nameAndText.length; i += 2) {
            entries.put(nameAndText[i], nameAndText[i + 1].getBytes(UTF_8));
        }
        return new ByteArrayInputStream(ZipPaths.zip(entries, "pw"));
    }

    static String read(InputStream in) throws Exception {
        // try-with-resources closes the stream even when reading throws.
        try (InputStream stream = in) {
            return new String(stream.readAllBytes(), UTF_8);
        }
    }

    /** Clicks what shows this text on the top screen (the view that takes the click). */
    void clickText(String text) {
        View v = AppHarness.withText(h.top().getWindow().getDecorView(), text);
        assertNotNull(text, v);
        // Climbs from the view holding the text up to the first ancestor with a click listener.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
        h.settle();
    }

    /** The zip download's progress dialogs shown so far. */
    static int downloadDialogs() {
        int n = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // ShadowDialog keeps every dialog shown in the test, so the count is cumulative.
            if (AppHarness.withText(dialog.getWindow().getDecorView(), "正在更新,请稍后...") != null) {
                n++;
            }
        }
        return n;
    }

    /** As after a restart of the app: the list of cached zips is read again from the cache folder. */
    static void restart() throws Exception {
        // Clears the static instance field by reflection, so the next getInstance builds a manager
        // that reads the cache folder again.
        Field instance = com.melvitix.framework.manager.CacheManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    static void delete(File f) {
        // listFiles returns null for a file or a missing folder, which ends the recursion;
        // children go first because a non-empty folder cannot be deleted.
        File[] children = f.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            delete(children[i]);
        }
        f.delete();
    }
}
