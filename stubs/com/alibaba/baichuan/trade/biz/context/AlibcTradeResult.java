/*
 * Stand-in for the trade and sign-in SDK (a shopping, payment and sign-in service that no
 * registry serves; not rebuilt): the outcome of a trade.
 */
package com.alibaba.baichuan.trade.biz.context;

import java.util.List;

public class AlibcTradeResult {
	public PayResult payResult;

	/** The order ids that were paid and those whose payment failed. */
	public static class PayResult {
		public List<String> paySuccessOrders;
		public List<String> payFailedOrders;
	}
}
