/*
 * Stand-in for the trade and sign-in SDK (a shopping, payment and sign-in service that no
 * registry serves; not rebuilt): starting the SDK.
 */
package com.alibaba.baichuan.android.trade;

import android.app.Application;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;

public class AlibcTradeSDK {
	/** The application the SDK was started for; no page opens in any other. */
	static Application application;

	public static void asyncInit(Application app, AlibcTradeInitCallback callback) {
		application = app;
		callback.onSuccess();
	}
}
