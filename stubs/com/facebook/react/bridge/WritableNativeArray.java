// Stand-in for React Native (the host that runs the JS bundle): an array for JS as a plain Java list.
package com.facebook.react.bridge;

import java.util.ArrayList;

public class WritableNativeArray extends ArrayList<Object> implements WritableArray {

    @Override
    public void pushMap(WritableMap map) {
        add(map);
    }
}
