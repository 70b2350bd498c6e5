package com.evrolor.linyiapp.ShotVideo.Photo.camera2library;

/**
 * Settings of the camera screen (Camera2RecordActivity1), set before it starts.
 */
public class Camera2Config {
    /** The extra that carries the photo's path to ACTIVITY_AFTER_CAPTURE. */
    public static final String INTENT_PATH_SAVE_PIC = "INTENT_PATH_SAVE_PIC";

    public static int RECORD_MAX_TIME;
    public static int RECORD_MIN_TIME;
    public static int PREVIEW_MAX_HEIGHT;
    public static String PATH_SAVE_VIDEO;
    public static String PATH_SAVE_PIC;
    public static boolean ENABLE_CAPTURE;
    public static boolean ENABLE_RECORD;
    public static Class<?> ACTIVITY_AFTER_CAPTURE;
}
