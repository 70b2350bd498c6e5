// Stand-in for React Native (the host that runs the JS bundle): a JS function handed to Java.
package com.facebook.react.bridge;

public interface Callback {
    void invoke(Object... args);
}
