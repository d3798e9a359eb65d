/*
 * Dispatches calls from the JavaScript bridge to native code by reflection. exec wraps the params
 * and callback into a PluginEntity. invoke attaches the web view and an activity to it, lets
 * PluginValidator veto the call, then loads the named class, makes a fresh instance and calls the
 * named method, which takes a single PluginEntity. initialize should run first with either the
 * Activity or the CSIIWebView; when a web view is set, its activity is used instead of the stored
 * one.
 */
package com.melvitix.framework.web;

import android.app.Activity;

import com.melvitix.framework.callback.WVJBResponseCallback;
import com.melvitix.framework.core.LogHelper;
import com.melvitix.framework.core.PluginValidator;
import com.melvitix.framework.entity.PluginEntity;
import com.melvitix.framework.intf.PluginInterface;

import java.lang.reflect.Method;

public class CSIIPlugin implements PluginInterface {

    private static final String TAG = "WebBridge-CSIIPlugin";
    private CSIIWebView webView = null;
    private Activity activity = null;

    /**
     * 根据调用原生方法的命名规则反射生成对应的插件类
     *
     * @param className
     * @param methodName
     * @param entity
     */
    private void invoke(String className, String methodName, PluginEntity entity) {
        // 打印TAG----方法信息
        LogHelper.debug(TAG, "invoke----" + className + "--" + methodName + "--" + entity);
        // The entity's web view may be null when only the Activity form of initialize was called;
        // the branch below then falls back to the stored activity.
        entity.setWebView(this.webView);
        if (null == this.webView)
            entity.setActivity(this.activity);
        else
            entity.setActivity(this.webView.getActivity());

        // 校验结果为true时拦截本次调用
        if (PluginValidator.checkEntity(TAG, entity)) {
            return;
        }

        try {
            // Passing false loads the class without running its static initialisers yet; the
            // target needs a no-argument constructor that newInstance can call.
            Class<?> pluginClass = Class.forName(className, false, CSIIPlugin.class.getClassLoader());
            // getDeclaredMethod finds only methods declared directly in that class, not inherited
            // ones, and the parameter must be exactly PluginEntity; setAccessible below lets
            // private methods be called.
            Method method = pluginClass.getDeclaredMethod(methodName, PluginEntity.class);
            // A new plugin instance is created on every call, so plugins keep no state between
            // calls.
            Object object = pluginClass.newInstance();
            method.setAccessible(true);
            method.invoke(object, entity);
        } catch (Exception e) {
            //处理为空时的情词
            if (null == e.getMessage()) {
                LogHelper.error(TAG, "invoke---" + e.getLocalizedMessage());
            } else {
                LogHelper.error(TAG, "invoke---" + e.getMessage());
            }
            e.printStackTrace();
        }
    }

    /**
     * 根据协议内容分发原声的调用
     *
     * @param className  原声的类全限定名
     * @param methodName 原声的调用方法的名字,参数为PluginEntity
     * @param params     需要传递的参数
     * @param callback   返回的结果
     */
    @Override
    public void exec(final String className, final String methodName, Object params,
                     WVJBResponseCallback callback) {
        if (params != null) {
            LogHelper.debug(TAG, "exec-------className:" + className + ",methodName:" + methodName + ",params:" + params.toString() + ",callback:" + callback);
        } else {
            LogHelper.debug(TAG, "exec-------className:" + className + ",methodName:" + methodName + ",params:" + params + ",callback:" + callback);
        }

        //为了封装参数
        PluginEntity entity = new PluginEntity();
        entity.setParams(params);
        entity.setCallback(callback);
        invoke(className, methodName, entity);
    }

    /**
     * 初始化本地，获取当前的activity
     *
     * @param act Activity
     */
    @Override
    public void initialize(Activity act) {
        this.activity = act;
    }

    /**
     * 初始化本地，获取当前的WebView
     *
     * @param webView WebView
     */
    @Override
    public void initialize(CSIIWebView webView) {
        this.webView = webView;
    }
}
