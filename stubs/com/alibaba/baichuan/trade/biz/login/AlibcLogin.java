/*
 * Stand-in for the trade and sign-in SDK (a shopping, payment and sign-in service that no
 * registry serves; not rebuilt): signing the stand-in's one account in and out.
 */
package com.alibaba.baichuan.trade.biz.login;

public class AlibcLogin {
	private static final AlibcLogin instance = new AlibcLogin();
	private final Session session = new Session();

	public static AlibcLogin getInstance() {
		return instance;
	}

	public Session getSession() {
		return session;
	}

	public void showLogin(AlibcLoginCallback callback) {
		session.nick = "guest";
		session.avatarUrl = "avatar/guest.png";
		callback.onSuccess(0);
	}

	public void logout(AlibcLoginCallback callback) {
		session.nick = null;
		session.avatarUrl = null;
		callback.onSuccess(0);
	}

	/** The signed-in account; its fields are null while signed out. */
	public static class Session {
		public String nick;
		public String avatarUrl;
	}
}
