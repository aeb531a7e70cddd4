/*
 * Fragment version of the Baichuan WebView screen, configured through setters instead of Intent
 * extras. The setters must be called before the fragment's view is created, because onCreateView
 * inflates with the stored context and init reads each stored value once. init shows or hides the
 * header, configures the WebView and its clients, and opens the page through AliBcUtil.getAliBcWeb
 * without payment reporting. Closing fades the layout out and then asks EUExMyDemo to remove the
 * fragment. addJs runs script in the current page.
 */
package main.java.com.test;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import org.zywx.wbpalmstar.base.view.BaseFragment;
import org.zywx.wbpalmstar.engine.universalex.EUExUtil;

public class DemoFragment extends BaseFragment{
	public WebView webBc;
	private WebViewClient webViewClient;
	private WebChromeClient webChromeClient;
	private EUExMyDemo demo;
	private String url;
	private List<String> lists;
	private int callback;
	/**
	 * Used both to inflate the layout and, cast to Activity, for BcUrl2App and the Baichuan SDK,
	 * so it must be an Activity instance or the casts in init fail.
	 */
	private Context context;
	private String userAgent;
	private TextView tv_title;
	private String js;
	private int closeBack;
	private RelativeLayout rlTop;
	private ImageView ivBack;
	private ImageView ivClose;
	private String top;
	/**
	 * Int callback ids that are never set stay 0, not -1, so only an explicit -1 turns the
	 * matching report off.
	 */
	private int orderNumber;
	private int openStateCallBack;
	private LinearLayout ll_webBc;
	public void setTop(String top) {
		this.top = top;
	}
	public void setOrderNumber(int orderNumber) {
		this.orderNumber = orderNumber;
	}
	public void setOpenStateCallBack(int openStateCallBack) {
		this.openStateCallBack = openStateCallBack;
	}
	public void setContext(Context context) {
		this.context = context;
	}
	public void setUserAgent(String userAgent) {
		this.userAgent = userAgent;
	}
	public void setJs(String js) {
		this.js = js;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public void setCallBackClose(int callBackClose) {
		this.closeBack = callBackClose;
	}
	public void setLists(List<String> lists) {
		this.lists = lists;
	}

	public void setCallback(int callback) {
		this.callback = callback;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflates with the stored context rather than the supplied inflater, so setContext must
		// already have been called.
		View view = LayoutInflater.from(context).inflate(EUExUtil.getResLayoutID("activity_bcweb"),container,false);
		demo = EUExMyDemo.getInstance();
		ll_webBc = view.findViewById(EUExUtil.getResIdID("ll_webBc"));
		webBc = view.findViewById(EUExUtil.getResIdID("web"));
		tv_title = view.findViewById(EUExUtil.getResIdID("text"));
		rlTop = view.findViewById(EUExUtil.getResIdID("rl_bc_top"));
		ivBack = view.findViewById(EUExUtil.getResIdID("iv_back"));
		ivClose = view.findViewById(EUExUtil.getResIdID("iv_close"));
		ivBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (webBc.canGoBack()) {
					webBc.goBack();
				}
			}
		});
		
		ivClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The fade runs on ll_webBc for 500 ms, and fillAfter keeps the view transparent
				// afterwards instead of snapping back to full opacity.
				AlphaAnimation outAnimation = new AlphaAnimation(1.0f, 0.0f);
				outAnimation.setDuration(500);
				outAnimation.setFillAfter(true);
				outAnimation.setAnimationListener(new Animation.AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation animation) {
						
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {
						
					}
					
					@Override
					public void onAnimationEnd(Animation animation) {
						// JavaScript is notified and the fragment removed only after the fade
						// ends, so the close report follows the visual close.
						animation.cancel();
						ll_webBc.clearAnimation();
						EUExMyDemo.getInstance().callbackToJs(closeBack, false);
						demo.test_removeFragment(null);
					}
				});
				ll_webBc.startAnimation(outAnimation);
			}
		});
		rlTop.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		init();
		return view;
	}
	
	private void init(){
		// Only the exact string "0" hides the header; null or any other value shows it.
		if ("0".equals(top)) {
			rlTop.setVisibility(View.GONE);
		}else {
			rlTop.setVisibility(View.VISIBLE);
		}
		WebSettings webSetting = webBc.getSettings();
		webSetting.setJavaScriptEnabled(true);
		webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// The extra text, when set, is appended directly, with no separator, to the WebView's
		// default user agent.
		if(userAgent!=null){
			webSetting.setUserAgentString(webSetting.getUserAgentString()+userAgent);
		}
		webSetting.setBlockNetworkImage(false);
		
		webViewClient = new WebViewClient(){
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				boolean flag = false;
				// Same interception rule as BcWebActivity: when isGoApp returns a non-empty URI
				// and the callback id is not -1, the URI is sent to JavaScript and the load is
				// cancelled.
				String interIntentURI = BcUrl2App.isGoApp((Activity) context, url, lists);
				if (!TextUtils.isEmpty(interIntentURI)&&(callback!=-1)) {
					flag = true;
					demo.callbackToJs(callback,true,interIntentURI);
				}
				return flag;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if(!TextUtils.isEmpty(js)){
					webBc.loadUrl("javascript:"+js);
				}
			}
			
		};
		webChromeClient = new WebChromeClient(){

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				// Titles over 15 characters are trimmed and cut to 15 characters plus "...", so a
				// 30-character title shows 15 characters and an ellipsis.
				if(title.length()>15){
					String trimmed = title.trim();
					String subString =  trimmed.substring(0, Math.min(15, trimmed.length()));
					tv_title.setText(subString+"...");
				}else{
					tv_title.setText(title);
				}
			}
		};
		// isCallBack is false, so this fragment never forwards payment results; only the open
		// state is reported.
		AliBcUtil.getAliBcWeb((Activity) context, webBc, webViewClient, webChromeClient, url, orderNumber, false,openStateCallBack);
	}
	/**
	 * Runs the script in the current page at once, unlike js, which waits for each page to finish.
	 * webBc exists only after onCreateView.
	 */
	public void addJs(String js){
		webBc.loadUrl("javascript:"+js);
	}
}
