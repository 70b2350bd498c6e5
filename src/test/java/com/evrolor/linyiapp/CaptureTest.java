/*
 * Robolectric tests of choosing a photo or a video through the main screen's OpenSelectSource
 * module. Each test starts a fresh main screen and calls openSource. It then plays the permission
 * dialog and the camera app by hand and builds the review activity from the intent that was
 * started. Last it checks the SourceSelectedEvent sent to JS. The two shadows supply decoding that
 * Robolectric does not have, and deleteCaptures removes what a test wrote, then the emptied
 * folders.
 */
package com.evrolor.linyiapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageDecoder;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.VideoView;

import com.evrolor.linyiapp.ShotVideo.Photo.Camera2RecordActivity1;
import com.evrolor.linyiapp.ShotVideo.Photo.ShowPicActivity;
import com.evrolor.linyiapp.ShotVideo.ShotVideoManager;
import com.evrolor.linyiapp.ShotVideo.ViewVideo.ReviewVideoActivity;
import com.evrolor.linyiapp.invokenative.OpenSelectSource;
import com.facebook.react.bridge.ReactContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowImageDecoder;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowVideoView;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * FileImageDecoder applies to every test, while OneFrameDecoder is added only where a test names
 * it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CaptureTest.FileImageDecoder.class)
public class CaptureTest {
    /**
     * setUp sets these three fields again before each test.
     */
    private MainActivity main;
    private ReactContext context;
    private OpenSelectSource source;

    /** Plays the phone's video decoder, which Robolectric lacks: it gives one frame of any video. */
    @Implements(MediaMetadataRetriever.class)
    public static class OneFrameDecoder extends ShadowMediaMetadataRetriever {
        @Implementation
        protected Bitmap getFrameAtTime() {
            // Any video yields this 32x24 frame, and the video test checks its 32-pixel width on
            // the saved thumbnail.
            return Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888);
        }
    }

    /** Robolectric 4.18.1 misses SDK 35's form of this call, so an image file decodes to null; it reads the file as a stream. */
    @Implements(ImageDecoder.class)
    public static class FileImageDecoder extends ShadowImageDecoder {
        @Implementation
        protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean animated, ImageDecoder.Source source) throws IOException {
            // It hands the descriptor to the stream form of nCreate as a FileInputStream, so the
            // file's bytes get decoded instead of coming back null.
            return nCreate(new FileInputStream(fd), new byte[8192], animated, source);
        }
    }

    @Before
    public void setUp() throws Exception {
        // A fresh server with no open-screen ad, so launch goes straight to the main screen.
        main = AppRun.startMain();
        context = AppRun.reactContext(main);
        // The generic return type casts the lookup to OpenSelectSource, so a wrong name surfaces
        // as a failure where it is used.
        source = AppRun.module(AppRun.reactContext(main), "OpenSelectSource");
    }

    @After
    public void deleteCaptures() throws Exception {
        // listFiles gives null for a missing folder, which would throw here, so the tests count on
        // both capture folders existing after setUp; the last test writes into cache_video without
        // creating it.
        for (String dir : new String[]{ShotVideoManager.cache_camera, ShotVideoManager.cache_video}) {
            for (File file : new File(dir).listFiles()) {
                file.delete();
            }
        }
        // cache_video is deleted first, so that a parent it shares with cache_camera can become
        // empty. The loop then walks up from cache_camera and stops at the first folder that still
        // holds something, because delete fails there.
        File folder = new File(ShotVideoManager.cache_camera);
        new File(ShotVideoManager.cache_video).delete();
        while (folder != null && folder.delete()) {
            folder = folder.getParentFile();
        }
    }

    private Intent nextStarted() {
        // Takes the next started activity off the application's queue, so each call sees a later
        // one, or null when none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private List<Object> events() {
        // Payloads of SourceSelectedEvent, in the order they were sent.
        return AppRun.events(context, "SourceSelectedEvent");
    }

    /** The camera app: writes what it took into the file behind the content address it was given. */
    private static void cameraWrites(Intent request, byte[] content) throws Exception {
        Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera must be given a FileProvider address with write permission, not a raw file
        // path.
        assertEquals("com.evrolor.linyiapp.fileprovider", output.getAuthority());
        assertTrue((request.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);
        // Dropping the leading "/root" maps the provider path back to the real file: /root/a/b.jpg
        // becomes /a/b.jpg.
        Files.write(new File(output.getPath().substring("/root".length())).toPath(), content);
    }

    /** A 1000x3000 JPEG whose EXIF orientation says: turn it 90 degrees. */
    private static byte[] photo() throws Exception {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(1000, 3000, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        byte[] plain = jpeg.toByteArray();
        byte[] exif = {(byte) 0xFF, (byte) 0xE1, 0, 34, 'E', 'x', 'i', 'f', 0, 0, 'M', 'M', 0, 42, 0, 0, 0, 8,
                0, 1, 1, 0x12, 0, 3, 0, 0, 0, 1, 0, 6, 0, 0, 0, 0, 0, 0};
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The segment goes right after the two-byte JPEG start marker, so it comes before every
        // other segment of the file.
        out.write(plain, 0, 2);
        out.write(exif);
        out.write(plain, 2, plain.length - 2);
        return out.toByteArray();
    }

    /** The system's permission dialog: the user answers the app's last request, granting all or refusing the first. */
    private void answerPermissions(boolean grant) {
        // This is null when nothing was asked, which would throw here, so it is called only after
        // openSource has made a request.
        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        // A new int array is all zeros, and zero is PERMISSION_GRANTED, so a grant needs no
        // further filling.
        int[] answers = new int[asked.length];
        if (grant) {
            // The shadow grant makes later permission checks pass; the result intent alone would
            // not.
            AppRun.grant(asked);
        } else {
            answers[0] = PackageManager.PERMISSION_DENIED;
        }
        // The answer travels the way the platform sends it: as the result of the permission
        // activity that requestPermissions started, with the names and results extras.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, answers));
    }

    private Camera2RecordActivity1 openCamera() throws Exception {
        // Type 2 opens the photo camera after a permission request, and idleFor(0) runs what the
        // call posted to the main looper.
        source.openSource(2);
        AppRun.idleFor(0);
        answerPermissions(true);
        Intent camera = nextStarted();
        assertEquals(Camera2RecordActivity1.class.getName(), camera.getComponent().getClassName());
        // The activity starts its capture request during setup, and the tests read that request
        // from its shadow.
        return Robolectric.buildActivity(Camera2RecordActivity1.class, camera).setup().get();
    }

    @Test
    public void aPhotoIsTakenTurnedShrunkAndChosen() throws Exception {
        Camera2RecordActivity1 camera = openCamera();
        // The activity hands capture to the system camera and waits for the result.
        ShadowActivity.IntentForResult request = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.getAction());
        cameraWrites(request.intent, photo());
        shadowOf(camera).receiveResult(request.intent, Activity.RESULT_OK, null);
        // It finishes as soon as a result arrives and passes the saved path on to ShowPicActivity.
        assertTrue(camera.isFinishing());

        Intent review = shadowOf(camera).getNextStartedActivity();
        String original = review.getStringExtra("INTENT_PATH_SAVE_PIC");
        assertTrue(original.startsWith(ShotVideoManager.cache_camera));
        ShowPicActivity pic = Robolectric.buildActivity(ShowPicActivity.class, review).setup().get();
        // The shown copy sits beside the original with _s before the extension, so a/b.jpg gives
        // a/b_s.jpg.
        String shown = original.replace(".jpg", "_s.jpg");
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(shown, bounds);
        // 1000x3000 turned by 90 degrees is 3000x1000, and the shown copy halves that to 1500x500.
        assertEquals(1500, bounds.outWidth);
        assertEquals(500, bounds.outHeight);
        assertNotNull(((ImageView) pic.findViewById(R.id.custom_review_imageiew)).getDrawable());

        // Choosing sends one event and finishes. The reported file is a byte-for-byte copy of the
        // shown image under a new name in the camera folder, not the shown file itself.
        pic.findViewById(R.id.custom_review_xuanze).performClick();
        Map<?, ?> event = (Map<?, ?>) events().get(0);
        String chosen = (String) event.get("localFile");
        assertEquals(ShotVideoManager.cache_camera + event.get("fileName"), chosen);
        assertNotEquals(shown, chosen);
        assertArrayEquals(Files.readAllBytes(new File(shown).toPath()), Files.readAllBytes(new File(chosen).toPath()));
        assertEquals("2", event.get("sourceType"));
        // A photo carries an empty thumbImg; only a video gets a thumbnail.
        assertEquals("", event.get("thumbImg"));
        assertTrue(pic.isFinishing());

        // A second review of the same intent shows that cancel finishes without sending a further
        // event.
        ShowPicActivity again = Robolectric.buildActivity(ShowPicActivity.class, review).setup().get();
        again.findViewById(R.id.custom_review_quxiao).performClick();
        assertTrue(again.isFinishing());
        assertEquals(1, events().size());
    }

    @Test
    public void nothingOpensWhenRefusedWhenNoPhotoCameBackOrForAnotherType() throws Exception {
        // Type 3 makes no permission request at all.
        source.openSource(3);
        AppRun.idleFor(0);
        assertNull(shadowOf(main).getLastRequestedPermission());

        source.openSource(2);
        AppRun.idleFor(0);
        // Refusing the first permission is enough to keep anything from starting.
        answerPermissions(false);
        assertNull(nextStarted());

        Camera2RecordActivity1 camera = openCamera();
        shadowOf(camera).receiveResult(shadowOf(camera).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertTrue(camera.isFinishing());
        // After a cancel the activity finishes, and the next started intent is the capture
        // request, not a photo review.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(camera).getNextStartedActivity().getAction());
    }

    @Test
    @Config(shadows = OneFrameDecoder.class)
    public void aVideoIsRecordedReviewedAndChosen() throws Exception {
        // With CAMERA already granted, type 1 needs no dialog answer here.
        AppRun.grant(Manifest.permission.CAMERA);
        source.openSource(1);
        // The same call is made twice in a row, and the loop below checks that only one recorder
        // request came of it.
        source.openSource(1);
        AppRun.idleFor(0);
        ShadowActivity.IntentForResult request = null;
        int recorders = 0;
        // Drains every started-for-result intent and counts only those with REQUEST_RECORD, since
        // other requests may be queued too.
        for (ShadowActivity.IntentForResult r; (r = shadowOf(main).getNextStartedActivityForResult()) != null; ) {
            if (r.requestCode == ShotVideoManager.REQUEST_RECORD) {
                request = r;
                recorders++;
            }
        }
        assertEquals(1, recorders);
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, request.intent.getAction());
        // The standard duration extra limits recording to 30 seconds.
        assertEquals(30, request.intent.getIntExtra(MediaStore.EXTRA_DURATION_LIMIT, 0));
        // Only these bytes are compared later, so any content works once OneFrameDecoder supplies
        // a frame.
        byte[] video = {0, 0, 0, 24, 'f', 't', 'y', 'p'};
        cameraWrites(request.intent, video);
        // The result goes to the main activity, which started the recorder itself, whereas a photo
        // goes through Camera2RecordActivity1.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, null);

        Intent next = shadowOf(main).getNextStartedActivity();
        String recorded = next.getStringExtra("output_path");
        assertTrue(recorded.startsWith(ShotVideoManager.cache_video));
        ReviewVideoActivity review = Robolectric.buildActivity(ReviewVideoActivity.class, next).setup().get();
        ShadowVideoView player = shadowOf((VideoView) review.findViewById(R.id.custom_view_video_video));
        assertEquals(recorded, player.getVideoPath());
        // The review starts playback on its own once it is set up.
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());

        review.findViewById(R.id.custom_view_video_queding).performClick();
        Map<?, ?> event = (Map<?, ?>) events().get(0);
        String chosen = (String) event.get("localFile");
        assertEquals(ShotVideoManager.cache_video + event.get("fileName"), chosen);
        assertArrayEquals(video, Files.readAllBytes(new File(chosen).toPath()));
        assertEquals("1", event.get("sourceType"));
        assertNotNull(event.get("title"));
        String thumb = (String) event.get("thumbImg");
        assertTrue(thumb.startsWith(ShotVideoManager.cache_video) && thumb.endsWith(".jpg"));
        // The thumbnail is the decoder's 32-pixel-wide frame, saved as a JPEG in the video folder.
        assertEquals(32, ImageIO.read(new File(thumb)).getWidth());
        assertTrue(review.isFinishing());

        // A second later openSource(1) starts a recorder again, so choosing a video leaves the
        // module ready for another recording.
        AppRun.idleFor(1000);
        source.openSource(1);
        AppRun.idleFor(0);
        assertEquals(ShotVideoManager.REQUEST_RECORD, shadowOf(main).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void backClosesTheVideoReviewAndAVideoWithoutAFrameIsNotChosen() throws Exception {
        File recorded = new File(ShotVideoManager.cache_video, "recorded.mp4");
        // No OneFrameDecoder applies in this test, so these bytes yield no frame; choosing then
        // does nothing and the review stays open.
        Files.write(recorded.toPath(), new byte[]{1, 2, 3});
        Intent intent = new Intent(main, ReviewVideoActivity.class).putExtra("output_path", recorded.getPath());
        ReviewVideoActivity review = Robolectric.buildActivity(ReviewVideoActivity.class, intent).setup().get();
        review.findViewById(R.id.custom_view_video_queding).performClick();
        assertFalse(review.isFinishing());

        // The back button finishes the review without sending an event.
        review.findViewById(R.id.custom_view_video_fanhui).performClick();
        assertTrue(review.isFinishing());
        assertTrue(events().isEmpty());
    }
}
