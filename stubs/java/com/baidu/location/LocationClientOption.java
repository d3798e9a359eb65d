// Stand-in for the location SDK's com.baidu.location.LocationClientOption (not served by any registry).
package com.baidu.location;

/**
 * Settings for a {@link LocationClient}. The stand-in acts on the mode, the scan span, the address
 * and the GPS switches; coordinate type, notify, kill-process and cache-exception settings are kept
 * but change nothing, since no caller reads coordinates.
 */
public class LocationClientOption {

    /**
     * Which providers to use. Hight_Accuracy (the SDK's spelling) uses GPS and network.
     */
    public enum LocationMode {
        /**
         * Only Hight_Accuracy is declared in this stub, while the SDK's LocationMode also offers
         * Battery_Saving and Device_Sensors.
         */
        Hight_Accuracy
    }

    LocationMode locationMode = LocationMode.Hight_Accuracy;
    String coorType = "";
    /** Period of the reports in ms; below 1000 a single fix is reported. */
    int scanSpan = 0;
    boolean isNeedAddress = false;
    boolean openGps = false;
    boolean locationNotify = false;
    boolean ignoreKillProcess = true;
    boolean ignoreCacheException = true;

    public LocationClientOption() {
    }

    public void setLocationMode(LocationMode mode) {
        this.locationMode = mode;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setLocationNotify(boolean locationNotify) {
        this.locationNotify = locationNotify;
    }

    public void setIgnoreKillProcess(boolean ignoreKillProcess) {
        this.ignoreKillProcess = ignoreKillProcess;
    }

    public void SetIgnoreCacheException(boolean ignoreCacheException) {
        this.ignoreCacheException = ignoreCacheException;
    }
}
