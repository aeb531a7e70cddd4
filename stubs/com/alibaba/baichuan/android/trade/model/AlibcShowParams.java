/*
 * Stand-in for the trade and sign-in SDK (a shopping, payment and sign-in service that no
 * registry serves; not rebuilt): how a page is shown.
 */
package com.alibaba.baichuan.android.trade.model;

public class AlibcShowParams {
	/** The stand-in shows every page the same way, so the params are not kept. */
	public AlibcShowParams(OpenType openType, boolean proxyWebview) {
	}
}
