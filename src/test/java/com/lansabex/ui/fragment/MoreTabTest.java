package com.lansabex.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.mimerex.directBank.AppHarness;

import com.lansabex.ui.MainActivity;
import com.melvitix.core.base.BaseActivity;
import com.melvitix.core.control.Controller;
import com.melvitix.core.util.Constant;
import com.melvitix.network.okhttp.core.OkHttpClientManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import stubs.server.Bank;
import stubs.server.CreditPaths;
import stubs.server.MorePaths;

/**
 * The more tab: its menu and log-out button, and the account maintenance it opens (phone,
 * passwords, trade-password reset, closing the e-account, about us), with the bank stand-in
 * answering; then the checks these screens make.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreTabTest {

    /** Key rows of the native keyboard stand-in at 320x470: letters from y 235, the PIN pad from y 282. */
    private static final String[] KEYS = {"1234567890", "qwertyuiop", "asdfghjkl@", "^zxcvbnm.<", "!#$%&*+-_>"};
    private static final String[] PIN_KEYS = {"123", "456", "789", "<0>"};

    private AppHarness h;
    private Bank.User user;
    private MainActivity main;

    @Before
    public void setUp() {
        user = AppHarness.SERVER.bank.addUser("wangwu7", "abc12345", "王五", "13700007777", "110101199001011237");
        user.eAcctId = "6230000077770";
        user.tradePassword = "123456";
        user.boundCard = "6228480012345678903";
        h = new AppHarness().launch();
        ((ViewPager) h.view("viewpager_splash")).setCurrentItem(3);
        h.click("btn_enter");
        for (int i = 0; i < 50 && !(h.top() instanceof MainActivity); i++) {
            h.settle();
        }
        main = (MainActivity) h.top();
        h.view("tab_radiogroup").findViewById(main.getId("radio_4")).performClick();
        h.settle();
    }

    @After
    public void tearDown() {
        h.close();
        OkHttpClientManager.getInstance().clearCookies();
        AppHarness.SERVER.bank.users.remove("wangwu7");
    }

    @Test
    public void menuFromMenuJsonAndTheLogoutButtonFollowTheLogin() {
        assertTrue(h.texts().containsAll(java.util.List.of("手机号码修改", "登录密码修改", "交易密码修改", "交易密码重置", "电子账户注销", "关于我们")));
        assertEquals(View.GONE, h.view("btn_exit").getVisibility());
        // A "T" entry logged out opens the login first, then the page.
        entry("登录密码修改");
        logInHere("abc12345");
        assertEquals("登录密码修改", text("tv_head_title"));
        h.top().finish();
        h.settle();
        assertEquals(View.VISIBLE, main.findViewById(main.getId("btn_exit")).getVisibility());
        h.click("btn_exit");
        h.clickDialog("取消");
        assertTrue(Constant.isLogin);
        h.click("btn_exit");
        h.clickDialog("确定");
        assertFalse(Constant.isLogin);
        assertEquals(View.GONE, main.findViewById(main.getId("btn_exit")).getVisibility());
    }

    @Test
    public void changeTheLoginPasswordThenLogInWithTheNewOne() {
        logIn();
        entry("登录密码修改");
        assertEquals(main.getString(com.lansabex.ui.R.string.password_condition), text("tv_prompt"));
        keys("pe_old_login_password", "abc12345", KEYS, 10, 235);
        keys("pe_new_login_password", "xyz98765", KEYS, 10, 235);
        keys("pe_confirm_login_password", "xyz98765", KEYS, 10, 235);
        h.click("btn_submit");
        assertEquals("xyz98765", user.password);
        assertNotNull(h.view("tv_state"));
        h.click("btn_back");
        Constant.isLogin = false;
        logInAs("xyz98765");
        assertTrue(Constant.isLogin);
    }

    @Test
    public void changeTheTradePassword() {
        logIn();
        entry("交易密码修改");
        assertEquals("原交易密码:", text("tv_old"));
        pin("pe_old_login_password", "123456");
        pin("pe_new_login_password", "654321");
        pin("pe_confirm_login_password", "654321");
        h.click("btn_submit");
        assertEquals("654321", user.tradePassword);
    }

    @Test
    public void logOffTheAccountLogsOut() {
        logIn();
        entry("电子账户注销");
        assertEquals(user.eAcctId, text("tv_ecno"));
        assertEquals("中国农业银行", text("tv_open_bank"));
        pin("pe_trans_pwd", "123456");
        h.click("btn_verify");
        ((TextView) h.view("et_verify_info")).setText(CreditPaths.smsCode(AppHarness.SERVER, "13700007777"));
        h.click("btn_next");
        assertEquals("", user.eAcctId);
        h.click("btn_back");
        assertFalse(Constant.isLogin);
    }

    @Test
    public void changeThePhoneByTheOldPhone() {
        logIn();
        entry("手机号码修改");
        assertEquals("13700007777", text("tv_old_phonenumber"));
        h.click("btn_verify");
        ((TextView) h.view("et_verify_info")).setText(CreditPaths.smsCode(AppHarness.SERVER, "13700007777"));
        h.click("btn_next");
        ((TextView) h.view("et_new_phonenumber")).setText("13700008888");
        h.click("btn_submit");
        assertEquals("13700008888", user.mobilePhone);
        assertEquals("13700008888", ((BaseActivity) h.top()).sharedPreUtil.getString("MobilePhone"));
    }

    @Test
    public void resetTheTradePasswordWithIdAndThreePhotos() throws Exception {
        logIn();
        entry("交易密码重置");
        ((TextView) h.view("et_certificate_num")).setText("110101199001011237");
        photo("btn_scan_front");
        photo("btn_scan_reverse");
        photo("btn_handler");
        pin("new_password", "246810");
        pin("confirm_password", "246810");
        h.click("btn_next");
        assertEquals("246810", user.tradePassword);
        assertEquals("TransPasswordReset", MorePaths.reviews(AppHarness.SERVER).get(MorePaths.reviews(AppHarness.SERVER).size() - 1)[0]);
    }

    @Test
    public void aboutUsShowsTheVersionAndOpensTheVersionPage() {
        entry("关于我们");
        assertTrue(text("tv_versioncode").startsWith("当前版本："));
        h.click("ll_version");
        assertEquals("版本说明", text("tv_head_title"));
        h.click("iv_head_back");
        h.click("ll_contact_us");
        assertTrue(h.dialogTexts().contains("客服电话：95555"));
    }

    /** Logged in without an e-account, the entries that need a card ask to bind one first. */
    @Test
    public void withoutACardTheEntriesAskToBindOne() {
        user.eAcctId = "";
        logIn();
        for (String name : new String[] {"电子账户注销", "手机号码修改", "交易密码修改", "交易密码重置"}) {
            entry(name);
            assertTrue(name, h.dialogTexts().contains("请先绑定银行卡"));
            h.clickDialog("取消");
        }
        entry("登录密码修改");
        assertEquals("登录密码修改", text("tv_head_title"));
    }

    /** Takes a photo as the user would: the camera chosen, the camera app, then the crop, each writing a JPEG where asked. */
    private void photo(String button) throws Exception {
        h.click(button);
        h.clickDialog("拍照");
        for (int i = 0; i < 2 && !h.outside.isEmpty(); i++) {
            android.net.Uri out = h.outside.get(0).intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
            android.graphics.Bitmap picture = android.graphics.Bitmap.createBitmap(64, 40, android.graphics.Bitmap.Config.ARGB_8888);
            picture.eraseColor(0xFF3366CC);
            try (java.io.FileOutputStream file = new java.io.FileOutputStream(out.getPath())) {
                picture.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, file);
            }
            h.answer(android.app.Activity.RESULT_OK, new android.content.Intent());
        }
    }

    /** Logs in through the app's login screen, opened from the screen on top. */
    private void logIn() {
        Controller.startAction((BaseActivity) h.top(), "F", "Auth_Login", "", null);
        h.settle();
        logInHere("abc12345");
    }

    private void logInAs(String password) {
        Controller.startAction((BaseActivity) h.top(), "F", "Auth_Login", "", null);
        h.settle();
        logInHere(password);
    }

    private void logInHere(String password) {
        ((TextView) h.view("et_username")).setText("wangwu7");
        keys("peet_password", password, KEYS, 10, 235);
        h.click("btn_login");
    }

    /** Taps the more tab's row showing this name. */
    private void entry(String name) {
        View row = withText(main.findViewById(main.getId("more_menu")), name);
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        h.settle();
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

    private String text(String id) {
        return ((TextView) h.view(id)).getText().toString();
    }

    private void pin(String field, String digits) {
        keys(field, digits, PIN_KEYS, 3, 282);
    }

    /** Taps the field, types the keys on the keyboard that opens, then its done key. */
    private void keys(String field, String keys, String[] rows, int columns, int top) {
        tap(h.view(field), 5, 5);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        h.settle();
        View keyboard = ((ViewGroup) ((ViewGroup) h.top().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        float width = 320f / columns;
        for (char k : (keys + ">").toCharArray()) {
            for (int row = 0; row < rows.length; row++) {
                int col = rows[row].indexOf(k);
                if (col >= 0) {
                    tap(keyboard, col * width + width / 2, top + row * 47 + 23);
                }
            }
        }
        h.settle();
    }

    private static void tap(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
    }
}
