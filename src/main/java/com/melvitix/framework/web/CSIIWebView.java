/*
 * A WebView subclass that owns the JavaScript bridge. Construction stores the host Activity, sets
 * window hardware acceleration, applies the web settings, builds a thin red progress bar, and
 * installs a WVJBWebViewClient and MyWebChromeClient. callJs and callJsPlugin forward to that
 * bridge client. MyWebChromeClient reads the package-visible progressbar and progressViewStatus
 * fields to drive the bar once showProgessView has added it. The view also holds per-page strings
 * (action id, params, error URL) and a UIInterface for other code to read and set.
 */
package com.melvitix.framework.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.melvitix.core.interf.UIInterface;
import com.melvitix.framework.callback.WVJBResponseCallback;
import com.melvitix.framework.core.LogHelper;
import com.melvitix.framework.core.WVJBWebViewClient;
import com.melvitix.framework.intf.OnLoadUrlFinishListener;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class CSIIWebView extends WebView {

    public static final String ActionData = "Data";
    public static final String ActionId = "Id";
    public static final String ActionTitle = "Title";
    public static final String ActionUrl = "Url";
    private static final String TAG = "WebBridge-CIWebView";
    private WVJBWebViewClient webViewClient;
    private boolean is_gone = false;
    private UIInterface uiInterface;
    private Activity act;
    private boolean isHardwareAcceleration = true;
    private String actionId = "";
    private String params = "";
    private String errorUrl = "";
    /**
     * Package-visible so that MyWebChromeClient can update it; setWebView creates it, but it only
     * becomes a child view when showProgessView is called.
     */
    ProgressBar progressbar;
    /**
     * 标识进步圈的状态，用户自定义的状态，默认是false的，即不启用
     */
    boolean progressViewStatus = false;

    public CSIIWebView(Activity activity) {
        super(activity);
        init(activity);
    }

    public CSIIWebView(Context context) {
        //XXX:构造函数强制要求必须是Activity，不能是Application
        super(context);
        // The cast throws ClassCastException for any Context that is not an Activity, such as the
        // application context.
        init((Activity) context);
    }

    public CSIIWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating this view from XML likewise needs an Activity context, or this cast fails.
        init((Activity) context);

    }

    private void checkNull(Object obj) {
        if (obj == null)
            LogHelper.error(TAG, obj + "is null!");
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px
     */
    private int dip2px(Activity act, float dpValue) {
        final float scale = act.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel; for example, 4 dp at density 2.75 is 11.0, plus 0.5 gives
        // 11.5, which casts to 11.
        return (int) (dpValue * scale + 0.5f);
    }

    private void init(Activity act) {

        //TODO:管理Activity的引用时需要特别小心内存泄露的问题
        this.act = act;
        //设置硬件加速
        if (isHardwareAcceleration) {
            this.act.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }

        // Must come after act is stored, because setup and the progress bar both read act.
        setWebView();
    }

    private boolean isContain(int value, int target) {
        // True when all bits of one argument are already in the other; for example, a decimal
        // number field (2 | 8192) with target 2 gives 8194, which equals value, so it is true. A
        // text field (1) gives 3 and is false, while a phone field (3) also matches because 3 | 2
        // is 3.
        int combined = value | target;
        if (combined == value || combined == target) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * setup runs first so the settings are in place before the clients attach. The bar is full
     * width and 4 dp high at position 0,0. The ClipDrawable shows the red color from the left edge
     * in proportion to the level that ProgressBar sets from its progress.
     */
    @SuppressLint("NewApi")
    /**
     * 设置进度条及WebViewClient、WebChromeClient
     */
    private void setWebView() {

        setup();
        progressbar = new ProgressBar(act, null, android.R.attr.progressBarStyleHorizontal);


        progressbar.setLayoutParams(new AbsoluteLayout.LayoutParams(
                AbsoluteLayout.LayoutParams.MATCH_PARENT, this.dip2px(act, 4), 0, 0));

        ClipDrawable d = new ClipDrawable(new ColorDrawable(Color.RED),
                Gravity.LEFT, ClipDrawable.HORIZONTAL);
        progressbar.setProgressDrawable(d);

        // This view is passed in so the client can talk to the page; the field is what every
        // callJs and callJsPlugin method goes through.
        webViewClient = new WVJBWebViewClient(this);


        this.setWebViewClient(this.webViewClient);

        this.setWebChromeClient(new MyWebChromeClient(this));

    }

    /**
     * 设置WebViewSettings
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void setup() {
        this.setInitialScale(0);
        this.setVerticalScrollBarEnabled(false);
        this.requestFocusFromTouch();

        // Enable JavaScript
        WebSettings settings = this.getSettings();
        // JavaScript must be on for the bridge client to exchange messages with the page.
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        /**
         * Normal layout algorithm. No automatic sizing or scaling.
         */
        settings.setLayoutAlgorithm(LayoutAlgorithm.NORMAL);

        // Enable navdump for older platforms (SDK < 11).
        try {
            // The method is looked up by reflection before the version check, so on platforms
            // without setNavDump the lookup throws NoSuchMethodException, which is only logged;
            // the setting is applied only below SDK 11.
            Method gingerbread_getMethod = WebSettings.class.getMethod("setNavDump",
                    new Class[]{Boolean.TYPE});

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                gingerbread_getMethod.invoke(settings, true);
            }
        } catch (NoSuchMethodException e) {
            // this gets thrown and ignored, just making it clear that this
            // isn't for modern platforms
            Log.d(TAG,
                    "We are on a modern version of Android, we will deprecate HTC 2.3 devices in 2.8");
        } catch (IllegalArgumentException e) {
            Log.d(TAG, "Doing the NavDump failed with bad arguments");
        } catch (IllegalAccessException e) {
            Log.d(TAG,
                    "This should never happen: IllegalAccessException means this isn't Android anymore");
        } catch (InvocationTargetException e) {
            Log.d(TAG,
                    "This should never happen: InvocationTargetException means this isn't Android anymore.");
        }

        // We don't save any form data in the application
        settings.setSaveFormData(false);
        settings.setSavePassword(false);
        // The call only runs when SDK_INT is above 15, that is, on API 16 and later.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            Level16Apis.disableUniversalAccess(settings);
        }

        // 数据库路径
        String databasePath = act.getApplicationContext().getDir("database", Context.MODE_PRIVATE)
                .getPath();

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            settings.setDatabaseEnabled(true);
            settings.setDatabasePath(databasePath);
        }

        //设置地理定位数据库路径
        settings.setGeolocationDatabasePath(databasePath);
        //设置Web Storage API 是否可用  默认是false
        settings.setDomStorageEnabled(true);
        //定位权限开放
        settings.setGeolocationEnabled(true);


        //设置WebView应用缓存
        settings.setAppCacheMaxSize(1024 * 1024 * 5);//设置缓冲大小，我设的是5M;
        String appCacheDir = act.getApplicationContext().getDir("database", Context.MODE_PRIVATE)
                .getPath();
        settings.setAppCachePath(appCacheDir);
        settings.setAppCacheEnabled(true);

        // The returned user agent string is discarded.
        getSettings().getUserAgentString();

        //网络图片不加载
        settings.setBlockNetworkImage(true);
    }


    /**
     * @param data
     * @Description: calls to Javascript
     */
    public void callJs(String data) {

        // webViewClient is assigned during construction, so it is set on every instance by the
        // time these methods run.
        checkNull(webViewClient);
        this.webViewClient.send(data);
    }

    /**
     * @param responseCallback
     * @param data
     * @Description: calls to Javascript
     */
    public void callJs(String data, WVJBResponseCallback responseCallback) {
        checkNull(webViewClient);
        this.webViewClient.send(data, responseCallback);
    }

    /**
     * 调用JS的方法
     */
    public void callJsPlugin(String handlerName) {
        checkNull(webViewClient);
        this.webViewClient.callHandler(handlerName);
    }

    /**
     * 调用JS的方法
     */
    public void callJsPlugin(String handlerName, String data) {
        checkNull(webViewClient);
        this.webViewClient.callHandler(handlerName, data);
    }

    /**
     * 调用JS的方法
     */
    public void callJsPlugin(String handlerName, String data,
                             WVJBResponseCallback callback) {
        checkNull(webViewClient);
        this.webViewClient.callHandler(handlerName, data, callback);
    }

    /**
     * 设置是否加载原生的缓存策略( true 加载原生的，false加载网络)
     */
    public void setNativeCacheSwitch(boolean isOrNotCache) {
        // This has no null check; like the callJs methods, it relies on the client created at
        // construction.
        webViewClient.setAllowNativeCache(isOrNotCache);
    }

    /**
     * 数字类型输入时改用带小数点的数字键盘
     *
     * @param outAttrs
     * @return
     */
    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {

        InputConnection con = super.onCreateInputConnection(outAttrs);
        // Fields with no input type are left alone; matching fields have their whole type
        // replaced, so other flags are dropped, e.g. a signed number field (2 | 4096) becomes 2 |
        // 8192.
        if (outAttrs.inputType != InputType.TYPE_NULL) {
            if (isContain(outAttrs.inputType, InputType.TYPE_CLASS_NUMBER)) {//数字键盘
                outAttrs.inputType = InputType.TYPE_CLASS_NUMBER
                        | InputType.TYPE_NUMBER_FLAG_DECIMAL;
            }
        }
        return con;
    }

    /**
     * @return activity
     */
    public Activity getActivity() {
        return this.act;
    }

    /**
     * 获取UI类
     */
    public UIInterface getUiInterface() {
        return uiInterface;
    }

    /**
     * 设置Ui类
     */
    public void setUiInterface(UIInterface uiInterface) {
        this.uiInterface = uiInterface;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {

        // A null value is ignored and the previous value is kept, so params starts as "" and never
        // becomes null; setActionId and setErrorUrl accept null.
        if (params != null) {
            this.params = params;
        }
    }

    /**
     * actionId
     */
    public String getActionId() {
        return actionId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public String getErrorUrl() {
        return errorUrl;
    }

    public void setErrorUrl(String errorUrl) {
        this.errorUrl = errorUrl;
    }

    public void showProgessView() {
        // This adds the same bar instance each time, and addView throws IllegalStateException if
        // it already has a parent, so call it at most once per view.
        progressViewStatus = true;

        this.addView(progressbar);
    }

    /**
     * @param url
     * @param loadUrlFinishListener
     */
    public void loadUrl(String url, OnLoadUrlFinishListener loadUrlFinishListener) {
        this.loadUrl(url);
        // The listener is handed to the bridge client, which decides when it is called.
        webViewClient.setLoadUrlFinishListener(loadUrlFinishListener);
    }

    /**
     * 设置硬件加速
     */
    public void setHardwareAcceleration() {

        isHardwareAcceleration = true;
        if (act != null) {
            act.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
    }

    /**
     * 设置webView的背景为透明
     */
    public void setBgTransparent() {
        this.setBackgroundColor(Color.TRANSPARENT); // 设置背景色
    }

    /**
     * 从窗口移除时，若is_gone为true则销毁
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The view destroys itself on detach only while is_gone is true, and any exception from
        // destroy is swallowed.
        if (is_gone) {
            try {//处理一些未知错误，未找到原因
                this.destroy();
            } catch (Exception e) {

            }
        }
    }

    /**
     * @return
     */
    public WVJBWebViewClient getWVJBWebViewClient() {
        return webViewClient;
    }

    /**
     * view的测量
     */
    @Override
    protected void onMeasure(int w, int h) {
        // Invalidating on every measure pass forces a redraw whenever the layout is measured.
        invalidate();
        super.onMeasure(w, h);
    }

    public void setCookie(String url) {
        // createInstance must run before CookieSyncManager.getInstance, which otherwise throws
        // IllegalStateException.
        CookieSyncManager.createInstance(act);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        String cookie = url;
        cookieManager.setCookie(url, cookie);
        // sync writes the cookie store out to persistent storage.
        CookieSyncManager.getInstance().sync();
    }
}
