package main.java.com.test;

import android.app.Activity;

import java.util.List;

/**
 * Decides whether a link in the shop page leaves it for an app.
 */
public class BcUrl2App {
	/**
	 * Returns the url when it contains one of the entries of lists (the intercept list), else null.
	 */
	public static String isGoApp(Activity activity, String url, List<String> lists) {
		if (url != null && lists != null) {
			for (String entry : lists) {
				if (url.contains(entry)) {
					return url;
				}
			}
		}
		return null;
	}
}
