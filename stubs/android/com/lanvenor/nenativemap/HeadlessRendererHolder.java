package com.lanvenor.nenativemap;

import android.view.View;

import render.RendererHolder;

/**
 * Stand-in for the maker's native map renderer (not served): a renderer that draws off screen, so
 * it has no view to read back.
 */
public class HeadlessRendererHolder implements RendererHolder {

    @Override
    public View getView() {
        return null;
    }
}
