/*
 * Opens a page through the Alibaba Baichuan trade SDK in one of three ways: in the Taobao app with
 * affiliate parameters, as an H5 page inside a WebView the caller supplies, or as a default H5
 * page. Each method builds an AlibcPage from the URL and calls AlibcTrade.show. It logs the id
 * that call returns and sends that id to JavaScript through the EUExMyDemo singleton, unless
 * openStateCallBack is -1. Only the WebView variant can also report a successful payment.
 */
package main.java.com.test;

import android.app.Activity;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcPage;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.Map;

public class AliBcUtil {
	/**
	 * 打开阿里百川(Native)
	 * 
	 * */
	public static void getAliBc(Activity activity,String url,String adzoneid,String appkey,String pid,String subpid,String unionid,final int openStateCallBack) {
		AlibcPage page = new AlibcPage(url);
	    AlibcShowParams showParams = new AlibcShowParams(OpenType.Native, false);
	    AlibcTaokeParams taokeParams = new AlibcTaokeParams();
	    taokeParams.setAdzoneid(adzoneid);
	    taokeParams.setPid(pid);
	    taokeParams.setSubPid(subpid);
	    taokeParams.setUnionId(unionid);
	    Map<String, String> map=new HashMap<String, String>();
	    // The app key reaches the SDK only through extraParams, under the key taokeAppkey.
	    map.put("taokeAppkey", appkey);
	    taokeParams.extraParams=map;
	    // Both callbacks are empty, so on this path the trade outcome never reaches JavaScript;
	    // only the id returned by show is reported.
	    int id = AlibcTrade.show(activity , page , showParams , taokeParams , null, new AlibcTradeCallback() {
	        @Override
	        public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {

	        }
			@Override
			public void onFailure(int code, String msg) {
				
			}
	    });
		Log.d("test", "手淘："+id);
		// A value of -1 means the caller registered no state callback. Gson.toJson on a String
		// yields a quoted JSON string, not an object: for id 3 the text {stateId:"3"} becomes
		// "{stateId:\"3\"}". The naming policy has no effect here because a String has no fields.
		if(openStateCallBack != -1){
			Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE).create();
			String state_id = gson.toJson("{stateId:\"" + id +"\"}");
			EUExMyDemo.getInstance().callbackToJs(openStateCallBack, false, state_id);
		}
	}
	/**
	 * 打开阿里百川(自定义)
	 * 
	 * */
	public static void getAliBcWeb(Activity activity,WebView bc,WebViewClient webViewClient,WebChromeClient webChromeClient,String url,final int orderNumber ,final boolean isCallBack,final int openStateCallBack) {
		Log.d("test", "百川拦截的..url:"+url);
		AlibcPage page = new AlibcPage(url);
	    AlibcShowParams showParams = new AlibcShowParams(OpenType.H5, false);
	    // Unlike getAliBc, no taoke parameters are passed here.
	    int id = AlibcTrade.show(activity, bc, webViewClient, webChromeClient, page, showParams, null, null, new AlibcTradeCallback() {
	        @Override
	        public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {
	        	// Payment results are forwarded only when isCallBack is true; BcWebActivity passes
	        	// true and DemoFragment passes false. UPPER_CAMEL_CASE upper-cases the first
	        	// letter of each payResult field name in the JSON.
	        	if(isCallBack){
		        	Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE).create();
					String payInfo = gson.toJson(alibcTradeResult.payResult);
					EUExMyDemo.getInstance().callbackToJs(orderNumber, false, payInfo);
	        	}
	        }
	        @Override
	        public void onFailure(int code, String msg) {
	        }
	    });
		Log.d("test", "自定义百川："+id);
		if(openStateCallBack != -1){
			Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE).create();
			String state_id = gson.toJson("{stateId:\"" + id +"\"}");
			EUExMyDemo.getInstance().callbackToJs(openStateCallBack, false, state_id);
		}
	}
	/**
	 * 打开阿里百川(默认)
	 * 
	 * */
	public static void getDefaultBc(Activity activity,String url,final int openStateCallBack){
		AlibcPage page = new AlibcPage(url);
	    AlibcShowParams showParams = new AlibcShowParams(OpenType.H5, false);
	    // Uses the same H5 open type as getAliBcWeb, but with no WebView, no taoke parameters and
	    // no payment reporting.
	    int id = AlibcTrade.show(activity , page , showParams , null , null, new AlibcTradeCallback() {
	        @Override
	        public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {

	        }
	        @Override
	        public void onFailure(int code, String msg) {
	        }
	    });
		Log.d("test", "默认百川："+id);
		if(openStateCallBack != -1){
			Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE).create();
			String state_id = gson.toJson("{stateId:\"" + id +"\"}");
			EUExMyDemo.getInstance().callbackToJs(openStateCallBack, false, state_id);
		}
	}
}
