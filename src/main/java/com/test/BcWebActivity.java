/*
 * Full-screen activity that hosts a Baichuan H5 page in its own WebView, configured from Intent
 * extras. onCreate binds the views and the back, close and header handlers. Then init reads the
 * extras, sets up the WebView and its clients, and hands them to AliBcUtil.getAliBcWeb with
 * payment reporting enabled. Navigations can be diverted to JavaScript through BcUrl2App, and the
 * supplied script is injected into each finished page.
 */
package main.java.com.test;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import org.zywx.wbpalmstar.engine.universalex.EUExUtil;

public class BcWebActivity extends Activity{
	public WebView webBc;
	private WebViewClient webViewClient;
	private WebChromeClient webChromeClient;
	private EUExMyDemo demo;
	private String url;
	private List<String> lists;
	/**
	 * Each callback id below defaults to -1 when its extra is absent, and -1 disables the matching
	 * report.
	 */
	private int callback;
	private String userAgent;
	private TextView tv_title;
	private String js;
	private int closeBack;
	private RelativeLayout rlTop;
	private ImageView ivBack;
	private ImageView ivClose;
	private int orderNumber;
	private int openStateCallBack;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);   
		setContentView(EUExUtil.getResLayoutID("activity_bcweb"));
		demo = EUExMyDemo.getInstance();
		webBc = findViewById(EUExUtil.getResIdID("web"));
		tv_title = findViewById(EUExUtil.getResIdID("text"));
		rlTop = findViewById(EUExUtil.getResIdID("rl_bc_top"));
		ivBack = findViewById(EUExUtil.getResIdID("iv_back"));
		ivClose = findViewById(EUExUtil.getResIdID("iv_close"));
		ivBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Back only moves through WebView history; on the first page it does nothing and
				// the activity stays open.
				if (webBc.canGoBack()) {
					webBc.goBack();
				}
			}
		});
		
		ivClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Notifies JavaScript with the callbackClose id, then closes the activity.
				EUExMyDemo.getInstance().callbackToJs(closeBack, false);
				finish();
			}
		});
		// The empty listener makes the header bar clickable, so taps on it are consumed instead of
		// reaching the views beneath.
		rlTop.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		// init must run after the lookups above because it configures webBc and relies on
		// tv_title.
		init();
	}
	private void init(){
		url = getIntent().getStringExtra("url");
		lists = getIntent().getStringArrayListExtra("interLists");
		callback = getIntent().getIntExtra("mFuncActivityCallback", -1);
		userAgent = getIntent().getStringExtra("userAgent");
		closeBack = getIntent().getIntExtra("callbackClose", -1);
		orderNumber = getIntent().getIntExtra("orderNumber", -1);
		openStateCallBack = getIntent().getIntExtra("openStateCallBack", -1);
		js = getIntent().getStringExtra("js");
		WebSettings webSetting = webBc.getSettings();
		webSetting.setJavaScriptEnabled(true);
		webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSetting.setSupportZoom(true);
		webSetting.setBuiltInZoomControls(true);
		webSetting.setDomStorageEnabled(true);
		if(userAgent!=null){
			webSetting.setUserAgentString(webSetting.getUserAgentString()+userAgent);
		}
		webSetting.setBlockNetworkImage(false);
		// setMixedContentMode exists only from API 21; NEVER_ALLOW stops HTTPS pages from loading
		// HTTP resources.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
			webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		}
		
		webViewClient = new WebViewClient(){
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				boolean flag = false;
				// isGoApp returns a non-empty URI when the URL should be diverted. Returning true
				// then stops the WebView from loading it, and the URI goes to JavaScript instead.
				// With no callback registered, the WebView loads the URL normally.
				String interIntentURI = BcUrl2App.isGoApp(BcWebActivity.this, url, lists);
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
				// The script runs again each time a page finishes, not only for the first page.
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
				// Long titles are trimmed and cut to 15 characters plus an ellipsis, so a
				// 20-character title shows 15 characters and "...". Math.min covers the case where
				// trimming leaves fewer than 15 characters.
				if(title.length()>15){
					String trimmed = title.trim();
					String subString =  trimmed.substring(0, Math.min(15, trimmed.length()));
					tv_title.setText(subString+"...");
				}else{
					tv_title.setText(title);
				}
			}
			
		};
		// isCallBack is true, so a successful payment is reported to the orderNumber callback.
		AliBcUtil.getAliBcWeb(BcWebActivity.this, webBc, webViewClient, webChromeClient, url, orderNumber, true,openStateCallBack);
	}
}
