/*
 * Each test gets a fresh activity, page and plug-in in setUp, then calls the plug-in's String[]
 * methods as the engine would. It checks three things: the intents that were started, the fragment
 * tagged EUExMyDemo.TAG, and the last URL loaded into the page, where EUExBase.callbackToJs
 * delivers every callback. Expected callbacks are rebuilt by callback() in the same format.
 * AlibcTrade opens a page only after its SDK has been started for this application, so tests that
 * open pages call initBc first.
 */
package main.java.com.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.google.gson.Gson;

import java.time.Duration;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.zywx.wbpalmstar.engine.EBrowserView;
import org.zywx.wbpalmstar.engine.universalex.EUExUtil;

/** Drives the plug-in as the engine does: an Activity, its page, and the public String[] calls. */
@RunWith(RobolectricTestRunner.class)
public class EUExMyDemoTest {
	/**
	 * Page that is opened; it is compared against intent data and the WebView's last loaded URL.
	 */
	private static final String URL = "https://example.com/item";
	private Activity activity;
	private EBrowserView page;
	private EUExMyDemo demo;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		page = new EBrowserView(activity);
		demo = new EUExMyDemo(activity, page);
	}

	/**
	 * Packs the values into the single String[] the plug-in methods take; args() gives an empty
	 * array.
	 */
	private static String[] args(String... values) {
		return values;
	}

	/**
	 * Mirrors callbackToJs: callback(5, false, "x") gives
	 * javascript:uexCallback.callback(5,false,"x"); with each value quoted by JSONObject.quote, so
	 * the quotes inside JSON payloads are escaped the same way.
	 */
	private static String callback(int id, boolean hasNext, String... values) {
		StringBuilder js = new StringBuilder("javascript:uexCallback.callback(" + id + "," + hasNext);
		for (String value : values) {
			js.append(',').append(JSONObject.quote(value));
		}
		return js.append(");").toString();
	}

	/**
	 * Gson encodes the text {stateId:"0"} as a JSON string literal, with its inner quotes escaped,
	 * and callback() quotes that once more; the tests expect the plug-in to send this encoded
	 * form.
	 */
	private static String state(int id) {
		return new Gson().toJson("{stateId:\"" + id + "\"}");
	}

	/**
	 * Because callbacks are loaded into the page, the last loaded URL is the last callback, or
	 * null when none was sent.
	 */
	private String lastCallback() {
		return shadowOf(page).getLastLoadedUrl();
	}

	/**
	 * Removes and returns the oldest started intent, or null when none is left.
	 */
	private Intent nextStarted() {
		return shadowOf(activity).getNextStartedActivity();
	}

	/**
	 * A seventh argument of "1" starts BcWebActivity. Building it from the popped intent runs its
	 * onCreate and settings, and a second call reads any settings changed in between.
	 */
	private BcWebActivity openBcWeb() {
		demo.initBc(args());
		demo.start_bcWeb(args(URL, "", "", "", "", "", "1"));
		return Robolectric.buildActivity(BcWebActivity.class, nextStarted()).setup().get();
	}

	/**
	 * A seventh argument of "0" shows the fragment in the window instead of starting an activity;
	 * returns null if no fragment was added.
	 */
	private DemoFragment openFragment(String... params) {
		demo.initBc(args());
		demo.start_bcWeb(params);
		return (DemoFragment) activity.getFragmentManager().findFragmentByTag(EUExMyDemo.TAG);
	}

	/**
	 * Ids are resolved by name in the app's package through EUExUtil.
	 */
	private static View find(View root, String name) {
		return root.findViewById(EUExUtil.getResIdID(name));
	}

	// Pages opened through the trade SDK, and their open state.

	@Test
	public void initBcLetsPagesOpen() {
		// Before initBc nothing is started, because AlibcTrade.show refuses to open a page before
		// the SDK knows the application.
		demo.getDefaultWeb(args(URL));
		assertNull(nextStarted());
		demo.initBc(args());
		demo.getDefaultWeb(args(URL));
		assertEquals(URL, nextStarted().getDataString());
	}

	@Test
	public void getDefaultWebOpensUrlAndReportsState() {
		demo.initBc(args());
		demo.openStateCallBack(args("5"));
		demo.getDefaultWeb(args(URL));
		Intent shown = nextStarted();
		assertEquals(Intent.ACTION_VIEW, shown.getAction());
		assertEquals(URL, shown.getDataString());
		// State 0 is what AlibcTrade.show returns when it opened the page.
		assertEquals(callback(5, false, state(0)), lastCallback());
	}

	@Test
	public void openStateIsSentOnlyWhenSetAndReportsFailedShow() {
		demo.initBc(args());
		demo.getDefaultWeb(args(URL));
		assertNull(lastCallback());
		demo.openStateCallBack(args("5"));
		// An empty URL makes AlibcTrade.show return -1, which is reported as stateId -1.
		demo.getDefaultWeb(args(""));
		assertEquals(callback(5, false, state(-1)), lastCallback());
	}

	@Test
	public void startTbWebOpensNativeWithTaokeParams() {
		demo.initBc(args());
		demo.openStateCallBack(args("6"));
		// Argument order is url, adzoneid, taokeAppkey, pid, subPid, unionId; taokeAppkey reaches
		// the intent through the taoke params' extraParams map.
		demo.start_tbWeb(args(URL, "adzone", "appkey", "pid", "subpid", "union"));
		Intent shown = nextStarted();
		assertEquals(URL, shown.getDataString());
		assertEquals("adzone", shown.getStringExtra("adzoneid"));
		assertEquals("appkey", shown.getStringExtra("taokeAppkey"));
		assertEquals("pid", shown.getStringExtra("pid"));
		assertEquals("subpid", shown.getStringExtra("subPid"));
		assertEquals("union", shown.getStringExtra("unionId"));
		assertEquals(callback(6, false, state(0)), lastCallback());
	}

	// BcWebActivity.

	@Test
	public void startBcWebOpensBcWebActivityWithSettings() {
		demo.setUserAgent(args("agent"));
		demo.setJs(args("mark()"));
		// The intercept list arrives as JSON array text and reaches the intent as a string
		// ArrayList.
		demo.intercept(args("[\"taobao://\"]"));
		demo.cbopen(args("2"));
		demo.callBackClosePage(args("3"));
		demo.getOrderNumber(args("4"));
		demo.openStateCallBack(args("5"));
		demo.initBc(args());
		// Arguments are url, width, height, left, top, top-bar flag and type; every setting made
		// above, even those set before initBc, is carried into the intent extras.
		demo.start_bcWeb(args(URL, "", "", "", "", "", "1"));
		Intent intent = nextStarted();
		assertEquals(BcWebActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(URL, intent.getStringExtra("url"));
		assertEquals("agent", intent.getStringExtra("userAgent"));
		assertEquals("mark()", intent.getStringExtra("js"));
		assertEquals(Arrays.asList("taobao://"), intent.getStringArrayListExtra("interLists"));
		assertEquals(2, intent.getIntExtra("mFuncActivityCallback", -1));
		assertEquals(3, intent.getIntExtra("callbackClose", -1));
		assertEquals(4, intent.getIntExtra("orderNumber", -1));
		BcWebActivity screen = Robolectric.buildActivity(BcWebActivity.class, intent).setup().get();
		assertEquals(URL, shadowOf(screen.webBc).getLastLoadedUrl());
		assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, screen.webBc.getSettings().getMixedContentMode());
		assertEquals(callback(5, false, state(0)), lastCallback());
	}

	@Test
	public void interceptedLinkGoesToCbopenOnlyWhenSet() {
		demo.intercept(args("[\"taobao://\"]"));
		WebView web = openBcWeb().webBc;
		// Without cbopen a matching link is not overridden, so the WebView loads it itself.
		assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "taobao://item"));
		demo.cbopen(args("2"));
		web = openBcWeb().webBc;
		WebViewClient client = shadowOf(web).getWebViewClient();
		// With cbopen set, a matching link is consumed and reported with hasNext true, while a
		// non-matching URL is still loaded normally.
		assertTrue(client.shouldOverrideUrlLoading(web, "taobao://item"));
		assertEquals(callback(2, true, "taobao://item"), lastCallback());
		assertFalse(client.shouldOverrideUrlLoading(web, URL));
	}

	@Test
	public void backGoesBackAndCloseReportsAndFinishes() {
		demo.callBackClosePage(args("3"));
		BcWebActivity screen = openBcWeb();
		find(screen.getWindow().getDecorView(), "iv_back").performClick();
		// Back calls goBack only when the WebView can go back.
		assertEquals(0, shadowOf(screen.webBc).getGoBackInvocations());
		shadowOf(screen.webBc).setCanGoBack(true);
		find(screen.getWindow().getDecorView(), "iv_back").performClick();
		assertEquals(1, shadowOf(screen.webBc).getGoBackInvocations());
		find(screen.getWindow().getDecorView(), "iv_close").performClick();
		assertEquals(callback(3, false), lastCallback());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void paidTradeIsReportedByBcWebActivityOnly() {
		AlibcTradeResult paid = new AlibcTradeResult();
		paid.payResult = new AlibcTradeResult.PayResult();
		paid.payResult.paySuccessOrders = Arrays.asList("order1");
		demo.getOrderNumber(args("4"));
		// payNextTrade makes the next show report a paid trade. The fragment path takes it without
		// sending any callback, and since that trade clears the result, it is set again before the
		// activity opens.
		AlibcTrade.payNextTrade(paid);
		openFragment(URL, "", "", "", "", "", "0");
		assertNull(lastCallback());
		AlibcTrade.payNextTrade(paid);
		openBcWeb();
		// Only the activity path reports the paid orders, as {"PaySuccessOrders":[...]}.
		assertEquals(callback(4, false, "{\"PaySuccessOrders\":[\"order1\"]}"), lastCallback());
	}

	@Test
	public void titleIsCutAfterFifteenCharacters() {
		BcWebActivity screen = openBcWeb();
		DemoFragment fragment = openFragment(URL, "", "", "", "", "", "0");
		for (WebView web : Arrays.asList(screen.webBc, fragment.webBc)) {
			WebChromeClient chrome = shadowOf(web).getWebChromeClient();
			TextView title = (TextView) find((View) web.getParent(), "text");
			// The length test uses the untrimmed title: "  0123456789abcd" has 16 characters, so
			// it gets the ellipsis even though 14 remain after trimming, while exactly 15
			// characters are kept whole.
			chrome.onReceivedTitle(web, "0123456789abcdefgh");
			assertEquals("0123456789abcde...", title.getText().toString());
			chrome.onReceivedTitle(web, "  0123456789abcd");
			assertEquals("0123456789abcd...", title.getText().toString());
			chrome.onReceivedTitle(web, "0123456789abcde");
			assertEquals("0123456789abcde", title.getText().toString());
		}
	}

	@Test
	public void setJsRunsAfterEachPageFinishes() {
		demo.setJs(args("mark()"));
		BcWebActivity screen = openBcWeb();
		shadowOf(screen.webBc).getWebViewClient().onPageFinished(screen.webBc, URL);
		// After each page finishes, the setJs text is loaded with a javascript: prefix.
		assertEquals("javascript:mark()", shadowOf(screen.webBc).getLastLoadedUrl());
	}

	// DemoFragment.

	@Test
	public void startBcWebTypeZeroShowsFragmentInWindow() {
		demo.setUserAgent(args(" plugin/1"));
		DemoFragment fullScreen = openFragment(URL, "", "", "", "", "", "0");
		// With empty size arguments the fragment takes the screen width and the screen height
		// minus the status bar.
		assertEquals(Arrays.asList(DensityUtil.getScreenWidth(activity),
				DensityUtil.getScreenHeight(activity) - EUExMyDemo.getBarHeight(activity)),
				Arrays.asList(fullScreen.getView().getLayoutParams().width, fullScreen.getView().getLayoutParams().height));
		// Sizes and margins are pixels: 300 by 400, placed 10 from the left and 20 from the top. A
		// sixth argument of "0" hides the top bar.
		DemoFragment fragment = openFragment(URL, "300", "400", "10", "20", "0", "0");
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) fragment.getView().getLayoutParams();
		assertEquals(Arrays.asList(300, 400, 10, 20),
				Arrays.asList(params.width, params.height, params.leftMargin, params.topMargin));
		assertEquals(View.GONE, find(fragment.getView(), "rl_bc_top").getVisibility());
		assertTrue(fragment.webBc.getSettings().getUserAgentString().endsWith(" plugin/1"));
		assertEquals(URL, shadowOf(fragment.webBc).getLastLoadedUrl());
		// Type "0" starts no activity.
		assertNull(nextStarted());
	}

	@Test
	public void emptyArgumentsKeepEarlierValues() {
		demo.initBc(args());
		demo.start_bcWeb(args(URL, "300", "400", "10", "20", "", ""));
		// An empty type with nothing set before starts BcWebActivity.
		assertEquals(BcWebActivity.class.getName(), nextStarted().getComponent().getClassName());
		// Empty arguments reuse the URL, size and margins from the previous call, and the top bar
		// stays visible.
		DemoFragment fragment = openFragment("", "", "", "", "", "", "0");
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) fragment.getView().getLayoutParams();
		assertEquals(Arrays.asList(300, 400, 10, 20),
				Arrays.asList(params.width, params.height, params.leftMargin, params.topMargin));
		assertEquals(View.VISIBLE, find(fragment.getView(), "rl_bc_top").getVisibility());
		assertEquals(URL, shadowOf(fragment.webBc).getLastLoadedUrl());
	}

	@Test
	public void closeFadesOutThenReportsAndRemovesFragment() {
		demo.callBackClosePage(args("3"));
		DemoFragment fragment = openFragment(URL, "", "", "", "", "", "0");
		find(fragment.getView(), "iv_close").performClick();
		// Close first runs a fade; the callback and the removal happen only after the delayed
		// work, so the looper is advanced 600 ms.
		assertNull(lastCallback());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertEquals(callback(3, false), lastCallback());
		assertNull(activity.getFragmentManager().findFragmentByTag(EUExMyDemo.TAG));
	}

	@Test
	public void addJsRunsInFragmentAndFinishRemovesIt() {
		demo.addJs(args("mark()"));
		DemoFragment fragment = openFragment(URL, "", "", "", "", "", "0");
		demo.addJs(args("mark()"));
		// Once the fragment exists, addJs runs in the fragment's WebView, not in the page.
		assertEquals("javascript:mark()", shadowOf(fragment.webBc).getLastLoadedUrl());
		demo.finish(args());
		assertNull(activity.getFragmentManager().findFragmentByTag(EUExMyDemo.TAG));
	}

	// Sign-in.

	@Test
	public void loginSendsSessionToLoginCallback() {
		demo.getLoginCallBack(args("7"));
		demo.login_tb(args());
		AlibcLogin.Session session = AlibcLogin.getInstance().getSession();
		// Sign-in is reported with hasNext true and the session's nick and avatar URL as JSON.
		assertEquals(callback(7, true, "{\"Nick\":\"" + session.nick + "\",\"AvatarUrl\":\"" + session.avatarUrl + "\"}"),
				lastCallback());
	}

	@Test
	public void loginoutSignsOutOnlyWhenSignedIn() {
		demo.login_tb(args());
		// With avatarUrl cleared, loginout_tb is expected to skip signing out, so the nick
		// survives; after a fresh sign-in it clears the session.
		AlibcLogin.getInstance().getSession().avatarUrl = null;
		demo.loginout_tb(args());
		assertTrue(AlibcLogin.getInstance().getSession().nick != null);
		demo.login_tb(args());
		demo.loginout_tb(args());
		assertNull(AlibcLogin.getInstance().getSession().nick);
	}

	// Static helpers.

	@Test
	public void checkApkExistFindsInstalledPackagesOnly() {
		// The app's own package counts as installed; an unknown or empty name does not.
		assertTrue(EUExMyDemo.checkApkExist(activity, activity.getPackageName()));
		assertFalse(EUExMyDemo.checkApkExist(activity, "com.example.missing"));
		assertFalse(EUExMyDemo.checkApkExist(activity, ""));
	}

	@Test
	public void getBarHeightGivesStatusBarPixels() {
		assertTrue(EUExMyDemo.getBarHeight(activity) > 0);
	}
}
