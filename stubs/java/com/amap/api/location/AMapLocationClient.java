/* Stand-in for the AMap location SDK's com.amap.api.location.AMapLocationClient (not served by Maven
 * Central). This is a device/location-service stand-in: once started it reports one fixed location
 * (Beijing, Dongcheng) to the listener on the main looper, once or every interval until stopped. */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) return;
            if (option.isOnceLocation()) started = false;
            if (listener != null) listener.onLocationChanged(fixedLocation());
            if (started) handler.postDelayed(this, Math.max(1000, option.getInterval()));
        }
    };

    /**
     * The context is ignored because the location is fixed. The AMap SDK uses it to reach the
     * device's location services.
     */
    public AMapLocationClient(Context context) {
        // the fixed location needs nothing from the context
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        if (option != null) this.option = option;
    }

    public void startLocation() {
        handler.removeCallbacks(report);
        started = true;
        handler.post(report);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(report);
    }

    /**
     * This always gives the same coordinates and address, stamped with the current time. The AMap
     * SDK reports the device's actual position instead.
     */
    private AMapLocation fixedLocation() {
        AMapLocation location = new AMapLocation("lbs");
        location.setLatitude(39.9087);
        location.setLongitude(116.3975);
        location.setAccuracy(30f);
        location.setTime(System.currentTimeMillis());
        location.setLocationType(AMapLocation.LOCATION_TYPE_GPS);
        if (option.isNeedAddress()) {
            location.setCountry("中国");
            location.setProvince("北京市");
            location.setCity("北京市");
            location.setDistrict("东城区");
            location.setStreet("东长安街");
            location.setStreetNum("1号");
            location.setCityCode("010");
            location.setAdCode("110101");
            location.setAoiName("天安门");
            location.setAddress("北京市东城区东长安街1号");
        }
        return location;
    }
}
