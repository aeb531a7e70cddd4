/*
 * Holds web-page settings that callers send as string arrays and opens a page with them, either as
 * a fragment laid over the current window or as a BcWebActivity. The setter-style methods fill
 * shared fields. start_bcWeb reads those fields when it runs, so the callback ids, user agent,
 * script and intercept list must be set before it is called. The class also starts the Alibaba
 * trade SDK, shows the Taobao login and sends the session back as JSON through callbackToJs, and
 * logs out. The static demo field exposes the most recently constructed instance.
 */
package main.java.com.test;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RelativeLayout;

import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.zywx.wbpalmstar.engine.EBrowserView;
import org.zywx.wbpalmstar.engine.universalex.EUExBase;

public class EUExMyDemo extends EUExBase {

    public static final String TAG = "uexBcWeb";
    /**
     * Each constructor call overwrites this, so getInstance returns the last instance built, or
     * null before any exists.
     */
    public static EUExMyDemo demo;
    public Context context;
    /**
     * Callback ids stay -1 until cbopen or getLoginCallBack sets them, and -1 is what gets passed
     * on if they were never set.
     */
    int mFuncActivityCallback = -1;
    int mLoginCallback = -1;
    private String url;
    private String type;
    private String userAgent;
    private String js;
    private DemoFragment mAddFragmentView;
    //screenHeight
    private int screenHeight;

    private int screenWidth;
    private String top;
    /**
     * The "1" default for width and height means full screen in initPopupWindow. These values
     * persist across start_bcWeb calls, because getData overwrites them only with non-empty input.
     */
    private String width = "1";
    private String height = "1";
    private String xPoi = "0";
    private String yPoi = "0";
    private int callbackClose;
    private int orderNumber;
    private int openStateCallBack = -1;
    private List<String> interLists;


    public EUExMyDemo(Context context, EBrowserView inParent) {
        super(context, inParent);
        demo = this;
        this.context = mContext;
        interLists = new ArrayList<>();
    }

    public static EUExMyDemo getInstance() {
        return demo;
    }

    public static void onApplicationCreate(Context context) {
    }

    public Context getContext() {
        return context;
    }

    public void initBc(String[] param) {

        try {

            // Initialisation is asynchronous. A failure is only logged, and any exception thrown
            // while starting it is swallowed.
            AlibcTradeSDK.asyncInit((Application) mContext.getApplicationContext(), new AlibcTradeInitCallback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onFailure(int code, String msg) {
                    Log.d("test", "error:" + msg);
                }
            });


        } catch (Exception e) {
        }
    }

    public void openStateCallBack(String[] params) {
        // Unlike the other setters, there is no length check, so an empty array or a non-numeric
        // value throws.
        openStateCallBack = Integer.parseInt(params[0]);
    }


    public void intercept(String[] parm) {
        if (parm.length > 0) {
            Log.d("test", parm[0]);
            // Expects a JSON array of strings, such as ["a","b"], and replaces the whole list
            // rather than adding to it.
            interLists = new Gson().fromJson(parm[0], new TypeToken<List<String>>() {
            }.getType());
        }
    }

    public void cbopen(String[] parm) {
        if (parm.length > 0) {
            mFuncActivityCallback = Integer.parseInt(parm[0]);
        }
    }

    public void setUserAgent(String[] parm) {
        if (parm.length > 0) {
            userAgent = parm[0];
        }
    }

    public void setJs(String[] parm) {
        if (parm.length > 0) {
            js = parm[0];
        }
    }

    public void callBackClosePage(String[] parm) {
        if (parm.length > 0) {
            callbackClose = Integer.valueOf(parm[0]);
        }
    }

    /**
     * Despite its name, this method only stores the number that later goes to the page.
     */
    public void getOrderNumber(String[] parm) {
        if (parm.length > 0) {
            orderNumber = Integer.parseInt(parm[0]);
        }
    }

    public void getDefaultWeb(String[] parm) {
        AliBcUtil.getDefaultBc((Activity) mContext, parm[0], openStateCallBack);
    }

    public void start_bcWeb(String[] parm) {
        getData(parm);
        // A null or any non-"0" type opens the activity. Because type persists, an empty seventh
        // element reuses the previous choice.
        if ("0".equals(type)) {
            initPopupWindow(parm);
        } else {
            Intent intent = new Intent(mContext, BcWebActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("mFuncActivityCallback", mFuncActivityCallback);
            intent.putExtra("userAgent", userAgent);
            intent.putExtra("callbackClose", callbackClose);
            intent.putExtra("js", js);
            intent.putExtra("orderNumber", orderNumber);
            intent.putExtra("openStateCallBack", openStateCallBack);
            // The cast requires the stored list to be an ArrayList at runtime.
            intent.putStringArrayListExtra("interLists", (ArrayList<String>) interLists);
            startActivity(intent);
        }
    }

    public void start_tbWeb(String[] parm) {
        // Requires at least six elements, forwarded in order together with the stored open-state
        // callback id.
        AliBcUtil.getAliBc((Activity) mContext, parm[0], parm[1], parm[2], parm[3], parm[4], parm[5], openStateCallBack);
    }

    public static boolean checkApkExist(Context context, String packagename) {
        // An empty or null package name returns false without querying. Otherwise the result is
        // true only if the package manager finds the package.
        boolean result = false;
        if (!TextUtils.isEmpty(packagename)) {
            try {
                context.getPackageManager().getApplicationInfo(packagename, PackageManager.GET_UNINSTALLED_PACKAGES);
                result = true;

            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        return result;
    }

    public void finish(String[] parm) {
        // Ignores its argument and removes the popup fragment, if any.
        test_removeFragment(null);
    }

    public void login_tb(String[] parm) {
        AlibcLogin alibcLogin = AlibcLogin.getInstance();
        alibcLogin.showLogin(new AlibcLoginCallback() {
            @Override
            public void onSuccess(int i) {
                Log.d("test", AlibcLogin.getInstance().getSession().toString());
                // UPPER_CAMEL_CASE capitalises the JSON keys, so a session field nick is sent as
                // Nick. The result goes to mLoginCallback, which is -1 unless getLoginCallBack ran
                // first. Login failures are ignored.
                Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE)
                        .create();
                String sessionJson = gson.toJson(AlibcLogin.getInstance().getSession());
                callbackToJs(mLoginCallback, true, sessionJson);
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    public void loginout_tb(String[] parm) {
        AlibcLogin alibcLogin = AlibcLogin.getInstance();
        //两个否则说明已经登录
        if (!TextUtils.isEmpty(alibcLogin.getSession().nick) && !TextUtils.isEmpty(alibcLogin.getSession().avatarUrl)) {
            // Logout results are ignored in both outcomes.
            alibcLogin.logout(new AlibcLoginCallback() {
                @Override
                public void onSuccess(int i) {

                }

                @Override
                public void onFailure(int i, String s) {

                }
            });
        }
    }


    public void getLoginCallBack(String[] parm) {

        if (parm.length > 0) {
            mLoginCallback = Integer.parseInt(parm[0]);
        }
    }

    public void test_removeFragment(String[] parm) {
        // Clearing the reference lets the next popup start fresh. Until then, addJs does nothing.
        removeFragmentFromWindow(mAddFragmentView);
        mAddFragmentView = null;
    }

    public void addJs(String[] parm) {
        if (parm.length > 0) {
            String addjs = parm[0];
            Log.d("test", addjs);
            // Only runs while a fragment opened by start_bcWeb with type "0" is attached.
            if (mAddFragmentView != null) {
                mAddFragmentView.addJs(addjs);
            }
        }
    }


    private void initPopupWindow(String[] parm) {
        if (parm.length < 1) {
            return;
        }
        // Any popup already attached is removed before a new one replaces it.
        if (mAddFragmentView != null) test_removeFragment(null);
        mAddFragmentView = new DemoFragment();
        // The fragment receives the current field values at this point. Setter calls made after
        // this do not reach it through these calls.
        mAddFragmentView.setContext(mContext);
        mAddFragmentView.setCallback(mFuncActivityCallback);
        mAddFragmentView.setUserAgent(userAgent);
        mAddFragmentView.setUrl(url);
        mAddFragmentView.setCallBackClose(callbackClose);
        mAddFragmentView.setJs(js);
        mAddFragmentView.setLists(interLists);
        mAddFragmentView.setTop(top);
        mAddFragmentView.setOrderNumber(orderNumber);
        mAddFragmentView.setOpenStateCallBack(openStateCallBack);

        // screenHeight is recomputed only for the full-screen case. Example: a 1920-pixel screen
        // with a 72-pixel status bar gives 1848.
        screenWidth = DensityUtil.getScreenWidth(mContext);
        if ("1".equals(height)) {
            screenHeight = DensityUtil.getScreenHeight(mContext) - getBarHeight(mContext);
        }
        // width, height, xPoi and yPoi must be integer strings in pixels. A non-numeric value
        // throws NumberFormatException here. A width or height of "1", the default, fills the
        // screen, less the status bar for the height.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams("1".equals(width) ? screenWidth : Integer.valueOf(width),
                "1".equals(height) ? screenHeight : Integer.valueOf(height));
        // xPoi and yPoi become the left and top margins, offsetting the popup from the window's
        // top-left corner.
        lp.leftMargin=Integer.valueOf(xPoi);
        lp.topMargin=Integer.valueOf(yPoi);
        // TAG is the identifier under which the fragment is added.
        addFragmentToCurrentWindow(mAddFragmentView, lp, TAG);
    }


    /**
     * Requires at least seven elements, in this order: url, width, height, x, y, top, type. Each
     * field is replaced only by a non-empty value. Example: ["", "", "600", "", "", "", "0"] keeps
     * the url, width and position, sets the height to 600 and selects the popup.
     */
    private void getData(String[] parm) {

        if (!TextUtils.isEmpty(parm[0])) {
            url = parm[0];
        }
        if (!TextUtils.isEmpty(parm[1])) {
            width = parm[1];
        }
        if (!TextUtils.isEmpty(parm[2])) {
            height = parm[2];
        }
        if (!TextUtils.isEmpty(parm[3])) {
            xPoi = parm[3];
        }
        if (!TextUtils.isEmpty(parm[4])) {
            yPoi = parm[4];
        }
        if (!TextUtils.isEmpty(parm[5])) {
            top = parm[5];
        }
        if (!TextUtils.isEmpty(parm[6])) {
            type = parm[6];
        }

    }

    @Override
    protected boolean clean() {
        // Reports success without releasing any state or removing the fragment.
        return true;
    }

    public static int getBarHeight(Context context) {
        // Stays -1 when the platform has no status_bar_height resource. The full-screen height
        // then becomes the screen height plus one.
        int result = -1;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }


}
