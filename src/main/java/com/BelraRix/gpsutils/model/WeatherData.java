package com.BelraRix.gpsutils.model;

/**
 * One OpenWeather reading as the legacy weather widget and daily notice keep it, every value as
 * the text the server sent: a forecast entry (with its timestamp, "dt" in seconds) or the current
 * weather (with sunrise and sunset, in seconds).
 */
public class WeatherData {
    private final String main;
    private final String description;
    private final String icon;
    private final String temperature;
    private final String pressure;
    private final String humidity;
    private final String windSpeed;
    private final String windDegree;
    private String timestamp;
    private String sunrise;
    private String sunset;
    private String tempMin;
    private String tempMax;

    public WeatherData(String main, String description, String icon, String temperature, String pressure,
                       String humidity, String windSpeed, String windDegree, String timestamp) {
        this.main = main;
        this.description = description;
        this.icon = icon;
        this.temperature = temperature;
        this.pressure = pressure;
        this.humidity = humidity;
        this.windSpeed = windSpeed;
        this.windDegree = windDegree;
        this.timestamp = timestamp;
    }

    public WeatherData(String main, String description, String icon, String temperature, String pressure,
                       String humidity, String windSpeed, String windDegree, String sunrise, String sunset) {
        this(main, description, icon, temperature, pressure, humidity, windSpeed, windDegree, null);
        this.sunrise = sunrise;
        this.sunset = sunset;
    }

    public String getMain() {
        return main;
    }

    public String getDescription() {
        return description;
    }

    public String getIcon() {
        return icon;
    }

    public String getTemperature() {
        return temperature;
    }

    public String getPressure() {
        return pressure;
    }

    public String getHumidity() {
        return humidity;
    }

    public String getWindSpeed() {
        return windSpeed;
    }

    public String getWindDegree() {
        return windDegree;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSunrise() {
        return sunrise;
    }

    public String getSunset() {
        return sunset;
    }

    public String getTempMin() {
        return tempMin;
    }

    public void setTempMin(String tempMin) {
        this.tempMin = tempMin;
    }

    public String getTempMax() {
        return tempMax;
    }

    public void setTempMax(String tempMax) {
        this.tempMax = tempMax;
    }
}
