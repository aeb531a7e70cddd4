/*
 * Stand-in for the trade and sign-in SDK (a shopping, payment and sign-in service that no
 * registry serves; not rebuilt): what sign-in and sign-out report.
 */
package com.alibaba.baichuan.trade.biz.login;

public interface AlibcLoginCallback {
	void onSuccess(int code);

	void onFailure(int code, String msg);
}
