// Stand-in for AliyunSnapVideoParam of the Aliyun short-video SDK (not served): the builder takes every
// setting the app sets; it keeps the longest duration, the one the device's camera app can be given.
package com.aliyun.svideo.sdk.external.struct.snap;

import com.aliyun.svideo.sdk.external.struct.common.VideoDisplayMode;
import com.aliyun.svideo.sdk.external.struct.common.VideoQuality;
import com.aliyun.svideo.sdk.external.struct.encoder.VideoCodecs;
import com.aliyun.svideo.sdk.external.struct.recorder.CameraType;
import com.aliyun.svideo.sdk.external.struct.recorder.FlashType;

public class AliyunSnapVideoParam {
    private int maxDuration;

    /** The longest recording, in milliseconds. */
    public int getMaxDuration() {
        return maxDuration;
    }

    public static class Builder {
        private final AliyunSnapVideoParam param = new AliyunSnapVideoParam();

        public Builder setMaxDuration(int millis) { param.maxDuration = millis; return this; }
        public Builder setResolutionMode(int mode) { return this; }
        public Builder setRatioMode(int mode) { return this; }
        public Builder setRecordMode(int mode) { return this; }
        public Builder setSortMode(int mode) { return this; }
        public Builder setVideoQuality(VideoQuality quality) { return this; }
        public Builder setVideoCodec(VideoCodecs codec) { return this; }
        public Builder setGop(int gop) { return this; }
        /**
         * The shortest recording is dropped, unlike the real param, which keeps it for the
         * recorder.
         */
        public Builder setMinDuration(int millis) { return this; }
        public Builder setNeedClip(boolean needClip) { return this; }
        public Builder setNeedRecord(boolean needRecord) { return this; }
        public Builder setCameraType(CameraType type) { return this; }
        public Builder setFlashType(FlashType type) { return this; }
        public Builder setBeautyStatus(boolean on) { return this; }
        public Builder setBeautyLevel(int level) { return this; }
        public Builder setFilterList(String[] filters) { return this; }
        public Builder setFrameRate(int fps) { return this; }
        public Builder setCropMode(VideoDisplayMode mode) { return this; }
        public Builder setCropUseGPU(boolean gpu) { return this; }

        public AliyunSnapVideoParam build() {
            return param;
        }
    }
}
