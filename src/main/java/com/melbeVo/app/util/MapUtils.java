/*
 * Bridges two map libraries: a point in AMap's LatLng type goes through AMap's CoordinateConverter
 * and comes back in the Google Maps LatLng type.
 */
package com.melbeVo.app.util;

import android.content.Context;

import com.amap.api.maps.CoordinateConverter;
import com.google.android.gms.maps.model.LatLng;

public class MapUtils {

    public static LatLng convertLatLng(Context context, com.amap.api.maps.model.LatLng sourceLatLng) {
        // 按 Google 坐标系来源进行高德坐标转换，结果以 Google 的 LatLng 返回。
        CoordinateConverter coordinateConverter = new CoordinateConverter(context);
        coordinateConverter.from(CoordinateConverter.CoordType.GOOGLE);
        coordinateConverter.coord(sourceLatLng);
        com.amap.api.maps.model.LatLng desLatLng = coordinateConverter.convert();
        // Only latitude and longitude are copied into the Google type.
        return new LatLng(desLatLng.latitude, desLatLng.longitude);
    }
}
