package com.BelraRix.gpsutils.sensors;

import androidx.fragment.app.Fragment;

/**
 * The tool's own page, the first of SensorsActivity's pager.
 */
public class SensorsFragment extends Fragment {
}
