/*
 * Runs a named event on a plugin and keeps loaded plugin instances in a static map keyed by plugin
 * name. A cached plugin is re-initialized with the current activity before each run. A plugin not
 * yet in the map is loaded through the core PluginManager and stored. If no plugin object can be
 * obtained, this is logged and reported through the callback's onField.
 */
package com.melvitix.framework.manager;

import android.app.Activity;

import com.melvitix.framework.core.LogHelper;
import com.melvitix.framework.callback.PluginCallBack;
import com.melvitix.framework.intf.PluginInterface;

import java.util.HashMap;
import java.util.Map;

public class PluginManager {
	
	private static PluginManager instance = null;
	
	private static Map<String, PluginInterface> plugins = new HashMap<String, PluginInterface>();
	
	public static PluginManager getInstance(){
		if(instance == null){
			instance = new PluginManager();
		}
		return instance;
	}
	
	public void execPlugin(Activity context, final String pluginName, String eventName, Object data,final PluginCallBack callback){
		PluginInterface plugin;
		if(plugins.get(pluginName) != null){
			plugin = plugins.get(pluginName);
			plugin.initialize(context);
		}else{
			plugin = com.melvitix.framework.core.PluginManager.getInstance().loadPlugin(context, pluginName);
			// A null result is stored as well, so a later call for this name finds null in the map
			// and tries loading again.
			plugins.put(pluginName, plugin);
		}
	
		if(plugin == null) {
			LogHelper.error("PluginManager", "插件对象创建失败，请确认插件路径配置正确！");
			if(callback != null){
				callback.onField("插件对象创建失败，请确认插件路径配置正确！");
			}
		}else {
			if(callback != null){
				plugin.exec(com.melvitix.framework.core.PluginManager.getInstance().qualifyName(pluginName), eventName, data, new ResponseCallbackAdapter(callback));
			}else {
				plugin.exec(com.melvitix.framework.core.PluginManager.getInstance().qualifyName(pluginName), eventName, data, null);
			}
		}
		
	}
	
	
}
