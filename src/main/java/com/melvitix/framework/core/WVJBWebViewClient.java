/*
 * Runs a JSON message bridge between a WebView page and native plugins. After each page load it
 * injects a script defining window.WebViewJavascriptBridge. It then flushes messages queued before
 * the first injection and reports success to the load listener. Page messages arrive through the
 * WVJBInterface object and move to the main thread. There they are matched to a pending native
 * callback by responseId, or routed to a plugin that PluginManager loads. Native calls get a
 * callbackId when an answer is expected and reach the page by evaluating _handleMessageFromJava;
 * page resources can also be served from CacheManager.
 */
package com.melvitix.framework.core;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melvitix.framework.cache.CacheManager;
import com.melvitix.framework.callback.WVJBResponseCallback;
import com.melvitix.framework.intf.OnLoadUrlFinishListener;
import com.melvitix.framework.intf.PluginInterface;
import com.melvitix.framework.web.CSIIWebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * JS桥的WebViewClient。
 * <p>
 * 页面加载完成后注入window.WebViewJavascriptBridge，并在document上派发WebViewJavascriptBridgeReady事件。
 * 消息均为JSON文本：
 * <ul>
 * <li>页面调用插件：window.WVJBInterface.postMessage('{"handlerName":"CPDevice/DeviceInfo","data":...,"callbackId":"js_cb_1"}')，
 * handlerName为"插件/事件"，插件名不含"."时补全为com.melvitix.framework.plugins下的类；无callbackId时插件收到的回调为null</li>
 * <li>插件应答页面：{"responseId":"js_cb_1","responseData":...}，JSONObject/JSONArray原样传递，其余转为字符串，null为""</li>
 * <li>原生调用页面：{"handlerName":"VXBack","data":"","callbackId":"java_cb_1"}（callHandler），或不带handlerName（send）</li>
 * <li>页面应答原生：postMessage('{"responseId":"java_cb_1","responseData":...}')</li>
 * </ul>
 * 原生发往页面的消息通过WebViewJavascriptBridge._handleMessageFromJava(消息JSON字符串)送达，
 * 桥注入前发出的消息排队，首次注入后依次送达。
 */
public class WVJBWebViewClient extends WebViewClient {

    private static final String TAG = "WebBridge-WVJBClient";
    /** 页面端调用原生的接口对象名 */
    public static final String JS_INTERFACE_NAME = "WVJBInterface";

    /** 注入页面的桥脚本 */
    private static final String BRIDGE_SCRIPT = "(function() {\n"
            + "  if (window.WebViewJavascriptBridge) { return; }\n"
            + "  var messageHandlers = {};\n"
            + "  var responseCallbacks = {};\n"
            + "  var defaultHandler = null;\n"
            + "  var uniqueId = 1;\n"
            + "  function doSend(message, responseCallback) {\n"
            + "    if (responseCallback) {\n"
            + "      var callbackId = 'js_cb_' + (uniqueId++) + '_' + new Date().getTime();\n"
            + "      responseCallbacks[callbackId] = responseCallback;\n"
            + "      message.callbackId = callbackId;\n"
            + "    }\n"
            + "    window." + JS_INTERFACE_NAME + ".postMessage(JSON.stringify(message));\n"
            + "  }\n"
            + "  function init(handler) { defaultHandler = handler; }\n"
            + "  function registerHandler(handlerName, handler) { messageHandlers[handlerName] = handler; }\n"
            + "  function callHandler(handlerName, data, responseCallback) {\n"
            + "    doSend({ handlerName: handlerName, data: data }, responseCallback);\n"
            + "  }\n"
            + "  function handleMessageFromJava(messageJSON) {\n"
            + "    var message = JSON.parse(messageJSON);\n"
            + "    if (message.responseId) {\n"
            + "      var responseCallback = responseCallbacks[message.responseId];\n"
            + "      if (responseCallback) {\n"
            + "        delete responseCallbacks[message.responseId];\n"
            + "        responseCallback(message.responseData);\n"
            + "      }\n"
            + "      return;\n"
            + "    }\n"
            + "    var callback = function() {};\n"
            + "    if (message.callbackId) {\n"
            + "      var callbackId = message.callbackId;\n"
            + "      callback = function(responseData) {\n"
            + "        doSend({ responseId: callbackId, responseData: responseData });\n"
            + "      };\n"
            + "    }\n"
            + "    var handler = message.handlerName ? messageHandlers[message.handlerName] : defaultHandler;\n"
            + "    if (handler) {\n"
            + "      handler(message.data, callback);\n"
            + "    } else {\n"
            + "      console.log('WebViewJavascriptBridge: no handler for ' + messageJSON);\n"
            + "    }\n"
            + "  }\n"
            + "  window.WebViewJavascriptBridge = {\n"
            + "    init: init,\n"
            + "    registerHandler: registerHandler,\n"
            + "    callHandler: callHandler,\n"
            + "    _handleMessageFromJava: handleMessageFromJava\n"
            + "  };\n"
            + "  var readyEvent = document.createEvent('Events');\n"
            + "  readyEvent.initEvent('WebViewJavascriptBridgeReady', false, false);\n"
            + "  document.dispatchEvent(readyEvent);\n"
            + "})();";

    private final CSIIWebView webView;
    /**
     * Posts to the UI thread; the startup queue and WebView calls are only touched on that thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** 原生调用页面时等待应答的回调，键为callbackId */
    private final Map<String, WVJBResponseCallback> responseCallbacks =
            Collections.synchronizedMap(new HashMap<String, WVJBResponseCallback>());
    /** 桥注入前发往页面的消息；首次注入后置为null */
    private List<JSONObject> startupMessageQueue = new ArrayList<JSONObject>();
    /**
     * nextCallbackId pre-increments this, so the first id is java_cb_1.
     */
    private long uniqueId = 0;
    /** true：页面资源优先取原生缓存（zip包）；false：走网络 */
    private boolean allowNativeCache = false;
    /**
     * Cleared by onPageStarted and set by onReceivedError, so onPageFinished can skip onSuccess
     * for a load that already reported onFailure.
     */
    private boolean loadFailed = false;
    private OnLoadUrlFinishListener loadUrlFinishListener;

    public WVJBWebViewClient(CSIIWebView webView) {
        this.webView = webView;
        // Pages see window.WVJBInterface only after a load that starts after this call, so the
        // client must exist before the first loadUrl.
        webView.addJavascriptInterface(new JsBridgeInterface(), JS_INTERFACE_NAME);
    }

    /**
     * 页面端调用原生的入口（window.WVJBInterface）；消息在主线程处理
     */
    public class JsBridgeInterface {

        @JavascriptInterface
        public void postMessage(final String messageJSON) {
            // JavaScript interface calls arrive on a WebView background thread, so handling moves
            // to the main thread, where WebView calls and plugins run.
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    handleMessageFromJs(messageJSON);
                }
            });
        }
    }

    public void setAllowNativeCache(boolean allowNativeCache) {
        this.allowNativeCache = allowNativeCache;
    }

    public void setLoadUrlFinishListener(OnLoadUrlFinishListener loadUrlFinishListener) {
        this.loadUrlFinishListener = loadUrlFinishListener;
    }

    /**
     * 向页面的默认处理（WebViewJavascriptBridge.init注册）发送数据
     */
    public void send(String data) {
        // Without a callback no callbackId is sent, and the page script answers with a no-op.
        send(data, null);
    }

    public void send(String data, WVJBResponseCallback responseCallback) {
        sendMessage(null, data, responseCallback);
    }

    /**
     * 调用页面以registerHandler注册的处理
     */
    public void callHandler(String handlerName) {
        callHandler(handlerName, null, null);
    }

    public void callHandler(String handlerName, String data) {
        callHandler(handlerName, data, null);
    }

    public void callHandler(String handlerName, String data, WVJBResponseCallback responseCallback) {
        sendMessage(handlerName, data, responseCallback);
    }

    private void sendMessage(String handlerName, String data, WVJBResponseCallback responseCallback) {
        JSONObject message = new JSONObject();
        try {
            if (handlerName != null) {
                message.put("handlerName", handlerName);
            }
            if (data != null) {
                // data is stored as a string, so JSON text reaches the page handler still
                // unparsed.
                message.put("data", data);
            }
            if (responseCallback != null) {
                String callbackId = nextCallbackId();
                // Registered before queueing, so the entry is in place whenever the page's reply
                // arrives; handleMessageFromJs removes it.
                responseCallbacks.put(callbackId, responseCallback);
                message.put("callbackId", callbackId);
            }
        } catch (JSONException e) {
            LogHelper.error(TAG, "消息组装失败：" + e.getMessage());
            return;
        }
        queueMessage(message);
    }

    /**
     * synchronized because send and callHandler can run off the main thread; ids go java_cb_1,
     * java_cb_2 and so on.
     */
    private synchronized String nextCallbackId() {
        return "java_cb_" + (++uniqueId);
    }

    private void queueMessage(final JSONObject message) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Until the first onPageFinished the queue is non-null and messages wait; after
                // that they go straight to the page.
                if (startupMessageQueue != null) {
                    startupMessageQueue.add(message);
                } else {
                    dispatchMessage(message);
                }
            }
        });
    }

    private void dispatchMessage(JSONObject message) {
        // quote makes the JSON a JavaScript string literal. U+2028 and U+2029 are escaped too,
        // because older JavaScript engines reject them inside string literals.
        String messageJSON = JSONObject.quote(message.toString())
                .replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
        LogHelper.debug(TAG, "send to js:" + message);
        evaluateJavascript("WebViewJavascriptBridge._handleMessageFromJava(" + messageJSON + ");");
    }

    private void evaluateJavascript(String script) {
        // evaluateJavascript exists from API 19; older WebViews run the script as a javascript:
        // URL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript(script, null);
        } else {
            webView.loadUrl("javascript:" + script);
        }
    }

    /**
     * 处理页面消息：应答交给等待的回调，插件调用交给插件
     */
    private void handleMessageFromJs(String messageJSON) {
        LogHelper.debug(TAG, "receive from js:" + messageJSON);
        JSONObject message;
        try {
            message = new JSONObject(messageJSON);
        } catch (JSONException e) {
            LogHelper.error(TAG, "页面消息解析失败：" + messageJSON);
            return;
        }

        String responseId = stringOrNull(message, "responseId");
        if (responseId != null) {
            // remove makes each callback fire at most once; an unknown or repeated responseId is
            // only logged.
            WVJBResponseCallback responseCallback = responseCallbacks.remove(responseId);
            if (responseCallback == null) {
                LogHelper.error(TAG, "未找到responseId对应的回调：" + responseId);
            } else {
                Object responseData = valueOrNull(message, "responseData");
                // Missing or JSON-null responseData is passed as "", so response callbacks never
                // receive null.
                responseCallback.callback(responseData == null ? "" : responseData);
            }
            return;
        }

        String handlerName = stringOrNull(message, "handlerName");
        // Splits at the last slash: "a/b/Event" gives plugin "a/b" and event "Event".
        int separator = handlerName == null ? -1 : handlerName.lastIndexOf('/');
        // Rejects a missing name (-1), a leading slash (0) and a trailing slash. A null name stops
        // at separator <= 0 before length() is reached.
        if (separator <= 0 || separator == handlerName.length() - 1) {
            LogHelper.error(TAG, "handlerName应为\"插件/事件\"：" + handlerName);
            return;
        }
        String pluginName = handlerName.substring(0, separator);
        String eventName = handlerName.substring(separator + 1);
        String className = pluginName.contains(".") ? pluginName
                : PluginManager.getInstance().qualifyName(pluginName);

        final String callbackId = stringOrNull(message, "callbackId");
        WVJBResponseCallback responseCallback = null;
        if (callbackId != null) {
            responseCallback = new WVJBResponseCallback() {
                @Override
                public void callback(Object data) {
                    // The plugin's answer goes back under the page's own callbackId, which the
                    // script matches in its responseCallbacks.
                    respond(callbackId, data);
                }
            };
        }

        // A plugin that cannot be loaded is logged, and the page gets no reply even when it sent a
        // callbackId.
        PluginInterface plugin = PluginManager.getInstance().loadPlugin(webView, className);
        if (plugin == null) {
            LogHelper.error(TAG, "插件对象创建失败：" + className);
            return;
        }
        // data arrives as opt returns it: JSONObject, JSONArray, String, number or Boolean, or
        // null when missing or JSON null.
        plugin.exec(className, eventName, valueOrNull(message, "data"), responseCallback);
    }

    private void respond(String callbackId, Object data) {
        JSONObject response = new JSONObject();
        try {
            response.put("responseId", callbackId);
            // JSON values are embedded so the page gets an object or array; anything else, e.g.
            // Integer 5, becomes "5".
            if (data instanceof JSONObject || data instanceof JSONArray) {
                response.put("responseData", data);
            } else {
                response.put("responseData", data == null ? "" : data.toString());
            }
        } catch (JSONException e) {
            LogHelper.error(TAG, "应答组装失败：" + e.getMessage());
            return;
        }
        // Sent through queueMessage, so a reply from a plugin on another thread is delivered on
        // the main thread.
        queueMessage(response);
    }

    private static String stringOrNull(JSONObject message, String key) {
        // isNull covers both a missing key and JSON null; optString turns a number such as 7 into
        // "7".
        return message.isNull(key) ? null : message.optString(key);
    }

    private static Object valueOrNull(JSONObject message, String key) {
        return message.isNull(key) ? null : message.opt(key);
    }

    private void runOnMainThread(Runnable runnable) {
        // Runs inline on the main thread, keeping call order there; other threads post to the main
        // looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Reset for each load so that an error on an earlier page does not block onSuccess for
        // this one.
        loadFailed = false;
        super.onPageStarted(view, url, favicon);
    }

    /**
     * 注入桥脚本，送达排队的消息，然后通知加载成功（加载出错时不通知）
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        LogHelper.debug(TAG, "onPageFinished:" + url);
        // Injected on every finished load because navigation replaces window; on a page that
        // already has the bridge, the script returns at once.
        evaluateJavascript(BRIDGE_SCRIPT);
        if (startupMessageQueue != null) {
            List<JSONObject> queue = startupMessageQueue;
            // Nulled before the loop, so later messages bypass the queue; only the first finished
            // load flushes it.
            startupMessageQueue = null;
            for (JSONObject message : queue) {
                dispatchMessage(message);
            }
        }
        if (!loadFailed && loadUrlFinishListener != null) {
            loadUrlFinishListener.onSuccess();
        }
        super.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Sets loadFailed so that onPageFinished for this load skips onSuccess.
        LogHelper.error(TAG, "onReceivedError:" + errorCode + "," + description + "," + failingUrl);
        loadFailed = true;
        if (loadUrlFinishListener != null) {
            loadUrlFinishListener.onFailure();
        }
    }

    /**
     * 开启原生缓存时，URL路径（去掉开头的"/"）在缓存zip包中有对应文件则直接返回该文件
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        if (allowNativeCache) {
            // A null stream means no cached entry, and the request goes to the network as usual.
            InputStream stream = CacheManager.getInstance().openCachedStream(
                    view.getContext().getApplicationContext(), url);
            if (stream != null) {
                String path = Uri.parse(url).getPath();
                String ext = "";
                if (path != null) {
                    int dot = path.lastIndexOf('.');
                    // An extension is taken only when the last dot follows the last slash:
                    // "/js/app.min.js" gives ".js", while "/v1.2/page" gives "".
                    if (dot > path.lastIndexOf('/')) {
                        ext = path.substring(dot);
                    }
                }
                LogHelper.debug(TAG, "load from native cache:" + url);
                // Cached files are always served as UTF-8, with the MIME type that WebResources
                // maps from the extension.
                return new WebResourceResponse(WebResources.getInstance().mimeType(ext), "UTF-8", stream);
            }
        }
        return super.shouldInterceptRequest(view, url);
    }
}
