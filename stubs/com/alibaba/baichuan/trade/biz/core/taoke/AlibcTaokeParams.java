/*
 * Stand-in for the trade and sign-in SDK (a shopping, payment and sign-in service that no
 * registry serves; not rebuilt): the affiliate (taoke) params of a page.
 */
package com.alibaba.baichuan.trade.biz.core.taoke;

import java.util.Map;

public class AlibcTaokeParams {
	public String adzoneid;
	public String pid;
	public String subPid;
	public String unionId;
	public Map<String, String> extraParams;

	public void setAdzoneid(String adzoneid) {
		this.adzoneid = adzoneid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public void setSubPid(String subPid) {
		this.subPid = subPid;
	}

	public void setUnionId(String unionId) {
		this.unionId = unionId;
	}
}
