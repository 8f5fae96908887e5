package com.autonavi.indoor2d.sdk.binary;

import com.autonavi.indoor2d.sdk.binary.v2.FloorModel;
import com.autonavi.indoor2d.sdk.binary.v2.LineModel;
import com.autonavi.indoor2d.sdk.binary.v2.LineModelInfo;
import com.autonavi.indoor2d.sdk.binary.v2.ModelFloorInfo;
import com.autonavi.indoor2d.sdk.binary.v2.PointModel;
import com.autonavi.indoor2d.sdk.binary.v2.ShopModel;
import com.autonavi.indoor2d.sdk.binary.v3.ClassfyInfo;

import java.nio.charset.Charset;

/**
 * 室内图二进制数据解析。All numbers are big-endian (read with {@link BuildingUtil}); a fixed-size
 * text field is UTF-8 padded with zero bytes; a "str" is a 2-byte length followed by that many
 * UTF-8 bytes; a point is int lat, int lng (offsets in 1e-6 degree, as {@link OffsetPoint}).
 * <pre>
 * int version
 * pid[24] cpid[12] nameCn[64] nameEn[64] byte defaultFloor location pano routing type[8]
 * int centerLng int centerLat (1e-6 degree) int floorNum int geoPointsNum, geoPointsNum points
 * floorNum x (byte index, str nona, str name)
 * floorNum x floor:
 *   sourceId[32] floorType[8] byte index int shopNum pubNum conNum floorAreaNum
 *   shopNum x (str featureType amapType cpId pId name logo,
 *              int fontRadius fontHeight fontWidth fontAngle, point anchor, int n, n points)
 *   (pubNum + conNum) x (str featureType amapType cpId pId name, point)
 *   floorAreaNum x (int n, n points)
 * optional: byte 1, int n, n x (str type, str name) shop categories, int m, m x pub categories
 * optional: byte 1, int modelCount, modelCount x str name, int floorModelCount, each:
 *   byte floorIndex int pointNum lineNum shopNum
 *   pointNum x (byte modelIndex, str info, str cpId, int toFloor, point)
 *   lineNum x (int infoNum, infoNum x (byte modelIndex, str info, str name, int styleType,
 *              point center, int pointNum), int n, n points)
 *   shopNum x (str cpId, str info, int styleType, byte modelIndex)
 * </pre>
 * An optional block is absent when the data ends or its flag byte is 0.
 */
public class IndoorParser {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final byte[] mData;
    private int mPos;

    private IndoorParser(byte[] data) {
        mData = data;
    }

    /**
     * Parses a whole building.
     *
     * @throws Exception when the data is null or ends before a required field
     */
    public static Building parseData(byte[] data) throws Exception {
        if (data == null) {
            throw new Exception("indoor data is null");
        }
        try {
            return new IndoorParser(data).readBuilding();
        } catch (ArrayIndexOutOfBoundsException e) {
            throw new Exception("indoor data ends early", e);
        }
    }

    private Building readBuilding() {
        Building building = new Building();
        building.getHeader().setVersion(readInt());

        BuildingInfo info = new BuildingInfo();
        info.setPId(readFixed(BuildingInfo.PID_LENGTH));
        info.setCpId(readFixed(BuildingInfo.CPID_LENGTH));
        info.setNameCn(readFixed(BuildingInfo.NAME_CN_LENGTH));
        info.setNameEn(readFixed(BuildingInfo.NAME_EN_LENGTH));
        info.setDefualtFloor(readByte());
        info.setLocation(readByte());
        info.setPano(readByte());
        info.setRouting(readByte());
        info.setBuildingtype(readFixed(BuildingInfo.BUILDING_TYPE_LENGTH));
        int lng = readInt();
        int lat = readInt();
        info.setCenterPoint(new GeoPoint(lng / 1000000.0d, lat / 1000000.0d));
        info.setFloorNum(readInt());
        info.setGeoPointsNum(readInt());
        building.setBuildingInfo(info);
        for (int i = 0; i < info.getGeoPointsNum(); i++) {
            building.getBuildingOutlineList().add(readPoint());
        }

        int floorNum = info.getFloorNum();
        for (int i = 0; i < floorNum; i++) {
            building.getFloorIndexList().add((int) readByte());
            building.getFloorNonaList().add(readStr());
            building.getFloorNameList().add(readStr());
        }
        for (int i = 0; i < floorNum; i++) {
            building.getFloorList().add(readFloor());
        }

        if (readFlag()) {
            Building.Classfy classfy = new Building.Classfy();
            int n = readInt();
            for (int i = 0; i < n; i++) {
                classfy.getShopClassfyInfoList().add(new ClassfyInfo(readStr(), readStr()));
            }
            n = readInt();
            for (int i = 0; i < n; i++) {
                classfy.getPubConClassfyInfoList().add(new ClassfyInfo(readStr(), readStr()));
            }
            building.setClassfy(classfy);
        }
        if (readFlag()) {
            building.setModel(readModel());
        }
        return building;
    }

    private Floor readFloor() {
        Floor floor = new Floor();
        FloorInfo info = new FloorInfo();
        info.setSourceId(readFixed(FloorInfo.SOURCE_ID_LENGTH));
        info.setFloorType(readFixed(FloorInfo.FLOOR_TYPE_LENGTH));
        info.setIndex(readByte());
        info.setShopNum(readInt());
        info.setPubNum(readInt());
        info.setConNum(readInt());
        info.setFloorAreaNum(readInt());
        floor.setFloorInfo(info);
        for (int i = 0; i < info.getShopNum(); i++) {
            floor.getShopList().add(readShop());
        }
        for (int i = 0; i < info.getPubNum(); i++) {
            floor.getPubList().add(readPubCon());
        }
        for (int i = 0; i < info.getConNum(); i++) {
            floor.getConList().add(readPubCon());
        }
        for (int i = 0; i < info.getFloorAreaNum(); i++) {
            FloorParts parts = new FloorParts();
            int n = readInt();
            parts.setFloorPartsGeoCounts(n);
            for (int j = 0; j < n; j++) {
                parts.getFloorOutlineList().add(readPoint());
            }
            floor.getFloorPartList().add(parts);
        }
        return floor;
    }

    private Shop readShop() {
        Shop shop = new Shop();
        ShopInfo info = shop.getShopInfo();
        info.setFeatureType(readStr());
        info.setFeatureAmapType(readStr());
        info.setCpId(readStr());
        info.setPId(readStr());
        info.setName(readStr());
        info.setLogo(readStr());
        int radius = readInt();
        int height = readInt();
        int width = readInt();
        int angle = readInt();
        info.setShopFont(new ShopFont(radius, height, width, angle, readPoint()));
        int n = readInt();
        info.setGeoPointsNum(n);
        for (int i = 0; i < n; i++) {
            shop.getShopOutlineList().add(readPoint());
        }
        return shop;
    }

    private PubCon readPubCon() {
        PubCon pubCon = new PubCon();
        pubCon.setFeatureType(readStr());
        pubCon.setAmapType(readStr());
        pubCon.setCpId(readStr());
        pubCon.setPId(readStr());
        pubCon.setName(readStr());
        pubCon.setPubConGeo(readPoint());
        return pubCon;
    }

    private Building.Model readModel() {
        Building.Model model = new Building.Model();
        int modelCount = readInt();
        model.getModelInfo().setModelCount(modelCount);
        for (int i = 0; i < modelCount; i++) {
            model.getModelNameList().add(readStr());
        }
        int floorCount = readInt();
        model.getModelInfo().setModelFLoorCount(floorCount);
        for (int f = 0; f < floorCount; f++) {
            FloorModel floorModel = new FloorModel();
            ModelFloorInfo info = new ModelFloorInfo();
            info.setFloorIndex(readByte());
            info.setPointModeNum(readInt());
            info.setLineModeNum(readInt());
            info.setShopModelNum(readInt());
            floorModel.setModelFloorInfo(info);
            for (int i = 0; i < info.getPointModeNum(); i++) {
                PointModel point = new PointModel();
                point.setModelIndex(readByte());
                point.setInfo(readStr());
                point.setCpId(readStr());
                point.setToFloor(readInt());
                point.setPoint(readPoint());
                floorModel.getPointModelList().add(point);
            }
            for (int i = 0; i < info.getLineModeNum(); i++) {
                LineModel line = new LineModel();
                int infoNum = readInt();
                for (int j = 0; j < infoNum; j++) {
                    LineModelInfo lineInfo = new LineModelInfo();
                    lineInfo.setModelIndex(readByte());
                    lineInfo.setInfo(readStr());
                    lineInfo.setName(readStr());
                    lineInfo.setStyleType(readInt());
                    lineInfo.setCenterPoint(readPoint());
                    lineInfo.setLinePointNum(readInt());
                    line.getLineModelInfoList().add(lineInfo);
                }
                int n = readInt();
                for (int j = 0; j < n; j++) {
                    line.getLineOutLineList().add(readPoint());
                }
                floorModel.getLineModelList().add(line);
            }
            for (int i = 0; i < info.getShopModelNum(); i++) {
                ShopModel shop = new ShopModel();
                shop.setCpId(readStr());
                shop.setInfo(readStr());
                shop.setStyleType(readInt());
                shop.setModelIndex(readByte());
                floorModel.getShopModelList().add(shop);
            }
            model.getModelFloorList().add(floorModel);
        }
        return model;
    }

    private boolean readFlag() {
        return mPos < mData.length && readByte() == 1;
    }

    private byte readByte() {
        return mData[mPos++];
    }

    private int readInt() {
        int v = BuildingUtil.byteToIntBigEndian(mData, mPos);
        mPos += 4;
        return v;
    }

    private OffsetPoint readPoint() {
        int lat = readInt();
        int lng = readInt();
        return new OffsetPoint(lat, lng);
    }

    private String readStr() {
        int len = BuildingUtil.byteToShortBigEndian(mData, mPos) & 0xffff;
        mPos += 2;
        return readUtf8(len, false);
    }

    private String readFixed(int len) {
        return readUtf8(len, true);
    }

    private String readUtf8(int len, boolean zeroPadded) {
        if (mPos + len > mData.length) {
            throw new ArrayIndexOutOfBoundsException(mPos + len);
        }
        int end = len;
        if (zeroPadded) {
            for (int i = 0; i < len; i++) {
                if (mData[mPos + i] == 0) {
                    end = i;
                    break;
                }
            }
        }
        String s = new String(mData, mPos, end, UTF8);
        mPos += len;
        return s;
    }
}
