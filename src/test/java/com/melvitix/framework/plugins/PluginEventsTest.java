/*
 * Opens the app's Web_Web page and plays the page's side of the JavaScript bridge, checking what
 * each plugin handler does on the host and what it answers. post() builds a message with a
 * handlerName, data and an optional callbackId and hands it to the WVJBInterface object. The app
 * answers by evaluating script in the WebView, and lastMessage() parses the last such script back
 * into the reply, whose responseId names the callback. call() combines the two with a fresh id.
 * Host state is set up through Robolectric shadows and a contacts provider declared here, while
 * camera, picker and crop results come back through h.answer. Static app flags a test changes are
 * put back in finally.
 */
package com.melvitix.framework.plugins;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;
import android.os.Build;
import android.widget.TextView;

import cn.mimerex.directBank.AppHarness;

import com.lansabex.ui.ActionListActivity;
import com.lansabex.ui.MainActivity;
import com.lansabex.ui.PasswordActivity;
import com.lansabex.ui.util.NApplication;
import cn.com.csii.mobile.zxing.QRCodeUtil;
import com.baidu.location.LocationClient;
import com.melvitix.core.base.BaseActivity;
import com.melvitix.core.callback.ObserverCallback;
import com.melvitix.core.util.LogUtil;
import com.melvitix.framework.core.LogHelper;
import com.melvitix.sky.csiinfc.activity.CSIINFCActivity;
import com.melvitix.core.control.Controller;
import com.melvitix.core.util.SharedPreUtil;
import com.melvitix.framework.core.WVJBWebViewClient;
import com.melvitix.framework.dialog.ListDialog;
import com.melvitix.framework.web.CSIIWebView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowGeocoder;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.Locale;

/**
 * The plugins' events as a page calls them: Web_Web opened from the launched app, each call posted
 * through the page's bridge (window.WVJBInterface), each answer read from the message the app sends
 * back to the page.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginEventsTest {

    /**
     * The page's action: GetActionId answers PluginPage, and GetParams answers the Data string
     * {"k":"v"} exactly as stored.
     */
    static final String PAGE = "{\"ActionName\":\"插件\",\"ActionId\":\"PluginPage\",\"Data\":\"{\\\"k\\\":\\\"v\\\"}\"}";

    AppHarness h;
    CSIIWebView web;
    /**
     * Counter for callback ids made by call(). It starts at 0 on each new test instance, so the
     * first call uses js_cb_1.
     */
    int ids;

    @Before
    public void openPage() {
        // Stored before launch so that the app skips the guide.
        new SharedPreUtil(RuntimeEnvironment.getApplication()).setState("isScan", true);
        h = new AppHarness().launch();
        Controller.startAction((BaseActivity) h.top(), "F", "Web_Web", PAGE, null);
        h.settle();
        web = h.view("webview");
        // Robolectric's WebView runs no page, so the bridge client's onPageFinished is called by
        // hand with the last loaded URL, as a real load would call it.
        web.getWVJBWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        h.settle();
    }

    @After
    public void close() {
        h.close();
    }

    @Test
    public void deviceAnswersWithTheHostsValues() throws Exception {
        // The ANDROID_ID set here is what both DeviceInfo's Uuid and the Uuid handler answer.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        JSONObject info = new JSONObject(call("CPDevice/DeviceInfo", "").toString());
        assertEquals("Android", info.getString("Platform"));
        assertEquals(Build.MODEL, info.getString("Model"));
        assertEquals(Build.VERSION.RELEASE, call("CPDevice/OSVersion", ""));
        assertEquals(info.getString("VersionName"), call("CPDevice/VersionName", ""));
        assertEquals("a1b2c3", info.getString("Uuid"));
        assertEquals("a1b2c3", call("CPDevice/Uuid", ""));
        assertEquals("Android", call("CPDevice/Platform", ""));
        assertEquals(Build.MODEL, call("CPDevice/Model", ""));
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        assertEquals("true", call("CPDevice/NetworkStatus", ""));
        // With the mobile network marked disconnected, NetworkStatus turns to "false"; with no
        // active network at all, NetworkMsg answers "none".
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
        assertEquals("false", call("CPDevice/NetworkStatus", ""));
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals("none", call("CPDevice/NetworkMsg", ""));
    }

    @Test
    public void alertsShowThePagesTextAndAnswerOnOk() throws Exception {
        // a confirm has a cancel button, an alert only OK
        for (String kind : new String[] {"Confirm", "Alert"}) {
            // The default dialogs are AlertDialogs. Only the Confirm kind shows a negative button,
            // and the OK button answers with the callback id.
            post("CPAlert/ShowHintMsgDefault" + kind, "转账已提交" + kind, "js_cb_9" + kind);
            AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("转账已提交" + kind, shadowOf(confirm).getMessage().toString());
            assertEquals(kind.equals("Confirm"), confirm.getButton(AlertDialog.BUTTON_NEGATIVE).isShown());
            confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            h.settle();
            assertEquals("js_cb_9" + kind, lastMessage().getString("responseId"));

            post("CPAlert/ShowHintMsgCustom" + kind, "确认删除？" + kind, "js_cb_10" + kind);
            // The custom dialogs are not AlertDialogs, so their buttons are found by text in the
            // window's views.
            View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            assertTrue(AppHarness.withText(dialog, "确认删除？" + kind) != null);
            assertEquals(kind.equals("Confirm"), AppHarness.withText(dialog, "取消") != null);
            AppHarness.withText(dialog, "确定").performClick();
            h.settle();
            assertEquals("js_cb_10" + kind, lastMessage().getString("responseId"));
        }

        // A toast takes no callback, so there is no reply to check.
        post("CPAlert/ShowHintMsgToast", "已复制", null);
        assertEquals("已复制", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
    }

    @Test
    public void pageRefreshesTheHeaderAndReadsItsAction() throws Exception {
        assertEquals("PluginPage", call("CPVxHelper/GetActionId", ""));
        assertEquals("{\"k\":\"v\"}", call("CPVxHelper/GetParams", ""));
        // SetTitle answers an empty string and writes the text into the header.
        assertEquals("", call("CPUIRefresh/SetTitle", "我的插件"));
        assertEquals("我的插件", ((TextView) h.view("tv_head_title")).getText().toString());
        call("CPUIRefresh/HideBackButton", "");
        assertFalse(h.view("iv_head_back").isShown());
        call("CPUIRefresh/ShowBackButton", "");
        assertTrue(h.view("iv_head_back").isShown());
    }

    @Test
    public void maskShowsAndHides() throws Exception {
        call("CPMask/ShowMask", "");
        // The mask is BaseActivity's own dialog field; showing and hiding it toggles isShowing.
        assertTrue(((BaseActivity) h.top()).dialog.isShowing());
        call("CPMask/HideMask", "");
        assertFalse(((BaseActivity) h.top()).dialog.isShowing());
    }

    @Test
    public void logWritesThePagesTextOnlyWhenLoggingIsOn() throws Exception {
        // Saved from LogHelper.enabled and put back through LogUtil.isDebug, so the setting
        // outlives this test unchanged.
        boolean was = LogHelper.enabled;
        LogUtil.isDebug(false);
        post("CPLog/Error", "不记录", null);
        LogUtil.isDebug(true);
        post("CPLog/Error", "页面出错", null);
        post("CPLog/Debug", "页面调试", null);
        LogUtil.isDebug(was);
        StringBuilder logged = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("WebBridge-CPLog")) {
            logged.append(item.type).append(item.msg.trim()).append(';');
        }
        // Each entry reads as the log level followed by the text. The message posted while logging
        // was off is absent, and Error and Debug map to their own levels.
        assertEquals(Log.ERROR + "页面出错;" + Log.DEBUG + "页面调试;", logged.toString());
    }

    @Test
    public void qrCodeMadeFromTextDecodesBack() throws Exception {
        // CreateQrCode answers an encoded image as text, and DecodeQrCode takes that text back.
        String image = call("CPZXing/CreateQrCode", "6217000010001 张三").toString();
        assertEquals("6217000010001 张三", call("CPZXing/DecodeQrCode", image));

        // the home tab's scan, through the native path: the camera's picture is decoded
        final Object[] scanned = {null};
        // sendCommand calls the plugin natively, with an ObserverCallback in place of a page
        // callback id.
        Controller.sendCommand((BaseActivity) h.top(), "CPZXing", "ScanQrCode", "", new ObserverCallback() {
            @Override
            public void setResult(Object result) {
                scanned[0] = result;
            }
        });
        h.settle();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, h.outside.get(0).intent.getAction());
        // The camera's answer carries a bitmap in the "data" extra, made by QRCodeUtil from the
        // text that the callback should receive.
        h.answer(Activity.RESULT_OK, new Intent().putExtra("data", new QRCodeUtil(h.top()).CreateQRCode("转账:100")));
        assertEquals("转账:100", scanned[0]);
    }

    @Test
    public void locateAnswersTheAddressOfTheFixThenTheCachedCity() throws Exception {
        // Grants the location permissions and turns on the GPS provider, so that StartLocate can
        // register for updates.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        SharedPreUtil prefs = ((BaseActivity) h.top()).sharedPreUtil;
        try {
            // a second start before any fix: the first client stops, the second answers
            post("CPLocate/StartLocate", "", "js_cb_7");
            post("CPLocate/StartLocate", "", "js_cb_8");
            Address address = new Address(Locale.CHINA);
            address.setAdminArea("江苏省");
            address.setLocality("南京市");
            address.setSubLocality("鼓楼区");
            // Each listener is an inner object of a LocationClient, reached through its this$0
            // field. That client's geocoder shadow is given the address, so a fix resolves to
            // province, city and district.
            for (LocationListener listener : shadowOf(manager).getLocationUpdateListeners()) {
                Field owner = listener.getClass().getDeclaredField("this$0");
                owner.setAccessible(true);
                Field geocoder = LocationClient.class.getDeclaredField("geocoder");
                geocoder.setAccessible(true);
                ((ShadowGeocoder) Shadow.extract(geocoder.get(owner.get(listener)))).setFromLocation(Collections.singletonList(address));
            }
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(32.06);
            fix.setLongitude(118.78);
            fix.setTime(System.currentTimeMillis());
            shadowOf(manager).simulateLocation(fix);
            h.settle();
            // Only the second start's callback gets the answer; the location text joins the admin
            // area, locality and sub-locality.
            assertEquals("js_cb_8", lastMessage().getString("responseId"));
            assertEquals("江苏省南京市鼓楼区", lastMessage().getJSONObject("responseData").getString("location"));
            // After the fix, no listener stays registered.
            assertTrue(shadowOf(manager).getLocationUpdateListeners().isEmpty());
            // GetLocation answers only the city.
            assertEquals("南京市", ((JSONObject) call("CPLocate/GetLocation", "")).getString("location"));
            // a start with no callback only keeps the city
            post("CPLocate/StartLocate", "", null);
            shadowOf(manager).simulateLocation(fix);
            h.settle();
            assertTrue(shadowOf(manager).getLocationUpdateListeners().isEmpty());
        } finally {
            // Clears the last known location and the stored "location" preference, so nothing
            // carries over into later tests.
            shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
            prefs.setString("location", "");
        }
    }

    @Test
    public void transPwdTypedOnThePasswordScreenReachesThePage() throws Exception {
        post("CPGetResourse/GetTransPwd", "", "js_cb_12");
        assertTrue(h.top() instanceof PasswordActivity);
        h.pin("password_edit", "135790");
        assertEquals("js_cb_12", lastMessage().getString("responseId"));
        // TrsPassword holds parts joined by ':'. The second part is hex, and it decodes as UTF-8
        // back to the six typed digits.
        String[] cipher = lastMessage().getJSONObject("responseData").getString("TrsPassword").split(":");
        assertEquals("135790", new String(hex(cipher[1]), "UTF-8"));
    }

    static byte[] hex(String s) {
        // Two hex digits make one byte. An odd last character is dropped, and a non-hex pair
        // throws NumberFormatException.
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }

    /** The card reader opens; the card held to it is read, and on submit its number reaches the page (the prompts without NFC: NfcReadTest). */
    @Test
    public void nfcScanAnswersTheNumberOfTheCardRead() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Declares the NFC feature, hardware and an enabled adapter, so that ScanBankCard opens
        // the reader instead of a prompt.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(true);
        post("CPNFC/ScanBankCard", "", "js_cb_13");
        Activity reader = h.top();
        assertTrue(String.valueOf(reader), reader instanceof CSIINFCActivity);

        // the debit card of NfcReadTest's reader (the shared IsoDep shadow) is held to the phone:
        // foreground dispatch hands its tag to the reader page, which is single-top
        Tag card = Tag.createMockTag(new byte[] {1, 2, 3, 4}, new int[] {3 /* ISO_DEP */}, new Bundle[] {new Bundle()}, 0L);
        // The shadow adapter holds the pending intent given at foreground dispatch; sending it
        // with a tech-discovered intent delivers the tag to the reader.
        shadowOf(NfcAdapter.getDefaultAdapter(app)).getIntent().send(app, Activity.RESULT_OK,
                new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, card));
        h.settle();
        // The same reader instance stays on top, so the tag reached it as a new intent and not as
        // a second screen.
        assertSame(reader, h.top());
        // submitIV is private, so it is reached through reflection and clicked.
        Field submit = CSIINFCActivity.class.getDeclaredField("submitIV");
        submit.setAccessible(true);
        ((View) submit.get(reader)).performClick();
        h.settle();
        assertEquals("js_cb_13", lastMessage().getString("responseId"));
        assertEquals("6222021234567890", lastMessage().get("responseData"));
    }

    @Test
    public void pageAsksForLoginOrBindingOrLeaves() throws Exception {
        Activity webScreen = h.top();
        post("CPGetResourse/StartLogin", "", null);
        // StartLogin finishes the web screen, so a new page is opened before the next call.
        assertTrue(webScreen.isFinishing());

        Controller.startAction((BaseActivity) h.top(), "F", "Web_Web", PAGE, null);
        h.settle();
        // post() sends through the web field, so it must point at the new page's WebView.
        web = h.view("webview");
        post("CPGetResourse/StartBindCard", "", null);
        assertTrue(h.dialogTexts().contains("请先绑定银行卡"));
        h.clickDialog("确定");
        // binding a card is an action for the logged in: not logged in, the login screen comes first
        assertTrue(h.texts().toString(), h.texts().contains("忘记密码？"));
        h.top().finish();
        h.settle();

        // The screen that is now on top, which CPApp/Exit is expected to finish.
        Activity second = h.top();
        post("CPApp/Exit", "", null);
        assertTrue(second.isFinishing());
    }

    @Test
    public void appNavigatesTheWebView() throws Exception {
        // With no history, GoBack answers "false" as text.
        assertEquals("false", call("CPApp/GoBack", ""));
        post("CPApp/LoadUrl", AppHarness.URL + "notice.html", null);
        assertEquals(AppHarness.URL + "notice.html", shadowOf(web).getLastLoadedUrl());
        assertEquals("", call("CPApp/ClearHistory", ""));
        assertEquals("", call("CPApp/ClearCache", ""));
        // a file page reaches no other origin
        assertFalse(web.getSettings().getAllowUniversalAccessFromFileURLs());
    }

    @Test
    public void actionStartsTheNamedScreenAndReturnsItsData() throws Exception {
        post("CPAction/StartNativeAction", new JSONObject().put("ClassName", ActionListActivity.class.getName())
                .put("Data", "d1").put("Title", "列表").toString(), "js_cb_7");
        Activity started = h.top();
        assertTrue(started instanceof ActionListActivity);
        assertEquals("d1", started.getIntent().getStringExtra("Data"));
        assertEquals("列表", started.getIntent().getStringExtra("Title"));
        // Only the extras given in the request are set; no Url extra is added.
        assertFalse(started.getIntent().hasExtra("Url"));
        started.setResult(Activity.RESULT_OK, new Intent().putExtra("Data", "已选择"));
        started.finish();
        h.settle();
        assertEquals("js_cb_7", lastMessage().getString("responseId"));
        assertEquals("已选择", lastMessage().get("responseData"));

        post("CPAction/StartSystemBrowserAction", "https://example.org/a", null);
        // remove(0) takes the browser intent off the outside list, so it does not stay at the head
        // of the list.
        Intent browser = h.outside.remove(0).intent;
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.org/a", browser.getDataString());
    }

    @Test
    public void uiBringsBackTheMainScreenTheStartOpened() throws Exception {
        // the main screen is singleTask: the open one comes back, and the page over it closes
        for (String event : new String[] {"CPUI/StartUI", "CPUI/ReStartUI"}) {
            Activity page = h.top();
            // Both events take the same {"tab":2} argument, and both must destroy the page above
            // the main screen.
            post(event, "{\"tab\":2}", null);
            assertTrue(h.top() instanceof MainActivity);
            assertTrue(page.isDestroyed());
            // Reopens the page and fetches its WebView again, because the next iteration posts
            // through it.
            Controller.startAction((BaseActivity) h.top(), "F", "Web_Web", PAGE, null);
            h.settle();
            web = h.view("webview");
        }
    }

    @Test
    public void datePickerAnswersTheChosenDate() throws Exception {
        // The date is passed as yyyyMMdd. DatePicker months count from 0, so January reads as 0.
        post("CPWidget/DatePicker", "20300115", "js_cb_5");
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertEquals(2030, dialog.getDatePicker().getYear());
        assertEquals(0, dialog.getDatePicker().getMonth());
        assertEquals(15, dialog.getDatePicker().getDayOfMonth());
        // Month index 1 is February, so 2031, 1, 3 comes back as "20310203".
        dialog.updateDate(2031, 1, 3);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        h.settle();
        assertEquals("js_cb_5", lastMessage().getString("responseId"));
        assertEquals("20310203", lastMessage().get("responseData"));
    }

    @Test
    public void resourcesAnswerTheAppsStatesAsJson() throws Exception {
        // These are static flags on NApplication; finally clears them, so other tests start with
        // all three false.
        NApplication.hasBoundBankCard = true;
        NApplication.isFromFinancialTab = true;
        NApplication.isFromFundTab = true;
        try {
            assertTrue(((JSONObject) call("CPGetResourse/GetBindCardState", "")).getBoolean("BindCardState"));
            assertFalse(((JSONObject) call("CPGetResourse/GetLoginState", "")).getBoolean("isLogin"));
            // each entry flag is answered once, then reset
            for (String flag : new String[] {"FinancialFromFlag", "FundFromFlag"}) {
                assertTrue(flag, ((JSONObject) call("CPGetResourse/Get" + flag, "")).getBoolean(flag));
                assertFalse(flag, ((JSONObject) call("CPGetResourse/Get" + flag, "")).getBoolean(flag));
            }
        } finally {
            NApplication.hasBoundBankCard = false;
            NApplication.isFromFinancialTab = false;
            NApplication.isFromFundTab = false;
        }
    }

    @Test
    public void networkAnswersWithTheBanksReplyOrItsRefusal() throws Exception {
        // The reply is a JSON text holding the HTTP status and the bank's data.
        JSONObject ok = new JSONObject(call("CPNetwork/RequestPostForString", new JSONObject().put("Url", "queryBankInfo.do")
                .put("Params", new JSONObject().put("AccountNo", "6222020000001").toString()).toString()).toString());
        assertEquals(200, ok.getInt("status"));
        assertEquals("中国工商银行", ok.getJSONObject("data").getString("BankName"));
        JSONObject refused = new JSONObject(call("CPNetwork/RequestPostForString", new JSONObject().put("Url", "queryBankInfo.do")
                .put("Params", "{}").toString()).toString());
        // A refusal still comes back with status 200; the refusal shows only as _RejCode inside
        // data.
        assertEquals(200, refused.getInt("status"));
        assertEquals("999999", refused.getJSONObject("data").getString("_RejCode"));
        JSONObject got = new JSONObject(call("CPNetwork/RequestGetForString", new JSONObject().put("Url", "queryBankInfo.do")
                .put("Params", new JSONObject().put("AccountNo", "6228480000002").toString()).toString()).toString());
        assertEquals("中国农业银行", got.getJSONObject("data").getString("BankName"));
        JSONObject failed = new JSONObject(call("CPNetwork/RequestPostForString", "{\"Url\":\"noSuchPath.do\"}").toString());
        // A path the server does not know gives status 0.
        assertEquals(0, failed.getInt("status"));
        // a GET with no callback: its reply and its failure go nowhere
        post("CPNetwork/RequestGetForString", "{\"Url\":\"queryBankInfo.do\"}", null);
        post("CPNetwork/RequestGetForString", "{\"Url\":\"noSuchPath.do\"}", null);

        // an image the page made, uploaded, then fetched back by the id the bank gave it
        String image = call("CPZXing/CreateQrCode", "回单 20240301").toString();
        JSONObject up = new JSONObject(call("CPNetwork/RequestImageForUpload", new JSONObject().put("Url", "ImageUpload.do")
                .put("Params", new JSONObject().put("Image", image).toString()).toString()).toString());
        assertEquals(200, up.getInt("status"));
        // The ImageId in the upload's data is what the download request asks for.
        JSONObject down = new JSONObject(call("CPNetwork/RequestImageForDownload", new JSONObject().put("Url", "ImageDownload.do")
                .put("Params", new JSONObject().put("ImageId", up.getJSONObject("data").getString("ImageId")).toString()).toString()).toString());
        assertEquals(200, down.getInt("status"));
        assertEquals("回单 20240301", call("CPZXing/DecodeQrCode", down.getString("data")));
    }

    @Test
    public void imageFromTheCameraOrTheAlbumIsCopiedAndItsPathAnswered() throws Exception {
        post("CPImage/CapturePhotoCamera", "", "js_cb_3");
        Intent camera = h.outside.get(0).intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera is told to write to EXTRA_OUTPUT; the test writes the picture there itself
        // before answering.
        File shot = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        Files.write(shot.toPath(), new byte[] {1, 2, 3});
        h.answer(Activity.RESULT_OK, null);
        File copy = new File(lastMessage().getString("responseData"));
        assertEquals("js_cb_3", lastMessage().getString("responseId"));
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(copy.toPath()));
        // The page gets a copy holding the same bytes, and the camera's file is deleted.
        assertFalse(shot.exists());

        post("CPImage/CapturePhotoStorage", "", "js_cb_4");
        assertEquals(Intent.ACTION_PICK, h.outside.get(0).intent.getAction());
        File picked = new File(copy.getParentFile(), "album.jpg");
        Files.write(picked.toPath(), new byte[] {4, 5});
        h.answer(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        File albumCopy = new File(lastMessage().getString("responseData"));
        assertEquals("js_cb_4", lastMessage().getString("responseId"));
        assertArrayEquals(new byte[] {4, 5}, Files.readAllBytes(albumCopy.toPath()));
        // A picture picked from the album is copied, and the original stays where it was.
        assertTrue(picked.exists());

        // from the album, cropped: the crop works on the picked picture, its output is what the page gets
        post("CPImage/CapturePhotoCropStorage", "", "js_cb_14");
        // The first answer is the album pick. The crop intent that follows takes the picked file
        // as its data, and what it writes to its output is the file the page receives.
        h.answer(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent albumCrop = h.outside.get(0).intent;
        assertEquals(Uri.fromFile(picked), albumCrop.getData());
        Files.write(Paths.get(((Uri) albumCrop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), new byte[] {9});
        h.answer(Activity.RESULT_OK, null);
        assertEquals("js_cb_14", lastMessage().getString("responseId"));
        assertArrayEquals(new byte[] {9}, Files.readAllBytes(Paths.get(lastMessage().getString("responseData"))));

        // chosen in the list, then cropped: the crop's output is what the page gets
        post("CPImage/CapturePhotoCrop", "", "js_cb_11");
        // This variant first shows a choice list; choosing the camera entry leads to the camera,
        // and then to a crop of its picture.
        AppHarness.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍照").performClick();
        h.settle();
        Intent second = h.outside.get(0).intent;
        Files.write(Paths.get(((Uri) second.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), new byte[] {6});
        h.answer(Activity.RESULT_OK, null);
        Intent crop = h.outside.get(0).intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Files.write(Paths.get(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), new byte[] {7, 8});
        h.answer(Activity.RESULT_OK, null);
        assertEquals("js_cb_11", lastMessage().getString("responseId"));
        assertArrayEquals(new byte[] {7, 8}, Files.readAllBytes(Paths.get(lastMessage().getString("responseData"))));
    }

    @Test
    public void contactPickedInThePickerGivesItsNameAndChosenNumber() throws Exception {
        // Serves the Contacts provider below under the contacts authority for this test.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        Contacts.db.execSQL("insert into contacts values (7, '王五')");
        Contacts.db.execSQL("insert into phones values (7, '13800000007')");
        Contacts.db.execSQL("insert into contacts values (8, '赵六')");
        Contacts.db.execSQL("insert into phones values (8, '13800000008')");
        Contacts.db.execSQL("insert into phones values (8, '02300000008')");

        post("CPContacts/SearchBySystem", "", "js_cb_2");
        assertEquals(Intent.ACTION_PICK, h.outside.get(0).intent.getAction());
        // Contact 7 has one number, so the reply comes back at once.
        h.answer(Activity.RESULT_OK, new Intent().setData(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, 7)));
        JSONObject one = new JSONObject(lastMessage().getString("responseData"));
        assertEquals("王五", one.getString("UserName"));
        assertEquals("13800000007", one.getString("UserNumber"));

        post("CPContacts/SearchBySystem", "", "js_cb_6");
        h.answer(Activity.RESULT_OK, new Intent().setData(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, 8)));
        // Contact 8 has two numbers, so a dialog lists them and the chosen one is answered.
        View second = AppHarness.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "02300000008");
        second.performClick();
        h.settle();
        JSONObject chosen = new JSONObject(lastMessage().getString("responseData"));
        assertEquals("js_cb_6", lastMessage().getString("responseId"));
        assertEquals("赵六", chosen.getString("UserName"));
        assertEquals("02300000008", chosen.getString("UserNumber"));
        // The db is static, so it is closed before a later setup replaces it.
        Contacts.db.close();
    }

    @Test
    public void timeListAndOwnContactPickersAnswerTheChoice() throws Exception {
        post("CPWidget/TimePicker", "0930", "js_cb_15");
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // "0930" is read as hour 9 and minute 30.
        assertEquals(9, shadowOf(time).getHourOfDay());
        assertEquals(30, shadowOf(time).getMinute());
        time.updateTime(18, 5);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        h.settle();
        // Hours and minutes come back as two digits each, so 18 and 5 give "1805".
        assertEquals("1805", lastMessage().get("responseData"));

        // The list items come from a JSON array, and the reply is the chosen item's text.
        post("CPWidget/ListPicker", "[\"活期\",\"定期\"]", "js_cb_16");
        AppHarness.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "定期").performClick();
        h.settle();
        assertEquals("定期", lastMessage().get("responseData"));

        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        // A fresh provider setup makes a new empty database, so these rows do not add to the
        // earlier test's rows.
        Contacts.db.execSQL("insert into contacts values (7, '王五'), (8, '赵六')");
        Contacts.db.execSQL("insert into phones values (7, '13800000007'), (8, '13800000008')");
        post("CPContacts/SearchByCustom", "", "js_cb_17");
        // Rows in the app's own contact list read as the name, a space and the number; the reply
        // is a JSON text of the name and number.
        AppHarness.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "赵六 13800000008").performClick();
        h.settle();
        assertEquals("{\"UserName\":\"赵六\",\"UserNumber\":\"13800000008\"}", lastMessage().get("responseData"));
        // with no callback, the choice goes nowhere
        post("CPContacts/SearchByCustom", "", null);
        AppHarness.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "王五 13800000007").performClick();
        h.settle();
        Contacts.db.close();
    }

    @Test
    public void listShownAgainHoldsEachItemOnce() throws Exception {
        ListDialog list = new ListDialog(h.top()).setItems(new String[] {"活期", "定期"}, null);
        list.show();
        ShadowDialog.getLatestDialog().dismiss();
        // Showing the same ListDialog a second time does not add its rows again: the row's parent
        // still holds two children.
        list.show();
        View row = AppHarness.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "定期");
        assertEquals(2, ((ViewGroup) row.getParent()).getChildCount());
    }

    /** The host's contacts: people and their phone numbers, as the contacts provider serves them. */
    public static class Contacts extends ContentProvider {
        /**
         * Made again by every onCreate, so each setupContentProvider call starts from empty
         * tables.
         */
        static SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // A null path gives an in-memory database.
            db = SQLiteDatabase.create(null);
            db.execSQL("create table contacts (_id integer, display_name text)");
            db.execSQL("create table phones (contact_id integer, data1 text)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // A URI under the contacts content URI selects one contact by the id in its last path
            // segment; any other URI is treated as a phone query.
            if (uri.toString().startsWith(ContactsContract.Contacts.CONTENT_URI.toString())) {
                return db.query("contacts", projection, "_id = ?", new String[] {uri.getLastPathSegment()}, null, null, null);
            }
            // Phone queries keep the caller's selection and come back in insert order (by
            // phones.rowid). That order puts 13800000008 before 02300000008 for contact 8.
            return db.query("phones join contacts on contact_id = _id", projection, selection, args, null, null, "phones.rowid");
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    // ---- helpers ----

    /** Posts the page's call with a fresh callback id; returns the reply's data (JSON as JSON, text as text). */
    Object call(String handler, String data) throws Exception {
        // A fresh id for every call keeps a reply from being mistaken for an earlier one; the
        // handler name is the assertion's message.
        String id = "js_cb_" + (++ids);
        post(handler, data, id);
        JSONObject reply = lastMessage();
        assertEquals(handler, id, reply.getString("responseId"));
        // responseData may be a JSONObject or a String, so the caller casts it.
        return reply.get("responseData");
    }

    void post(String handler, String data, String callbackId) throws Exception {
        // data is always sent as a string, even when it holds JSON; callbackId is left out when
        // null, so that the app sends no reply.
        JSONObject message = new JSONObject().put("handlerName", handler).put("data", data);
        if (callbackId != null) {
            message.put("callbackId", callbackId);
        }
        ((WVJBWebViewClient.JsBridgeInterface) shadowOf(web).getJavascriptInterface("WVJBInterface"))
                .postMessage(message.toString());
        // Settles so that the handler, and any dialog or screen it opens, has run before the test
        // looks.
        h.settle();
    }

    /** The last message the app sent to the page (WebViewJavascriptBridge._handleMessageFromJava("...")). */
    JSONObject lastMessage() throws Exception {
        // The script is a call with one JavaScript string argument. The text between the first '('
        // and the last ')' is that string literal.
        String js = shadowOf(web).getLastEvaluatedJavascript();
        String quoted = js.substring(js.indexOf('(') + 1, js.lastIndexOf(')'));
        // Wrapping the literal in brackets lets JSONArray unescape it as a JSON string, which is
        // then parsed as the reply object.
        return new JSONObject(new JSONArray("[" + quoted + "]").getString(0));
    }
}
