/*
 * Represents a labelled point of an indoor model, with a target floor and note text, and renders
 * that note as a tip bitmap. The bitmap is a translucent black rounded box with centred, wrapped
 * white text and a triangle pointing down. A right-pointing chevron is added when the start and
 * target floors differ. Only the target floor and note are cached after the base fields.
 * mFromFloor must therefore be set by the caller before generateTips.
 */
package com.autonavi.indoor2d.sdk.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.autonavi.indoor2d.sdk.util.IndoorUtility;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** 
 * 实体模型的标注点
 * 
 */
public class IndoorModelPoint extends IndoorObject{
    private static final long serialVersionUID = 1L;
    
    public IndoorModelPoint(){
        mRenderType = 6; 
        mGeoType = 0;
    }
    
    //目标层号
    public int mToFloor;
    //注释信息
    public String mStrNote = "";
    // 模型所在的起始层号
    public int mFromFloor;
    
    @Override
    public void fromCacheFile(DataInputStream IS) throws IOException {
        // mFromFloor is not in the cache record, so after loading it keeps its default 0 until
        // set.
        super.fromCacheFile(IS);
        mToFloor = IS.readInt();
        mStrNote = IS.readUTF();
    }

    @Override
    public void toCacheFile(DataOutputStream OS) throws IOException {
        super.toCacheFile(OS);
        OS.writeInt(mToFloor);
        OS.writeUTF(mStrNote);
    }
    
    /**
     * 生成带文字说明的提示图
     * @param mContext
     * @return
     */
    public Bitmap generateTips(Context mContext){
        final int CROSSVIEWSPAN = 15;    //跨层时文字框右侧增加的宽度
        
        // Cross-floor tips get 15 extra pixels of width and the chevron.
        boolean showImage = mFromFloor != mToFloor;
        
        Rect rect = new Rect();  
        TextPaint paint = new TextPaint();  
        paint.setAntiAlias(true);   
        paint.setStyle(Paint.Style.FILL); 
        paint.setStrokeWidth(5);  
        paint.setTextSize(IndoorUtility.dipTopx(mContext, 13.0F));  
        // mStrNote must be non-null; its measured bounds drive the width and line-height maths
        // below.
        paint.getTextBounds(mStrNote, 0, mStrNote.length(), rect);  //文字即矩形的大小
        //两个英文字母按一个汉字宽度计
        char[] ch = mStrNote.toCharArray();
        int eN = 0, nN = 0;
        for (int i = 0; i < ch.length; i++){
            if ((ch[i] >= 'A' && ch[i] <= 'Z'  || ch[i] >= 'a' && ch[i] <= 'z')){
                ++eN;  
            }
            else{
                nN = nN + 1;
            }
        }
        // Two Latin letters count as one CJK character, rounded up, and any other char counts as
        // one: "ABC出口" gives (3+1)/2 + 2 = 4.
        int nN2 = (eN+1)/2 + nN; //折合的汉字个数


        Rect rectChinese = getAChineseBound(paint);
        final int ONELINECHINESE = 6;    //一行中的汉字个数
        int  upOneLineTextWidth = ONELINECHINESE*rectChinese.width();//单行文字时自身的宽度或者多行宽度
        int heightlogText = rect.height();
        // Counts full lines of six reference characters. With a 20 px character, a line is 120 px,
        // and an 80 px note gives 0.
        int numTimes = rect.width()/upOneLineTextWidth;//行数
        //多出1到2个字时加宽文字框
        if(nN2 - ONELINECHINESE*numTimes>=1 && nN2 - ONELINECHINESE*numTimes<=2){
            upOneLineTextWidth = upOneLineTextWidth+rectChinese.width()*(nN2 - ONELINECHINESE*numTimes);
            upOneLineTextWidth += 15;
        }
        else if(nN2 - ONELINECHINESE*numTimes == 0){
            upOneLineTextWidth = rect.width() + 5;
        }
        else{
            //窄长展示
            numTimes = numTimes==0?numTimes:numTimes+1;
            upOneLineTextWidth+=rectChinese.width();
        }
        //文字框区域矩形高度
        if(numTimes != 0){
            heightlogText ++;
            heightlogText = heightlogText*numTimes;
        }
        // 总图片宽度
        final int PADDING = 15;
        final int TRIANGLE = 20;    //三角标的高度
        final int EDGE = 15;        //四周空余编剧
        //文字框+4边的空余边际
        int totalWidth = upOneLineTextWidth+2*PADDING;
        //跨层增加图片展示需求则需单出空余边际。
        totalWidth += showImage?CROSSVIEWSPAN:0;
        // 总图片高度
        int totalHeight = heightlogText+2*EDGE;
        int defaultH = totalHeight;
        //加上三角标高度
        totalHeight +=TRIANGLE;
        
        //1文字生成底图
        Bitmap bmp= Bitmap.createBitmap(totalWidth,  totalHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.save();
        
        //画黑色矩形
        RectF rectF1 = new RectF();
        rectF1.left = 0;
        rectF1.top = 0;
        rectF1.right = totalWidth;
        rectF1.bottom = defaultH;
        paint.setColor(Color.BLACK);
        paint.setAlpha(160);
        canvas.drawRoundRect(rectF1, 8, 8, paint);
        
        //画黑色三角
        int cx = totalWidth/2;
        int cy = defaultH;
        // The triangle base spans 14 px either side of centre (20*7/10), and its apex sits 20 px
        // below the box.
        Point point1 = new Point(cx-TRIANGLE*7/10, cy);
        Point point2 = new Point(cx , cy+TRIANGLE);
        Point point3 = new Point(cx + TRIANGLE*7/10, cy);
        Path path1 = new Path();
        path1.moveTo(point1.x, point1.y);
        path1.lineTo(point2.x, point2.y);
        path1.lineTo(point3.x, point3.y);
        path1.close();
        canvas.drawPath(path1,paint);
        
        //画文字
        paint.setColor(Color.WHITE);
        paint.setAlpha(255);
        // The layout wraps at upOneLineTextWidth, so line breaks come from StaticLayout; numTimes
        // only sizes the box.
        StaticLayout sl = new StaticLayout(mStrNote,paint, upOneLineTextWidth, Layout.Alignment.ALIGN_CENTER, 1, 0, true);
        // Shifts the text 15 px right and 6.75 px down; restore at the end undoes this.
        canvas.translate(PADDING, 0.45F*PADDING);
        sl.draw(canvas);
        
        //画分层指示图标
        if(showImage){
            //箭头指向
            float floorHeight = rectF1.height()/3;
            final int TEXTLINESPAN = 35; //箭头中心距右边的距离
            float locX0 = rectF1.right - TEXTLINESPAN;  //（locX0,locY0）为箭头的对称中心
            float locY0 = rectF1.bottom - rectF1.height()/2 - 7;
            // Half of π/2 has a tangent of 1, so halfWidth is floorHeight/4. A 60 px box gives
            // floorHeight 20, halfWidth 5, and a centre 35 px from the right edge at y = 60 - 30 -
            // 7 = 23.
            float halfWidth = (float)(floorHeight*0.5f/Math.tan(1.5707964F*0.5)/2);
            float locX1 = locX0 - halfWidth;  //（locX1,locY1）与（locX1,locY2）是箭头两端，（locX2,locY0）是顶点
            float locY1 = locY0 - floorHeight*0.5f;
            float locX2 = locX0 + halfWidth;
            float locY2 = locY0 + floorHeight*0.5f;
            
            paint.setStrokeWidth(3);
            // The two strokes meet near (locX2, locY0) and form a '>' shape; the second starts 1
            // px higher.
            canvas.drawLine(locX1, locY1, locX2, locY0, paint);
            canvas.drawLine(locX2, locY0-1, locX1, locY2, paint);
            
        }
        canvas.restore();
        return bmp;
    }
    
    /**
     * 求汉字的Rect
     * @return
     */
    private Rect getAChineseBound(Paint paint){
        // Measured with the caller's paint, so the current text size applies to the reference
        // width.
        String str = "汉";
        Rect rectBound = new Rect();
        paint.getTextBounds(str, 0, str.length(), rectBound);
        return rectBound;
    }
    
}
