/*
 * Requests one high-accuracy position fix from the AMap location client and moves the given map's
 * camera there at zoom 11. StartFindMyLocation creates a fresh client each time. The listener
 * receives the single result and then stops and destroys that client, so the field is null again
 * between requests. A failed fix (null or non-zero error code) leaves the camera where it was, but
 * still releases the client.
 */
package com.example.Biz;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;

/**
 * 定位一次当前位置，成功后把地图移到当前位置。
 */
public class FindMyLocation {
    private AMap aMap;
    private MapView mapView;
    private Context context;
    private AMapLocationClient mlocationClient;

    public FindMyLocation(AMap aMap, MapView mapView, Context context) {
        this.aMap = aMap;
        this.mapView = mapView;
        this.context = context;
    }

    public void StartFindMyLocation() {
        // Destroys a client left over from an earlier call that has not reported yet, so a
        // repeated call does not keep two clients alive.
        if (mlocationClient != null) {
            mlocationClient.onDestroy();
        }
        mlocationClient = new AMapLocationClient(context);
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // One-shot mode makes the listener fire once instead of repeatedly.
        option.setOnceLocation(true);
        mlocationClient.setLocationOption(option);
        mlocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // 错误码0表示定位成功
                if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                    LatLng latLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                    aMap.moveCamera(CameraUpdateFactory.newCameraPosition(
                            CameraPosition.fromLatLngZoom(latLng, 11)));
                }
                // The client is released after each result, success or failure, so the next call
                // starts clean.
                if (mlocationClient != null) {
                    mlocationClient.stopLocation();
                    mlocationClient.onDestroy();
                    mlocationClient = null;
                }
            }
        });
        mlocationClient.startLocation();
    }
}
