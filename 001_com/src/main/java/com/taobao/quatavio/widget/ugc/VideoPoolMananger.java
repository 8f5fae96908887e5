/*
 * Keeps a static, synchronized pool of video player instances so destory can close and destroy
 * them all at once and empty the pool.
 */
package com.taobao.quatavio.widget.ugc;

import com.taobao.avplayer.DWInstancePlus;

import java.util.ArrayList;
import java.util.List;

/**
 * video资源池管理管理
 */

public class VideoPoolMananger {

    private static List<DWInstancePlus> dwInstancePlusList = new ArrayList<>();

    public static synchronized void append(DWInstancePlus dwInstancePlus) {
        try {
            //超过6个时移除最早的一个
            if (dwInstancePlusList.size() > 6) {
                dwInstancePlusList.remove(0);
            }
            dwInstancePlusList.add(dwInstancePlus);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static synchronized void destory() {
        for (DWInstancePlus dwInstancePlus : dwInstancePlusList) {
            if (dwInstancePlus != null) {
                dwInstancePlus.closeVideo();
                dwInstancePlus.destroy();
            }
        }
        dwInstancePlusList.clear();
    }
}
