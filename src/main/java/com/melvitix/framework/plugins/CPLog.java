/*
 * Forwards log messages from web-bridge requests to LogHelper. Error and Debug each take the
 * entity's params as text and log it at their level under the shared TAG, sending no reply.
 */
package com.melvitix.framework.plugins;

import com.melvitix.framework.core.LogHelper;
import com.melvitix.framework.entity.PluginEntity;
import com.melvitix.framework.web.CSIIPlugin;

/**
 * <p>
 * Title: CPLog
 * </p>
 * <p>
 * Description: 日志相关插件
 * </p>
 */
public class CPLog extends CSIIPlugin {

    public static final String TAG = "WebBridge-CPLog";

    public CPLog() {
        super();
    }

    /**
     * <p>Title: Error</p>
     * <p>Description: 错误日志</p>
     */
    public void Error(PluginEntity entity) {
        String msg = entity.getParams().toString();
        LogHelper.error(TAG, msg);
    }

    /**
     * Debug 调试日志
     */
    public void Debug(PluginEntity entity) {
        String msg = entity.getParams().toString();
        LogHelper.debug(TAG, msg);
    }
}
