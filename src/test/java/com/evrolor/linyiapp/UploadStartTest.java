/*
 * Runs the UploadStart module on the main screen's React context and checks the
 * UploadProgressEvent events it sends and the objects the test server stores. upload sends a JSON
 * list of entries built by file, then idles until a new event has state 3 or 4, so one call covers
 * the whole queue. Events accumulate in the context, so a second upload in the same test also
 * returns the earlier events. Each stored file gives a state 2 event with its storage key, and the
 * queue then ends with state 3; a refusal ends it with state 4 and an error message.
 */
package com.evrolor.linyiapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evrolor.linyiapp.invokenative.UploadStart;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import appserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class UploadStartTest {
    private ReactApplicationContext context;

    /** The upload modules as the host creates them on the main screen; the queue's events. */
    private List<Object> upload(JSONArray files) throws Exception {
        // Created once per test and reused, so a later upload in the same test sees the earlier
        // events.
        if (context == null) {
            context = AppRun.reactContext(AppRun.startMain());
        }
        // Counting first keeps an earlier upload's final event from ending the wait at once.
        int sent = AppRun.events(context, "UploadProgressEvent").size();
        AppRun.<UploadStart>module(context, "UploadStart").uploadStart(files.toJSONString());
        AppRun.idleUntil(() -> {
            List<Object> events = AppRun.events(context, "UploadProgressEvent");
            // The wait ends only when the newest event is in state 3 or 4.
            return events.size() > sent && "34".contains(state(events.get(events.size() - 1)));
        });
        return AppRun.events(context, "UploadProgressEvent");
    }

    private static String state(Object event) {
        return ((Map<?, ?>) event).get("state").toString();
    }

    private static JSONObject file(String instId, String sourceType, File local, String accountId) {
        // One queue entry; these tests use sourceType "1" for videos and "2" for images, and an
        // empty accountId gets the file refused.
        JSONObject file = new JSONObject();
        file.put("accountId", accountId);
        file.put("instId", instId);
        file.put("localFile", local.getPath());
        file.put("channelId", "8");
        file.put("cAVId", "2");
        file.put("clientId", "1");
        file.put("cityId", "1");
        file.put("classId", 1);
        file.put("sourceType", sourceType);
        file.put("title", "路况");
        file.put("fileName", local.getName());
        return file;
    }

    private static File video() throws Exception {
        File video = File.createTempFile("clip", ".mp4");
        // The bytes need not be a real video; they are only compared with what the server stored.
        Files.write(video.toPath(), "video bytes".getBytes("UTF-8"));
        return video;
    }

    @Test
    public void aVideoAndAnImageAreStoredEachReportedThenAllComplete() throws Exception {
        File video = video();
        File image = File.createTempFile("photo", ".bin");
        // A 4 by 3 PNG written under a .bin name; its storage key still ends in .png.
        ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", image);
        JSONArray files = new JSONArray();
        files.add(file("v1", "1", video, "7"));
        files.add(file("i1", "2", image, "7"));
        List<Object> events = upload(files);

        // One state 2 event per file, in list order, then the final state 3.
        assertEquals(3, events.size());
        Map<?, ?> sent = (Map<?, ?>) events.get(0);
        String videoId = (String) sent.get("videoId");
        assertEquals("7", AppRun.server.videos.get(videoId).getString("accountId"));
        // The video is stored under sv/ by its videoId, with storage id 12.
        assertEquals("{instId=v1, ossUrl=sv/" + videoId + ".mp4, ossId=12, videoId=" + videoId + ", state=2}", sent.toString());
        assertArrayEquals(Files.readAllBytes(video.toPath()), AppRun.server.stored.get("city-video/sv/" + videoId + ".mp4"));

        sent = (Map<?, ?>) events.get(1);
        String key = (String) sent.get("ossUrl");
        String day = new SimpleDateFormat("yyyyMMdd").format(new Date());
        // Image keys hold the upload day as yyyyMMdd and a 36-character id of hex digits and
        // hyphens.
        assertTrue(key, key.matches("img/1/" + day + "/[0-9a-f-]{36}\\.png"));
        // An image event has storage id 11 and an empty videoId.
        assertEquals("{instId=i1, ossUrl=" + key + ", ossId=11, videoId=, state=2}", sent.toString());
        assertArrayEquals(Files.readAllBytes(image.toPath()), AppRun.server.stored.get("city-img/" + key));
        assertEquals("{state=3}", events.get(2).toString());
    }

    @Test
    public void aRefusedVideoOrImageSendsTheErrorAndStoresNothing() throws Exception {
        JSONArray files = new JSONArray();
        files.add(file("v1", "1", video(), ""));
        // With an empty accountId the video is refused, giving one state 4 event with the network
        // message and no stored object.
        assertEquals("[{errorMessage=检查网络, state=4}]", upload(files).toString());
        assertTrue(AppRun.server.stored.isEmpty());

        // The image put fails: the storage refuses the expired credential, or, for the client an
        // earlier test built, its server is gone.
        AppRun.server.data.getJSONObject("oss").put("credentialSeconds", -60);
        File image = File.createTempFile("photo", ".bin");
        ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", image);
        files.set(0, file("i1", "2", image, "7"));
        // The returned list still starts with the first upload's error, followed by the image's
        // failure.
        assertEquals("[{errorMessage=检查网络, state=4}, {errorMessage=上传失败, state=4}]", upload(files).toString());
        assertTrue(AppRun.server.stored.isEmpty());
    }

    @Test
    public void anExpiredVideoCredentialIsRefreshedAndTheUploadGoesOn() throws Exception {
        context = AppRun.reactContext(AppRun.startMain());
        // The video authorisation starts out expired, so the module must go through
        // refreshUploadVideo before finishing.
        AppRun.server.data.getJSONObject("oss").getJSONObject("vod").put("createAuthSeconds", -60);
        JSONArray files = new JSONArray();
        files.add(file("v1", "1", video(), "7"));
        List<Object> events = upload(files);

        assertEquals("2", state(events.get(0)));
        assertEquals("{state=3}", events.get(1).toString());
        String videoId = (String) ((Map<?, ?>) events.get(0)).get("videoId");
        // The refresh request names the same videoId that the event reports.
        assertEquals(videoId, paramOf("/tcmApi/refreshUploadVideo.tcm", "videoId"));
        assertArrayEquals("video bytes".getBytes("UTF-8"), AppRun.server.stored.get("city-video/sv/" + videoId + ".mp4"));
    }

    @Test
    public void anEmptyListIsCompleteAtOnce() throws Exception {
        context = AppRun.reactContext(AppRun.startMain());
        int asked = AppRun.server.requests.size();
        assertEquals("[{state=3}]", upload(new JSONArray()).toString());
        // No server request is made for an empty list.
        assertEquals(asked, AppRun.server.requests.size());
    }

    private static String paramOf(String path, String name) {
        for (AppServer.Request request : AppRun.server.requests) {
            if (request.path.equals(path)) {
                return request.get(name);
            }
        }
        // The first matching request's parameter, or null when the path was never asked.
        return null;
    }
}
