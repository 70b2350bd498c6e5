/*
 * File helpers: copyFile duplicates a file through NIO channels, and getImageType reads an image's
 * MIME subtype from its header without decoding the pixels.
 */
package com.evrolor.linyiapp.ShotVideo.util;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

public class CustomFileUtil {
	/**
	 * Copies srcChannel.size() bytes to the start of the destination, which FileOutputStream
	 * creates or truncates; exceptions reach the caller.
	 */
	public static void copyFile(String sourcePath, String destPath) throws Exception
			{
				FileChannel srcChannel = null;
				FileChannel dstChannel = null;
				try{
					srcChannel = new FileInputStream(new File(sourcePath ) ).getChannel();
					dstChannel = new FileOutputStream(new File(destPath)).getChannel();
					dstChannel.transferFrom(srcChannel,0,srcChannel.size());
				}finally {
					// Both channels are closed in finally, so neither stays open when opening or
					// transferring fails.
					if (srcChannel != null) srcChannel.close();
					if (dstChannel != null) dstChannel.close();
				}
	}

	public static String getImageType(String filePath){
		BitmapFactory.Options options = new BitmapFactory.Options();
		// With inJustDecodeBounds, decodeFile returns no bitmap and only fills the size and MIME
		// fields.
		options.inJustDecodeBounds = true;

		BitmapFactory.decodeFile(filePath, options);
		String mimeType = options.outMimeType;
		if (!TextUtils.isEmpty(mimeType)) {
			// Drops the "image/" prefix, e.g. "image/jpeg" becomes "jpeg"; a null or empty type is
			// returned unchanged.
			mimeType = mimeType.substring("image/".length(), mimeType.length());
		}
		return mimeType;
	}


}
