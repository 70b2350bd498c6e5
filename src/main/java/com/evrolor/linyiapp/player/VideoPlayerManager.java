/*
 * Static registry mapping instId to CustomVideoPlayer so commands arriving by id reach the right
 * player. The map is created lazily on the first addVideo. Every lookup and command checks for the
 * map and the id, so commands for unknown ids do nothing. videoDestroy is the only call that
 * removes an entry.
 */
package com.evrolor.linyiapp.player;

import java.util.HashMap;

public class VideoPlayerManager {
    /**
     * Null until the first addVideo; being a HashMap, it also accepts a null instId as a key.
     */
    private static HashMap<String, CustomVideoPlayer> players;

    public static void addVideo(String instId, CustomVideoPlayer player) {
        if (players == null) {
            players = new HashMap<>();
        }
        // The first player registered under an id wins; later ones are ignored until videoDestroy
        // removes the id.
        if (!players.containsKey(instId)) {
            players.put(instId, player);
        }
    }
    /**
     * Returns null both before anything is registered and when the id is unknown.
     */
    public static CustomVideoPlayer getVideo(String instId){

        if (players != null && players.containsKey(instId)) {
           return players.get(instId);
        }
        return null;
    }

    public static void videoPlay(String instId){
        if (players != null && players.containsKey(instId)) {
            CustomVideoPlayer vd = players.get(instId);
            vd.videoPlay();
        }
    }
    public static void videoPause(String instId){
        if (players != null && players.containsKey(instId)) {
            CustomVideoPlayer vd = players.get(instId);
            vd.videoPause();
        }
    }
    /**
     * Releases first, then drops the entry, so a later initData can register the same id again.
     */
    public static void videoDestroy(String instId){
        if (players != null && players.containsKey(instId)) {
            CustomVideoPlayer vd = players.get(instId);
            vd.videoDestroy();
            players.remove(instId);
        }
    }
    /**
     * The position is passed on unchanged; CustomVideoPlayer truncates it to long.
     */
    public static void seekToTime(String instId,double position){
        if (players != null && players.containsKey(instId)) {
            CustomVideoPlayer vd = players.get(instId);
            vd.seekTo(position);
        }
    }

    public static void videoReset(String instId){
        if (players != null && players.containsKey(instId)) {
            CustomVideoPlayer vd = players.get(instId);
            vd.videoReset();
        }
    }

    public static void videoStop(String instId){
        if (players != null && players.containsKey(instId)) {
            CustomVideoPlayer vd = players.get(instId);
            vd.videoStop();
        }
    }

    public static void setRotateMode(String instId,int rotate){
        if (players != null && players.containsKey(instId)) {
            CustomVideoPlayer vd = players.get(instId);
            vd.setRotateMode(rotate);
        }
    }




}
