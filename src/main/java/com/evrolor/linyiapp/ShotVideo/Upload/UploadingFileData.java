/*
 * Mutable record for one queued upload. It holds request fields copied from the caller's JSON,
 * plus server-issued video credentials and the resulting OSS file and storage id, which are filled
 * in during the upload.
 */
package com.evrolor.linyiapp.ShotVideo.Upload;

public class UploadingFileData {
    public String accountId;
    public String instId;
    public String localFile;
    public String thumbImg;
    //1视频；2图片；
    public String sourceType;
    public String title;
    public String channelId;
    public String cAVId;
    public String clientId;
    public String cityId;
    public Long classId;
    public String ossFile;
    public Long ossId;
    public String fileName;
    public String videoId;
    public String uploadAuth;
    public String uploadAddress;
}
