/*
 * Drives the my-account tab end to end under Robolectric. Each test adds a customer to
 * AppHarness.SERVER's bank with an e-account, a bound card, a trade password and seeded balances,
 * then launches the app through AppHarness. The tab is reached either logged out or through myTab,
 * which logs in. Recharge and get cash, for same-bank and cross-bank cards, walk the input,
 * confirm and verify screens; back then returns to MainActivity so the tab's balance can be
 * checked against the bank's. SMS codes are read from the server by phone number, so every test
 * gets its own number, and tearDown clears the shared OkHttp cookies so no session leaks into the
 * next test.
 */
package com.lansabex.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.mimerex.directBank.AppHarness;

import com.lansabex.ui.MainActivity;
import com.melvitix.framework.web.CSIIWebView;
import com.melvitix.network.okhttp.core.OkHttpClientManager;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;

import stubs.server.Bank;
import stubs.server.CreditPaths;

/**
 * The my-account tab (Fragment_Bank) from the launcher, logged in through its head picture and the
 * app's login screen: balance and assets, recharge and get cash with a card of this bank or of
 * another, changing the bound card, the page links, and the tab after a logout, with the bank
 * stand-in keeping the balances.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTabTest {

    /**
     * The customer's e-account. Its balance is the one the tab shows, seeded at 1000.00; recharge
     * raises it and get cash lowers it.
     */
    private static final String EACCT = "6230000000000001";
    /** A card of the stand-in's own bank (BIN 621999). */
    private static final String CARD = "6219990000000006";
    /** Another bank's card (BIN 622202): recharge collects it through online payment, get cash pays it across banks. */
    private static final String OTHER = "6222020000000007";
    /** A phone of its own for each test: codes sent in earlier tests' sessions stay there. */
    private static int phones = 0;

    /**
     * Created in every setUp and closed in tearDown.
     */
    private AppHarness h;
    /**
     * Kept so a test can change the bound card before opening the tab, and can read the bank's
     * record after a screen posts.
     */
    private Bank.User user;
    /**
     * Field initialisers run once per test instance, so each test bumps the static counter once:
     * the first test gets 13812340001, the second 13812340002. The four-digit pad keeps the number
     * eleven digits long.
     */
    private final String phone = String.format("1381234%04d", ++phones);

    @Before
    public void setUp() {
        // The tests rely on addUser returning the record the bank answers from, so setting its
        // fields below changes what the server reports.
        user = AppHarness.SERVER.bank.addUser("acct01", "abc12345", "李四", phone, "110101199001011234");
        user.eAcctId = EACCT;
        user.boundCard = CARD;
        user.tradePassword = "135790";
        // Balances are kept in one map keyed by account number. Both the e-account (1000.00) and
        // the same-bank card (5000.00) start funded, and these are the figures the transfer tests
        // add to and subtract from.
        AppHarness.SERVER.bank.balances.put(EACCT, new BigDecimal("1000.00"));
        AppHarness.SERVER.bank.balances.put(CARD, new BigDecimal("5000.00"));
        // Launched only after the bank is seeded, so the app's first requests already see this
        // customer.
        h = new AppHarness().launch();
    }

    @After
    public void tearDown() {
        h.close();
        // The cookie jar lives on the OkHttpClientManager singleton and outlives the harness.
        // Clearing it drops the login session, so the next test starts logged out.
        OkHttpClientManager.getInstance().clearCookies();
    }

    @Test
    public void loggedOutHeadPictureOpensLoginThenTheTabShowsTheAccount() {
        // Walks the guide to the main screen before the tab is selected.
        h.main();
        // The tab shown while logged out (the app's own way there): its head picture opens the login.
        TabMainFragment.selectTab(2);
        h.settle();
        // While logged out the balance text is empty, which the later checks depend on to prove
        // the tab filled.
        assertEquals("", h.text("tv_my_available_balance"));
        h.click("iv_my_head_pic");
        h.logIn("acct01", "abc12345");
        // A login started from the tab finishes the login screen and leaves MainActivity on top,
        // with the tab already filled.
        assertTrue(h.top() instanceof MainActivity);
        assertEquals("李四", h.text("tv_my_name"));
        // The sex label carries a leading space.
        assertEquals(" 先生", h.text("tv_sex"));
        // The e-account is shown in groups of four digits.
        assertEquals("6230 0000 0000 0001", h.text("tv_my_account"));
        // 1000.00 is formatted with a thousands separator.
        assertEquals("1,000.00", h.text("tv_my_available_balance"));
        // With only the e-account balance seeded, assets read the same figure as the balance.
        assertEquals("1,000.00", h.text("tv_my_assets"));
    }

    @Test
    public void loggedOutTabFillsAfterALoginThroughItsLink() {
        h.main();
        TabMainFragment.selectTab(2);
        h.settle();
        // The detail link, clicked while logged out, goes through the login first and then opens
        // the detail page. Finishing that page returns to the tab, which has reloaded.
        h.click("tv_my_mxcx");
        h.logIn("acct01", "abc12345");
        h.top().finish();
        h.settle();
        assertEquals("1,000.00", h.text("tv_my_available_balance"));
    }

    @Test
    public void rechargeMovesMoneyFromTheBoundCardAndTheTabFollows() {
        myTab();
        h.click("tv_my_recharge");
        // The recharge screen shows the bound card's balance, 5000.00, as the amount available to
        // move.
        assertEquals("5,000.00 元", h.text("tv_availBal"));
        h.type("et_trans_money", "200");
        // Typing an amount reveals the amount-in-words line.
        assertEquals(View.VISIBLE, h.view("tv_trans_money_daxie").getVisibility());
        h.click("btn_next");
        // The confirm screen shows the amount with two decimals.
        assertEquals("200.00 元", h.text("tv_trans_money"));
        h.click("btn_verify");
        // The trade password goes into the PIN field. The SMS code is the one the server recorded
        // for this test's phone.
        h.pin("pe_trans_pwd", "135790");
        h.type("et_verify_info", CreditPaths.smsCode(AppHarness.SERVER, phone));
        h.click("btn_confirm");
        assertEquals("充值成功！", h.text("tv_state"));
        // The card is debited: 5000.00 - 200 = 4800.00.
        assertEquals(new BigDecimal("4800.00"), AppHarness.SERVER.bank.balance(CARD));

        back();
        // The e-account is credited: 1000.00 + 200 = 1200.00, so the tab has reloaded once
        // MainActivity returned.
        assertEquals("1,200.00", h.text("tv_my_available_balance"));
    }

    @Test
    public void getCashMovesMoneyToTheBoundCardAndTheTabFollows() {
        myTab();
        h.click("tv_my_getcash");
        // Get cash shows the e-account's balance, not the card's, as available.
        assertEquals("1,000.00 元", h.text("tv_avail_bal"));
        // An amount with one decimal place is accepted.
        h.type("et_trans_money", "300.5");
        h.click("btn_next");
        h.click("btn_verify");
        h.pin("pe_trans_pwd", "135790");
        h.type("et_verify_info", CreditPaths.smsCode(AppHarness.SERVER, phone));
        // The get-cash verify screen submits with btn_next, where the recharge screen uses
        // btn_confirm.
        h.click("btn_next");
        assertEquals("提现成功！", h.text("tv_state"));
        // The card is credited: 5000.00 + 300.50 = 5300.50.
        assertEquals(new BigDecimal("5300.50"), AppHarness.SERVER.bank.balance(CARD));

        back();
        // The e-account is debited: 1000.00 - 300.50 = 699.50.
        assertEquals("699.50", h.text("tv_my_available_balance"));
    }

    @Test
    public void crossBankRechargeCollectsThroughOnlinePayment() {
        // Set before myTab, so the bank already reports the other bank's card when the recharge
        // screen loads.
        user.boundCard = OTHER;
        myTab();
        h.click("tv_my_recharge");
        assertEquals("中国工商银行", h.text("tv_payer_bank"));
        // The payer is shown as the card number in groups of four, followed by the account name.
        assertEquals("6222 0200 0000 0007/李四", h.text("tv_payer_acno"));
        h.click("tv_limit");
        // The limit tap opens a PopupWindow; the application shadow hands back the latest one
        // shown.
        PopupWindow limits = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(limits.isShowing());
        // A tap on the popup's content dismisses it.
        limits.getContentView().performClick();
        assertFalse(limits.isShowing());

        h.type("et_trans_money", "200");
        h.click("btn_next");
        // On this path the confirm screen shows the customer's phone. Only the SMS code confirms:
        // no trade password is entered.
        assertEquals(phone, h.text("tv_phone"));
        h.click("btn_verify");
        h.type("et_verify_info", CreditPaths.smsCode(AppHarness.SERVER, phone));
        h.click("btn_confirm");
        assertEquals("充值成功！", h.text("tv_state"));
        back();
        // The e-account is credited as in the same-bank case: 1000.00 + 200 = 1200.00.
        assertEquals("1,200.00", h.text("tv_my_available_balance"));
    }

    @Test
    public void crossBankGetCashPaysTheCardAcrossBanks() {
        user.boundCard = OTHER;
        myTab();
        h.click("tv_my_getcash");
        assertEquals("中国工商银行", h.text("tv_payee_bank"));
        assertEquals("1,000.00 元", h.text("tv_avail_bal"));
        h.type("et_trans_money", "300");
        h.click("btn_next");
        // The cross-bank confirm screen formats the amount the same way: 300 becomes 300.00.
        assertEquals("300.00 元", h.text("tv_trans_money"));
        h.click("btn_verify");
        h.pin("pe_trans_pwd", "135790");
        h.type("et_verify_info", CreditPaths.smsCode(AppHarness.SERVER, phone));
        h.click("btn_next");
        assertEquals("提现成功！", h.text("tv_state"));
        back();
        // Paying across banks still debits the e-account: 1000.00 - 300 = 700.00.
        assertEquals("700.00", h.text("tv_my_available_balance"));
    }

    @Test
    public void detailAndAccountLinksOpenTheirPages() {
        myTab();
        // Each row holds the link view's id, the action id the web view must carry, and the page
        // title.
        String[][] links = {{"tv_my_mxcx", "MyAccountQry", "交易明细"}, {"tv_my_zhxq", "MyAccountDetail", "账户详情"}};
        for (String[] link : links) {
            h.click(link[0]);
            CSIIWebView web = h.view("webview");
            assertEquals(link[1], web.getActionId());
            assertEquals(link[2], h.text("tv_head_title"));
            // the page comes from the resource zip the version check downloaded
            assertNotNull(web.getWVJBWebViewClient().shouldInterceptRequest(web, shadowOf(web).getLastLoadedUrl()));
            // Finishing the web screen and settling brings the tab back before the next link is
            // clicked.
            h.top().finish();
            h.settle();
        }
    }

    @Test
    public void logoutClearsTheTabAndTheNextLoginFillsItAgain() {
        // A second customer whose phone reuses the last four digits of this test's phone, so it is
        // unique per test too. It shares CARD with the first customer.
        Bank.User other = AppHarness.SERVER.bank.addUser("acct02", "abc12345", "王芳", "1391234" + phone.substring(7), "110101199001011224");
        other.eAcctId = "6230000000000019";
        other.boundCard = CARD;
        // 88.00 differs from 1000.00, so the check below proves the tab shows the second customer
        // rather than a stale first one.
        AppHarness.SERVER.bank.balances.put(other.eAcctId, new BigDecimal("88.00"));
        myTab();
        // Logged out on the more tab: the login that opens brings the next customer to this tab.
        tab(4);
        h.click("btn_exit");
        // Confirming the logout dialog opens the login. Logging in there returns to the my-account
        // tab with the new customer.
        h.clickDialog("确定");
        h.logIn("acct02", "abc12345");
        // The name and the sex label are read together as one string.
        assertEquals("王芳 女士", h.text("tv_my_name") + h.text("tv_sex"));
        assertEquals("88.00", h.text("tv_my_available_balance"));

        // The session expires while the tab shows: the tab empties under the login that opens, and fills again after it.
        TextView name = h.view("tv_my_name");
        TextView balance = h.view("tv_my_available_balance");
        // Dropping the cookies ends the server session while the app still counts itself logged
        // in.
        OkHttpClientManager.getInstance().clearCookies();
        tab(4);
        // Coming back to the tab makes it request again. The expired session brings up the login,
        // and the tab is emptied before that login completes.
        tab(3);
        assertEquals("", name.getText().toString() + balance.getText());
        h.logIn("acct01", "abc12345");
        // Page index 2 of the pager is the my-account tab, the one tab button 3 selects.
        assertEquals(2, TabMainFragment.contentPager.getCurrentItem());
        assertEquals("李四", name.getText().toString());
        assertEquals("1,000.00", balance.getText().toString());
    }

    @Test
    public void boundCardShowsAndChangesToAnotherBanksCard() {
        myTab();
        h.click("tv_my_bdcard");
        // The failure message lists every text on screen.
        assertTrue(h.texts().toString(), h.texts().contains("星河银行"));
        h.click("btn_change");
        h.type("et_bind_card", "6222020000000007");
        h.click("btn_verify");
        // Once the typed card is recognised as another bank's, the section for that bank's
        // verification appears.
        assertTrue(h.texts().toString(), h.texts().contains("中国工商银行"));
        assertEquals(View.VISIBLE, h.view("ll_bankouter").getVisibility());
        // A second tap on the same button, now with the section shown, is followed by the card's
        // password and the SMS code.
        h.click("btn_verify");
        h.pin("pe_bankouter_pwd", "135790");
        h.type("et_verify_info", CreditPaths.smsCode(AppHarness.SERVER, phone));
        h.click("btn_next");
        assertEquals("绑定卡变更成功！", h.text("tv_state"));
        // The bank's record now holds the new card.
        assertEquals("6222020000000007", user.boundCard);
    }

    @Test
    public void amountChecksAndRefusals() {
        myTab();
        h.click("tv_my_getcash");
        h.click("btn_next");
        // An empty amount is refused with a prompt before anything posts.
        assertEquals("请输入转出金额", h.hint());
        h.type("et_trans_money", "1000.01");
        h.click("btn_next");
        // 1000.01 exceeds the 1000.00 balance by one cent and is refused on the screen itself.
        assertEquals("可用余额不足", h.hint());

        // A wrong trade password is refused and the balance stays.
        h.type("et_trans_money", "10");
        h.click("btn_next");
        h.click("btn_verify");
        // 111111 differs from the trade password 135790.
        h.pin("pe_trans_pwd", "111111");
        h.type("et_verify_info", CreditPaths.smsCode(AppHarness.SERVER, phone));
        h.click("btn_next");
        assertEquals("交易密码错误", h.hint());
        // The bank refused, so the e-account keeps its full 1000.00.
        assertEquals(new BigDecimal("1000.00"), AppHarness.SERVER.bank.balance(EACCT));
    }

    @Test
    public void amountWatchersWriteTheAmountInWords() {
        myTab();
        h.click("tv_my_recharge");
        h.type("et_trans_money", ".");
        // A lone decimal point is rewritten as 0.
        assertEquals("0.", h.text("et_trans_money"));
        h.type("et_trans_money", "");
        for (char c : "1234.5".toCharArray()) {
            ((TextView) h.view("et_trans_money")).append(String.valueOf(c));
        }
        // 1234.5 written in words.
        assertEquals("壹千贰佰叁拾肆元伍角整", h.text("tv_trans_money_daxie"));
        // The leading digit deleted, or added on get cash, in an amount with a point: the words follow.
        ((TextView) h.view("et_trans_money")).getEditableText().delete(0, 1);
        // Deleting the leading 1 leaves 234.5, and the words are rewritten to match.
        assertEquals("贰佰叁拾肆元伍角整", h.text("tv_trans_money_daxie"));
        h.type("et_trans_money", "");
        // An empty amount clears the words.
        assertEquals("", h.text("tv_trans_money_daxie"));
        h.top().finish();
        h.settle();
        h.click("tv_my_getcash");
        h.type("et_trans_money", "234.5");
        ((TextView) h.view("et_trans_money")).getEditableText().insert(0, "1");
        // Inserting 1 at the start turns 234.5 into 1234.5. The get-cash screen's watcher writes
        // the same words as the recharge screen's.
        assertEquals("壹千贰佰叁拾肆元伍角整", h.text("tv_trans_money_daxie"));
        // The digit after a leading point deleted: the point left alone reads as zero.
        h.type("et_trans_money", ".5");
        ((TextView) h.view("et_trans_money")).getEditableText().delete(1, 2);
        // Deleting the 5 from .5 leaves a lone point, which is again rewritten as 0.
        assertEquals("0.", h.text("et_trans_money"));
    }

    /** Walks the guide to the main screen, taps the my-account tab and logs in on the login it opens. */
    private void myTab() {
        h.main();
        // Tab button 3 pressed while logged out opens the login, and the login then returns to
        // that tab.
        tab(3);
        h.logIn("acct01", "abc12345");
        assertEquals(2, TabMainFragment.contentPager.getCurrentItem());
    }

    /** Taps the n-th tab button (1 home … 4 more). */
    private void tab(int n) {
        // The radio id is looked up by its resource name in the app's package and the button is
        // clicked directly. settle follows so the switch has taken effect before the caller reads
        // views.
        h.view("tab_radiogroup").findViewById(h.top().getResources().getIdentifier("radio_" + n, "id", h.top().getPackageName())).performClick();
        h.settle();
    }

    /** Leaves the result screen; the main screen comes back to the front. */
    private void back() {
        h.click("btn_back");
        // Guards that nothing else is left on top of the main screen once the result screen
        // closes.
        assertTrue(h.top() instanceof MainActivity);
    }
}
