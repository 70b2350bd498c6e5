// Plain stand-in for the Tencent ad SDK (an ad service, not rebuilt): only the members the app calls.
package com.qq.e.ads.nativ;

public class ADSize {
    public ADSize(int width, int height) {
    }
}
