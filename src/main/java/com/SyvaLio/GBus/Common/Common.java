package com.SyvaLio.GBus.Common;

import android.graphics.Color;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class Common {
    // 공용 변수 모음
    public final static String SERVER_URL = "http://gbus-api.example/GBus"; // 서버 URL

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // 유틸 함수들
    ////////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * JSONObject를 HashMap<String, String>으로 변환
     */
    public static HashMap<String, String> JSONToHashMap(JSONObject data) {
        HashMap<String, String> map = new HashMap<>();
        Iterator<String> keys = data.keys();
        while (keys.hasNext()) {
            try {
                // A key whose conversion throws is skipped while the rest are still copied. JSON
                // null becomes the string "null".
                String key = keys.next();
                String value = data.get(key).toString();
                value = value != null ? value : "";
                map.put(key, value);
            } catch (Exception e) {
                // 무시
            }
        }
        return map;
    }

    /**
     * HashMap을 JSONObject로 변환
     */
    public static JSONObject hashMapToJSON(HashMap<String, String> map) {
        JSONObject data = new JSONObject();
        for (String key : map.keySet()) {
            String value = map.get(key);
            // Null map values are stored as empty strings.
            value = value != null ? value : "";
            try {
                data.put(key, value);
            } catch (JSONException ignored) {}
        }
        return data;
    }

    /**
     * 문자열 색상 코드 -> int  변환
     */
    public static int getTextColor(String hexa) {
        // Gray is the fallback when hexa is null or not a parseable color.
        int color = Color.parseColor("#666666");
        try {
            color = Color.parseColor(hexa);
        } catch(Exception ignored) {}
        return color;
    }

    /**
     * 잔여석 정보 포함 노선인지 확인
     */
    public static boolean isRemainSeatInfo(String seatStr) {
        // seatStr must be non-null. Only these five codes count as having seat info.
        return seatStr.equals("11") || seatStr.equals("12") || seatStr.equals("14") || seatStr.equals("21") || seatStr.equals("22");
    }

    /**
     * 혼잡률 정보 포함 노선인지 확인
     */
    public static boolean isCrowdedInfo(String seatStr, String crowdedStr) {
        // A non-numeric or null crowdedStr counts as 0, so the result is false.
        int crowded = 0;
        try {
            crowded = Integer.parseInt(crowdedStr);
        } catch(NumberFormatException ignored) {}
        return seatStr.equals("13") && crowded > 0;
    }

    /**
     * 두 위경도 사이의 거리계산(단위m)
     * @param lat1 현재위치 위도
     * @param lon1 현재위치 경도
     * @param lat2 타겟 위도
     * @param lon2 타겟 경도
     */
    public static double calculateDistance(double lat1, double lon1, double lat2, double lon2) {
        // Spherical law of cosines. The arc in degrees × 60 × 1.1515 gives statute miles, and ×
        // 1609.344 gives metres. For example, 1 degree becomes 69.09 mi, which is about 111,189 m.
        double theta = lon1 - lon2;
        double dist = Math.sin(Math.toRadians(lat1)) * Math.sin(Math.toRadians(lat2)) +
                Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.cos(Math.toRadians(theta));

        dist = Math.acos(Math.min(dist, 1));  // rounding can pass 1 for the same point
        dist = Math.toDegrees(dist);

        dist = dist * 60 * 1.1515;
        dist = dist * 1609.344d;
        return dist;
    }
}
