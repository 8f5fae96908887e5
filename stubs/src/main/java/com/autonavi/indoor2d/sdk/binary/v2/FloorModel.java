/* Stand-in for the AutoNavi indoor SDK classes not in the tree (com.autonavi.*): plain, no engine. See README. */
package com.autonavi.indoor2d.sdk.binary.v2;

import java.util.ArrayList;
import java.util.List;

/** The models of one floor: points, lines and shops. */
public class FloorModel {
    private ModelFloorInfo modelFloorInfo = new ModelFloorInfo();
    private final List<PointModel> pointModelList = new ArrayList<>();
    private final List<LineModel> lineModelList = new ArrayList<>();
    private final List<ShopModel> shopModelList = new ArrayList<>();

    public ModelFloorInfo getModelFloorInfo() {
        return modelFloorInfo;
    }

    public void setModelFloorInfo(ModelFloorInfo modelFloorInfo) {
        this.modelFloorInfo = modelFloorInfo;
    }

    public List<PointModel> getPointModelList() {
        return pointModelList;
    }

    public List<LineModel> getLineModelList() {
        return lineModelList;
    }

    public List<ShopModel> getShopModelList() {
        return shopModelList;
    }
}
