package com.autonavi.indoor2d.sdk.model;

import com.autonavi.indoor2d.sdk.rendergeodef.Point2dFloat;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 实体模型的线（如方向箭头）：渲染类型 5。Its last geometry ring is turned into a closed outline
 * when the building is installed, so it is drawn as an area.
 */
public class IndoorModelLine extends IndoorObject {
    private static final long serialVersionUID = 1L;

    /** 注释信息 */
    public String mStrNote = "";
    /** 标注中心 (x: longitude offset, y: latitude offset) */
    public Point2dFloat mLableCenter = new Point2dFloat();

    public IndoorModelLine() {
        mRenderType = 5;
        mGeoType = 2;
    }

    @Override
    public void fromCacheFile(DataInputStream IS) throws IOException {
        super.fromCacheFile(IS);
        mStrNote = IS.readUTF();
        mLableCenter.x = IS.readFloat();
        mLableCenter.y = IS.readFloat();
    }

    @Override
    public void toCacheFile(DataOutputStream OS) throws IOException {
        super.toCacheFile(OS);
        OS.writeUTF(mStrNote);
        OS.writeFloat(mLableCenter.x);
        OS.writeFloat(mLableCenter.y);
    }
}
