// Stand-in for the location SDK's com.baidu.location.BDLocationListener (not served by any registry).
package com.baidu.location;

/**
 * Receives the fixes a {@link LocationClient} reports, on the main thread.
 */
public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
