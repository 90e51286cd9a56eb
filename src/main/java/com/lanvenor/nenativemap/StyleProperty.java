/*
 * Immutable pair fixed at construction; no getters exist, so readers need reflection, JNI or a
 * serializer.
 */
package com.lanvenor.nenativemap;

/**
 * One scene style value: the path of a key in the scene and the value set there.
 */
public class StyleProperty {
    private final String path;
    private final String value;

    public StyleProperty(String path, String value) {
        this.path = path;
        this.value = value;
    }
}
