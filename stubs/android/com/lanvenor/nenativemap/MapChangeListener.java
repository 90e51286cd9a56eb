package com.lanvenor.nenativemap;

/**
 * Stand-in for the maker's native map renderer (not served): told of camera changes, as the
 * renderer reports them.
 */
public interface MapChangeListener {

    void onRegionWillChange(boolean animated);

    void onRegionIsChanging();

    void onRegionDidChange(boolean animated);

    void onViewComplete();
}
