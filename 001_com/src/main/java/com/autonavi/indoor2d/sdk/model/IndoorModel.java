/*
 * IndoorModel saves one model to the file cache and reads it back. toCacheFile writes the name,
 * the index, then each of the three lists as a count followed by its elements. fromCacheFile reads
 * the same sequence, so both methods must keep the same order. Each element writes and reads its
 * own fields through its own cache methods.
 */
package com.autonavi.indoor2d.sdk.model;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * One model of a floor (by its index in the building's model name list): its areas, lines and
 * label points. Cached in the order name, index, polygons, lines, points.
 */
public class IndoorModel implements IIndoorCacheStream, Serializable {
    private static final long serialVersionUID = 1L;

    public String mStrModelName = "";
    /**
     * The value -1 means no index has been set.
     */
    public int mModelIndex = -1;
    public ArrayList<IndoorModelPolygon> mModelPolygonList = new ArrayList<IndoorModelPolygon>();
    public ArrayList<IndoorModelLine> mModelLineList = new ArrayList<IndoorModelLine>();
    public ArrayList<IndoorModelPoint> mModelPointList = new ArrayList<IndoorModelPoint>();

    @Override
    public void fromCacheFile(DataInputStream IS) throws IOException {
        mStrModelName = IS.readUTF();
        mModelIndex = IS.readInt();
        // The list is cleared before reading, so reading into a reused object replaces its entries
        // instead of appending to them.
        mModelPolygonList.clear();
        int num = IS.readInt();
        for (int i = 0; i < num; i++) {
            IndoorModelPolygon polygon = new IndoorModelPolygon();
            polygon.fromCacheFile(IS);
            mModelPolygonList.add(polygon);
        }
        mModelLineList.clear();
        num = IS.readInt();
        for (int i = 0; i < num; i++) {
            IndoorModelLine line = new IndoorModelLine();
            line.fromCacheFile(IS);
            mModelLineList.add(line);
        }
        mModelPointList.clear();
        num = IS.readInt();
        for (int i = 0; i < num; i++) {
            IndoorModelPoint point = new IndoorModelPoint();
            point.fromCacheFile(IS);
            mModelPointList.add(point);
        }
    }

    @Override
    public void toCacheFile(DataOutputStream OS) throws IOException {
        // writeUTF throws on null, so a null name is written as an empty string and comes back as
        // "" rather than null.
        OS.writeUTF(mStrModelName == null ? "" : mStrModelName);
        OS.writeInt(mModelIndex);
        // The count goes before the elements so that fromCacheFile knows how many to read. For
        // example, writing 2 means it reads exactly two polygons before the line count.
        OS.writeInt(mModelPolygonList.size());
        for (IndoorModelPolygon polygon : mModelPolygonList) {
            polygon.toCacheFile(OS);
        }
        OS.writeInt(mModelLineList.size());
        for (IndoorModelLine line : mModelLineList) {
            line.toCacheFile(OS);
        }
        OS.writeInt(mModelPointList.size());
        for (IndoorModelPoint point : mModelPointList) {
            point.toCacheFile(OS);
        }
    }
}
