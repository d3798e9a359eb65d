/*
 * Drives the registration steps, card binding, login-password retrieval and the trade-password
 * dialog under Robolectric through AppHarness, which launches the app, clicks and types by view id
 * and reads the hint a screen shows, while AppHarness.SERVER supplies SMS codes and holds the
 * users these screens create or change. Every test gets a fresh harness in setUp and closes it in
 * tearDown. The check tests walk a table of rows: submit, assert the hint the next unmet check
 * raises, then fill that field. The order of a table is therefore the order in which the screen
 * makes its checks. Helpers hold the shared setup: customer builds server users, fill and pick
 * enter values by field kind, and toast and unhex read results back.
 */
package com.action.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.Spinner;
import android.widget.TextView;

import cn.mimerex.directBank.AppHarness;

import com.lansabex.ui.fragment.TabMainFragment;
import com.lansabex.ui.util.NApplication;
import com.melvitix.core.base.BaseActivity;
import com.melvitix.core.control.Controller;
import com.melvitix.core.util.Constant;
import com.melvitix.network.okhttp.core.OkHttpClientManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


import java.nio.charset.StandardCharsets;

import stubs.server.Bank;
import stubs.server.CreditPaths;

/**
 * Registering (Auth_RegisterFirst, its second and third steps and the agreement), binding a card
 * when logged in, retrieving the login password to the result screen and the trade password
 * dialog, with the bank stand-in answering; then the checks these screens make, in their order.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    /**
     * Created anew in setUp, so no screen stack or state is carried from one test into the next.
     */
    private AppHarness h;
    /**
     * Written by the callback passed to Controller.startAction with whatever the started action
     * hands back, such as the dialog's hex string or the empty string when step two is left by its
     * header back.
     */
    private Object result;

    @Before
    public void setUp() {
        h = new AppHarness().launch();
    }

    @After
    public void tearDown() {
        h.close();
        // The cookies live on the OkHttpClientManager singleton, which outlives the harness;
        // clearing them keeps one test's session from being sent by the next.
        OkHttpClientManager.getInstance().clearCookies();
    }

    @Test
    public void registerInThreeStepsThenLogInWithTheNewAccount() throws Exception {
        // the my-account tab asks for the login, whose 注册 opens step one
        BaseActivity main = h.main();
        // The radio id is resolved from its resource name through the activity; settle then runs
        // the pending main-looper work so the login screen is up before btn_register is clicked.
        h.view("tab_radiogroup").findViewById(main.getId("radio_3")).performClick();
        h.settle();
        h.click("btn_register");
        // Before any choice, the occupation spinner shows its placeholder item.
        assertEquals("请选择", h.text("spin_work"));
        fillFirstStep("王小明", "320102198805123454", "13900001111", "wangxm");
        // fillFirstStep has already clicked btn_verify, so the prompt names the phone's tail (1111
        // from 13900001111) and the button shows its countdown.
        assertNotNull(h.shown("ll_verify_prompt"));
        assertTrue(h.text("tv_verify_prompt").contains("1111"));
        assertTrue(h.text("btn_verify").endsWith("秒后获取"));
        h.click("btn_submit");

        // Step two: the customer from step one; another bank's card needs no PIN.
        assertEquals("王小明", h.text("tv_client_name"));
        assertEquals("320102198805123454", h.text("tv_certificate_num"));
        h.type("et_cardno", "6228480012345678903");
        // The bank name is derived from the typed card number; for this card the ll_qukuan row
        // stays hidden.
        assertEquals("中国农业银行", h.text("tv_open_bank"));
        assertNull(h.shown("ll_qukuan"));
        // The branch items carry their city as a prefix, and the branch is picked only after its
        // city.
        pick("spin_open_bank_city", "南京市");
        pick("spin_open_banksite", "南京市/南京鼓楼支行");
        h.pin("trade_password1", "135790");
        h.pin("trade_password2", "135790");
        h.click("tv_protocal");
        assertTrue(h.text("tv_card_xy").startsWith("星河直销银行服务协议"));
        h.click("btn_card_xy");
        h.click("checkbox");
        h.click("btn_submit");

        // Step three: the new e-account at the branch chosen.
        Bank.User user = AppHarness.SERVER.bank.users.get("wangxm");
        assertEquals("6228480012345678903", user.boundCard);
        assertEquals(user.eAcctId, h.text("tv_dianziacno"));
        assertEquals("南京鼓楼支行", h.text("tv_open_bank"));
        // Kept before the click so the test can check that btn_toLogin finishes the register
        // screen, not merely covers it.
        Activity register = h.top();
        h.click("btn_toLogin");
        assertTrue(register.isDestroyed());

        // The password is the one fillFirstStep typed; after login the pager is on page 2 and
        // NApplication holds the name and card state from the reply.
        h.logIn("wangxm", "abc12345");
        assertEquals(2, TabMainFragment.contentPager.getCurrentItem());
        assertEquals("王小明", NApplication.userName);
        assertTrue(NApplication.hasBoundBankCard);
    }

    @Test
    public void bindACardOfTheBankWhenLoggedIn() throws Exception {
        // Added without an e-account or card, unlike customer(), so hasBoundBankCard is false
        // after login.
        AppHarness.SERVER.bank.addUser("lisi02", "abc12345", "李四", "13900002222", "110105199208150029");
        logIn("lisi02");
        assertFalse(NApplication.hasBoundBankCard);

        // Step two is started on its own for the logged-in user, so the customer fields come from
        // the session, not from step one.
        Controller.startAction((BaseActivity) h.top(), "T", "Auth_RegisterSecond", "", r -> result = r);
        h.settle();
        assertEquals("李四", h.text("tv_client_name"));
        h.type("et_cardno", "6219990000123456784");
        assertEquals("星河银行", h.text("tv_open_bank"));
        // For this card ll_qukuan shows, and the first submit stops at the withdrawal-PIN hint
        // until qukuan_password is entered.
        assertNotNull(h.shown("ll_qukuan"));
        pick("spin_open_bank_city", "北京市");
        pick("spin_open_banksite", "北京市/北京朝阳支行");
        h.pin("trade_password1", "246802");
        h.pin("trade_password2", "246802");
        h.click("checkbox");
        h.click("btn_submit");
        assertEquals("请输入取款密码", h.hint());
        h.pin("qukuan_password", "111111");
        h.click("btn_submit");

        Bank.User user = AppHarness.SERVER.bank.users.get("lisi02");
        assertEquals(user.eAcctId, h.text("tv_dianziacno"));
        assertEquals("246802", user.tradePassword);
        h.click("btn_toLogin");
        // Here btn_toLogin ends the session: isLogin is false afterwards.
        assertFalse(Constant.isLogin);
    }

    @Test
    public void retrieveTheLoginPasswordToTheResultScreen() throws Exception {
        // customer() gives the e-account and the trade password 123456 that the retrieve screen's
        // check is made against.
        Bank.User user = customer("zhaoliu", "赵六", "13900003333", "110101199001011237");
        h.open("Auth_RetrievePassword");
        h.type("et_name", "赵六");
        h.type("et_certificate_num", "110101199001011237");
        h.type("et_phonenumber", "13900003333");
        h.click("btn_verify");
        // smsCode reads the code the server issued for this phone after btn_verify, so the typed
        // code is always the current one.
        h.type("et_verify_info", CreditPaths.smsCode(AppHarness.SERVER, "13900003333"));
        h.pin("trade_password", "123456");
        h.click("btn_submit");

        assertEquals("赵六", h.text("tv_name"));
        assertEquals("13900003333", h.text("tv_phone"));
        h.keys("pe_new_login_password", "new12345");
        h.keys("pe_confirm_login_password", "new12345");
        h.click("btn_submit");
        assertEquals("找回登录密码成功！", h.text("tv_state"));
        // The result screen hides the header back, so btn_back is its only way out, and it
        // finishes the retrieve screen.
        assertNull(h.shown("iv_head_back"));
        assertEquals("new12345", user.password);
        Activity retrieve = h.top();
        h.click("btn_back");
        assertTrue(retrieve.isDestroyed());
    }

    @Test
    public void tradePasswordDialogHandsTheCiphertextToItsCaller() throws Exception {
        Controller.startAction((BaseActivity) h.top(), "F", "Auth_TradePassword", "", r -> result = r);
        h.settle();
        assertEquals("交易密码", h.text("dialog_hint_title"));
        h.click("dialog_hint_submit");
        // Empty and three-digit input are refused with toasts and nothing is handed back; only six
        // digits reach the caller.
        assertEquals("登录密码不能为空！", toast());
        h.pin("dialog_trade_pwEt", "123");
        h.click("dialog_hint_submit");
        assertEquals("登录密码输入长度不符！", toast());
        h.pin("dialog_trade_pwEt", "654321");
        h.click("dialog_hint_submit");
        // The result is two hex fields joined by ':': the first decodes to 17 digits, the second
        // to the PIN as typed.
        String[] cipher = ((String) result).split(":");
        assertTrue(unhex(cipher[0]).matches("\\d{17}"));
        assertEquals("654321", unhex(cipher[1]));
    }

    /** Step one's checks in the order the code makes them; then the stand-in's, a wrong code keeping the prompt. */
    @Test
    public void registerFirstChecks() throws Exception {
        h.open("Auth_RegisterFirst");
        h.click("btn_verify");
        assertEquals("请输入手机号", h.hint());
        // Each row holds a field id, a value and the hint expected before that field is filled.
        // The seven-digit phone passes the empty check and fails its length check only after the
        // password rows. The 18-digit ID differs from step one's accepted one only in its last
        // digit and passes every local check.
        String[][] steps = {{"et_client_name", "钱七", "请输入姓名"}, {"et_certificate_num", "3201", "请输入身份证号码"},
                {"et_certificate_num", "320102198805123455", "请输入18位身份证号码"}, {"date", "", "请选择身份证有效期"},
                {"et_phonenumber", "1390000", "请输入手机号"}, {"et_email", "qq@example.com", "请输入电子邮箱"},
                {"et_username", "qianqi", "请输入用户名"}, {"login_password1", "abc12345", "请输入登录密码"},
                {"login_password2", "abc12346", "请确认登录密码"}, {"login_password2", "abc12345", "前后登录密码不一致"},
                {"et_phonenumber", "13900004444", "请输入11位手机号"}, {"et_verify_info", "000000", "请输入短信验证码"},
                {"et_addr", "南京市玄武区1号", "请输入常住地址"}, {"spin_work", "军人", "请选择职业"}};
        for (int i = 0; i < steps.length; i++) {
            h.click("btn_submit");
            assertEquals(steps[i][2], h.hint());
            fill(steps[i][0], steps[i][1]);
        }
        h.click("btn_verify");
        h.type("et_verify_info", CreditPaths.smsCode(AppHarness.SERVER, "13900004444"));
        h.click("btn_submit");
        // With every field filled, the ID check comes last and rejects the number from the table;
        // ll_verify_prompt is not shown after this rejection.
        assertEquals("身份证号码校验错误", h.hint());
        assertNull(h.shown("ll_verify_prompt"));

        // A valid ID lets the request reach the server; typing 111111 when the issued code is
        // 000000, and 000000 otherwise, guarantees a wrong code, which clears the code field and
        // keeps the prompt without creating the user.
        h.type("et_certificate_num", "510107199506013329");
        h.click("btn_verify");
        String code = CreditPaths.smsCode(AppHarness.SERVER, "13900004444");
        h.type("et_verify_info", code.equals("000000") ? "111111" : "000000");
        h.click("btn_submit");
        assertEquals("短信验证码错误", h.hint());
        assertEquals("", h.text("et_verify_info"));
        assertNotNull(h.shown("ll_verify_prompt"));
        assertNull(AppHarness.SERVER.bank.users.get("qianqi"));
    }

    /** Step two's checks in order, an unknown card, and the protocol box last. */
    @Test
    public void registerSecondChecks() throws Exception {
        // customer() fills eAcctId and this line clears it, so the user logs in without an
        // e-account; the last assertion shows that leaving step two creates none.
        customer("sunba", "孙八", "13900005555", "370202197502300011").eAcctId = "";
        logIn("sunba");
        Controller.startAction((BaseActivity) h.top(), "T", "Auth_RegisterSecond", "", r -> result = r);
        h.settle();
        // The unsupported-card hint appears while the number is being typed, before any submit.
        h.type("et_cardno", "999999");
        assertEquals("暂不支持该银行卡", h.hint());
        String[][] steps = {{"spin_open_bank_city", "苏州市", "请选择开户行地区"}, {"spin_open_banksite", "苏州市/苏州姑苏支行", "请选择开户行网点"},
                {"et_cardno", "6222021234567890128", "请输入银行卡号"}, {"trade_password1", "112233", "请设置电子账户交易密码"},
                {"trade_password2", "112234", "请确认电子账户交易密码"}, {"trade_password2", "112233", "前后电子账户交易密码不一致"},
                {"checkbox", "", "请阅读《星河直销银行服务协议》并勾选"}};
        // Clearing the card number shows that the checks start with the region and branch
        // spinners, then the card number, then the trade passwords.
        h.type("et_cardno", "");
        for (String[] step : steps) {
            h.click("btn_submit");
            assertEquals(step[2], h.hint());
            fill(step[0], step[1]);
        }
        assertEquals("中国工商银行", h.text("tv_open_bank"));
        // The confirm field groups the digits in fours with the remainder last: 19 digits become
        // 4+4+4+4+3.
        assertEquals("6222 0212 3456 7890 128", h.text("tv_confirm_cardno"));
        // The header back hands the empty string to the caller.
        h.click("iv_head_back");
        assertEquals("", result);
        assertEquals("", AppHarness.SERVER.bank.users.get("sunba").eAcctId);
    }

    /** The retrieve screens' checks in order; the stand-in refuses a wrong trade password. */
    @Test
    public void retrievePasswordChecks() throws Exception {
        customer("zhouj", "周九", "13900006666", "44030619851120771X");
        h.open("Auth_RetrievePassword");
        // The trade password is checked before the name.
        h.click("btn_submit");
        assertEquals("请输入电子账户交易密码", h.hint());
        h.pin("trade_password", "123450");
        String[][] steps = {{"et_name", "周九", "请输入姓名"}, {"et_certificate_num", "44030619851120771X", "请输入身份证号"},
                {"et_phonenumber", "1390000", "请输入手机号"}, {"et_phonenumber", "13900006666", "请输入11位手机号"}};
        for (String[] step : steps) {
            h.click("btn_submit");
            assertEquals(step[2], h.hint());
            fill(step[0], step[1]);
        }
        // After the table the phone is complete; the next check is the SMS code, which btn_verify
        // then requests.
        h.click("btn_submit");
        assertEquals("请输入短信验证码", h.hint());
        h.click("btn_verify");
        h.type("et_verify_info", CreditPaths.smsCode(AppHarness.SERVER, "13900006666"));
        h.click("btn_submit");
        // With the right code but 123450 instead of customer()'s 123456 the server refuses, and
        // the code field is cleared, so the code is typed again before retrying.
        assertEquals("电子账户交易密码错误", h.hint());
        assertEquals("", h.text("et_verify_info"));
        h.type("et_verify_info", CreditPaths.smsCode(AppHarness.SERVER, "13900006666"));
        h.pin("trade_password", "123456");
        h.click("btn_submit");

        // The correct trade password moved on to the new-password screen; this empty submit starts
        // its checks.
        h.click("btn_submit");
        assertEquals("请输入新密码", h.hint());
        h.keys("pe_new_login_password", "new12345");
        h.click("btn_submit");
        assertEquals("请确认新密码", h.hint());
        h.keys("pe_confirm_login_password", "new12346");
        h.click("btn_submit");
        assertEquals("前后密码不一致", h.hint());
        // After the mismatch the server password keeps the value customer() set.
        assertEquals("abc12345", AppHarness.SERVER.bank.users.get("zhouj").password);
    }

    /** A customer with an e-account and the trade password 123456. */
    private static Bank.User customer(String loginId, String name, String phone, String identityNo) {
        // Every user gets the login password abc12345, which logIn and the login assertions rely
        // on.
        Bank.User user = AppHarness.SERVER.bank.addUser(loginId, "abc12345", name, phone, identityNo);
        // The e-account number is 6230 followed by the phone, e.g. 13900003333 gives
        // 623013900003333.
        user.eAcctId = "6230" + phone;
        user.tradePassword = "123456";
        return user;
    }

    /** Step one filled in as the user would, the SMS code asked for and typed. */
    private void fillFirstStep(String name, String identityNo, String phone, String loginId) throws Exception {
        h.type("et_client_name", name);
        h.type("et_certificate_num", identityNo);
        fill("date", "");
        h.type("et_phonenumber", phone);
        h.type("et_email", loginId + "@example.com");
        h.type("et_username", loginId);
        h.keys("login_password1", "abc12345");
        h.keys("login_password2", "abc12345");
        h.click("btn_verify");
        h.type("et_verify_info", CreditPaths.smsCode(AppHarness.SERVER, phone));
        h.type("et_addr", "南京市鼓楼区中山路1号");
        pick("spin_work", "专业技术人员");
    }

    /** Fills a field of any kind the checks name: text, keyboard, spinner, box, or the date picker. */
    private void fill(String id, String value) throws Exception {
        if (id.equals("date")) {
            h.click("et_certificate_date");
            DatePickerDialog picker = (DatePickerDialog) h.dialog();
            // The picker's month argument is zero-based, so the field shows the month one higher
            // than the number passed.
            picker.updateDate(2036, 5, 30);
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            h.settle();
            assertEquals("20360630", h.text("et_certificate_date"));
        } else if (id.startsWith("login_password")) {
            // Login passwords go through the app's keyboard with keys; trade passwords go through
            // pin.
            h.keys(id, value);
        } else if (id.startsWith("trade_password")) {
            h.pin(id, value);
        } else if (id.startsWith("spin_")) {
            pick(id, value);
        } else if (id.equals("checkbox")) {
            h.click(id);
        } else {
            h.type(id, value);
        }
    }

    /** Logs in on the login screen, as the tabs open it, with the password typed on its keyboard. */
    private void logIn(String loginId) {
        h.open("Auth_Login");
        h.logIn(loginId, "abc12345");
        // Confirms the login here, so a wrong password fails at this point rather than in a later
        // step.
        assertTrue(Constant.isLogin);
    }

    /**
     * Selects the first item whose toString equals item exactly, then settles so the selection
     * listeners run; if no item matches, it throws an AssertionError naming the item and the
     * spinner.
     */
    private void pick(String id, String item) {
        Spinner spinner = h.shown(id);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (item.equals(spinner.getItemAtPosition(i).toString())) {
                spinner.setSelection(i);
                h.settle();
                return;
            }
        }
        throw new AssertionError(item + " not in " + id);
    }

    /** The text of the last toast (the app's toasts carry their own TextView). */
    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    /**
     * Each pair of hex digits becomes one byte, and the bytes are read as UTF-8: "3635" gives 0x36
     * 0x35, which is "65". With an odd length the last digit is ignored.
     */
    private static String unhex(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
