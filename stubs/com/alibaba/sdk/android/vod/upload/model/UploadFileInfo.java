// Stand-in for the Aliyun VOD upload client (not served): one file of the client's list.
package com.alibaba.sdk.android.vod.upload.model;

public class UploadFileInfo {
    public final String filePath;
    public final VodInfo vodInfo;

    public UploadFileInfo(String filePath, VodInfo vodInfo) {
        this.filePath = filePath;
        this.vodInfo = vodInfo;
    }
}
