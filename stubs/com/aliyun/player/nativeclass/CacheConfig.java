// Plain stand-in for the Aliyun player SDK (a renderer, not rebuilt): only the members the app calls.
package com.aliyun.player.nativeclass;

public class CacheConfig {
    public boolean mEnable;
    public int mMaxDurationS;
    public String mDir;
    public int mMaxSizeMB;
}
