package com.SyvaLio.GBus.Common;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit API 서비스 인터페이스
 */
public interface ApiService {
    // BIS 서버 URL (www.gbis.go.kr)
    String BIS_URL = "http://www.gbis.go.kr/";
    // BIS 서버 URL (m.gbis.go.kr 모바일버전 사용)
    String MBIS_URL = "http://m.gbis.go.kr/";
    // API 서버 URL
    String API_URL = "http://gbus-api.example/GBus/";

    /**
     * 버스 도착 정보 조회 (방법 1 - POST 파라미터)
     */
    @POST("gbis2014/schBusAPI.action")
    Call<ResponseBody> getArrivalList1(
            @Query("stationId") String stationId,
            @Query("cmd") String cmd
    );

    /**
     * 버스 도착 정보 조회 (방법 2 - Value 파라미터)
     */
    @POST("search/getBusStationArrival.do")
    Call<ResponseBody> getArrivalList2(
            @Query("stationId") String stationId,
            @Query("osInfoType") String osInfoType
    );

    /**
     * 버스 도착 정보 조회 (방법 3 - 직접 호출)
     */
    @POST("api/arrival_list5.php")
    Call<ResponseBody> getArrivalList3(
            @Query("station_id") String stationId,
            @Query("sort") String sort
    );

    /**
     * 버스 위치 조회 (방법 1 - POST 파라미터)
     */
    @POST("gbis2014/schBusAPI.action")
    Call<ResponseBody> getBusList1(
            @Query("routeId") String routeId,
            @Query("cmd") String cmd
    );

    /**
     * 버스 위치 조회 (방법 2 - Value 파라미터)
     */
    @POST("search/getBusLocationList.do")
    Call<ResponseBody> getBusList2(
            @Query("routeId") String routeId,
            @Query("osInfoType") String osInfoType
    );

    /**
     * 버스 위치 조회 (방법 3 - 직접 호출)
     */
    @POST("api/bus_list.php")
    Call<ResponseBody> getBusList3(
            @Query("route_id") String routeId
    );

    /**
     * 정류장 경유 노선 조회
     */
    @POST("search/getBusStationArrivalItem.do")
    Call<ResponseBody> getRouteArrivalList1(
            @Query("stationId") String stationId,
            @Query("routeId") String routeId
    );

    /**
     * 정류장 경유 노선 조회 (직접 호출)
     */
    @POST("api/route_arrival6.php")
    Call<ResponseBody> getRouteArrivalList2(
            @Query("station_id") String stationId,
            @Query("route_id") String routeId
    );

    /**
     * 노선 정류장 목록 조회
     */
    @POST("api/pass_station_list.php")
    Call<ResponseBody> getStopList(
            @Query("route_id") String routeId
    );

    /**
     * DB Version
     */
    @GET("api/db_version.php")
    Call<ResponseBody> getDBVersion();

    /**
     * 배너광고 설정 조회
     */
    @GET("api/ad.php")
    Call<ResponseBody> getAD();
}
