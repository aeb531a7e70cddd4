/*
 * Stand-in for the trade and sign-in SDK (a shopping, payment and sign-in service that no
 * registry serves; not rebuilt): the shop page to open.
 */
package com.alibaba.baichuan.android.trade.page;

public class AlibcPage {
	public final String url;

	public AlibcPage(String url) {
		this.url = url;
	}
}
