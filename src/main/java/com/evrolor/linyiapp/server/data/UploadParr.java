package com.evrolor.linyiapp.server.data;

public class UploadParr {
    public String UploadAddress;//	UploadAddress 是创建资源的上传地址，RequestId 为此次创建资源的请求 Id，表示成功。
    public String RequestId;
    public String UploadAuth;//UploadAuth 为上传凭证，表示身份的唯一标识，用来区分不同的用户
    public String ImageId;//图片ID
    public String ImageURL;//图片的URL地址
    public String VideoId;
}
