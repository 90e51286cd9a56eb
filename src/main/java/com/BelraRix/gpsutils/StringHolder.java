/*
 * Holds one mutable String, null until set, behind a getter and a setter.
 */
package com.BelraRix.gpsutils;

public class StringHolder {
    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
