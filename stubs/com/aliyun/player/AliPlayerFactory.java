// Plain stand-in for the Aliyun player SDK (a renderer, not rebuilt): only the members the app calls.
package com.aliyun.player;

import android.content.Context;

public class AliPlayerFactory {
    public static AliPlayer createAliPlayer(Context context) {
        return new AliPlayer();
    }
}
