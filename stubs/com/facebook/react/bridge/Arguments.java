/*
 * Stand-in for React Native's Arguments, on the test class path only (tests and the example):
 * RN's createMap() builds a WritableNativeMap, whose native library can't load on the JVM, so
 * this one hands on to RN's own JavaOnlyMap. It holds only what this library calls.
 */
package com.facebook.react.bridge;

public class Arguments {
    public static WritableMap createMap() {
        return new JavaOnlyMap();
    }
}
