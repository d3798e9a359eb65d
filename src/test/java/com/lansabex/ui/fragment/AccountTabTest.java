package com.lansabex.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Instrumentation;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.mimerex.directBank.AppHarness;

import com.lansabex.ui.MainActivity;
import com.melvitix.network.okhttp.core.OkHttpClientManager;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.math.BigDecimal;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubs.server.Bank;
import stubs.server.CreditPaths;

/**
 * The my-account tab (Fragment_Bank) from the launcher, logged in through its head picture and the
 * app's login screen: balance and assets, recharge, get cash and changing the bound card, with the
 * bank stand-in keeping the balances.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTabTest {

    private static final String[] KEYS = {"1234567890", "qwertyuiop", "asdfghjkl@", "^zxcvbnm.<", "!#$%&*+-_>"};
    private static final String[] PIN_KEYS = {"123", "456", "789", "<0>"};
    private static final String EACCT = "6230000000000001";
    /** A card of the stand-in's own bank (BIN 621999). */
    private static final String CARD = "6219990000000006";
    /** A phone of its own for each test: codes sent in earlier tests' sessions stay there. */
    private static int phones = 0;

    private AppHarness h;
    private Bank.User user;
    private final String phone = String.format("1381234%04d", ++phones);
    private MainActivity main;

    @Before
    public void setUp() {
        user = AppHarness.SERVER.bank.addUser("acct01", "abc12345", "李四", phone, "110101199001011234");
        user.eAcctId = EACCT;
        user.boundCard = CARD;
        user.tradePassword = "135790";
        AppHarness.SERVER.bank.balances.put(EACCT, new BigDecimal("1000.00"));
        AppHarness.SERVER.bank.balances.put(CARD, new BigDecimal("5000.00"));
        h = new AppHarness().launch();
    }

    @After
    public void tearDown() {
        h.close();
        OkHttpClientManager.getInstance().clearCookies();
    }

    @Test
    public void loggedOutHeadPictureOpensLoginThenTheTabShowsTheAccount() {
        main();
        // The tab shown while logged out (the app's own way there): its head picture opens the login.
        TabMainFragment.selectTab(2);
        h.settle();
        assertEquals("", text("tv_my_available_balance"));
        h.click("iv_my_head_pic");
        logIn();
        assertTrue(h.top() instanceof MainActivity);
        assertEquals("李四", text("tv_my_name"));
        assertEquals(" 先生", text("tv_sex"));
        assertEquals("6230 0000 0000 0001", text("tv_my_account"));
        assertEquals("1,000.00", text("tv_my_available_balance"));
        assertEquals("1,000.00", text("tv_my_assets"));
    }

    @Test
    public void rechargeMovesMoneyFromTheBoundCardAndTheTabFollows() {
        myTab();
        away("tv_my_recharge");
        assertEquals("5,000.00 元", text("tv_availBal"));
        type("et_trans_money", "200");
        assertEquals(View.VISIBLE, h.view("tv_trans_money_daxie").getVisibility());
        h.click("btn_next");
        assertEquals("200.00 元", text("tv_trans_money"));
        h.click("btn_verify");
        pin("pe_trans_pwd", "135790");
        type("et_verify_info", CreditPaths.smsCode(AppHarness.SERVER, phone));
        h.click("btn_confirm");
        assertEquals("充值成功！", text("tv_state"));
        assertEquals(new BigDecimal("4800.00"), AppHarness.SERVER.bank.balance(CARD));

        back();
        assertEquals("1,200.00", text("tv_my_available_balance"));
    }

    @Test
    public void getCashMovesMoneyToTheBoundCardAndTheTabFollows() {
        myTab();
        away("tv_my_getcash");
        assertEquals("1,000.00 元", text("tv_avail_bal"));
        type("et_trans_money", "300.5");
        h.click("btn_next");
        h.click("btn_verify");
        pin("pe_trans_pwd", "135790");
        type("et_verify_info", CreditPaths.smsCode(AppHarness.SERVER, phone));
        h.click("btn_next");
        assertEquals("提现成功！", text("tv_state"));
        assertEquals(new BigDecimal("5300.50"), AppHarness.SERVER.bank.balance(CARD));

        back();
        assertEquals("699.50", text("tv_my_available_balance"));
    }

    @Test
    public void boundCardShowsAndChangesToAnotherBanksCard() {
        myTab();
        h.click("tv_my_bdcard");
        assertTrue(h.texts().toString(), h.texts().contains("星河银行"));
        h.click("btn_change");
        type("et_bind_card", "6222020000000007");
        h.click("btn_verify");
        assertTrue(h.texts().toString(), h.texts().contains("中国工商银行"));
        assertEquals(View.VISIBLE, h.view("ll_bankouter").getVisibility());
        h.click("btn_verify");
        pin("pe_bankouter_pwd", "135790");
        type("et_verify_info", CreditPaths.smsCode(AppHarness.SERVER, phone));
        h.click("btn_next");
        assertEquals("绑定卡变更成功！", text("tv_state"));
        assertEquals("6222020000000007", user.boundCard);
    }

    @Test
    public void amountChecksAndRefusals() {
        myTab();
        h.click("tv_my_getcash");
        h.click("btn_next");
        assertEquals("请输入转出金额", hint());
        type("et_trans_money", "1000.01");
        h.click("btn_next");
        assertEquals("可用余额不足", hint());

        // A wrong trade password is refused and the balance stays.
        type("et_trans_money", "10");
        h.click("btn_next");
        h.click("btn_verify");
        pin("pe_trans_pwd", "111111");
        type("et_verify_info", CreditPaths.smsCode(AppHarness.SERVER, phone));
        h.click("btn_next");
        assertEquals("交易密码错误", hint());
        assertEquals(new BigDecimal("1000.00"), AppHarness.SERVER.bank.balance(EACCT));
    }

    @Test
    public void amountWatchersWriteTheAmountInWords() {
        myTab();
        away("tv_my_recharge");
        type("et_trans_money", ".");
        assertEquals("0.", text("et_trans_money"));
        type("et_trans_money", "");
        for (char c : "1234.5".toCharArray()) {
            ((TextView) h.view("et_trans_money")).append(String.valueOf(c));
        }
        assertEquals("壹千贰佰叁拾肆元伍角整", text("tv_trans_money_daxie"));
        type("et_trans_money", "");
        assertEquals("", text("tv_trans_money_daxie"));
    }

    /** Walks the guide to the main screen, taps the my-account tab and logs in on the login it opens. */
    private void myTab() {
        main();
        h.view("tab_radiogroup").findViewById(h.top().getResources().getIdentifier("radio_3", "id", h.top().getPackageName())).performClick();
        h.settle();
        logIn();
        assertEquals(2, TabMainFragment.contentPager.getCurrentItem());
    }

    /** Walks the guide to the main screen. */
    private void main() {
        ((ViewPager) h.view("viewpager_splash")).setCurrentItem(3);
        h.click("btn_enter");
        for (int i = 0; i < 50 && !(h.top() instanceof MainActivity); i++) {
            h.settle();
        }
        assertTrue(h.top() instanceof MainActivity);
    }

    /**
     * Opens a screen from the tab. The harness starts activities without pausing the one below,
     * so the main screen is paused here as Android would, and resumed in back().
     */
    private void away(String id) {
        main = (MainActivity) h.top();
        new Instrumentation().callActivityOnPause(main);
        h.click(id);
    }

    /** Leaves the result screen; the main screen comes back to the front. */
    private void back() {
        h.click("btn_back");
        assertTrue(h.top() instanceof MainActivity);
        new Instrumentation().callActivityOnResume(main);
        h.settle();
    }

    /** Logs in on the login screen on top. */
    private void logIn() {
        type("et_username", "acct01");
        press("peet_password", "abc12345", KEYS, 10, 235);
        h.click("btn_login");
    }

    private String text(String id) {
        View v = h.view(id);
        assertNotNull(id, v);
        return ((TextView) v).getText().toString();
    }

    private void type(String id, String value) {
        ((TextView) h.view(id)).setText(value);
        h.settle();
    }

    /** The message of the hint dialog on top, which is then dismissed. */
    private String hint() {
        assertNotNull("no dialog", h.dialog());
        List<String> texts = h.dialogTexts();
        h.clickDialog("确定");
        return texts.get(1);
    }

    private void pin(String field, String digits) {
        press(field, digits, PIN_KEYS, 3, 282);
    }

    /** Taps the field and types on the keyboard that opens, then its done key. */
    private void press(String field, String keys, String[] rows, int columns, int top) {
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
