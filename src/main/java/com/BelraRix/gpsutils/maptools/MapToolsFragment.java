package com.BelraRix.gpsutils.maptools;

import androidx.fragment.app.Fragment;

/**
 * The tool's own page, the first of MapToolsActivity's pager.
 */
public class MapToolsFragment extends Fragment {
}
