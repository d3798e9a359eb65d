/*
 * Drives the products tab of the launched app under Robolectric and checks what its three pages
 * list and what a tap on a row or image opens. setUp registers two bank users on the shared
 * AppHarness.SERVER, launches to the main screen and switches the bottom bar to the products tab.
 * Each test then picks a page with sub, works it with tap and row, and reads the lists back with
 * column and funds. Tests steer the bank's answers by changing the per-user ProductPaths.Holder
 * between taps. tearDown re-registers ProductPaths on the shared server, since one test replaces a
 * handler there with on(...).
 */
package com.lansabex.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.mimerex.directBank.AppHarness;

import com.lansabex.ui.util.CommonUtil;
import com.lansabex.ui.view.CSIIPage;
import com.melvitix.core.base.BaseActivity;
import com.melvitix.core.control.Controller;
import com.melvitix.core.util.Constant;
import com.melvitix.network.okhttp.core.OkHttpClientManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.server.ProductPaths;

/**
 * The products tab: its three pages, savings products, funds and wealth products with paging and
 * sorting, buying and signing, intelligent finance and loans, with the bank stand-in answering.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductTabTest {

    /**
     * The harness for this test: created and launched in setUp, closed in tearDown.
     */
    private AppHarness h;

    @Before
    public void setUp() {
        // Only prod01 gets an eAcctId, and the fund purchase test expects that same value back as
        // AccountNo in the purchase page's data.
        AppHarness.SERVER.bank.addUser("prod01", "abc12345", "李四", "13900001111", "110101198002021234").eAcctId = "6230101";
        AppHarness.SERVER.bank.addUser("prod02", "abc12345", "王五", "13900002222", "110101198003031234");
        // After launch, main() brings up the main screen so that the bottom tab bar exists for the
        // click below.
        h = new AppHarness().launch();
        h.main();
        // radio_2 is looked up inside tab_radiogroup because the products tab has radio_N ids of
        // its own; the settle lets the tab's fragment build its views before sub() looks them up.
        h.view("tab_radiogroup").findViewById(id("radio_2")).performClick();
        h.settle();
    }

    @After
    public void tearDown() {
        // Closing first and then clearing the client's cookies keeps a login from one test from
        // carrying into the next.
        h.close();
        OkHttpClientManager.getInstance().clearCookies();
        ProductPaths.register(AppHarness.SERVER);
    }

    @Test
    public void fundsPageThroughTheCatalogueAndSortTheShownPage() {
        // 12 funds at 5 a page give 3 pages of 5, 5 and 2 rows.
        ViewGroup page = sub(3, "product_fund_lv");
        assertEquals("共:12条", text(page, "widget_page_count"));
        assertEquals("第1页/共3页", text(page, "widget_page_index"));
        assertEquals(Arrays.asList("000001", "000011", "001001", "001002", "002001"), funds(page));

        tap(page, "widget_page_next");
        assertEquals("第2页/共3页", text(page, "widget_page_index"));
        assertEquals(Arrays.asList("002002", "003001", "003002", "004001", "004002"), funds(page));
        tap(page, "widget_page_last");
        assertEquals(Arrays.asList("005001", "005002"), funds(page));
        // Next on the last page, and previous on the first, stay put and show a toast instead.
        tap(page, "widget_page_next");
        assertEquals("已经是最后一页", ShadowToast.getTextOfLatestToast());
        tap(page, "widget_page_previous");
        assertEquals("第2页/共3页", text(page, "widget_page_index"));
        tap(page, "widget_page_first");
        assertEquals(Arrays.asList("000001", "000011", "001001", "001002", "002001"), funds(page));
        tap(page, "widget_page_previous");
        assertEquals("已经是第一页", ShadowToast.getTextOfLatestToast());

        // The sort columns order the page shown: net value up, then down; the first column resets.
        tap(page, "tab_four");
        // Sorting reorders only the five rows shown: the second tap gives the exact reverse of the
        // first, and tab_one brings back the catalogue order.
        assertEquals(Arrays.asList("002001", "001002", "000001", "001001", "000011"), funds(page));
        tap(page, "tab_four");
        assertEquals(Arrays.asList("000011", "001001", "000001", "001002", "002001"), funds(page));
        tap(page, "tab_one");
        assertEquals(Arrays.asList("000001", "000011", "001001", "001002", "002001"), funds(page));
    }

    @Test
    public void wealthProductsPageSortAndApplyAfterTheSigningCheck() {
        // 7 wealth products at 5 a page give a first page of 5 and a second page of 2.
        ViewGroup page = sub(2, "product_arrange_lv");
        assertEquals("共:7条", text(page, "widget_page_count"));
        assertEquals(Arrays.asList("金鹿稳盈1号", "金鹿稳盈2号", "金鹿安享", "金鹿进取", "金鹿月月盈"), column(page, "product_arrange_lv", "tv_arrange_name"));
        assertEquals(Arrays.asList("4.10%起", "4.25%起", "3.60%起", "5.20%起", "3.90%起"), column(page, "product_arrange_lv", "tv_arrange_yield"));
        // The minimum amount sorts as text: "10000" < "100000" < "50000".
        tap(page, "tab_two");
        // The two products on page 2 are not drawn into the sorted first page, so the sort works
        // on the current page only.
        assertEquals(Arrays.asList("金鹿安享", "金鹿进取", "金鹿稳盈1号", "金鹿稳盈2号", "金鹿月月盈"), column(page, "product_arrange_lv", "tv_arrange_name"));
        tap(page, "widget_page_next");
        assertEquals(Arrays.asList("金鹿季季盈", "金鹿年年盈"), column(page, "product_arrange_lv", "tv_arrange_name"));

        // Logged out, a row asks for the login; then the bank checks the signing.
        row(page, "product_arrange_lv", 0);
        // The first tap lands on the login screen; logIn completes it, and the repeated tap then
        // reaches the bank's signing check.
        logIn("prod01");
        row(page, "product_arrange_lv", 0);
        assertTrue(h.dialogTexts().contains("您没有签约，请到柜面签约"));
        h.clickDialog("确定");

        // The holder is the bank server's per-user state; fields set on it change what the next
        // request for prod01 answers.
        ProductPaths.Holder holder = ProductPaths.holder(AppHarness.SERVER, "prod01");
        holder.wealthSigned = true;
        // Signed but with no valid risk evaluation, the tap opens the risk evaluation page. With
        // wealthRiskUntil 30 days ahead, the next tap opens the purchase page, and the product's
        // code travels in its Data.
        row(page, "product_arrange_lv", 1);
        assertEquals("licaifengxianceping", opened().optString("ActionId"));
        back();
        holder.wealthRiskUntil = LocalDate.now().plusDays(30);
        row(page, "product_arrange_lv", 1);
        JSONObject action = opened();
        assertEquals("licaigoumai", action.optString("ActionId"));
        assertTrue(action.optString("Data").contains("LC1607"));
    }

    @Test
    public void buyingAFundGoesThroughRiskEvaluationAndSigning() throws Exception {
        ViewGroup page = sub(3, "product_fund_lv");
        // Logged out, this first tap leads to the login screen that logIn fills in.
        row(page, "product_fund_lv", 0);
        logIn("prod01");
        // Not signed, no evaluation yet: the risk evaluation page.
        row(page, "product_fund_lv", 0);
        assertEquals("FundSign", opened().optString("ActionId"));
        back();
        ProductPaths.Holder holder = ProductPaths.holder(AppHarness.SERVER, "prod01");
        // Signed with no risk level on record: nothing opens, and the wait ends.
        holder.fundSigned = "1";
        row(page, "product_fund_lv", 0);
        assertNull(h.dialog());
        holder.fundSigned = "0";
        // With a risk score and level on record but not signed, the tap opens the signing page
        // instead of the evaluation.
        holder.riskScore = "62";
        holder.riskLevel = "3";
        row(page, "product_fund_lv", 0);
        assertEquals("FundQianYue", opened().optString("ActionId"));
        back();

        holder.fundSigned = "1";
        row(page, "product_fund_lv", 0);
        // The purchase page's Data is itself a JSON string, parsed here to read its fields.
        JSONObject data = new JSONObject(opened().optString("Data"));
        assertEquals("1", data.optString("isCheckRisk"));
        assertEquals("6230101", data.optString("AccountNo"));
        // Row 0 is 000001, so this is the flag for the first fund; row 4, 002001, answers true.
        assertEquals(false, data.optBoolean("flagBuy"));
        back();
        // 002001 is open only for subscription; 005001 neither.
        row(page, "product_fund_lv", 4);
        data = new JSONObject(opened().optString("Data"));
        assertEquals("002001", data.optString("FundProductCode"));
        assertEquals(true, data.optBoolean("flagBuy"));
        back();
        // On the last page, row 0 is 005001 and row 1 is 005002.
        tap(page, "widget_page_last");
        row(page, "product_fund_lv", 0);
        assertTrue(h.dialogTexts().contains("该基金不能购买"));
        h.clickDialog("确定");
        holder.fundSigned = "2";
        row(page, "product_fund_lv", 1);
        assertTrue(h.dialogTexts().contains("您已在个人网银/手机银行签约，请前往个人网银/手机银行进行基金投资"));
        h.clickDialog("确定");
        // A refusal without its error list still ends the wait with a hint.
        AppHarness.SERVER.on("DoFundPurchasePre.do", call -> new JSONObject().put("_RejCode", "100001"));
        row(page, "product_fund_lv", 1);
        assertEquals("解析报文异常", h.hint());
    }

    @Test
    public void aTapAfterSortingOpensTheProductOfThatRow() throws Exception {
        ViewGroup funds = sub(3, "product_fund_lv");
        row(funds, "product_fund_lv", 0);
        logIn("prod01");
        ProductPaths.Holder holder = ProductPaths.holder(AppHarness.SERVER, "prod01");
        holder.fundSigned = "1";
        holder.wealthSigned = true;
        holder.wealthRiskUntil = LocalDate.now().plusDays(30);
        // After the net value sort, row 0 shows 002001; the purchase data carries that code, not
        // 000001 from the catalogue's first row, so the tap follows the sorted list.
        tap(funds, "tab_four");
        row(funds, "product_fund_lv", 0);
        assertEquals("002001", new JSONObject(opened().optString("Data")).optString("FundProductCode"));
        back();
        ViewGroup wealth = sub(2, "product_arrange_lv");
        // After the minimum amount sort, row 0 of the wealth page is the product whose code is
        // LC1603.
        tap(wealth, "tab_two");
        row(wealth, "product_arrange_lv", 0);
        assertTrue(opened().optString("Data").contains("LC1603"));
    }

    @Test
    public void savingsProductsOpenTheirPagesOrAskForACard() {
        // The savings page is found through one of its image views, iv_suixincun, since it has no
        // list.
        ViewGroup page = sub(1, "iv_suixincun");
        // Logged out, the page needs a login first ("T").
        tap(page, "iv_yuexiangcun");
        logIn("prod02");
        assertEquals("YueXiangSav", opened().optString("ActionId"));
        back();
        // prod02 is still logged in here, and this product asks for a bound card first.
        tap(page, "iv_wuhuicun");
        assertTrue(h.dialogTexts().contains("请先绑定银行卡"));
        h.clickDialog("确定");
        // Confirming the card dialog moves the main pager to index 2, the my account tab (bottom
        // tab 3).
        assertEquals(2, TabMainFragment.contentPager.getCurrentItem());
    }

    @Test
    public void intelligentFinanceAndLoansOpenTheirPages() {
        // Controller.startAction with "F" opens the loan screen directly, without going through a
        // tab.
        Controller.startAction((BaseActivity) h.top(), "F", "Auth_Loan", "", null);
        h.settle();
        assertTrue(h.texts().contains("贷款申请"));
        h.click("iv_pt");
        assertEquals("PTDLoanApplyWai", opened().optString("ActionId"));
        back();
        // Closes the loan screen so that the next action starts from the main screen again.
        h.click("iv_head_back");

        Controller.startAction((BaseActivity) h.top(), "F", "Auth_IntellFinance", "", null);
        h.settle();
        assertTrue(h.texts().contains("智能理财"));
        h.click("iv_suixincun");
        logIn("prod02");
        assertEquals("SuiXinSav", opened().optString("ActionId"));
        back();
        // Back on the page, logged in without a card: bind one first.
        h.click("iv_wuhuicun");
        h.clickDialog("确定");
        // The bind-card step opens the app's registration fragment, named in the top intent's
        // extras.
        assertEquals("com.action.auth.RegisterSecondFragment", h.top().getIntent().getStringExtra(Constant.KEY_FRAGMENT_CLASSNAME));
    }

    @Test
    public void pagingStopsAtItsBoundsAndSortingComparesTheTextBeforeTheSlash() throws Exception {
        ViewGroup page = sub(2, "product_arrange_lv");
        // On the first page, the first-page button toasts; a second tap on the last-page button
        // toasts too. These messages differ from those shown by next and previous.
        tap(page, "widget_page_first");
        assertEquals("已经是首页", ShadowToast.getTextOfLatestToast());
        tap(page, "widget_page_last");
        tap(page, "widget_page_last");
        assertEquals("已经是尾页", ShadowToast.getTextOfLatestToast());
        assertEquals("第2页/共2页", text(page, "widget_page_index"));
        // With no records there is no page to go on to.
        CSIIPage empty = new CSIIPage(h.top());
        tap(empty, "widget_page_last");
        tap(empty, "widget_page_next");
        assertEquals("第1页/共0页", text(empty, "widget_page_index"));

        // One row lacks "k", and two rows share the text "4.5%" before the slash.
        JSONArray rows = new JSONArray("[{\"k\":\"4.5%/5%\"},{\"k\":\"3.9%/9%\"},{},{\"k\":\"4.5%/1%\"}]");
        // Direction 0 sorts ascending, and 1 sorts descending. The row without "k" reads as "" and
        // goes first, or last. The two "4.5%" rows keep their input order (5% before 1%) both
        // ways, so only the text before the slash is compared.
        assertEquals(Arrays.asList("", "3.9%/9%", "4.5%/5%", "4.5%/1%"), keys(CommonUtil.sortJsonArray(rows, 0, "k")));
        assertEquals(Arrays.asList("4.5%/5%", "4.5%/1%", "3.9%/9%", ""), keys(CommonUtil.sortJsonArray(rows, 1, "k")));
    }

    /**
     * Reads "k" from each row with optString, so a row without the key gives "".
     */
    private static List<String> keys(JSONArray rows) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) {
            out.add(rows.optJSONObject(i).optString("k"));
        }
        return out;
    }

    /** The codes of the funds listed, as the rows show them after the name. */
    private List<String> funds(ViewGroup page) {
        List<String> out = new ArrayList<>();
        for (String name : column(page, "product_fund_lv", "tv_product_fund_name")) {
            // Keeps what follows the first tab character. Without a tab, indexOf gives -1 and the
            // whole text is kept.
            out.add(name.substring(name.indexOf('\t') + 1));
        }
        return out;
    }

    // ---- helpers ----

    /** Taps row i of the list, then settles. */
    private void row(View root, String list, int i) {
        ListView lv = root.findViewById(id(list));
        // The row view is drawn fresh by the adapter, and i is passed as both position and id, so
        // the click handler sees the row at i in the current, possibly sorted, adapter.
        lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
        h.settle();
    }

    /** The action data of the page on top (a Web_Web page here). */
    private JSONObject opened() {
        // Fails unless the top screen hosts WebFragment, then parses that fragment's params. A
        // JSONException becomes an AssertionError so that callers need no throws clause.
        assertEquals("com.action.web.WebFragment", h.top().getIntent().getStringExtra(Constant.KEY_FRAGMENT_CLASSNAME));
        try {
            return new JSONObject(h.top().getIntent().getStringExtra(Constant.KEY_FRAGMENT_PARAMS));
        } catch (org.json.JSONException e) {
            throw new AssertionError(e);
        }
    }

    private void back() {
        // Finishes the top screen and settles, so the list page is resumed again before the next
        // tap.
        h.top().finish();
        h.settle();
    }

    /** On the login screen: logs in as this user (password typed on the keyboard). */
    private void logIn(String user) {
        h.logIn(user, "abc12345");
        // Constant.isLogin is a static flag that the app sets on a successful login.
        assertTrue(Constant.isLogin);
    }

    private int id(String name) {
        // Resolves an id name at run time from the top activity's resources. An unknown name gives
        // 0, and the lookups in the callers then find no view.
        return h.top().getResources().getIdentifier(name, "id", h.top().getPackageName());
    }

    /** Switches the products tab to its page n (radio_n of its own bar) and returns the page holding the list. */
    private ViewGroup sub(int n, String list) {
        // The radio ids are looked up inside product_tab_rg, so that the bottom bar's radio_N of
        // the same name is not clicked.
        h.view("product_tab_rg").findViewById(id("radio_" + n)).performClick();
        h.settle();
        assertEquals(n - 1, ((ViewPager) h.view("product_content_vp")).getCurrentItem());
        // Returns the list's parent because the fund and wealth pages reuse ids such as
        // widget_page_count; a lookup under this parent stays on the chosen page.
        return (ViewGroup) h.view(list).getParent();
    }

    private String text(View root, String name) {
        // The view must be a TextView, or the cast fails.
        return ((TextView) root.findViewById(id(name))).getText().toString();
    }

    private void tap(View root, String name) {
        root.findViewById(id(name)).performClick();
        h.settle();
    }

    /** One column of the list's rows, as the adapter draws them. */
    private List<String> column(View root, String list, String field) {
        // Draws each row through the adapter, so the rows are read in the adapter's current order
        // even if they are not on screen.
        ListView lv = root.findViewById(id(list));
        List<String> out = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            out.add(text(lv.getAdapter().getView(i, null, lv), field));
        }
        return out;
    }
}
