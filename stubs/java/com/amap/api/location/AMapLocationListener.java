/* Stand-in for the AMap location SDK's com.amap.api.location.AMapLocationListener (not served by Maven
 * Central): receives each location fix. */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
