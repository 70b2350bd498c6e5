// Plain stand-in for the Tencent ad SDK (an ad service, not rebuilt): the data of a plain ad (an
// image ad, not a video); only the members the app calls.
package com.qq.e.comm.pi;

public class AdData {
    public interface VideoPlayer {
        int getVideoState();

        int getDuration();

        int getCurrentPosition();
    }

    public String getTitle() {
        return "";
    }

    public String getDesc() {
        return "";
    }

    public int getAdPatternType() {
        return 1;
    }

    public <T> T getProperty(Class<T> type) {
        return null;
    }
}
