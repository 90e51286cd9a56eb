package com.BelraRix.gpsutils.airquality;

import androidx.fragment.app.Fragment;

/**
 * The tool's own page, the first of AirQualityActivity's pager.
 */
public class AirQualityFragment extends Fragment {
}
