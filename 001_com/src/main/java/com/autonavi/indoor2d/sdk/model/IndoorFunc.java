/*
 * Models one shop: the base IndoorObject data plus label layout (angle, maximum width and height,
 * centre, radius) and the brand-icon and SNDT strings. installShops copies these from an engine
 * Shop and adds the shop outline as one ring of geometry. The cache methods serialize the extra
 * fields after the base ones in a fixed order; mStrShopType is not among them.
 */
package com.autonavi.indoor2d.sdk.model;

import com.autonavi.indoor2d.sdk.binary.OffsetPoint;
import com.autonavi.indoor2d.sdk.binary.Shop;
import com.autonavi.indoor2d.sdk.rendergeodef.Point2dFloat;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class IndoorFunc extends IndoorObject implements Serializable {
    
    private static final long serialVersionUID = 1L; 
    
    //标签的最大宽度
    public float mLabelMaxWidth;
    //标签的最大高度
    public float mLabelMaxHeight;
    //中心点坐标
    public Point2dFloat mLabelCenter = new Point2dFloat();
    //文字渲染的旋转角度 
    public int mLabelAngle;
    //标签圆的最大半径
    public float mMaxRadius;
    //销售点类型
    public String mStrShopType = "";
    //销售点品牌ID
    public String mStrBrandIconID = "";
    //SNDT类型
    public String mStrSNDTType = "";

    public IndoorFunc() {
        mRenderType = 2;
        mGeoType = 2;
        mStrSNDTType = "";
    }
    
    @Override
    public void fromCacheFile(DataInputStream IS) throws IOException {
        super.fromCacheFile(IS);
        // Read order must match toCacheFile exactly, field by field and type by type, since the
        // stream carries no tags.
        mStrSNDTType = IS.readUTF();
        mStrBrandIconID = IS.readUTF();
        mLabelAngle = IS.readInt();
        mMaxRadius = IS.readFloat();
        mLabelMaxWidth = IS.readFloat();
        mLabelMaxHeight = IS.readFloat();
        mLabelCenter.x = IS.readFloat();
        mLabelCenter.y = IS.readFloat();
    }

    @Override
    public void toCacheFile(DataOutputStream OS) throws IOException {
        super.toCacheFile(OS);
        // Both strings go through writeUTF, so they must be non-null here.
        OS.writeUTF(mStrSNDTType);
        OS.writeUTF(mStrBrandIconID);
        OS.writeInt(mLabelAngle);
        OS.writeFloat(mMaxRadius);
        OS.writeFloat(mLabelMaxWidth);
        OS.writeFloat(mLabelMaxHeight);
        OS.writeFloat(mLabelCenter.x);
        OS.writeFloat(mLabelCenter.y);
    }
    
    /** 
     * 功能店填充
     * @param shop
     * @return
     */
    static public IndoorFunc installShops(Shop shop){
        IndoorFunc indoorfunc = new IndoorFunc();
        indoorfunc.setGdTypeCode(shop.getShopInfo().getFeatureType());
        // The same AMap feature type feeds both the base type code and mStrSNDTType.
        indoorfunc.setTypeCode(shop.getShopInfo().getFeatureAmapType());
        indoorfunc.mStrSourceID = shop.getShopInfo().getCpId();
        indoorfunc.mStrAutonaviPID = shop.getShopInfo().getPId();
        indoorfunc.mStrNameZn = shop.getShopInfo().getName();
        indoorfunc.mStrSNDTType = shop.getShopInfo().getFeatureAmapType();
        indoorfunc.mStrBrandIconID = shop.getShopInfo().getLogo();
        installShopFont(indoorfunc, shop);
        // The point count comes from getGeoPointsNum, not from the list size, so the outline list
        // must hold at least that many points.
        int pnum = shop.getShopInfo().getGeoPointsNum();
        List<OffsetPoint> pt = shop.getShopOutlineList();
        ArrayList<Point2dFloat> pf = new ArrayList<Point2dFloat>();
        for (int i = 0; i < pnum; i++) {
            pf.add(new Point2dFloat(pt.get(i).getLng(), pt.get(i).getLat()));
        }
        indoorfunc.mGeometryList.add(pf);
        return indoorfunc;
    }
    
    /**
     * Every size and position except the angle is multiplied by 0.001, so a font width of 1500
     * becomes 1.5; the angle is copied unscaled.
     */
    static private void installShopFont(IndoorFunc indoorfunc, Shop shop){
        indoorfunc.mLabelAngle = shop.getShopInfo().getShopFont().getShopFontAngle();
        indoorfunc.mLabelMaxWidth = shop.getShopInfo().getShopFont().getShopFontWidth()*0.001F;
        indoorfunc.mLabelMaxHeight = shop.getShopInfo().getShopFont().getShopFontHeight()*0.001F;
        indoorfunc.mLabelCenter.x = shop.getShopInfo().getShopFont().getShopFontAnchor().getLng()*0.001F;
        indoorfunc.mLabelCenter.y = shop.getShopInfo().getShopFont().getShopFontAnchor().getLat()*0.001F;
        indoorfunc.mMaxRadius = shop.getShopInfo().getShopFont().getShopFontRadius()*0.001F;
    }
}
