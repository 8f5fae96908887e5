/*
 * Records per-step edits as tixel nodes, like DraftHelper, but each track is attached to its
 * step's group at the moment it is saved rather than assembled at the end. setFilterDraft,
 * addPasterDraft and setTagDraft each append their track after updating it, so a group's child
 * order follows the order of those calls. setCropDraft only updates the image track, which joins
 * the group through setTagDraft. complete() gathers the groups as built, and reset empties one
 * step so its edits can be saved again. adjustSize must run first for every index used.
 */
package com.taobao.taopai.business.draft;

import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.taopai.business.image.edit.entities.Paster;
import com.taobao.taopai.business.image.edit.tag.TagManager;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.tixel.dom.Document;
import com.taobao.tixel.dom.v1.DrawingTrack;
import com.taobao.tixel.dom.v1.FilterTrack;
import com.taobao.tixel.dom.v1.ImageTrack;
import com.taobao.tixel.dom.v1.PasterTrack;
import com.taobao.tixel.dom.v1.TixelDocument;
import com.taobao.tixel.dom.v1.Track;
import com.taobao.tixel.dom.v1.TrackGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 草稿管理类<br/>
 * 保存草稿<br/>
 * 每个步骤使用一条主轨道；其中每个环节在保存时追加为子轨道，目前有图片主轨道+滤镜子道+贴纸子道。
 */
public class DraftHelperV2 {
    private Project project;
    private ArrayList<DraftElement> draftElements = new ArrayList(16);

    public DraftHelperV2(@NonNull Project project) {
        this.project = project;
    }

    /**
     * 保存裁剪草稿
     *
     * @param index      index
     * @param matrix     裁剪矩阵
     * @param orientation 旋转角度
     * @param cropRect   裁剪的有效区域
     */
    public void setCropDraft(int index, Matrix matrix, int orientation, RectF cropRect) {
        // Only the image track's values and extras change here; the track is attached to the group
        // by setTagDraft.
        ImageTrack track = draftElements.get(index).imageTrack;
        if (track == null) return;
        if (matrix == null) return;
        track.setOrientation(orientation);
        track.setCropRect(cropRect);
        SerializableMatrix sm = new SerializableMatrix(matrix);
        getExtras(track).put("draft_key_matrix", JSON.toJSONString(sm));
    }

    /**
     * 保存滤镜 草稿
     *
     * @param index index
     * @param res   滤镜对象
     */
    public void setFilterDraft(int index, FilterRes1 res) {
        // The filter track is appended on every call, so saving a filter twice appends it twice.
        getExtras(draftElements.get(index).filterTrack).put("draft_key_filter_info", JSON.toJSONString(res));
        draftElements.get(index).appendFilter();
    }

    /**
     * 保存贴纸 草稿
     *
     * @param index  index
     * @param scale  缩放比例
     * @param rotate 旋转角度
     * @param point  平移量
     */
    public void addPasterDraft(int index, Paster paster, float scale, float rotate, Point point) {
        DraftElement draftElement = draftElements.get(index);
        ArrayList<PasterTrack> pasterTrackList = draftElement.pasterTrackList;
        if (pasterTrackList == null) return;
        PasterTrack pasterTrack = draftElement.document.createNode(PasterTrack.class);
        pasterTrack.setScale(scale);
        pasterTrack.setRotationZ(rotate, 3);
        pasterTrack.setPosition(point);
        pasterTrack.setSourceUri(paster.getImgUrl());
        pasterTrackList.add(pasterTrack);
        // appendPaster walks the whole list, so pasters saved earlier are appended to pasterGroup
        // again along with the new one, and pasterGroup is appended to the step group again.
        draftElement.appendPaster();
    }

    /**
     * 保存标签 草稿
     *
     * @param index      index
     * @param tagManager 标签Manager
     */
    public void setTagDraft(int index, TagManager tagManager) {
        if (tagManager == null) return;
        ImageTrack track = draftElements.get(index).imageTrack;
        if (track == null) return;
        JSONArray jsonArray = tagManager.saveToJson();
        if (jsonArray != null && jsonArray.size() > 0) {
            getExtras(track).put("draft_key_tag", jsonArray.toJSONString());
        }
        // The image track is appended even when no tags were written, but not when tagManager or
        // the track is null. Without this call, crop data never reaches the step's group.
        draftElements.get(index).appendImageTrack();
    }

    private class DraftElement {
        private final DrawingTrack mosaicTrack;
        private final DrawingTrack graffitiTrack;
        private final ImageTrack imageTrack;
        private final TrackGroup rootTrack;
        /**
         * Groups all paster tracks of a step under one node inside the step group.
         */
        private final TrackGroup pasterGroup;
        private final FilterTrack filterTrack;
        private ArrayList<PasterTrack> pasterTrackList = new ArrayList(8);
        private final Document document;

        public DraftElement(Document document) {
            this.document = document;
            imageTrack = document.createNode(ImageTrack.class);
            rootTrack = document.createNode(TrackGroup.class);
            pasterGroup = document.createNode(TrackGroup.class);
            filterTrack = document.createNode(FilterTrack.class);
            graffitiTrack = document.createNode(DrawingTrack.class);
            graffitiTrack.setName("draft_key_graffiti");
            mosaicTrack = document.createNode(DrawingTrack.class);
            mosaicTrack.setName("draft_key_mosaic");
        }

        private DrawingTrack createDrawTrack() {
            return document.createNode(DrawingTrack.class);
        }

        private void appendMosaic() {
            rootTrack.appendChild(mosaicTrack);
        }

        private void appendGraffiti() {
            rootTrack.appendChild(graffitiTrack);
        }

        private void appendImageTrack() {
            rootTrack.appendChild(imageTrack);
        }

        private void appendPaster() {
            for (PasterTrack pasterTrack : pasterTrackList) {
                pasterGroup.appendChild(pasterTrack);
            }
            rootTrack.appendChild(pasterGroup);
        }

        private void appendFilter() {
            rootTrack.appendChild(filterTrack);
        }


        /**
         * Unlike DraftHelper, nothing is cleared or reordered; the group is returned exactly as
         * the setters built it.
         */
        private TrackGroup complete() {
            return rootTrack;
        }

    }

    /**
     * 调整草稿步骤的数量
     *
     * @param number 目标步骤数
     */

    public void adjustSize(int number) {
        TixelDocument document = project.getDocument();
        int size = draftElements.size();
        // Only grows: adds number - size new elements, using the size read before the loop.
        for (int i = 0; i < number - size; i++) {
            draftElements.add(new DraftElement(document));
        }
    }

    /**
     * 草稿编译
     *
     * @return 技术Project
     */
    public Project complete() {
        Document document = project.getDocument();
        // Builds a new root each call from every element's group in index order, and installs it
        // on the project.
        TrackGroup rootTrackGroup = document.createNode(TrackGroup.class);
        for (DraftElement element : draftElements) {
            rootTrackGroup.appendChild(element.complete());
        }
        project.setRootTrack(rootTrackGroup);
        return project;
    }

    @NonNull
    public Map<String, String> getExtras(Track track) {
        Map<String, String> extras = track.getExtras();
        if (extras == null) {
            extras = new HashMap<>(16);
            track.setExtras(extras);
        }
        return extras;
    }

    /**
     * 回到原始草稿
     *
     * @param index 主材料下标
     */
    public void reset(int index) {
        // Only the group contents and the paster list are emptied. The image, filter and drawing
        // track objects are kept with the values set on them, and the next setter attaches them
        // again.
        ProjectCompat.clear(draftElements.get(index).rootTrack);
        ProjectCompat.clear(draftElements.get(index).pasterGroup);
        draftElements.get(index).pasterTrackList.clear();
    }
}
