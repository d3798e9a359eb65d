/*
 * Launches the app through AppHarness and follows its start under Robolectric: the guide pager on
 * the first run, the splash once isScan is stored, then the version check, resource download and
 * signature check against a bank server, and finally the main tabs and the exit prompt. Three
 * tests start their own BankServer and point Constant.Ip at it. They put back the old address and
 * stop that server in finally, so later tests reach the shared AppHarness.SERVER again. Because
 * answers arrive after some delay, until() keeps settling until the expected screen or dialog is
 * there.
 */
package com.melvitix.core.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import com.lansabex.ui.MainActivity;
import com.lansabex.ui.fragment.TabMainFragment;
import com.melvitix.core.util.Constant;
import com.melvitix.core.util.SharedPreUtil;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import cn.mimerex.directBank.AppHarness;
import stubs.server.BankServer;

/** The app's start: guide, splash, version and tamper check, main screen and its exit prompt. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	/**
	 * JUnit makes a new instance for each test, so every test gets a fresh harness; close() shuts
	 * it down after each one.
	 */
	private final AppHarness h = new AppHarness();

	/** Starts the bank stand-in before the app is created: NApplication reads its address in onCreate. */
	@BeforeClass
	public static void server() {
		// The assertion forces AppHarness.URL to be read once before any test launches the app.
		assertNotNull(AppHarness.URL);
	}

	@After
	public void close() {
		h.close();
	}

	/** Settles until the condition holds: the bank stand-in may answer after a quiet spell. */
	private void until(BooleanSupplier done) {
		// Gives up after 50 settles without failing; the assertion that follows then reports the
		// missing state.
		for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
			h.settle();
		}
	}

	/** A bottom tab: radio_N inside the tab bar (the product tab has radio_N ids of its own). */
	private void clickTab(int n) {
		View bar = h.view("tab_radiogroup");
		bar.findViewById(h.top().getResources().getIdentifier("radio_" + n, "id", h.top().getPackageName())).performClick();
		h.settle();
	}

	@Test
	public void firstLaunchGoesThroughGuideAndSplashToTheTabs() throws Exception {
		h.launch();
		View enter = h.view("btn_enter");
		assertEquals(View.GONE, enter.getVisibility());
		((ViewPager) h.view("viewpager_splash")).setCurrentItem(3);
		h.settle();
		assertEquals(View.VISIBLE, enter.getVisibility());

		h.click("btn_enter");
		until(() -> h.top() instanceof MainActivity);
		assertTrue(h.top() instanceof MainActivity);
		// Passing the guide stores isScan, which the other tests set themselves so that the guide
		// is skipped.
		assertTrue(new SharedPreUtil(h.top()).getState("isScan"));
		assertTrue(h.texts().containsAll(Arrays.asList("智能存款", "首页", "产品", "我的账户", "更多")));
		h.screenshot("/tmp/main.png");

		clickTab(2);
		// Bottom tab n selects main pager index n - 1.
		assertEquals(1, TabMainFragment.contentPager.getCurrentItem());
		assertTrue(h.texts().contains("理财产品"));
		clickTab(4);
		assertEquals(3, TabMainFragment.contentPager.getCurrentItem());
		assertTrue(h.texts().contains("关于我们"));
		// my account opens on a tap only once logged in; the app's own way in while logged out
		TabMainFragment.selectTab(2);
		h.settle();
		assertTrue(h.texts().contains("绑定银行卡"));
		clickTab(1);
		assertEquals(0, TabMainFragment.contentPager.getCurrentItem());

		// Back on the main screen asks before leaving, and confirming finishes every activity.
		h.top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		h.settle();
		assertTrue(h.dialogTexts().contains("确定要退出客户端吗？"));
		h.clickDialog("确定");
		assertNull(h.top());
	}

	@Test
	public void aRequiredUpdateOffersOnlyItselfOpensTheDownloadAndLeaves() throws Exception {
		new SharedPreUtil(RuntimeEnvironment.getApplication()).setState("isScan", true);
		// The second and third arguments come back in the update dialog as the new version's name;
		// the signature is the shared server's, so the signature check passes.
		BankServer newer = new BankServer("2", "2.0", AppHarness.SERVER.signature, "PEdesK01");
		newer.forceUpdate = true;
		String ip = Constant.Ip;
		// start(0) returns the address that the app then reads from Constant.Ip during its start.
		Constant.Ip = newer.start(0);
		try {
			h.launch();
			until(() -> h.dialog() != null);
			// A forced update offers only the update button, with no way to decline it.
			assertEquals(Arrays.asList("版本更新", "发现新版本2.0\n2.0", "立即更新"), h.dialogTexts());
			h.clickDialog("立即更新");
			// The update link leaves the app as an outside intent for update.html on that server;
			// a failure dialog follows, and confirming it exits.
			assertEquals(newer.url() + "update.html", h.outside.get(0).intent.getDataString());
			assertTrue(h.dialogTexts().contains("客户端更新失败！"));
			h.clickDialog("确定");
			assertNull(h.top());
		} finally {
			Constant.Ip = ip;
			newer.stop();
		}
	}

	@Test
	public void aFailedResourceDownloadClosesItsProgressEachLaunch() throws Exception {
		new SharedPreUtil(RuntimeEnvironment.getApplication()).setState("isScan", true);
		BankServer broken = new BankServer("1", "1.0", AppHarness.SERVER.signature, "PEdesK01");
		// the zip stays listed, but its address fails
		broken.on("listed.zip", broken.paths.get("sample.zip"));
		broken.on("sample.zip", call -> { throw new IllegalStateException("lost"); });
		String ip = Constant.Ip;
		Constant.Ip = broken.start(0);
		try {
			// Runs two launches to show that each failed download leaves exactly one dialog
			// showing, the network error, and not its progress dialog as well.
			for (int launch = 0; launch < 2; launch++) {
				h.launch();
				until(() -> h.dialog() != null && h.dialogTexts().contains("通讯异常，请检查网络！"));
				assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count());
				h.clickDialog("确定");
				assertNull(h.top());
			}
		} finally {
			Constant.Ip = ip;
			broken.stop();
		}
	}

	@Test
	public void laterLaunchSkipsTheGuideAndARefusedTamperCheckStops() throws Exception {
		new SharedPreUtil(RuntimeEnvironment.getApplication()).setState("isScan", true);
		// "other" differs from the shared server's signature, so the app's signature check refuses
		// it.
		BankServer other = new BankServer("1", "1.0", "other", "PEdesK01");
		String ip = Constant.Ip;
		Constant.Ip = other.start(0);
		try {
			h.launch();
			until(() -> h.dialog() != null);
			// the splash, not the guide, and the main screen never came up
			assertTrue(h.top() instanceof ActionHostActivity);
			assertNull(h.view("viewpager_splash"));
			assertNotNull(h.view("background"));
			assertTrue(h.dialogTexts().contains("客户端安全信息不一致，可能已经被篡改，请重新下载客户端！"));
			h.clickDialog("确定");
			assertNull(h.top());
		} finally {
			Constant.Ip = ip;
			other.stop();
		}
	}
}
