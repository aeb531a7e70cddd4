/*
 * Stand-in for the trade and sign-in SDK (a shopping, payment and sign-in service that no
 * registry serves; not rebuilt): what the SDK's start reports.
 */
package com.alibaba.baichuan.android.trade.callback;

public interface AlibcTradeInitCallback {
	void onSuccess();

	void onFailure(int code, String msg);
}
