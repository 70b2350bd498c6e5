// Plain stand-in for the Aliyun player SDK (a renderer, not rebuilt): only the members the app calls.
package com.aliyun.player.bean;

public class ErrorInfo {
    public final String msg;

    public ErrorInfo(String msg) {
        this.msg = msg;
    }
}
