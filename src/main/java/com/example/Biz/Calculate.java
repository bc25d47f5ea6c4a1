/*
 * A thin wrapper over AMapUtils.calculateLineDistance. Callers must create an instance before
 * calling it.
 */
package com.example.Biz;

import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;

/**
 * 计算两个坐标之间的直线距离，单位米。
 */
public class Calculate {

    public float Calculate(LatLng start, LatLng end) {
        return AMapUtils.calculateLineDistance(start, end);
    }
}
