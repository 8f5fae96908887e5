/*
 * Keeps a static, bounded list of the most recently created players so that destory can release
 * them all at once.
 */
package com.quanoto.android.feeds_video_bundle.second.ugc;

import com.quanoto.intime.player.YTVideoPlayer;

import java.util.ArrayList;
import java.util.List;

public class VideoPoolMananger {
    private static List<YTVideoPlayer> dwInstancePlusList = new ArrayList<YTVideoPlayer>();

    public static synchronized void append(YTVideoPlayer mediaPlayCenter) {
        try {
            // At 7 entries the oldest is removed before adding, so the list never holds more than
            // 7; the dropped player is not released here.
            if (dwInstancePlusList.size() > 6 ) {
                dwInstancePlusList.remove(0);
            }
            dwInstancePlusList.add(mediaPlayCenter);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static synchronized void destory(){
        for(YTVideoPlayer player : dwInstancePlusList){
            if(player != null){
                player.release();
            }
        }
        dwInstancePlusList.clear();
    }
}
