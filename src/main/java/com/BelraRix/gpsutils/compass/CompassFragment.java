package com.BelraRix.gpsutils.compass;

import androidx.fragment.app.Fragment;

/**
 * The tool's own page, the first of CompassActivity's pager.
 */
public class CompassFragment extends Fragment {
}
