// Plain stand-in for the Aliyun player SDK (a renderer, not rebuilt): only the members the app calls.
package com.aliyun.player.nativeclass;

public class PlayerConfig {
    public int mMaxDelayTime;
    public int mMaxBufferDuration;
    public int mHighBufferDuration;
    public int mStartBufferDuration;
}
