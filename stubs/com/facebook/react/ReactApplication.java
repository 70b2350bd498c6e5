// Stand-in for React Native (the host that runs the JS bundle): the application that owns the host.
package com.facebook.react;

public interface ReactApplication {
    ReactNativeHost getReactNativeHost();
}
