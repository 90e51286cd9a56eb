package com.BelraRix.gpsutils.altimeter;

import androidx.fragment.app.Fragment;

/**
 * The tool's own page, the first of AltimeterActivity's pager.
 */
public class AltimeterFragment extends Fragment {
}
