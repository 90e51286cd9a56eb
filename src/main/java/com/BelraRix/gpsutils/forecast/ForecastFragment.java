package com.BelraRix.gpsutils.forecast;

import androidx.fragment.app.Fragment;

/**
 * The tool's own page, the first of ForecastActivity's pager.
 */
public class ForecastFragment extends Fragment {
}
