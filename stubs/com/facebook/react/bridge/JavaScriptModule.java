// Stand-in for React Native (the host that runs the JS bundle): a JS-side module Java can call.
package com.facebook.react.bridge;

public interface JavaScriptModule {
}
