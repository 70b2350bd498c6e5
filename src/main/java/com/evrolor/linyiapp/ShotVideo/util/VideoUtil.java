/*
 * Makes a JPEG thumbnail from a video: getBitmap grabs a frame with MediaMetadataRetriever and
 * hands it to saveBitmap, which writes the file and then adds it to the system image store.
 */
package com.evrolor.linyiapp.ShotVideo.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;

public class VideoUtil {
	public static void getBitmap(Context ctx, String videoPath,String imagePath) throws Exception{
		MediaMetadataRetriever media = new MediaMetadataRetriever();
		Bitmap bitmap = null;
		try{
			media.setDataSource(ctx,Uri.fromFile(new File(videoPath)));
			bitmap = media.getFrameAtTime();
		}catch(IllegalArgumentException e){
			e.printStackTrace();
		}finally {
			// Release sits in finally so the retriever is freed whether or not the frame was read.
			media.release();
		}
		saveBitmap(ctx,bitmap,imagePath);

	}
	// 将图片保存为JPEG文件并加入系统图库
	public static void saveBitmap(Context ctx,Bitmap bm,String imagePath) throws Exception{
		File file = new File(imagePath);
		try(FileOutputStream out = new FileOutputStream(file)){
			// Quality 90 of 100; try-with-resources closes the stream before the file is read for
			// the insert below.
			bm.compress(Bitmap.CompressFormat.JPEG,90,out);
			out.flush();
		}catch (Exception e){
			throw e;
		}

		try{
			// Adds a further copy to the system image store under the file's name; a failure here
			// is thrown after the JPEG already exists on disk.
			MediaStore.Images.Media.insertImage(ctx.getContentResolver(),file.getAbsolutePath(),file.getName(),null);
		}catch (Exception e){
			throw e;
		}

	}
}
