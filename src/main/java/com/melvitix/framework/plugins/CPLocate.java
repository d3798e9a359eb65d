/*
 * Obtains the device location through the Baidu LocationClient and reports it to the caller of a
 * web-bridge request. StartLocate stops any running client, builds a new one on the entity's
 * activity, registers a listener and starts it. The listener answers once and then stops the
 * client, so each request yields one reply. A "native" parameter gets the raw BDLocation. Other
 * callers get a JSON object of province, city and district, and the city is cached in shared
 * preferences for GetLocation, which replies from that cache when it is present.
 */
package com.melvitix.framework.plugins;

import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.melvitix.core.base.BaseActivity;
import com.melvitix.framework.entity.PluginEntity;
import com.melvitix.framework.web.CSIIPlugin;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * Title: CPLocate
 * </p>
 * <p>
 * Description: 定位插件
 * </p>
 */
public class CPLocate extends CSIIPlugin {

    /**
     * Static, so all instances share one client. Each StartLocate stops and replaces it.
     */
    private static LocationClient mLocationClient = null;

    public CPLocate() {
        super();
    }

    /**
     * <p>Title: StartLocate</p>
     * <p>Description: 开始获取位置</p>
     * <p>
     * 参数为"native"时直接回调定位结果，否则回调{"location":"省市区"}
     */
    public void StartLocate(final PluginEntity entity) {

        // Stops the previous client, if any, before the static field is replaced, so a repeated
        // call does not leave an earlier client running.
        StopLocate(null);
        mLocationClient = new LocationClient(entity.getActivity());
        mLocationClient.registerLocationListener(new BDLocationListener() {

            @Override
            public void onReceiveLocation(BDLocation location) {
                // 调用原生则直接调用，调用H5则进行解析，并回调
                if ("native".equals(entity.getParams().toString())) {
                    // Params are compared through their toString; only the exact text native
                    // selects this path, and the BDLocation object itself is handed over.
                    entity.getCallback().callback(location);
                } else {
                    ((BaseActivity) entity.getActivity()).sharedPreUtil.setString(
                            "location", location.getCity());
                    // The location string joins the three parts with no separator, while the
                    // cached value holds the city alone.
                    JSONObject locationInfo = new JSONObject();
                    try {
                        locationInfo.put("location", location.getProvince()
                                + location.getCity() + location.getDistrict());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (entity.getCallback() != null)
                        entity.getCallback().callback(locationInfo);
                }
                // Stopping after the first result turns the 1000 ms scan span into a single
                // reading.
                StopLocate(null);
            }

            public void onReceivePoi(BDLocation location) {
            }
        });

        LocationClientOption option = new LocationClientOption();
        // 设置定位模式
        option.setLocationMode(LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        // 设置发起定位请求的间隔时间，ms
        option.setScanSpan(1000);
        // 设置是否需要地址信息
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.setLocationNotify(true);
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        mLocationClient.setLocOption(option);
        mLocationClient.start();
    }

    /**
     * <p>Title: StopLocate</p>
     * <p>Description: 停止定位</p>
     */
    public void StopLocate(PluginEntity entity) {

        if (mLocationClient != null)
            mLocationClient.stop();
    }

    /**
     * 获取城市信息
     * 优先从缓存中获取，否则重新定位
     * 不需要传参数
     */
    private void GetLocation(final PluginEntity entity) {
        String location = ((BaseActivity) entity.getActivity()).sharedPreUtil
                .getString("location");

        // An empty or absent cache triggers a fresh locate, whose reply also fills the cache when
        // the params are not native.
        if (TextUtils.isEmpty(location)) {
            StartLocate(entity);
        } else {
            // 本地有缓存 location，直接回调缓存中的
            JSONObject locationInfo = new JSONObject();
            try {
                locationInfo.put("location", location);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            entity.getCallback().callback(locationInfo);
        }
    }
}
