/*
 * Shows a photo that was just taken and lets the user accept or cancel it. onCreate reads the
 * source path from the intent, and compressBitmapToFile decodes it, turns it upright with
 * readPictureDegree and rotateBitmap, scales it to at most 1500 pixels wide and writes it as a
 * JPEG beside the source. That result path is kept in showUrl and displayed. Accepting copies the
 * file into the cache_camera folder under a random name, sends its details through
 * SourceSelectedEvent, adds it to the media store and closes; cancelling just closes.
 */
package com.evrolor.linyiapp.ShotVideo.Photo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.evrolor.linyiapp.R;
import com.evrolor.linyiapp.ShotVideo.Photo.camera2library.Camera2Config;
import com.evrolor.linyiapp.ShotVideo.ShotVideoManager;
import com.evrolor.linyiapp.ShotVideo.util.CustomFileUtil;
import com.evrolor.linyiapp.ShotVideo.util.SourceSelectedEvent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.UUID;

/**
 * 查看已经拍摄的照片的页面
 *
 */

public class ShowPicActivity extends AppCompatActivity {

    private ImageView imageView;
    private Button quxiaoBtn;
    private Button xuanzeBtn;
    /**
     * Path of the compressed copy; it stays null if the processing in onCreate failed.
     */
    private String showUrl;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.custom_review_pic);

        imageView = findViewById(R.id.custom_review_imageiew);
        quxiaoBtn = findViewById(R.id.custom_review_quxiao);
        quxiaoBtn.setOnClickListener(quxiao_btnListener);

        xuanzeBtn = findViewById(R.id.custom_review_xuanze);
        xuanzeBtn.setOnClickListener(xuanze_btnListener);

        Intent intent_new = getIntent();

        // Any failure here, such as a missing extra or an unreadable file, is caught and ignored,
        // leaving the image empty and showUrl null.
        try {
            String filePath = intent_new.getStringExtra(Camera2Config.INTENT_PATH_SAVE_PIC);

            showUrl = compressBitmapToFile(filePath);

            Uri uri = Uri.parse(showUrl);
            imageView.setImageURI(uri);
        } catch (Exception e) {

        }

    }

    /**
     * 点击了确定按钮的回调
     */
    private View.OnClickListener xuanze_btnListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            try {
                // A random UUID name keeps each accepted photo from overwriting an earlier one in
                // the cache folder.
                String fileName = UUID.randomUUID() + ".jpg";
                String destPath = ShotVideoManager.cache_camera + fileName;

                // 将选好的文件拷贝到缓存文件夹里
                CustomFileUtil.copyFile(showUrl, destPath);

                // The event carries the copy's full path and its bare file name, and thumbImg is
                // sent empty.
                WritableMap writableNativeMap = new WritableNativeMap();
                writableNativeMap.putString("localFile", destPath);
                writableNativeMap.putString("fileName", fileName);
                writableNativeMap.putString("sourceType", "2");

                writableNativeMap.putString("thumbImg", "");

                SourceSelectedEvent.sendEvent(writableNativeMap);


                // Also registers the copy in the device's image gallery under the random file
                // name; an exception here or above skips finish, so the page stays open.
                MediaStore.Images.Media.insertImage(getContentResolver(), new File(destPath).getAbsolutePath(), fileName, null);

                finish();
            } catch (Exception e) {

            }
        }
    };

    /**
     * 点击了取消按钮的回调
     */
    private View.OnClickListener quxiao_btnListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {


            finish();
        }
    };

    /**
     * 将选取的图片压缩并保持到文件里
     * @param picPath 图片的源地址
     * @return 返回图片的目标地址
     * @throws Exception
     */
    public String compressBitmapToFile(String picPath)throws Exception {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize=8;
        // The full image is decoded, and rotation happens before scaling, so the 1500 width limit
        // applies to the upright image.
        Bitmap bitmap = BitmapFactory.decodeFile(picPath);
        File file = new File(picPath);
        String path = file.getAbsolutePath();
        int angle = readPictureDegree(path);
        bitmap = rotateBitmap(angle, bitmap);

        String splitSign = ".";
        //构建新的文件名称，在扩展名前加上_s
        String[] arr = picPath.split("\\.");
        if(arr.length>1){
            String str = arr[arr.length-2];
            str += "_s";
            arr[arr.length-2] = str;
        }
        String newPath = "";
        for (int i = 0; i < arr.length; i++) {
            newPath += arr[i];
            if(i<arr.length-1){
                newPath += splitSign;
            }
        }


        // Example: a 3000x4000 image gives rate 2 and a 1500x2000 result, while any width up to
        // 1500 keeps rate 1.
        float rate = 1;
        if(bitmap.getWidth()>1500){
            rate = bitmap.getWidth()/1500f;
        }
        Bitmap bitmapScale = Bitmap.createBitmap((int)(bitmap.getWidth()/rate), (int)(bitmap.getHeight()/rate), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmapScale);
        // Drawing the whole source into the smaller destination rectangle is what does the
        // scaling.
        canvas.drawBitmap(bitmap,null,
                new Rect(0,0,(int)(bitmap.getWidth()/rate),(int)(bitmap.getHeight()/rate)),
                null);

        //创建byteArrayOutputStream对象，用于存储压缩后的文件
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        int quality = 100;
        // The JPEG at quality 100 is buffered in memory and then written in one go; exceptions
        // from the write are rethrown to the caller.
        bitmapScale.compress(Bitmap.CompressFormat.JPEG, quality, byteArrayOutputStream);
        try {
            //输出到文件
            FileOutputStream fos = new FileOutputStream(newPath);
            fos.write(byteArrayOutputStream.toByteArray());
            fos.flush();
            fos.close();
            //返回压缩后的文件位置
            return newPath;
        }catch (Exception e){
            throw e;
        }
    }

    /**
     * 读取图片的旋转角度
     * @param path 图片路径
     * @return 旋转角度
     */
    public static int readPictureDegree(String path)throws Exception {
        int degree  = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            // Only the three pure rotation tags map to degrees; any other value, including a
            // missing tag read as normal, gives 0. Errors opening the EXIF data propagate, since
            // only IndexOutOfBoundsException is caught.
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return degree;
    }
    /**
     * 将图片按照某个角度转个圈,可以输出degrees看看
     * @param degree 旋转角度
     * @param bitmap 原图
     * @return 旋转后的图片
     */
    public static Bitmap rotateBitmap(int degree, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        // The rotation is about the origin, but createBitmap fits the result into a new bitmap, so
        // a 90 or 270 degree turn swaps width and height; passing true asks for filtering during
        // the transform.
        matrix.postRotate(degree);
        System.out.println("angle2=" + degree);
        // 创建新的图片
        Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
        return rotatedBitmap;
    }

}
