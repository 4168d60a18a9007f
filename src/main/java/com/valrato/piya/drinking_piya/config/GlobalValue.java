/*
 * Every instance reads and writes one shared static int.
 */
package com.valrato.piya.drinking_piya.config;

public class GlobalValue {
    private static int value;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        GlobalValue.value = value;
    }
}
