/*
 * A plain data holder for one grid cell; dataType selects its layout and whether it can be
 * dragged.
 */
package com.taobao.quatavio.view.movetosortlistview;

/**
 * 移动排序-多图 的数据信息对象
 *
 * type 0 普通图片
 * type 1 添加图片
 * */
public class ImageObject{

    public static final int NormalImage = 0;
    public static final int AddImageBtn = 1;

    public int dataType;
    public String imageUrl;

    public ImageObject(int type, String url) {
        dataType = type;
        imageUrl = url;
    }


}
