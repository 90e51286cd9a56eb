/*
 * Holds one report as fourteen strings, each set once by the constructor and never changed, with
 * nothing parsed or checked.
 */
package com.BelraRix.gpsutils.data;

/**
 * One air-quality report of the WAQI feed, as AirQualityDataHandler reads it: the station's city,
 * the observation time, the index and its level, the dominant pollutant, each pollutant's and the
 * weather's individual index (CO, humidity, NO2, O3, PM2.5, pressure, SO2, wind) and the source's
 * url. Its callers only keep it.
 */
public class AQIDetailData {
    private final String city;
    private final String observationTime;
    /**
     * The index and its level are kept as text exactly as passed, so no numeric range is enforced
     * here.
     */
    private final String aqi;
    private final String aqiLevel;
    private final String dominantPollutant;
    private final String co;
    private final String humidity;
    private final String no2;
    private final String o3;
    private final String pm25;
    private final String pressure;
    private final String so2;
    private final String wind;
    private final String url;

    /**
     * All fourteen parameters are Strings, so swapping two arguments still compiles; callers must
     * keep this exact order, which matches the fields.
     */
    public AQIDetailData(String city, String observationTime, String aqi, String aqiLevel,
                         String dominantPollutant, String co, String humidity, String no2, String o3,
                         String pm25, String pressure, String so2, String wind, String url) {
        this.city = city;
        this.observationTime = observationTime;
        this.aqi = aqi;
        this.aqiLevel = aqiLevel;
        this.dominantPollutant = dominantPollutant;
        this.co = co;
        this.humidity = humidity;
        this.no2 = no2;
        this.o3 = o3;
        this.pm25 = pm25;
        this.pressure = pressure;
        this.so2 = so2;
        this.wind = wind;
        this.url = url;
    }
}
