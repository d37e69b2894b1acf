package com.quavora.jarscanner;

/**
 * Method name
 */
public enum MethodName {
    GetClassNames,

    GetFieldsDictionary,

    GetManifestAttributes;

    /**
     * Initialize enum from int value
     *
     * @param value ordinal of the method
     * @return MethodName
     */
    public static MethodName forValue(int value) {
        // Codes are ordinals, so reordering constants changes their meaning. Values outside 0 to 2
        // throw.
        return values()[value];
    }

    /**
     * Return method code/index.
     *
     * @return ordinal of the method
     */
    public int toInt() {
        return ordinal();
    }
}
