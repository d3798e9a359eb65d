/*
 * Exercises the home tab: the menu grid with its saved additions and delete marks, the quick-menu
 * editor that adds entries, the notice ticker, the banner pager and the scan from a captured
 * picture, then the sorting and routing helpers beneath them. Grid additions are written into
 * SharedPreUtil before main() launches, so the grid reads them on its first load. The helpers bind
 * grid tiles and list rows through the adapters directly, looking view ids up by resource name.
 * close resets the static bound-card flag, closes the harness and empties the image loader's
 * caches, so every test fetches its icons again.
 */
package com.lansabex.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.lansabex.ui.ActionListActivity;
import com.lansabex.ui.MainActivity;
import com.lansabex.ui.util.ActionRouter;
import com.lansabex.ui.util.CommonUtil;
import com.lansabex.ui.util.HomeUiConfig;
import com.lansabex.ui.util.NApplication;
import com.melvitix.core.base.BaseActivity;
import com.melvitix.core.control.Controller;
import com.melvitix.core.entity.ActionItem;
import com.melvitix.core.util.Constant;
import com.melvitix.core.util.MenuDataUtil;
import com.melvitix.core.util.SharedPreUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cn.com.csii.mobile.zxing.QRCodeUtil;
import cn.mimerex.directBank.AppHarness;
import stubs.server.HomePaths;

/** The home tab from the app's start, with the bank stand-in answering; then the rules it rests on. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

	/**
	 * One harness per test instance: launched in main() and closed in close().
	 */
	private final AppHarness h = new AppHarness();

	@After
	public void close() {
		// A static flag that outlives the activity, so it is reset here before the next test.
		NApplication.hasBoundBankCard = false;
		h.close();
		// each test loads the images from the stand-in afresh
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().clearMemoryCache();
			ImageLoader.getInstance().clearDiskCache();
		}
	}

	/** Walks the guide to the main screen, on the home tab. */
	private MainActivity main() {
		return h.launch().main();
	}

	/** The user's saved choices, as the editor leaves them. */
	private static void added(String actionId, int index) {
		SharedPreUtil prefs = new SharedPreUtil(RuntimeEnvironment.getApplication());
		// Writes the two keys the grid reads: a state flag under the action id, and the position
		// under the action id followed by "index".
		prefs.setState(actionId, true);
		prefs.setInt(actionId + "index", index);
	}

	private GridView grid() {
		return h.view("home_menu_gv");
	}

	/** A grid tile bound as the grid binds it. */
	private View tile(int position) {
		// A null convertView makes the adapter inflate a fresh tile, so the tile is bound as a new
		// one, not as a recycled one.
		return grid().getAdapter().getView(position, null, grid());
	}

	private List<String> gridNames() {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < grid().getAdapter().getCount(); i++) {
			names.add(((TextView) tile(i).findViewById(h.top().getResources().getIdentifier("gv_item_name", "id", h.top().getPackageName()))).getText().toString());
		}
		return names;
	}

	private void tap(int position) {
		// The click listener sits on the tile's gv_item_rl layout, set while the adapter binds the
		// tile, so it fires even though this tile is not attached to the grid.
		child(tile(position), "gv_item_rl").performClick();
		h.settle();
	}

	private View child(View v, String idName) {
		return v.findViewById(h.top().getResources().getIdentifier(idName, "id", h.top().getPackageName()));
	}

	/** The fragment the action screen on top shows. */
	private String action() {
		// Action screens carry the fragment class name in their intent, so this reads which page
		// opened.
		return h.top().getIntent().getStringExtra(Constant.KEY_FRAGMENT_CLASSNAME);
	}

	private void back() {
		h.top().finish();
		h.settle();
	}

	private void clickRow(ListView list, String name) {
		Adapter a = list.getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			View row = a.getView(i, null, list);
			if (name.equals(((TextView) child(row, "favority_item_name")).getText().toString())) {
				// The row's position is passed as both the position and the id. If no row's name
				// matches, the loop ends and the error below is thrown.
				list.performItemClick(row, i, i);
				h.settle();
				return;
			}
		}
		throw new AssertionError("no row " + name);
	}

	@Test
	public void menuGridRoutesItsTilesAndDeletesAddedOnes() throws Exception {
		added("guanyuwomen", 2);
		added("fengxianpinggu", 1);
		main();
		// After the three fixed tiles, the saved indexes 1 and 2 order the two added entries, and
		// the add tile with its empty name comes last.
		assertEquals(Arrays.asList("智能存款", "信用卡申请", "贷款申请", "风险评估", "关于我们", ""), gridNames());
		// the icons come from the stand-in; the add tile, with no image, keeps its placeholder
		for (int i = 0; i < grid().getChildCount(); i++) {
			boolean loaded = ((ImageView) child(grid().getChildAt(i), "gv_item_icon")).getDrawable() instanceof BitmapDrawable;
			// Every tile but the last holds a BitmapDrawable once its image has loaded.
			assertEquals(i < grid().getChildCount() - 1, loaded);
		}

		tap(0);
		// The first fixed tile routes straight to its fragment, with no login.
		assertEquals("com.action.auth.IntellFinanceFragment", action());
		back();
		// a "T" entry asks for the login first
		tap(3);
		assertEquals("com.action.auth.LoginFragment", action());
		back();
		// logged in without a bound card: the prompt, whose OK goes to binding one
		Constant.isLogin = true;
		tap(3);
		assertTrue(h.dialogTexts().contains("请先绑定银行卡"));
		h.clickDialog("确定");
		// The prompt's OK opens the card-binding registration page.
		assertEquals("com.action.auth.RegisterSecondFragment", action());
		back();
		Constant.isLogin = false;

		// long press on an added tile shows the delete marks on the added tiles only
		child(tile(3), "gv_item_rl").performLongClick();
		// Tile 4 is an added entry and now shows its delete mark; tile 0 is fixed and keeps its
		// mark hidden.
		assertEquals(View.VISIBLE, child(tile(4), "gv_item_del").getVisibility());
		assertEquals(View.GONE, child(tile(0), "gv_item_del").getVisibility());
		child(tile(3), "gv_item_del").performClick();
		assertEquals(Arrays.asList("智能存款", "信用卡申请", "贷款申请", "关于我们", ""), gridNames());
		// Deleting tile 3 removes it from the grid and clears its saved state flag.
		assertFalse(((BaseActivity) h.top()).sharedPreUtil.getState("fengxianpinggu"));
	}

	@Test
	public void quickMenuEditorAddsEntriesToTheGrid() throws Exception {
		main();
		// The last tile is the add tile. It opens ActionListActivity on the quick-menu list.
		tap(grid().getAdapter().getCount() - 1);
		assertTrue(h.top() instanceof ActionListActivity);
		assertTrue(h.texts().contains("快捷菜单"));
		// a leaf bound on the recycled row of a sub-menu drops its arrow
		ListView list = h.view("listview");
		View subMenuRow = list.getAdapter().getView(7, null, list);
		// Row 7 has a sub-menu and row 5 does not. Binding row 5 into row 7's view must hide the
		// arrow that the sub-menu row showed.
		assertEquals(View.GONE, child(list.getAdapter().getView(5, subMenuRow, list), "favority_item_arrow").getVisibility());
		clickRow(h.view("listview"), "产品服务");
		// A row with a sub-menu opens its sub-list in place; the head back button returns to the
		// top list.
		assertTrue(h.texts().containsAll(Arrays.asList("产品服务", "理财产品", "贷款服务")));
		h.click("iv_head_back");
		assertTrue(h.texts().contains("快捷菜单"));
		clickRow(h.view("listview"), "关于我们");
		clickRow(h.view("listview"), "手机号码修改");
		// The clicked leaves are saved by complete and join the grid after the existing additions,
		// in the order they were chosen, ahead of the add tile.
		h.click("head_btn_complete");
		assertTrue(h.top() instanceof MainActivity);
		assertEquals(Arrays.asList("智能存款", "信用卡申请", "贷款申请", "关于我们", "手机号码修改", ""), gridNames());
		// a leaf of a sub-list, saved with that page's complete button, joins them
		tap(grid().getAdapter().getCount() - 1);
		clickRow(h.view("listview"), "产品服务");
		clickRow(h.view("listview"), "理财产品");
		h.click("head_btn_complete");
		// A leaf picked on a sub-list is appended after the earlier additions in the same way.
		assertEquals(Arrays.asList("智能存款", "信用卡申请", "贷款申请", "关于我们", "手机号码修改", "理财产品", ""), gridNames());
	}

	@Test
	public void noticeTickerFlipsAndOpensTheDetail() throws Exception {
		main();
		// The server's notices. Each entry holds the title at index 0, the content at 1 and the
		// creation time at 2, as the detail checks below read them.
		List<String[]> notices = HomePaths.notices(AppHarness.SERVER);
		// The flipper sits two layout levels inside the notice view.
		ViewFlipper flipper = (ViewFlipper) ((ViewGroup) ((ViewGroup) h.view("public_notice_vieww")).getChildAt(0)).getChildAt(0);
		assertEquals(notices.size(), flipper.getChildCount());
		assertEquals(notices.get(0)[0], ((TextView) flipper.getCurrentView()).getText().toString());
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		// Idling the main looper for three seconds advances the flipper to the second notice.
		assertEquals(notices.get(1)[0], ((TextView) flipper.getCurrentView()).getText().toString());

		flipper.getCurrentView().performClick();
		h.settle();
		// Clicking the current line opens the detail page of that notice, the second one.
		assertEquals("com.action.auth.AnnounDetailFragment", action());
		assertEquals(notices.get(1)[0], ((TextView) h.view("tv_title")).getText().toString());
		assertEquals(notices.get(1)[2], ((TextView) h.view("tv_create_time")).getText().toString());
		assertEquals(notices.get(1)[1], ((TextView) h.view("tv_content")).getText().toString());
	}

	@Test
	public void bannerShowsDotsAdvancesAndRoutesATap() throws Exception {
		main();
		ViewGroup banner = h.view("home_notice_vp");
		ViewPager pager = (ViewPager) banner.getChildAt(0);
		ViewGroup dots = (ViewGroup) banner.getChildAt(1);
		// Two banner images, so two dots.
		assertEquals(2, dots.getChildCount());
		assertTrue(pager.getChildAt(0).getBackground() instanceof BitmapDrawable);
		assertTrue(pager.getChildAt(1).getBackground() instanceof BitmapDrawable);
		// the pager moves on its own every 5 s (it has been running since the tab started)
		int shown = pager.getCurrentItem();
		for (int i = 0; i < 60 && pager.getCurrentItem() == shown; i++) {
			// Each step sleeps 100 ms of real time and then runs what was posted to the main
			// looper. The loop gives up after 60 × 100 ms = 6 s, longer than the 5 s period.
			Thread.sleep(100);
			ShadowLooper.idleMainLooper();
		}
		// With two pages the next page is always 1 - shown.
		assertEquals(1 - shown, pager.getCurrentItem());
		pager.getChildAt(pager.getChildCount() - 1).performClick();
		h.settle();
		// The route only has to land on a page in the com.action.auth package.
		assertTrue(action().startsWith("com.action.auth."));
	}

	@Test
	public void scanReadsTheCodeInThePicture() throws Exception {
		main();
		h.click("head_zxing");
		// The scan button fires an image-capture intent, which the harness records in outside
		// instead of starting.
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, h.outside.get(0).intent.getAction());
		Intent picture = new Intent().putExtra("data", new QRCodeUtil(h.top()).CreateQRCode("https://bank.example/pay?id=42"));
		// The reply carries a bitmap in "data", as a camera thumbnail would, generated as a QR
		// code of a known text. Answering RESULT_OK makes the scanner read that text and show it
		// in a dialog.
		h.answer(Activity.RESULT_OK, picture);
		assertTrue(h.dialogTexts().contains("https://bank.example/pay?id=42"));
	}

	@Test
	public void sortedActionsAndRouting() throws Exception {
		// added entries by their saved index, as numbers: 2, 3, then 10
		added("guanyuwomen", 2);
		added("shoujihaomaxiugai", 10);
		added("denglumimaxiugai", 3);
		BaseActivity a = main();
		List<String> ids = new ArrayList<>();
		// getSortedActions puts the fixed entries first, then the added ones by their saved index
		// compared as numbers, so 10 sorts after 3, and ends with the empty-id add entry.
		for (ActionItem item : CommonUtil.getSortedActions(a)) {
			ids.add(item.getActionId());
		}
		assertEquals(Arrays.asList("zhinengcunkuan", "xinyongkazaixianshengqing", "daikuanzaixianshenqing",
				"guanyuwomen", "denglumimaxiugai", "shoujihaomaxiugai", ""), ids);

		// every action menu.json names exists
		for (String key : new String[] {HomeUiConfig.homeMenuListKey, HomeUiConfig.moreMenuListKey, HomeUiConfig.homeAdvertisementListKey}) {
			List<ActionItem> items = new ArrayList<>(MenuDataUtil.getInstance().getActionData(a, key));
			for (int i = 0; i < items.size(); i++) {
				// Appending each item's sub-menu to the list being scanned walks the whole menu
				// tree breadth first.
				items.addAll(items.get(i).getMenuList());
				if (items.get(i).getMenuList().isEmpty()) {
					// Every leaf's display id must map to a loadable fragment class, or
					// Class.forName throws and the test fails.
					Class.forName(Controller.getFragmentClassName(items.get(i).getActionDisplayId()));
				}
			}
		}

		// an empty or unknown action id starts nothing; a sub-menu opens the list
		ActionItem item = new ActionItem();
		ActionRouter.dispatch(a, item);
		item.setActionDisplayId("Nowhere_Page");
		ActionRouter.dispatch(a, item);
		h.settle();
		// Neither the blank item nor the unknown display id started a screen, so MainActivity is
		// still on top.
		assertTrue(h.top() instanceof MainActivity);
		item.getMenuList().add(new ActionItem());
		ActionRouter.dispatch(a, item);
		h.settle();
		// An item with any sub-menu entry opens the list screen, whatever its own id.
		assertTrue(h.top() instanceof ActionListActivity);
	}

	@Test
	public void conversionsKeepWhatTheyAreGiven() throws Exception {
		// A character that is not Chinese comes back as it is.
		assertEquals("a", CommonUtil.toPinyin('a'));
		JSONArray accounts = new JSONArray("[{\"AcNo\":\"6219990000000006\"},{\"AcName\":\"李四\"}]");
		// The array's objects are merged into one map, so keys from different objects are all
		// found.
		assertEquals("6219990000000006", CommonUtil.jsonArrayToMap(accounts).get("AcNo"));
		// a notice reply without its list leaves the ticker as it is
		new NoticeQueryCallback(new Fragment_Home()).onSuccess(new JSONObject().put("_RejCode", "000000"));
	}
}
