/*
 * An empty page whose only content is the callback a host screen implements to learn that a tool
 * was picked.
 */
package com.BelraRix.gpsutils.fragment;

import androidx.fragment.app.Fragment;

/**
 * The "more tools" page that follows each tool screen's own page.
 */
public class InstantMoreToolsFragment extends Fragment {

    /**
     * The host screen, told when a tool on this page is picked.
     */
    public interface InstantAppClickListener {
        void InstantAppClicked();
    }
}
