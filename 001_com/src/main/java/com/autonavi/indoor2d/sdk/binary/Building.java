/*
 * Building is a mutable holder for one building decoded from the binary map data. IndoorParser
 * fills it in stream order: it sets the header version, then replaces the info with its own, then
 * appends the outline and the per-floor index, nona and name lists, then the floors. It sets the
 * category and model blocks only when their flag byte is 1. The list getters hand out the live
 * lists, and callers add to them directly.
 */
package com.autonavi.indoor2d.sdk.binary;

import com.autonavi.indoor2d.sdk.binary.v2.FloorModel;
import com.autonavi.indoor2d.sdk.binary.v3.ClassfyInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A whole building as read from the binary map data by {@link IndoorParser}: header, building
 * info and outline, the floors (with index, nona and name lists in floor order), and the optional
 * category and model blocks (null when the data has none).
 */
public class Building {

    /** The data header: format version. */
    public static class Header {
        /**
         * This is the first big-endian int of the data, stored as the parser reads it.
         */
        private int mVersion;

        public int getVersion() {
            return mVersion;
        }

        public void setVersion(int version) {
            mVersion = version;
        }
    }

    /** The category block: shop categories and pub/con categories. */
    public static class Classfy {
        /**
         * The parser fills this from the first count of the category block, with each entry built
         * from two strs. The pub/con list is filled from the second count.
         */
        private final List<ClassfyInfo> mShopClassfyInfoList = new ArrayList<ClassfyInfo>();
        private final List<ClassfyInfo> mPubConClassfyInfoList = new ArrayList<ClassfyInfo>();

        public List<ClassfyInfo> getShopClassfyInfoList() {
            return mShopClassfyInfoList;
        }

        public List<ClassfyInfo> getPubConClassfyInfoList() {
            return mPubConClassfyInfoList;
        }
    }

    /** Counts of the model block. */
    public static class ModelInfo {
        private int mModelCount;
        private int mModelFloorCount;

        public int getModelCount() {
            return mModelCount;
        }

        public void setModelCount(int modelCount) {
            mModelCount = modelCount;
        }

        public int getModelFLoorCount() {
            return mModelFloorCount;
        }

        public void setModelFLoorCount(int modelFloorCount) {
            mModelFloorCount = modelFloorCount;
        }
    }

    /** The model block: model names and the models of each floor. */
    public static class Model {
        /**
         * The parser sets both counts before it reads the entries, so after a full parse they
         * equal the sizes of the name list and the floor list.
         */
        private ModelInfo mModelInfo = new ModelInfo();
        private final List<String> mModelNameList = new ArrayList<String>();
        private final List<FloorModel> mModelFloorList = new ArrayList<FloorModel>();

        public ModelInfo getModelInfo() {
            return mModelInfo;
        }

        public List<String> getModelNameList() {
            return mModelNameList;
        }

        public List<FloorModel> getModelFloorList() {
            return mModelFloorList;
        }
    }

    /**
     * The header and info start non-null, so their getters return an object even before parsing.
     * The parser replaces the info with one it has filled.
     */
    private Header mHeader = new Header();
    private BuildingInfo mBuildingInfo = new BuildingInfo();
    private final List<OffsetPoint> mBuildingOutlineList = new ArrayList<OffsetPoint>();
    /**
     * The index, nona and name lists get one entry each per loop pass over floorNum, so entry i in
     * all three belongs to the same floor. The floor list is filled afterwards in the same order.
     */
    private final List<Integer> mFloorIndexList = new ArrayList<Integer>();
    private final List<String> mFloorNonaList = new ArrayList<String>();
    private final List<String> mFloorNameList = new ArrayList<String>();
    private final List<Floor> mFloorList = new ArrayList<Floor>();
    /**
     * This stays null unless the data holds the category block with flag byte 1, so callers must
     * check for null.
     */
    private Classfy mClassfy;
    /**
     * This stays null unless the data holds the model block, which is read after the category
     * block.
     */
    private Model mModel;

    public Header getHeader() {
        return mHeader;
    }

    /**
     * Passing null here makes getHeader return null, which drops the non-null default.
     */
    public void setHeader(Header header) {
        mHeader = header;
    }

    public BuildingInfo getBuildingInfo() {
        return mBuildingInfo;
    }

    public void setBuildingInfo(BuildingInfo buildingInfo) {
        mBuildingInfo = buildingInfo;
    }

    public List<OffsetPoint> getBuildingOutlineList() {
        return mBuildingOutlineList;
    }

    public List<Integer> getFloorIndexList() {
        return mFloorIndexList;
    }

    public List<String> getFloorNonaList() {
        return mFloorNonaList;
    }

    public List<String> getFloorNameList() {
        return mFloorNameList;
    }

    public List<Floor> getFloorList() {
        return mFloorList;
    }

    public Classfy getClassfy() {
        return mClassfy;
    }

    public void setClassfy(Classfy classfy) {
        mClassfy = classfy;
    }

    public Model getModel() {
        return mModel;
    }

    public void setModel(Model model) {
        mModel = model;
    }
}
