/*
 * Scores a device's screen from 1 to 10 by combining two banded sub-scores, one for display
 * density and one for total pixel count (width times height), and averaging them. Missing device
 * info scores 0, and a zero width or height scores a neutral 5.
 */
package com.taobao.onlinemonitor.evaluate;

import com.taobao.onlinemonitor.HardWareInfo;

/**
 * 根据手机的屏幕参数打分
 * 
 * @note 满分是10分
 *   密度得分(1-10):  1分：density<=1.4； 2分：density<=1.5；4分：density<=2.0；
 *                  6分：density<=2.5；8分：density<=3.0；9分：density<=3.5；10分：density>3.5
 *   分辨率得分(1-10)：10分：总像素>=8847360；9分：总像素>=3686400；8分：总像素>2073600；
 *              7分：总像素==2073600；6分：总像素>921600；4分：总像素==921600；
 *              3分：总像素>=786432；2分：总像素>=614400；1分：更低
 * 总分：(密度得分+分辨率得分)/2，四舍五入
 * 宽或高为0时返回5分
 */

public class HardwareScreen implements CalScore {
    @Override
    public int getScore(HardWareInfo devices) {
        // No device info at all gives the lowest score, 0, rather than the neutral 5 used for
        // unknown dimensions.
        if (devices == null)
            return 0;
        if ((devices.mWidth == 0) || (devices.mHeight == 0))
            return 5;

        float a;
        //============密度得分============
        float density = devices.mDesty;// 密度
        // Bands are checked from low to high, so each density lands in the first band whose upper
        // limit it does not exceed.
        if (density <= 1.4F)
            a = 1;
        else if (density <= 1.5F)
            a = 2;
        else if (density <= 2.0F)
            a = 4;
        else if (density <= 2.5F)
            a = 6;
        else if (density <= 3.0F)
            a = 8;
        else if (density <= 3.5F)
            a = 9;
        else
            a = 10;

        //============分辨率得分============
        float b;
        int pix = devices.mWidth * devices.mHeight;
        if (pix >= 8847360) {// 分辨率达到4096*2160,10分
            b = 10;
        } else if (pix >= 3686400) {// 分辨率达到2560*1440,9分
            b = 9;
        } else if (pix > 2073600) {// 分辨率超过1920*1080,8分
            b = 8;
        } else if (pix == 2073600) {// 分辨率为1920*1080,7分
            b = 7;
        } else if (pix > 921600) {// 分辨率超过1280*720,6分
            b = 6;
        } else if (pix >= 921600) {// 分辨率为1280*720,4分
            b = 4;
        } else if (pix >= 786432) {// 达到1024*768像素,3分
            b = 3;
        } else if (pix >= 614400) {// 达到1024*600像素,2分
            b = 2;
        } else { // 都没达到为1分
            b = 1;
        }

        // The sum is divided as a float and Math.round rounds halves up. For example, density 3.0
        // gives a=8 and 1080*1920 gives b=7, so 7.5 rounds to 8.
        return Math.round((a + b) / 2);
    }

}
