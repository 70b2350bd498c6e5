/*
 * Uploads a caller-supplied JSON list of local media files one after another to Alibaba Cloud
 * storage and reports each outcome through UploadProgressEvent. The public uploadFile(String)
 * builds the queue and the private uploadFile() advances it. Each success handler calls the
 * private overload again, which is how the queue moves on. Before each item starts, the server's
 * OSS configuration is reloaded into static fields that the image path and the video success
 * handler read. initSelf must run before any upload.
 */
package com.evrolor.linyiapp.ShotVideo.Upload;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.alibaba.sdk.android.vod.upload.VODUploadCallback;
import com.alibaba.sdk.android.vod.upload.VODUploadClient;
import com.alibaba.sdk.android.vod.upload.VODUploadClientImpl;
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;
import com.evrolor.linyiapp.MainActivity;
import com.evrolor.linyiapp.ShotVideo.util.CustomFileUtil;
import com.evrolor.linyiapp.ShotVideo.util.CustomStrUtl;
import com.evrolor.linyiapp.ShotVideo.util.UploadProgressEvent;
import com.evrolor.linyiapp.server.ServerRequest;
import com.evrolor.linyiapp.server.data.UploadParr;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

/**
 * Sequential upload queue kept in static state. It handles one file at a time, currUploadIndex
 * points at the item in flight, and -1 means idle. Video items (sourceType "1") go through the VOD
 * client, image items ("2") through a direct OSS put, and each success moves on to the next item.
 */
public class UploadManager {
    /**
     * Single VOD client shared by every video item; initSelf creates it and binds the callback,
     * and it is cleared and given one file per item.
     */
    static private VODUploadClient uploader;
    /**
     * Handlers find the current item through the shared index and write their results back into
     * that UploadingFileData.
     */
    static private VODUploadCallback callback = new VODUploadCallback() {

        public void onUploadSucceed(UploadFileInfo info) {
            // The callback carries no index of its own, so currUploadIndex must still point at the
            // file started by uploadFile().
            UploadingFileData data = uploadFiles.get(currUploadIndex);
            // uploadAddress is a Base64 string whose decoded text is JSON; of its values only
            // FileName is kept, as the item's ossFile.
            JSONObject uploadAddress = JSON.parseObject(CustomStrUtl.base64ToStr(data.uploadAddress));
            String bucketName = uploadAddress.getString("Bucket");
            String endpoint = uploadAddress.getString("Endpoint");
            data.ossFile = uploadAddress.getString("FileName");
            // videoOssId was loaded by getOssConfig when this item started.
            data.ossId = videoOssId;
            UploadProgressEvent.sendUploadComplete(data.instId,data.ossFile,data.videoId,data.ossId);
            // Starting the next item from here is what moves the queue forward after a video
            // succeeds.
            uploadFile();
        }
        public void onUploadFailed(UploadFileInfo info, String code, String message) {
            UploadProgressEvent.sendUploadError("上传失败");
        }
        public void onUploadProgress(UploadFileInfo info, long uploadedSize, long totalSize) {
        }
        // Fetches fresh credentials for the same video id and resumes the paused upload; if the
        // refresh fails, the index returns to -1 and the queue stops after the error event.
        public void onUploadTokenExpired() {
            UploadingFileData data = uploadFiles.get(currUploadIndex);
            UploadParr parr = ServerRequest.refreshUploadVideo(data.accountId, data.videoId);
            if (parr!=null) {
                data.uploadAddress = parr.UploadAddress;
                data.uploadAuth = parr.UploadAuth;
                uploader.resumeWithAuth(data.uploadAuth);
            } else {
                currUploadIndex = -1;
                UploadProgressEvent.sendUploadError("检查网络");
            }
        }
        public void onUploadRetry(String code, String message) {}
        public void onUploadRetryResume() {}
        // The client needs this file's auth and address before sending data; both were stored by
        // createUploadVideo in uploadFile().
        public void onUploadStarted(UploadFileInfo info) {
            UploadingFileData data = uploadFiles.get(currUploadIndex);
            uploader.setUploadAuthAndAddress(info, data.uploadAuth, data.uploadAddress);
        }
    };
    /**
     * Items in caller order; each call to the public uploadFile replaces the whole list.
     */
    static private ArrayList<UploadingFileData> uploadFiles;
    /**
     * Index of the item in flight; -1 before the first item, and left equal to the list size after
     * the last one.
     */
    static private int currUploadIndex;
    /**
     * Created on the first image item and reused for all later ones.
     */
    static private OSS ossClient;

    /**
     * Image OSS settings from the last successful getOssConfig; a failed lookup leaves earlier
     * values in place.
     */
    static private String endpoint;
    static private String bucketName;
    static private long videoOssId;
    static private long imgOssId;
    /**
     * Entries carrying classId, ossId and path, searched by getUploadPath.
     */
    static private JSONArray ossStorePaths;

    /**
     * Builds the VOD client that video items use and binds the shared callback, so it must run
     * before any upload starts.
     */
    static public void initSelf(Context context) {
        uploadFiles = new ArrayList<UploadingFileData>();
        uploader = new VODUploadClientImpl(context);
        uploader.init(callback);
        currUploadIndex = -1;
    }
    static public void uploadFile(String files) {
        // Forcing -1 means the branch below always runs, so each call replaces the queue and
        // starts again from the first new item.
        currUploadIndex = -1;
        if (currUploadIndex==-1) {
            uploadFiles = new ArrayList<UploadingFileData>();
            JSONArray jarr = JSON.parseArray(files);
            for (int i=0; i<jarr.size(); i++) {
                JSONObject jobj = (JSONObject) jarr.get(i);
                UploadingFileData fdata = new UploadingFileData();
                fdata.accountId = jobj.getString("accountId");
                fdata.instId = jobj.getString("instId");
                fdata.localFile = jobj.getString("localFile");
                fdata.channelId = jobj.getString("channelId");
                fdata.cAVId = jobj.getString("cAVId");
                fdata.clientId = jobj.getString("clientId");
                fdata.cityId = jobj.getString("cityId");
                fdata.classId = jobj.getLongValue("classId");
                // thumbImg and title are optional; absent keys leave those fields null.
                if (jobj.containsKey("thumbImg"))
                    fdata.thumbImg = jobj.getString("thumbImg");
                fdata.sourceType = jobj.getString("sourceType");
                if (jobj.containsKey("title"))
                    fdata.title = jobj.getString("title");
                fdata.fileName = jobj.getString("fileName");
                uploadFiles.add(fdata);
            }
            // Starts the first item; the private overload raises the index from -1 to 0.
            uploadFile();
        }
    }

    /**
     * Advances to the next item and starts it, or reports overall completion once the index passes
     * the last entry. Example: with two items, successive calls raise the index to 0, 1 and then
     * 2, and at 2 the all-complete event is sent.
     */
    static private void uploadFile() {
        currUploadIndex++;
        if (uploadFiles.size()>currUploadIndex) {
            final UploadingFileData uf = uploadFiles.get(currUploadIndex);
            // Reloads storage settings for this item's account and channel before either branch
            // uses them.
            getOssConfig(uf.accountId,uf.cityId,uf.channelId,uf.clientId,uf.cAVId);
            if (uf.sourceType.equals("1")) {
                VodInfo vodInfo = new VodInfo();
                vodInfo.setTitle(uf.title);
                vodInfo.setDesc("");
                vodInfo.setCateId(1);
                vodInfo.setTags(null);
                // The server creates the video record and returns its id, plus the upload auth and
                // address that onUploadStarted later hands to the client.
                UploadParr parr = ServerRequest.createUploadVideo(uf.accountId, uf.title, uf.fileName);
                if (parr!=null) {
                    uf.uploadAddress = parr.UploadAddress;
                    uf.uploadAuth = parr.UploadAuth;
                    uf.videoId = parr.VideoId;
                    // Clearing first keeps the client holding just the current file.
                    uploader.clearFiles();
                    uploader.addFile(uf.localFile, vodInfo);
                    uploader.start();
                } else {
                    // Resetting to -1 ends the queue after the error event.
                    currUploadIndex = -1;
                    UploadProgressEvent.sendUploadError("检查网络");
                }
            } else if (uf.sourceType.equals("2")) {
                // Image items run on a new thread, which also performs the type check and the OSS
                // client setup.
                new Thread(new Runnable() {
                    public void run() {
                        String typeStr = CustomFileUtil.getImageType(uf.localFile);
                        // Missing or unsupported types fall back to png, so the object key always
                        // ends in jpg, png, jpeg or gif.
                        if (TextUtils.isEmpty(typeStr)||(!typeStr.equals("jpg")&&!typeStr.equals("png")&&!typeStr.equals("jpeg")&&!typeStr.equals("gif")))
                            typeStr = "png";
                        uploadImage(uf,typeStr);
                    }
                }).start();

            }
        } else {
            UploadProgressEvent.sendUploadAllComplete();
        }
    }

    /**
     * type becomes the extension of the object key.
     */
    static private void uploadImage(final UploadingFileData data,String type) {
        // Only the first call builds the client. Its endpoint, and the account, city, channel,
        // client and cAVId values captured by the credential provider, come from that first image
        // item, and later items reuse them.
        initImgUpload(data.accountId,data.cityId,data.channelId,data.clientId,data.cAVId);
        Date currDate = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String currDateStr = sdf.format(currDate);

        // Key layout is store path, city, upload day, a random UUID and the extension. Example:
        // path img, cityId 7 and type png give img/7/<yyyyMMdd>/<uuid>.png.
        String fileUrl = getUploadPath(data.classId) + "/" + data.cityId + "/" + currDateStr + "/" + UUID.randomUUID().toString() + "." + type;

        PutObjectRequest put = new PutObjectRequest(bucketName, fileUrl, data.localFile);
        // Stored before the put starts so that onSuccess can report it.
        data.ossFile = fileUrl;
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
            }
        });

        ossClient.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // The item is read again through the shared index rather than from the captured
                // parameter.
                final UploadingFileData data = uploadFiles.get(currUploadIndex);
                data.ossId = imgOssId;
                // Image completions send an empty video id.
                UploadProgressEvent.sendUploadComplete(data.instId,data.ossFile,"",data.ossId);
                uploadFile();
            }
            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // As for a failed video, the error event is sent and the index is not reset, so the
                // queue stops at this item.
                if (clientException!=null)
                    clientException.printStackTrace();
                UploadProgressEvent.sendUploadError("上传失败");
            }
        });

    }

    /**
     * Parses the server's JSON and updates the fields only when success is true. It takes the
     * image endpoint, bucket and ossId, the video ossId, and the store paths.
     */
    static private void getOssConfig(String accountId,String cityId,String channelId,String clientId,String cAVId) {
        JSONObject jobj = JSON.parseObject(ServerRequest.getOssConfig(accountId,cityId,channelId,clientId,cAVId));
        if (jobj.containsKey("success")&&jobj.getBoolean("success")) {
            JSONObject resultJson = jobj.getJSONObject("result");
            JSONObject imgOssConfigJson = resultJson.getJSONObject("imgOssConfig");
            endpoint = imgOssConfigJson.getString("domainName");
            bucketName = imgOssConfigJson.getString("bucketName");
            imgOssId = imgOssConfigJson.getLong("ossId");
            JSONObject videoOssConfigJson = resultJson.getJSONObject("videOssConfig");
            videoOssId = videoOssConfigJson.getLong("ossId");
            ossStorePaths = resultJson.getJSONArray("ossStorePaths");

        }
    }

    static private void initImgUpload(final String accountId,final String cityId,final String channelId,final String clientId,final String cAVId) {
        if (ossClient==null) {
            OSSFederationCredentialProvider credentialProvider = new OSSFederationCredentialProvider() {
                @Override
                public OSSFederationToken getFederationToken() {
                    // The OSS SDK calls this when it needs credentials; it returns null when the
                    // server reports failure.
                    JSONObject jobj = JSON.parseObject(ServerRequest.getUploadImageParam(accountId,cityId,channelId,clientId,cAVId));
                    if (jobj.containsKey("success")&&jobj.getBoolean("success")) {
                        JSONObject resultJson = jobj.getJSONObject("result");
                        String accessKeySecret = resultJson.getString("AccessKeySecret");
                        String accessKeyId = resultJson.getString("AccessKeyId");
                        String expiration = resultJson.getString("Expiration");
                        String securityToken = resultJson.getString("SecurityToken");
                        return new OSSFederationToken(accessKeyId,accessKeySecret,securityToken,expiration);
                    }
                    return null;
                }
            };

            ossClient = new OSSClient(MainActivity.activity, endpoint, credentialProvider);
        }
    }

    /**
     * Returns the path of the first ossStorePaths entry whose classId and ossId match the given
     * classId and the current imgOssId. With no match, or with any exception such as absent paths,
     * it returns the fixed folder shenhe.
     */
    static private String getUploadPath(Long classId) {
        try {
            for (int i = 0; i < ossStorePaths.size(); i++) {
                JSONObject jobj = JSONObject.parseObject(ossStorePaths.get(i).toString());
                if (jobj.getLongValue("classId") == classId) {
                    if (jobj.getLongValue("ossId")==imgOssId)
                        return jobj.getString("path");
                }
            }
            return "shenhe";
        } catch (Exception ex) {
            return "shenhe";
        }
    }


}
