/*
 * Covers the more tab and the maintenance screens it opens, each test working against one customer
 * in AppHarness.SERVER's bank. setUp adds the customer with a phone of their own, launches the app
 * and switches to the more tab. tearDown closes the harness, drops the shared cookies and removes
 * the customer, so the fixed login name starts fresh in the next test. Tests reach screens through
 * entry, which clicks the row showing a given name, and log in through logIn, which opens the
 * app's login page. SMS codes are read back from the server for the customer's phone, and each
 * posting is checked against the bank's user record.
 */
package com.lansabex.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import cn.mimerex.directBank.AppHarness;

import com.lansabex.ui.ActionListActivity;
import com.lansabex.ui.MainActivity;
import com.melvitix.core.base.BaseActivity;
import com.melvitix.core.util.Constant;
import com.melvitix.network.okhttp.core.OkHttpClientManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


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

    /** Tests run so far: each customer gets a phone of their own, so no SMS code sent in an earlier test is read for it. */
    private static int run;

    /**
     * Recreated in every setUp and closed in tearDown.
     */
    private AppHarness h;
    private String phone;
    /**
     * The bank's record for the customer, read after each screen posts.
     */
    private Bank.User user;
    /**
     * The main screen: entry and the exit-button checks look views up in it.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        // phone is assigned inside the call. 7000 + run++ gives 13700007000 in the first test,
        // 13700007001 in the second, and so on.
        user = AppHarness.SERVER.bank.addUser("wangwu7", "abc12345", "王五", phone = "1370000" + (7000 + run++), "110101199001011237");
        user.eAcctId = "6230000077770";
        user.tradePassword = "123456";
        // The bound card whose issuing bank the log-off screen names.
        user.boundCard = "6228480012345678903";
        h = new AppHarness().launch();
        main = h.main();
        // radio_4 is the more tab, resolved by resource name through main.getId.
        h.view("tab_radiogroup").findViewById(main.getId("radio_4")).performClick();
        h.settle();
    }

    @After
    public void tearDown() {
        h.close();
        OkHttpClientManager.getInstance().clearCookies();
        // Removes the record by its login name, so the next test's addUser starts from a fresh
        // record.
        AppHarness.SERVER.bank.users.remove("wangwu7");
    }

    @Test
    public void menuRowsShowTheirHints() {
        // The hint lines shown under the rows.
        assertTrue(h.texts().containsAll(java.util.List.of("更换绑定的手机号码", "版本信息与联系方式")));
    }

    @Test
    public void menuFromMenuJsonAndTheLogoutButtonFollowTheLogin() {
        assertTrue(h.texts().containsAll(java.util.List.of("手机号码修改", "登录密码修改", "交易密码修改", "交易密码重置", "电子账户注销", "关于我们")));
        // The logout button stays hidden while logged out.
        assertEquals(View.GONE, h.view("btn_exit").getVisibility());
        // An entry with a sub-menu opens the menu-list screen.
        entry("产品服务");
        assertTrue(h.top() instanceof ActionListActivity);
        // The list screen shows only the sub-menu and its entries, not the top-level rows.
        assertTrue(h.texts().containsAll(java.util.List.of("产品服务", "理财产品", "贷款服务")));
        assertFalse(h.texts().contains("关于我们"));
        h.top().finish();
        h.settle();
        // A "T" entry logged out opens the login first, then the page.
        entry("登录密码修改");
        h.logIn("wangwu7", "abc12345");
        // After the login, the page that was asked for opens.
        assertEquals("登录密码修改", h.text("tv_head_title"));
        h.top().finish();
        h.settle();
        // Back on the main screen, the logout button now shows.
        assertEquals(View.VISIBLE, main.findViewById(main.getId("btn_exit")).getVisibility());
        h.click("btn_exit");
        h.clickDialog("取消");
        // Cancelling the dialog keeps the login.
        assertTrue(Constant.isLogin);
        h.click("btn_exit");
        h.clickDialog("确定");
        // Confirming it logs out and hides the button again.
        assertFalse(Constant.isLogin);
        assertEquals(View.GONE, main.findViewById(main.getId("btn_exit")).getVisibility());
    }

    @Test
    public void changeTheLoginPasswordThenLogInWithTheNewOne() {
        logIn();
        entry("登录密码修改");
        // The prompt shows the password-rule string resource.
        assertEquals(main.getString(com.lansabex.ui.R.string.password_condition), h.text("tv_prompt"));
        // Login passwords go in with keys and trade passwords with pin; both password screens use
        // the same field ids.
        h.keys("pe_old_login_password", "abc12345");
        h.keys("pe_new_login_password", "xyz98765");
        h.keys("pe_confirm_login_password", "xyz98765");
        verifyCode();
        h.click("btn_submit");
        // The bank's record now holds the new password.
        assertEquals("xyz98765", user.password);
        assertNotNull(h.view("tv_state"));
        h.click("btn_back");
        // The static login flag is reset instead of logging out, then the app logs in again with
        // the new password, which the bank now accepts.
        Constant.isLogin = false;
        logInAs("xyz98765");
        assertTrue(Constant.isLogin);
    }

    @Test
    public void changeTheTradePassword() {
        logIn();
        entry("交易密码修改");
        // The shared layout is labelled for the old trade password.
        assertEquals("原交易密码:", h.text("tv_old"));
        h.pin("pe_old_login_password", "123456");
        h.pin("pe_new_login_password", "654321");
        h.pin("pe_confirm_login_password", "654321");
        verifyCode();
        h.click("btn_submit");
        assertEquals("654321", user.tradePassword);
    }

    /** Password screens: what they check before posting, and a wrong old password refused by the bank. */
    @Test
    public void passwordScreensCheckTheirInput() {
        logIn();
        entry("登录密码修改");
        h.click("btn_submit");
        // An empty form is refused before anything posts.
        assertEquals("请输入原登录密码", h.hint());
        h.keys("pe_old_login_password", "abc12399");
        h.keys("pe_new_login_password", "xyz98765");
        h.keys("pe_confirm_login_password", "xyz98766");
        h.click("btn_submit");
        // A mismatched confirmation is caught on the screen, before the old password is checked.
        assertEquals("新登录密码与确认登录密码不一致", h.hint());
        h.keys("pe_confirm_login_password", "xyz98765");
        h.click("btn_submit");
        // The old password is checked only by the bank, which refuses it and leaves the record
        // unchanged.
        assertEquals("原登录密码错误", h.hint());
        assertEquals("abc12345", user.password);
        h.top().finish();
        h.settle();

        entry("交易密码重置");
        h.click("btn_next");
        // The reset screen asks for the ID number first.
        assertEquals("请输入身份证号", h.hint());
        h.type("et_certificate_num", "110101199001011237");
        h.pin("new_password", "246810");
        h.pin("confirm_password", "246811");
        h.click("btn_next");
        // It then compares the two new passwords.
        assertEquals("新密码与确认新密码不一致", h.hint());
        h.pin("confirm_password", "246810");
        h.click("btn_next");
        // Only then does it ask for the front ID photo.
        assertEquals("请上传身份证正面照", h.hint());
    }

    @Test
    public void logOffTheAccountLogsOut() {
        logIn();
        entry("电子账户注销");
        // The e-account number and the bound card's bank are shown for confirmation.
        assertEquals(user.eAcctId, h.text("tv_ecno"));
        assertEquals("中国农业银行", h.text("tv_open_bank"));
        h.pin("pe_trans_pwd", "123456");
        h.click("btn_verify");
        h.type("et_verify_info", CreditPaths.smsCode(AppHarness.SERVER, phone));
        h.click("btn_next");
        // The bank clears the e-account.
        assertEquals("", user.eAcctId);
        h.click("btn_back");
        // Leaving the result screen logs the customer out.
        assertFalse(Constant.isLogin);
        // the main screen's login: logged in again, the my-account tab shows
        h.logIn("wangwu7", "abc12345");
        // The login opened from the main screen returns to pager page 2, the my-account tab.
        assertEquals(2, TabMainFragment.contentPager.getCurrentItem());
    }

    /** No trade password typed; a wrong one refused by the bank leaves the account and the login. */
    @Test
    public void logOffChecksTheTradePassword() {
        logIn();
        entry("电子账户注销");
        h.click("btn_next");
        // A missing trade password is caught on the screen.
        assertEquals("请确认电子账户交易密码", h.hint());
        // 123457 is one digit off from the trade password 123456.
        h.pin("pe_trans_pwd", "123457");
        h.click("btn_verify");
        h.type("et_verify_info", CreditPaths.smsCode(AppHarness.SERVER, phone));
        h.click("btn_next");
        assertEquals("电子账户交易密码错误", h.hint());
        assertEquals("6230000077770", user.eAcctId);
        // The bank refused, so both the e-account and the login are kept.
        assertTrue(Constant.isLogin);
    }

    @Test
    public void changeThePhoneByTheOldPhone() {
        logIn();
        entry("手机号码修改");
        // The old number is shown, and the code is sent to it.
        assertEquals(phone, h.text("tv_old_phonenumber"));
        h.click("btn_verify");
        h.type("et_verify_info", CreditPaths.smsCode(AppHarness.SERVER, phone));
        h.click("btn_next");
        h.type("et_new_phonenumber", "13700008888");
        h.click("btn_submit");
        assertEquals("13700008888", user.mobilePhone);
        // The new number is saved both in the bank's record and in the app's shared preferences.
        assertEquals("13700008888", ((BaseActivity) h.top()).sharedPreUtil.getString("MobilePhone"));
    }

    @Test
    public void changeThePhoneByIdentityWithThreePhotos() throws Exception {
        logIn();
        entry("手机号码修改");
        // rb2 switches the screen to the identity route.
        h.view("rb2").performClick();
        // The new number is typed before the code is asked for, because this route sends the code
        // to the new phone, which is the number read back below.
        h.type("et_new_phonenumber", "13700009999");
        h.click("btn_verify");
        h.type("et_certificate_num", "110101199001011237");
        h.photo("btn_scan_front");
        h.photo("btn_scan_reverse");
        h.photo("btn_handler");
        h.type("et_verify_info", CreditPaths.smsCode(AppHarness.SERVER, "13700009999"));
        h.click("btn_next");
        assertEquals("您的申请已提交，待银行审核通过后将发送短信通知您！", h.text("tv_state"));
        String[] review = MorePaths.reviews(AppHarness.SERVER).get(MorePaths.reviews(AppHarness.SERVER).size() - 1);
        // The last review the server holds records its type, the login name and the new phone.
        assertEquals("ChangePhone wangwu7 13700009999", review[0] + " " + review[1] + " " + review[2]);
    }

    /** The checks before posting, and a wrong SMS code refused by the bank, which clears it. */
    @Test
    public void phoneChangeChecksItsInput() throws Exception {
        logIn();
        entry("手机号码修改");
        h.click("btn_next");
        assertEquals("请输入短信验证码", h.hint());
        h.click("btn_verify");
        // The code with its last digit changed.
        h.type("et_verify_info", wrong(CreditPaths.smsCode(AppHarness.SERVER, phone)));
        h.click("btn_next");
        assertEquals("短信验证码错误", h.hint());
        // The refusal clears the code field.
        assertEquals("", h.text("et_verify_info"));
        // The screen never moved on to the step with the submit button.
        assertNull(h.shown("btn_submit"));

        h.view("rb2").performClick();
        h.click("btn_verify");
        // On the identity route the new phone is required before a code is sent.
        assertEquals("请输入新手机号", h.hint());
        h.type("et_new_phonenumber", "13700009999");
        h.type("et_certificate_num", "110101199001011237");
        h.type("et_verify_info", "123456");
        h.click("btn_next");
        // The photos are demanded before the ID number is compared.
        assertEquals("请上传身份证正面照", h.hint());
        h.photo("btn_scan_front");
        h.photo("btn_scan_reverse");
        h.photo("btn_handler");
        h.type("et_certificate_num", "110101199001011238");
        h.click("btn_next");
        // An ID number differing in its last digit from the customer's is refused, and the phone
        // stays unchanged.
        assertEquals("请输入电子账户对应的身份证号码", h.hint());
        assertEquals(phone, user.mobilePhone);
    }

    @Test
    public void resetTheTradePasswordWithIdAndThreePhotos() throws Exception {
        logIn();
        entry("交易密码重置");
        h.type("et_certificate_num", "110101199001011237");
        h.photo("btn_scan_front");
        h.photo("btn_scan_reverse");
        h.photo("btn_handler");
        h.pin("new_password", "246810");
        h.pin("confirm_password", "246810");
        h.click("btn_next");
        // The reset applies at once in the bank's record.
        assertEquals("246810", user.tradePassword);
        // The reset also leaves a review entry, recorded as the last one.
        assertEquals("TransPasswordReset", MorePaths.reviews(AppHarness.SERVER).get(MorePaths.reviews(AppHarness.SERVER).size() - 1)[0]);
    }

    @Test
    public void aboutUsShowsTheVersionAndOpensTheVersionPage() {
        // Opens while logged out, with no card needed.
        entry("关于我们");
        assertTrue(h.text("tv_versioncode").startsWith("当前版本："));
        // The bank's latest version is this one.
        assertEquals("（已是最新版本）", h.text("tv_lastversion"));
        h.click("tv_addr");
        // The harness records outside intents in order; remove(0) takes the address link's view
        // intent off the list.
        Intent site = h.outside.remove(0).intent;
        assertEquals(Intent.ACTION_VIEW + " http://www.bank.example", site.getAction() + " " + site.getData());
        h.click("ll_version");
        // The version row opens the version page; the head back button returns to the about page.
        assertEquals("版本说明", h.text("tv_head_title"));
        h.click("iv_head_back");
        h.click("ll_contact_us");
        // The contact row shows the service phone in a dialog.
        assertTrue(h.dialogTexts().contains("客服电话：95555"));
    }

    /** Logged in without an e-account, the entries that need a card ask to bind one first. */
    @Test
    public void withoutACardTheEntriesAskToBindOne() {
        // An empty e-account id stands for no card bound.
        user.eAcctId = "";
        logIn();
        for (String name : new String[] {"电子账户注销", "手机号码修改", "交易密码修改", "交易密码重置", "产品服务"}) {
            entry(name);
            // Each of these entries only prompts to bind, and cancelling stays on the more tab.
            assertTrue(name, h.dialogTexts().contains("请先绑定银行卡"));
            h.clickDialog("取消");
        }
        entry("登录密码修改");
        // Changing the login password needs no card, so its page opens.
        assertEquals("登录密码修改", h.text("tv_head_title"));
    }

    /** Logs in through the app's login screen, opened from the screen on top. */
    private void logIn() {
        logInAs("abc12345");
    }

    private void logInAs(String password) {
        // Auth_Login opens the login page directly, from whatever screen is on top.
        h.open("Auth_Login");
        h.logIn("wangwu7", password);
    }

    /** Asks for the SMS code and types the one sent to the phone. */
    private void verifyCode() {
        h.click("btn_verify");
        assertEquals("短信验证码已发送", h.hint());
        h.type("et_verify_info", CreditPaths.smsCode(AppHarness.SERVER, phone));
    }

    /** The code with its last digit changed. */
    private static String wrong(String code) {
        // Assumes a six-digit code: the first five digits are kept and the last is raised by one,
        // wrapping 9 to 0, so 123459 becomes 123450.
        return code.substring(0, 5) + (char) ('0' + (code.charAt(5) - '0' + 1) % 10);
    }

    /** Taps the more tab's row showing this name. */
    private void entry(String name) {
        // Finds the view showing the name inside the more menu.
        View row = AppHarness.withText(main.findViewById(main.getId("more_menu")), name);
        while (!row.hasOnClickListeners()) {
            // The text sits in a child view, so the parents are climbed until one with a click
            // listener, the row, is found.
            row = (View) row.getParent();
        }
        row.performClick();
        h.settle();
    }
}
