// Stand-in for the Aliyun VOD upload client (not served): a small working replacement. start()
// reports onUploadStarted for each file of its list, where the app hands over the upload address
// and credential the server gave (both base64 JSON), then sends the file with an HTTP PUT to
// Endpoint/Bucket/FileName (path style), the credential's AccessKeyId and SecurityToken in the
// headers. It reports success, the storage's refusal (its Code and Message), or that the
// credential has run out (SecurityTokenExpired): then it waits for resumeWithAuth.
package com.alibaba.sdk.android.vod.upload;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Each start or resumeWithAuth runs on a new thread, and the file list is copied at start, so
 * files added afterwards wait for the next start.
 */
public class VODUploadClientImpl implements VODUploadClient {
    private final List<UploadFileInfo> files = new ArrayList<>();
    private VODUploadCallback callback;
    private String uploadAuth;
    private String uploadAddress;
    private UploadFileInfo paused;
    private List<UploadFileInfo> pausedRest;

    public VODUploadClientImpl(Context context) {
    }

    public void init(VODUploadCallback callback) {
        this.callback = callback;
    }

    /**
     * The info argument is ignored. The pair applies to whichever file send handles next, and that
     * is the one just passed to onUploadStarted, because next calls it and then send on the same
     * thread.
     */
    public void setUploadAuthAndAddress(UploadFileInfo info, String uploadAuth, String uploadAddress) {
        this.uploadAuth = uploadAuth;
        this.uploadAddress = uploadAddress;
    }

    public void resumeWithAuth(String uploadAuth) {
        this.uploadAuth = uploadAuth;
        final UploadFileInfo info = paused;
        final List<UploadFileInfo> rest = pausedRest;
        new Thread(() -> send(info, rest)).start();
    }

    public void clearFiles() {
        files.clear();
    }

    public void addFile(String filePath, VodInfo vodInfo) {
        files.add(new UploadFileInfo(filePath, vodInfo));
    }

    public void start() {
        final List<UploadFileInfo> rest = new ArrayList<>(files);
        new Thread(() -> next(rest)).start();
    }

    private void next(List<UploadFileInfo> rest) {
        if (!rest.isEmpty()) {
            UploadFileInfo info = rest.remove(0);
            callback.onUploadStarted(info);
            send(info, rest);
        }
    }

    private void send(UploadFileInfo info, List<UploadFileInfo> rest) {
        String code;
        String message;
        try {
            JSONObject address = JSON.parseObject(decode(uploadAddress));
            JSONObject auth = JSON.parseObject(decode(uploadAuth));
            URL url = new URL(address.getString("Endpoint") + "/" + address.getString("Bucket") + "/" + address.getString("FileName"));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("PUT");
            connection.setDoOutput(true);
            connection.setRequestProperty("Authorization", "OSS " + auth.getString("AccessKeyId") + ":");
            connection.setRequestProperty("x-oss-security-token", auth.getString("SecurityToken"));
            try (OutputStream out = connection.getOutputStream()) {
                Files.copy(Paths.get(info.filePath), out);
            }
            if (connection.getResponseCode() / 100 == 2) {
                callback.onUploadSucceed(info);
                next(rest);
                return;
            }
            String error;
            try (InputStream in = connection.getErrorStream()) {
                error = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            code = tag(error, "Code");
            message = tag(error, "Message");
        } catch (Exception e) {
            code = "UploadFailed";
            message = String.valueOf(e);
        }
        if ("SecurityTokenExpired".equals(code)) {
            paused = info;
            pausedRest = rest;
            callback.onUploadTokenExpired();
        } else {
            callback.onUploadFailed(info, code, message);
        }
    }

    private static String decode(String base64) {
        return new String(Base64.getMimeDecoder().decode(base64), StandardCharsets.UTF_8);
    }

    private static String tag(String xml, String name) {
        Matcher m = Pattern.compile("<" + name + ">(.*?)</" + name + ">").matcher(xml);
        return m.find() ? m.group(1) : "";
    }
}
