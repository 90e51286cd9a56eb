/*
 * Supplies React Native's package list.
 */
package com.facebook.react;

import com.facebook.react.shell.MainReactPackage;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The packages that React Native's autolinking would list for this app: the core
 * {@link MainReactPackage} first, then the linked libraries (none are linked natively here).
 */
public class PackageList {

    /**
     * The host is neither stored nor read.
     */
    public PackageList(ReactNativeHost reactNativeHost) {
    }

    public ArrayList<ReactPackage> getPackages() {
        // Returns a new mutable list on each call, so a caller can append packages without
        // affecting later calls.
        return new ArrayList<>(Arrays.<ReactPackage>asList(new MainReactPackage()));
    }
}
