/*
 * Stand-in for the trade and sign-in SDK (a shopping, payment and sign-in service that no
 * registry serves; not rebuilt): how a page is opened.
 */
package com.alibaba.baichuan.android.trade.model;

public enum OpenType {
	Native, H5
}
