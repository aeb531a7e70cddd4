/*
 * Reads the display's width and height in pixels straight from the context's display metrics, with
 * no density conversion.
 */
package main.java.com.test;

import android.content.Context;

/**
 * The display's size in pixels.
 */
public class DensityUtil {
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
