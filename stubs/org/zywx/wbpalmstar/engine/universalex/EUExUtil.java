/*
 * Stand-in for the hybrid-app engine's resource helper (the engine is not served by any
 * registry): resource ids looked up by name in the app's own package.
 */
package org.zywx.wbpalmstar.engine.universalex;

import android.content.Context;

public class EUExUtil {
	/** The application, kept by EUExBase when the engine creates a plug-in. */
	static Context context;

	public static int getResLayoutID(String name) {
		return getResID(name, "layout");
	}

	public static int getResIdID(String name) {
		return getResID(name, "id");
	}

	private static int getResID(String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
