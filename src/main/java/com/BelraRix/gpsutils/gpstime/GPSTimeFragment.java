package com.BelraRix.gpsutils.gpstime;

import androidx.fragment.app.Fragment;

/**
 * The tool's own page, the first of GPSTimeActivity's pager.
 */
public class GPSTimeFragment extends Fragment {
}
