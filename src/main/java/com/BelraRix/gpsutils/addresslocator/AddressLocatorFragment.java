package com.BelraRix.gpsutils.addresslocator;

import androidx.fragment.app.Fragment;

/**
 * The tool's own page, the first of AddressLocatorActivity's pager.
 */
public class AddressLocatorFragment extends Fragment {
}
