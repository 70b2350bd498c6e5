// Stand-in for a value type of the Aliyun short-video SDK (not served): only the members the app uses.
package com.aliyun.svideo.sdk.external.struct.encoder;

public enum VideoCodecs { H264_HARDWARE, H264_SOFT_FFMPEG }
