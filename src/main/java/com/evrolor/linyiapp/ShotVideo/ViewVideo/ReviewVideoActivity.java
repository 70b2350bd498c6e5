/*
 * Plays the video named by the "output_path" intent extra in a loop and offers two buttons. The
 * back button only closes the screen. The confirm button copies the video to a random name
 * prefixed with ShotVideoManager.cache_video and writes a JPEG thumbnail of that copy beside it.
 * It then sends a SourceSelectedEvent to JavaScript describing the copy and closes. A failure in
 * the copy or thumbnail step is printed, no event is sent, and the screen stays open.
 */
package com.evrolor.linyiapp.ShotVideo.ViewVideo;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.evrolor.linyiapp.R;
import com.evrolor.linyiapp.ShotVideo.ShotVideoManager;
import com.evrolor.linyiapp.ShotVideo.Upload.UploadingFileData;
import com.evrolor.linyiapp.ShotVideo.util.CustomFileUtil;
import com.evrolor.linyiapp.ShotVideo.util.SourceSelectedEvent;
import com.evrolor.linyiapp.ShotVideo.util.VideoUtil;

import java.util.UUID;

/**
 * 预览和上传文件
 * */
public class ReviewVideoActivity extends Activity {

	private ImageView quedingBtn;
	private ImageView fanhuiBtn;
	private VideoView videoView;
	private String videoPath;
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.custom_video_view);
		this.quedingBtn = this.findViewById(R.id.custom_view_video_queding);
		this.videoView = this.findViewById(R.id.custom_view_video_video);
		this.fanhuiBtn = this.findViewById(R.id.custom_view_video_fanhui);
		Intent argIntent = this.getIntent();
		// videoPath is read once here and shared by playback below and the confirm handler; a
		// missing extra leaves it null.
		videoPath = argIntent.getStringExtra("output_path");
		this.quedingBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try{
					// A fresh UUID name keeps repeated confirmations from overwriting earlier
					// copies.
					String fileName = UUID.randomUUID().toString()+".mp4";
					String filePath = ShotVideoManager.cache_video+fileName;
					// From here on everything refers to the copy, not the recorded file at
					// videoPath.
					CustomFileUtil.copyFile(videoPath,filePath);
					UploadingFileData uploadingFileData = new UploadingFileData();
					uploadingFileData.localFile = filePath;
					uploadingFileData.sourceType = "1";
					// The title is a second, independent UUID, so it never matches fileName.
					uploadingFileData.title = UUID.randomUUID().toString();
					String thumbImage = ShotVideoManager.cache_video+UUID.randomUUID().toString()+".jpg";
					// The thumbnail is cut from the copy; an exception here skips the event and
					// the finish call.
					VideoUtil.getBitmap(ReviewVideoActivity.this,filePath,thumbImage);
					uploadingFileData.thumbImg = thumbImage;
					/**
					 * 事件通知
					 */
					WritableMap writableMap = new WritableNativeMap();
					// The event repeats the UploadingFileData fields plus fileName; the
					// uploadingFileData object itself is not passed on.
					writableMap.putString("localFile",filePath);
					writableMap.putString("fileName",fileName);
					writableMap.putString("title",uploadingFileData.title);
					writableMap.putString("sourceType",uploadingFileData.sourceType);
					writableMap.putString("thumbImg",uploadingFileData.thumbImg);
					SourceSelectedEvent.sendEvent(writableMap);
					// Finishing only after sendEvent means any earlier failure keeps the preview
					// open.
					ReviewVideoActivity.this.finish();
				}catch (Exception e){
					// Errors are only printed, so the user gets no message and can press confirm
					// again.
					e.printStackTrace();
				}



			}
		});
		this.fanhuiBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ReviewVideoActivity.this.finish();
			}
		});
		// The prepared listener starts playback again and turns on looping, so the preview repeats
		// until the activity closes.
		videoView.setVideoPath(videoPath);
		videoView.start();
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mediaPlayer) {
				mediaPlayer.start();
				mediaPlayer.setLooping(true);
			}
		});
	}
}
