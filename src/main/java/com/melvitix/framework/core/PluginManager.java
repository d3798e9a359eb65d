/*
 * Loads plugins by class name through reflection. A name is resolved to a Class, checked to
 * implement PluginInterface, instantiated through its no-argument constructor and initialized with
 * either an Activity or a CSIIWebView. Every load creates a new instance, and nothing is cached.
 * An exception during lookup, construction or initialization is logged and gives a null result; a
 * class that does not implement the interface also gives null, with no log entry.
 */
package com.melvitix.framework.core;

import android.app.Activity;

import com.melvitix.core.util.LogUtil;
import com.melvitix.framework.intf.PluginInterface;
import com.melvitix.framework.web.CSIIWebView;

/**
 * 插件管理者
 */
public class PluginManager {
    /**
     * Created lazily on the first getInstance call and shared after that.
     */
    private static PluginManager instance;
    private String pluginPackage = "com.melvitix.framework.plugins";//插件所在包

    public static PluginManager getInstance() {
        if (instance == null) {
            instance = new PluginManager();
            return instance;
        } else
            return instance;
    }

    /**
     * *检测是否为实现PluginInterface
     */
    private boolean isPluginClass(Class<?> plugin) {
        // A null class counts as not a plugin.
        return plugin != null ? PluginInterface.class.isAssignableFrom(plugin) : false;
    }

    private PluginInterface createPlugin(Activity activity, String className) {
        PluginInterface plugin = null;
        LogUtil.d("WebBridge-PluginManager", "packageName:" + className);

        try {
            Class<?> c = Class.forName(className);//获取类对象
            if (isPluginClass(c)) {
                // Class.newInstance needs an accessible no-argument constructor; without one it
                // throws, and the catch below returns null.
                plugin = (PluginInterface) c.newInstance();
                plugin.initialize(activity);
            }

        } catch (Exception e) {
            LogHelper.error("WebBridge-PluginManager", "Exception:" + e.getMessage());
            // Resetting here also discards a plugin that was constructed but whose initialize
            // threw.
            plugin = null;
        }

        return plugin;
    }

    private PluginInterface createPlugin(CSIIWebView webView, String className) {
        PluginInterface plugin = null;

        try {
            Class<?> c = Class.forName(className);

            if (isPluginClass(c)) {
                plugin = (PluginInterface) c.newInstance();
                plugin.initialize(webView);
            }

        } catch (Exception e) {
            LogHelper.error("WebBridge-PluginManager", "Exception:" + e.getMessage());
            plugin = null;
        }

        return plugin;
    }

    /**
     * A name without a dot is placed in the plugin package, e.g. "Camera" becomes
     * com.melvitix.framework.plugins.Camera; a dotted name is used as is.
     */
    public PluginInterface loadPlugin(Activity activity, String name) {
        PluginInterface plugin = null;

        //未命名空间时，直接加上获取的插件名称，组合成插件类的命名空间
        if (!name.contains(".")) {
            plugin = createPlugin(activity, qualifyName(name));
        } else {
            plugin = createPlugin(activity, name);
        }
        return plugin;
    }

    public PluginInterface loadPlugin(CSIIWebView webView, String name) {
        // Unlike the Activity overload, this does not prefix the name with the plugin package, so
        // the name must already be fully qualified.
        return createPlugin(webView, name);
    }

    public String qualifyName(String name) {
        return (pluginPackage + "." + name);
    }
}
