/*
 * Container that React Native mounts for the RNVideoPlayer component; setInitData either builds a
 * new CustomVideoPlayer or moves an existing one, found by instId, into itself.
 */
package com.evrolor.linyiapp.player;

import android.content.Context;
import android.widget.RelativeLayout;

import com.facebook.react.bridge.ReadableMap;

public class PlayerView extends RelativeLayout {
    public PlayerView(Context context) {
        super(context);
    }
    public void setInitData(ReadableMap map){
        String instId = map.getString("instId");
         // A registered id means the player already exists, so it is detached from its old
         // container and centred here instead of being re-created.
         if(VideoPlayerManager.getVideo(instId) != null){

            CustomVideoPlayer vd = VideoPlayerManager.getVideo(instId);
            PlayerView parent = (PlayerView) vd.getParent();

            LayoutParams mLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            //中心布局
            mLp.addRule(RelativeLayout.CENTER_IN_PARENT);
            //水平居中
            mLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            //垂直居中
            mLp.addRule(RelativeLayout.CENTER_VERTICAL);
            // removeAllViews empties the old container entirely, not just the player.
            parent.removeAllViews();
            this.addView(vd, mLp);
            requestLayout();

        }else {
             CustomVideoPlayer videoView = new CustomVideoPlayer(getContext());
             videoView.initData(map);
             this.addView(videoView);
         }
    }
}
