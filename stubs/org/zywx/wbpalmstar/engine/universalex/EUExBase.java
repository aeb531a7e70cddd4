/*
 * Stand-in for the hybrid-app engine's plug-in base class (the engine is not served by any
 * registry): it keeps the page the plug-in answers, evaluates callbacks in that page, starts
 * activities and shows fragments in the current window.
 */
package org.zywx.wbpalmstar.engine.universalex;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import org.json.JSONObject;
import org.zywx.wbpalmstar.engine.EBrowserView;

public abstract class EUExBase {
	private static final String TAG = "EUExBase";
	protected Context mContext;
	protected EBrowserView mBrwView;
	/** The layer over the current window that holds the plug-in's fragments. */
	private RelativeLayout fragmentLayer;

	public EUExBase(Context context, EBrowserView view) {
		mContext = context;
		mBrwView = view;
		EUExUtil.context = context.getApplicationContext();
	}

	/** Evaluates uexCallback.callback(id, hasNext, args...) in the page, each arg a JS string. */
	public void callbackToJs(int callbackId, boolean hasNext, Object... args) {
		StringBuilder js = new StringBuilder("javascript:uexCallback.callback(")
				.append(callbackId).append(',').append(hasNext);
		for (Object arg : args) {
			js.append(',').append(JSONObject.quote(String.valueOf(arg)));
		}
		js.append(");");
		Log.i(TAG, js.toString());
		mBrwView.loadUrl(js.toString());
	}

	public void startActivity(Intent intent) {
		mContext.startActivity(intent);
	}

	public void addFragmentToCurrentWindow(Fragment fragment, RelativeLayout.LayoutParams params, String tag) {
		Activity activity = (Activity) mContext;
		if (fragmentLayer == null) {
			fragmentLayer = new RelativeLayout(activity);
			fragmentLayer.setId(View.generateViewId());
			activity.addContentView(fragmentLayer, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		activity.getFragmentManager().beginTransaction().add(fragmentLayer.getId(), fragment, tag).commitNow();
		fragment.getView().setLayoutParams(params);
	}

	public void removeFragmentFromWindow(Fragment fragment) {
		if (fragment != null) {
			((Activity) mContext).getFragmentManager().beginTransaction().remove(fragment).commitNow();
		}
	}

	protected abstract boolean clean();
}
