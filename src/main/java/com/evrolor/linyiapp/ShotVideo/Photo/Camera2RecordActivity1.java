package com.evrolor.linyiapp.ShotVideo.Photo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.evrolor.linyiapp.ShotVideo.Photo.camera2library.Camera2Config;

import java.io.File;

/**
 * Takes one photo through the device's camera app into Camera2Config.PATH_SAVE_PIC, then opens
 * Camera2Config.ACTIVITY_AFTER_CAPTURE with the photo's path. Closes without it when the camera app
 * comes back without a photo.
 */
public class Camera2RecordActivity1 extends Activity {
    private File photo;

    public static void start(Context context) {
        context.startActivity(new Intent(context, Camera2RecordActivity1.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** Asks the camera app (action) to write into file, handed over as a content address it may write. */
    public static Intent captureIntent(Context context, String action, File file) {
        return new Intent(action)
                .putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        photo = new File(Camera2Config.PATH_SAVE_PIC, System.currentTimeMillis() + ".jpg");
        startActivityForResult(captureIntent(this, MediaStore.ACTION_IMAGE_CAPTURE, photo), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && photo.length() > 0) {
            startActivity(new Intent(this, Camera2Config.ACTIVITY_AFTER_CAPTURE)
                    .putExtra(Camera2Config.INTENT_PATH_SAVE_PIC, photo.getPath()));
        }
        finish();
    }
}
