/*
 * Stand-in for the trade and sign-in SDK (a shopping, payment and sign-in service that no
 * registry serves; not rebuilt): opening shop pages. Trades end unpaid unless a test
 * has set the result of the next trade through payNextTrade.
 */
package com.alibaba.baichuan.android.trade;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.page.AlibcPage;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;

import java.util.Map;

public class AlibcTrade {
	private static AlibcTradeResult nextTrade;

	/** Makes the next trade end paid with this result. */
	public static void payNextTrade(AlibcTradeResult result) {
		nextTrade = result;
	}

	/** Opens the page in the app or browser that handles its URL. */
	public static int show(Activity activity, AlibcPage page, AlibcShowParams showParams,
			AlibcTaokeParams taokeParams, Map<String, String> exParams, AlibcTradeCallback callback) {
		if (!canOpen(activity, page)) {
			return -1;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(page.url));
		if (taokeParams != null) {
			intent.putExtra("adzoneid", taokeParams.adzoneid);
			intent.putExtra("pid", taokeParams.pid);
			intent.putExtra("subPid", taokeParams.subPid);
			intent.putExtra("unionId", taokeParams.unionId);
			if (taokeParams.extraParams != null) {
				for (Map.Entry<String, String> entry : taokeParams.extraParams.entrySet()) {
					intent.putExtra(entry.getKey(), entry.getValue());
				}
			}
		}
		activity.startActivity(intent);
		endTrade(callback);
		return 0;
	}

	/** Opens the page in the caller's WebView with the caller's clients. */
	public static int show(Activity activity, WebView webView, WebViewClient webViewClient,
			WebChromeClient webChromeClient, AlibcPage page, AlibcShowParams showParams,
			AlibcTaokeParams taokeParams, Map<String, String> exParams, AlibcTradeCallback callback) {
		if (!canOpen(activity, page)) {
			return -1;
		}
		webView.setWebViewClient(webViewClient);
		webView.setWebChromeClient(webChromeClient);
		webView.loadUrl(page.url);
		endTrade(callback);
		return 0;
	}

	private static boolean canOpen(Activity activity, AlibcPage page) {
		return activity.getApplication() == AlibcTradeSDK.application && !TextUtils.isEmpty(page.url);
	}

	private static void endTrade(AlibcTradeCallback callback) {
		if (nextTrade != null) {
			AlibcTradeResult result = nextTrade;
			nextTrade = null;
			callback.onTradeSuccess(result);
		}
	}
}
