// Stand-in for React Native (the host that runs the JS bundle): only the members this app calls.
package com.facebook.react.bridge;

public interface NativeModule {
    String getName();
}
