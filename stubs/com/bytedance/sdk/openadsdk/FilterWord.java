// Plain stand-in for the ByteDance ad SDK (an ad service, not rebuilt): a reason a user may give
// for not liking an ad; only the members the app calls.
package com.bytedance.sdk.openadsdk;

public class FilterWord {
    private final String name;

    public FilterWord(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
