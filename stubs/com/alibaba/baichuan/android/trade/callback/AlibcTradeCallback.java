/*
 * Stand-in for the trade and sign-in SDK (a shopping, payment and sign-in service that no
 * registry serves; not rebuilt): what a trade reports to its caller.
 */
package com.alibaba.baichuan.android.trade.callback;

import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;

public interface AlibcTradeCallback {
	void onTradeSuccess(AlibcTradeResult result);

	void onFailure(int code, String msg);
}
