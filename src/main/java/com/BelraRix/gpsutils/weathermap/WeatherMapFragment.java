package com.BelraRix.gpsutils.weathermap;

import androidx.fragment.app.Fragment;

/**
 * The tool's own page, the first of WeatherMapActivity's pager.
 */
public class WeatherMapFragment extends Fragment {
}
