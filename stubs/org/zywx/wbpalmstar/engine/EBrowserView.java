/*
 * Stand-in for the hybrid-app engine's page view (the engine is not served by any registry): the
 * WebView of the page whose script calls the plug-in and receives its callbacks.
 */
package org.zywx.wbpalmstar.engine;

import android.content.Context;
import android.webkit.WebView;

public class EBrowserView extends WebView {
	public EBrowserView(Context context) {
		super(context);
	}
}
