package com.weather.widget;

import java.util.List;

/** The forecast of one answer: the current weather and its hours, earliest first. */
public class ThemeManager {
    private final WeatherRepo.WeatherData current;
    private final List<WeatherRepo.HourUnit> hours;

    public ThemeManager(WeatherRepo.WeatherData current, List<WeatherRepo.HourUnit> hours) {
        this.current = current;
        this.hours = hours;
    }

    public WeatherRepo.WeatherData current() {
        return current;
    }

    public List<WeatherRepo.HourUnit> hourly() {
        return hours;
    }
}
