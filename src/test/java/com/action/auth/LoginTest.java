package com.action.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import cn.mimerex.directBank.AppHarness;

import com.lansabex.ui.MainActivity;
import com.lansabex.ui.util.NApplication;
import com.melvitix.core.base.BaseActivity;
import com.melvitix.core.control.Controller;
import com.melvitix.core.util.Base64Util;
import com.melvitix.core.util.Constant;
import com.melvitix.network.okhttp.core.OkHttpClientManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.CookieManager;
import java.util.Arrays;

/**
 * Logging in (Auth_Login) with the password typed on the secure keyboard, the captcha after a
 * failure, actions that need a login, logging out and an expired session, with the bank stand-in
 * answering.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /** Seven-segment patterns (a..g from the high bit) of the digits on the captcha image. */
    private static final int[] DIGITS = {0x7E, 0x30, 0x6D, 0x79, 0x33, 0x5B, 0x5F, 0x70, 0x7F, 0x7B};

    private AppHarness h;
    /** What the login handed back to whoever opened it. */
    private Object result;

    @Before
    public void setUp() {
        // addUser returns the stored user, whose eAcctId is set so the test can check that it is
        // saved as AccountNo.
        AppHarness.SERVER.bank.addUser("zhang01", "abc12345", "张三", "13812345678", "110101199001011234").eAcctId = "6230001";
        h = new AppHarness().launch();
    }

    @After
    public void tearDown() {
        h.close();
        // The client manager is a singleton whose cookies outlive the harness, so they are cleared
        // to keep one test's session from reaching the next.
        OkHttpClientManager.getInstance().clearCookies();
    }

    @Test
    public void logInTypedOnTheKeyboardRemembersTheNameAndAnswersTheCaller() throws Exception {
        openLogin();
        ((EditText) h.view("et_username")).setText("zhang01");
        // Ticking remember stores the name, and the second login shows it masked.
        h.view("cb_remember_username").performClick();
        h.keys("peet_password", "abc12345");
        // The secure field shows one asterisk per typed character, eight here.
        assertEquals("********", ((EditText) h.view("peet_password")).getText().toString());
        h.click("btn_login");

        assertTrue(Constant.isLogin);
        // 123 is what the login passed to the callback set in openLogin.
        assertEquals("123", result);
        assertEquals("张三", NApplication.userName);
        assertEquals("1", NApplication.loginTimes);
        assertEquals("13812345678", NApplication.mobilePhone);
        assertEquals("110101199001011234", NApplication.identityNo);
        assertTrue(NApplication.hasBoundBankCard);
        BaseActivity caller = (BaseActivity) h.top();
        // The remembered name is stored in its Base64-encrypted form, not as typed.
        assertEquals(Base64Util.encryptB64("zhang01"), caller.sharedPreUtil.getString("username"));
        assertEquals("6230001", caller.sharedPreUtil.getString("AccountNo"));

        // Next time the saved name shows masked, and logging in with it untouched sends the name.
        result = null;
        openLogin();
        // The mask keeps the first three and last three characters with four asterisks between, so
        // zhang01 shows as zha****g01.
        assertEquals("zha****g01", ((EditText) h.view("et_username")).getText().toString());
        h.keys("peet_password", "abc12345");
        h.click("btn_login");
        assertEquals("123", result);
        assertEquals("2", NApplication.loginTimes);
        assertFalse(NApplication.lastLoginTime.isEmpty());
    }

    @Test
    public void failedLoginShowsTheCaptchaWhichLoginDoChecks() throws Exception {
        openLogin();
        ((EditText) h.view("et_username")).setText("zhang01");
        h.keys("peet_password", "abc99999");
        h.click("btn_login");
        assertTrue(h.dialogTexts().contains("用户名或密码错误"));
        h.clickDialog("确定");
        assertFalse(Constant.isLogin);
        // A failed login reveals the captcha row and empties the password, so the password is
        // typed again.
        assertEquals(View.VISIBLE, h.view("ll_verify").getVisibility());
        assertEquals("", ((EditText) h.view("peet_password")).getText().toString());

        h.keys("peet_password", "abc12345");
        h.click("btn_login");
        assertTrue(h.dialogTexts().contains("验证码不能为空"));
        h.clickDialog("确定");

        String code = captcha();
        ((EditText) h.view("et_verify_code")).setText(code.equals("0000") ? "1111" : "0000");
        h.click("btn_login");
        assertTrue(h.dialogTexts().contains("验证码错误"));
        h.clickDialog("确定");
        assertFalse(Constant.isLogin);

        ((EditText) h.view("et_verify_code")).setText(captcha());
        h.click("btn_login");
        assertTrue(Constant.isLogin);
        assertEquals("123", result);
    }

    @Test
    public void actionNeedingLoginOpensTheLoginFirst() throws Exception {
        // Auth_RegisterSecond needs a login, so the login screen opens first; once the login
        // succeeds, the requested fragment is the one on top.
        Controller.startAction((BaseActivity) h.top(), "T", "Auth_RegisterSecond", "", null);
        h.settle();
        assertNotNull(h.view("btn_login"));
        ((EditText) h.view("et_username")).setText("zhang01");
        h.keys("peet_password", "abc12345");
        h.click("btn_login");
        assertTrue(Constant.isLogin);
        assertEquals("com.action.auth.RegisterSecondFragment", h.top().getIntent().getStringExtra(Constant.KEY_FRAGMENT_CLASSNAME));
        // The bind-card step reads the name the login saved.
        assertTrue(h.texts().contains("张三"));
    }

    @Test
    public void logoutFromTheMoreTabOpensTheLogin() throws Exception {
        MainActivity main = main();
        logIn();
        assertEquals(View.VISIBLE, h.view("btn_exit").getVisibility());
        // A login leaves session cookies, and logout must clear them.
        assertFalse(cookies().getCookieStore().getCookies().isEmpty());

        h.click("btn_exit");
        h.clickDialog("确定");
        assertFalse(Constant.isLogin);
        assertTrue(cookies().getCookieStore().getCookies().isEmpty());
        // main was kept from before the login, because after logout the login screen is on top, so
        // the exit button is checked on main directly.
        assertEquals(View.GONE, main.findViewById(main.getId("btn_exit")).getVisibility());
        assertNotNull(h.view("btn_login"));
    }

    @Test
    public void expiredSessionShowsItsMessageLogsOutAndOpensTheLogin() throws Exception {
        MainActivity main = main();
        logIn();
        // Code 888888 with role.invalid_user is an expired session: checkResponse returns false,
        // shows the message in a toast with a fixed suffix, logs out and opens the login.
        assertFalse(main.checkResponse(new JSONObject(
                "{\"_RejCode\":\"888888\",\"jsonError\":[{\"_exceptionMessageCode\":\"role.invalid_user\",\"_exceptionMessage\":\"会话已超时\"}]}")));
        h.settle();
        assertEquals("会话已超时,请从新登录！", ShadowToast.getTextOfLatestToast());
        assertFalse(Constant.isLogin);
        assertNotNull(h.view("btn_login"));
    }

    @Test
    public void checkResponseCodes() throws Exception {
        BaseActivity a = (BaseActivity) h.top();
        // 000000 passes, and 999999 shows the server's message in a dialog, or 交易失败！ when the
        // message is empty. Any other code gives a toast, and each dialog is closed before the
        // next check.
        assertTrue(a.checkResponse(new JSONObject("{\"_RejCode\":\"000000\"}")));
        assertFalse(a.checkResponse(new JSONObject("{\"_RejCode\":\"999999\",\"jsonError\":[{\"_exceptionMessage\":\"余额不足\"}]}")));
        assertTrue(h.dialogTexts().contains("余额不足"));
        h.clickDialog("确定");
        assertFalse(a.checkResponse(new JSONObject("{\"_RejCode\":\"999999\",\"jsonError\":[{\"_exceptionMessage\":\"\"}]}")));
        assertTrue(h.dialogTexts().contains("交易失败！"));
        h.clickDialog("确定");
        assertFalse(a.checkResponse(new JSONObject("{\"_RejCode\":\"123456\"}")));
        assertEquals("服务器返回报文出错!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginInputChecks() throws Exception {
        openLogin();
        // Each row holds the name, the password and the expected dialog text; the last password is
        // digits only and fails the letters-plus-digits rule.
        String[][] cases = {{"", "abc12345", "用户名不能为空"}, {"zhang01", "", "登录密码不能为空"},
                {"zhang01", "12345678", "登录密码为字母+数字，6至16位"}};
        for (String[] c : cases) {
            ((EditText) h.view("et_username")).setText(c[0]);
            h.keys("peet_password", c[1]);
            h.click("btn_login");
            assertTrue(Arrays.toString(c), h.dialogTexts().contains(c[2]));
            h.clickDialog("确定");
        }
        assertFalse(Constant.isLogin);
    }

    /** Opens the login from the screen on top, as the tabs do, keeping what it hands back. */
    private void openLogin() {
        // The callback stores what the login hands back in result, which the tests compare with
        // 123.
        Controller.startAction((BaseActivity) h.top(), "F", "Auth_Login", "", r -> result = r);
        h.settle();
    }

    private void logIn() {
        // The login screen is opened first, so h.logIn has a form to fill in.
        openLogin();
        h.logIn("zhang01", "abc12345");
        assertTrue(Constant.isLogin);
    }

    /** Walks the guide to the main screen (splash, version check) and opens the more tab. */
    private MainActivity main() {
        MainActivity main = h.main();
        // radio_4 is found through main's id lookup, and clicking it opens the more tab, where
        // btn_exit lives.
        h.view("tab_radiogroup").findViewById(main.getId("radio_4")).performClick();
        h.settle();
        return main;
    }

    /**
     * Reads the digits off the captcha image, as the user would: the stand-in draws them 20x32 px,
     * 8 px apart from (8, 8); one probe inside each segment a..g.
     */
    private String captcha() {
        Bitmap b = ((BitmapDrawable) ((ImageView) h.view("iv_verify")).getDrawable()).getBitmap();
        // Probe offsets are relative to a digit's top-left corner and run in segment order a to g,
        // so the first probe ends up in the highest of seven bits.
        int[][] probes = {{10, 2}, {18, 8}, {18, 24}, {10, 30}, {2, 24}, {2, 8}, {10, 16}};
        StringBuilder code = new StringBuilder();
        // Digits start at x 8 and repeat every 28 px, 20 wide plus 8 apart, while a whole digit
        // fits; a 120 px wide image gives x 8, 36, 64 and 92.
        for (int x = 8; x + 20 <= b.getWidth(); x += 28) {
            int segments = 0;
            for (int[] p : probes) {
                // A probe whose red value is below 128 counts as a drawn segment and adds a 1 bit.
                segments = segments << 1 | (Color.red(b.getPixel(x + p[0], 8 + p[1])) < 128 ? 1 : 0);
            }
            // A pattern that matches no entry adds nothing, so the length check then fails.
            for (int d = 0; d < DIGITS.length; d++) {
                if (DIGITS[d] == segments) {
                    code.append(d);
                }
            }
        }
        assertEquals(4, code.length());
        return code.toString();
    }

    private static CookieManager cookies() throws Exception {
        // cookieManager is private in OkHttpClientManager, so it is read by reflection from the
        // singleton.
        Field f = OkHttpClientManager.class.getDeclaredField("cookieManager");
        f.setAccessible(true);
        return (CookieManager) f.get(OkHttpClientManager.getInstance());
    }
}
