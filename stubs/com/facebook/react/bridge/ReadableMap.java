// Stand-in for React Native (the host that runs the JS bundle): only the members this app calls.
package com.facebook.react.bridge;

public interface ReadableMap {
    boolean hasKey(String name);

    String getString(String name);

    double getDouble(String name);

    int getInt(String name);

    boolean getBoolean(String name);

    java.util.HashMap<String, Object> toHashMap();
}
