/*
 * Answers web-bridge requests for facts about the device. Each public method takes a PluginEntity,
 * reads one value from the Android platform (build model, OS release, ANDROID_ID, app version name
 * or connectivity state) and hands it to the entity's callback as a string. DeviceInfo bundles
 * five of these values into one JSON string. NetworkMsg passes the active network to
 * getConnectionInfo, which filters out absent or disconnected networks, and then to getType, which
 * lowercases the type and subtype names and maps them onto none, wifi, 2g, 3g, 4g or unknown. No
 * state is kept between calls.
 */
package com.melvitix.framework.plugins;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.melvitix.framework.core.LogHelper;
import com.melvitix.framework.entity.PluginEntity;
import com.melvitix.framework.web.CSIIPlugin;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * Title: CPDevice
 * </p>
 * <p>
 * Description: 设备相关插件
 * </p>
 * <p/>
 */
public class CPDevice extends CSIIPlugin {

    private static String TAG = "WebBridge-Device";

    /**
     * Network type
     */
    private static final String UNKNOWN = "unknown";
    private static final String ETHERNET = "ethernet";
    private static final String WIFI = "wifi";
    private static final String _2G = "2g";
    private static final String _3G = "3g";
    private static final String _4G = "4g";
    private static final String NONE = "none";

    /**
     * Names compared after toLowerCase, so platform names such as "WIFI" or "MOBILE" match
     * whatever their case.
     */
    private static final String MOBILE = "mobile";
    private static final String CDMA = "cdma";
    private static final String GSM = "gsm";
    private static final String GPRS = "gprs";
    private static final String EDGE = "edge";
    private static final String UMTS = "umts";
    private static final String EHRPD = "ehrpd";
    private static final String HSUPA = "hsupa";
    private static final String HSDPA = "hsdpa";
    private static final String HSPA = "hspa";
    private static final String WIMAX = "wimax";

    /**
     * 以数字开头的常量名前加下划线
     */
    private static final String _1XRTT = "1xrtt";
    // LTE
    private static final String LTE = "lte";
    // Ultra Mobile Broadband
    private static final String UMB = "umb";
    private static final String HSPA_PLUS = "hspa+";

    /**
     * Get the connection type of the given network info.
     *
     * @param info
     * @return
     */
    private String getConnectionInfo(NetworkInfo info) {
        // Defaults to none, so a null info and a disconnected one both report none; only a
        // connected network reaches getType.
        String type = NONE;
        if (null != info) {
            if (!info.isConnected()) {
                type = NONE;
            } else {
                type = getType(info);
            }
        }

        Log.d("CordovaNetworkManager", "Connection Type: " + type);
        return type;
    }

    /**
     * Map the network type and subtype names to a network type.
     *
     * @return
     */
    private String getType(NetworkInfo info) {
        String type = UNKNOWN;
        if (null != info) {
            String infoTypeName = info.getTypeName();
            // Only the wifi and mobile type names are classified; any other type name leaves the
            // result unknown.
            if (infoTypeName.toLowerCase().equals(WIFI)) {
                type = WIFI;
            } else if (infoTypeName.toLowerCase().equals(MOBILE)) {
                // The subtype is matched in three groups, and a mobile subtype in none of them
                // stays unknown. For example, "HSPA+" lowercases to "hspa+" and gives 4g, while
                // "HSPA" gives 3g.
                String infoSubTypeName = info.getSubtypeName();
                //2G网络
                if (infoSubTypeName.toLowerCase().equals(GSM)
                        || infoSubTypeName.toLowerCase().equals(GPRS)
                        || infoSubTypeName.toLowerCase().equals(EDGE)) {
                    type = _2G;
                }
                // 3G
                else if (infoSubTypeName.toLowerCase().startsWith(CDMA)
                        || infoSubTypeName.toLowerCase().equals(UMTS)
                        || infoSubTypeName.toLowerCase().equals(_1XRTT)
                        || infoSubTypeName.toLowerCase().equals(EHRPD)
                        || infoSubTypeName.toLowerCase().equals(HSUPA)
                        || infoSubTypeName.toLowerCase().equals(HSDPA)
                        || infoSubTypeName.toLowerCase().equals(HSPA)) {
                    // CDMA is matched by prefix rather than equality, so any subtype name
                    // beginning with cdma counts as 3g.
                    type = _3G;
                } else if (infoSubTypeName.toLowerCase().equals(LTE)
                        || infoSubTypeName.toLowerCase().equals(UMB)
                        || infoSubTypeName.toLowerCase().equals(HSPA_PLUS)) {
                    type = _4G;
                }
            }
        } else {
            type = NONE;
        }
        return type;
    }

    /**
     * 获取设备信息
     * 包括设备id号、平台名（"Android"）、操作系统版本、设备型号、App版本号
     * 传递给原生层的需是如下格式：
     * <p>
     * {
     * "Platform":"Android",
     * "Uuid":"...",
     * "Model":"...",
     * "OSVersion":"...",
     * "VersionName":"..."
     * }
     * </p>
     *
     * @param entity
     */
    public void DeviceInfo(PluginEntity entity) {
        // Keys follow the format in the method comment; a JSONException from put is ignored, so
        // the object keeps whatever keys were added before it.
        JSONObject deviceinfo = new JSONObject();
        // Stays empty when the package lookup throws NameNotFoundException; the failure is only
        // logged.
        String versionName = "";
        try {
            versionName = entity.getActivity().getPackageManager()
                    .getPackageInfo(entity.getActivity().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogHelper.debug(TAG, e.getMessage());
        }
        // The ANDROID_ID from secure settings is reported under the Uuid key.
        String Uuid = Settings.Secure.getString(entity.getActivity().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        String Model = Build.MODEL;//android.os.Build.MODEL 获取手机的名字
        String OSVersion = Build.VERSION.RELEASE;//得到系统版本
        try {
            deviceinfo.put("VersionName", versionName);
            deviceinfo.put("Platform", "Android");
            deviceinfo.put("Uuid", Uuid);
            deviceinfo.put("Model", Model);
            deviceinfo.put("OSVersion", OSVersion);
        } catch (JSONException e) {
        }
        // Sent as JSON text rather than as the object; without a callback the collected values are
        // discarded.
        if (entity.getCallback() != null) {
            entity.getCallback().callback(deviceinfo.toString());
        }
    }

    /**
     * 获取设备的型号
     *
     * @param entity
     */
    public void Model(PluginEntity entity) {
        String Model = Build.MODEL;
        // Precondition: the entity and its callback must be non-null, as neither is checked here.
        entity.getCallback().callback(Model);
    }

    /**
     * 获取联网网络类型
     * none、wifi、2g、3g、4g 或 unknown
     *
     * @param entity
     */
    public void NetworkMsg(PluginEntity entity) {
        String netMsg = null;
        // With no entity, no activity or no callback, nothing is sent back.
        if ((null != entity) && (null != entity.getActivity())) {
            ConnectivityManager manager = (ConnectivityManager) entity.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (null != entity.getCallback()) {
                // The active network info can be null, which getConnectionInfo reports as none.
                netMsg = getConnectionInfo(manager.getActiveNetworkInfo());
                entity.getCallback().callback(netMsg);
            }
        }
    }

    /**
     * 获取联网状态，出错时按已联网处理
     *
     * @param entity
     */
    public void NetworkStatus(PluginEntity entity) {
        if ((null != entity) && (null != entity.getActivity())) {
            // Starts true and is set to true again on any exception, so errors report connected,
            // as the method comment states.
            boolean bNetworkStatus = true;
            try {
                ConnectivityManager conManager = (ConnectivityManager) entity.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
                // Connected means the wifi or the mobile entry is in state CONNECTED; other
                // network types are not consulted.
                boolean isWifiConnect = conManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED;
                boolean isGprsConnect = conManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED;
                bNetworkStatus = isWifiConnect || isGprsConnect;
            } catch (Exception e) {
                bNetworkStatus = true;
            }
            if (entity.getCallback() != null) {
                // The boolean is sent as the string "true" or "false".
                entity.getCallback().callback(bNetworkStatus + "");
            }
        }
    }

    /**
     * 获取操作系统版本
     *
     * @param entity
     */
    public void OSVersion(PluginEntity entity) {
        String OSversion = Build.VERSION.RELEASE;//得到系统版本
        // Needs a non-null callback; the release string is sent as is.
        entity.getCallback().callback(OSversion);
    }

    /**
     * 获取平台，仅传递Android字符串给原生
     *
     * @param entity
     */
    public void Platform(PluginEntity entity) {
        // Constant reply; needs a non-null callback.
        entity.getCallback().callback("Android");
    }

    /**
     * 获取设备Uuid，仅将ID号传递给原生
     *
     * @param entity
     */
    public void Uuid(PluginEntity entity) {
        // The same ANDROID_ID value that DeviceInfo puts under Uuid; the activity and the callback
        // must be non-null.
        String Uuid = Settings.Secure.getString(entity.getActivity().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        entity.getCallback().callback(Uuid);
    }

    /**
     * 获取应用版本号，仅将VersionName传递给原生
     *
     * @param entity
     */
    public void VersionName(PluginEntity entity) {
        // Stays empty if the package lookup fails; the stack trace is printed and the empty value
        // is still sent.
        String versionName = "";
        try {
            versionName = entity.getActivity().getPackageManager()
                    .getPackageInfo(entity.getActivity().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (entity.getCallback() != null) {
            entity.getCallback().callback(versionName);
        }
    }


}
