// Stand-in for a value type of the Aliyun short-video SDK (not served): only the members the app uses.
package com.aliyun.svideo.sdk.external.struct.common;

public enum VideoDisplayMode { FILL }
