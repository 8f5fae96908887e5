/*
 * Records the edits made to each step of a project as tixel document nodes, then assembles them
 * into the project's track tree. Each step index owns a DraftElement holding an image track, a
 * filter track, paster tracks, and graffiti and mosaic drawing tracks, all created from the
 * project's document. adjustSize must run first for every index used, since each setter indexes
 * draftElements directly and an index that has no element throws. The setters only change an
 * element's nodes; complete() attaches them in a fixed order under a group per element and
 * installs a new root group of those groups on the project.
 */
package com.taobao.taopai.business.draft;

import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.RectF;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.taopai.business.image.edit.entities.Paster;
import com.taobao.taopai.business.image.edit.tag.TagManager;
import com.taobao.taopai.business.image.edit.view.feature.impl.GraffitiFeature;
import com.taobao.taopai.business.image.edit.view.feature.impl.MosaicFeature;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.tixel.dom.Document;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.shape.PathShape2D;
import com.taobao.tixel.dom.v1.DrawingTrack;
import com.taobao.tixel.dom.v1.FilterTrack;
import com.taobao.tixel.dom.v1.ImageTrack;
import com.taobao.tixel.dom.v1.PasterTrack;
import com.taobao.tixel.dom.v1.TixelDocument;
import com.taobao.tixel.dom.v1.Track;
import com.taobao.tixel.dom.v1.TrackGroup;
import com.taobao.tixel.dom.v1.canvas.CanvasMake;
import com.taobao.tixel.dom.v1.canvas.Paint2D;
import com.taobao.tixel.dom.v1.canvas.Path2D;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 草稿管理类<br/>
 * 保存草稿<br/>
 * 每个步骤使用一条主轨道；其中每个环节使用子轨道组成，目前有图片主轨道+滤镜子道+贴纸子道+涂鸦子道+马赛克子道。
 */
public class DraftHelper {
    /**
     * The project supplies the document that creates every node, and it receives the assembled
     * root track in complete().
     */
    private Project project;
    /**
     * One element per step, by index. The list only grows, through adjustSize.
     */
    private ArrayList<DraftElement> draftElements = new ArrayList(16);

    public DraftHelper(@NonNull Project project) {
        this.project = project;
    }

    /**
     * 保存原始图片草稿
     *
     * @param index          总轨道的index
     * @param originalPicUrl 原始图片的地址
     */
    public void saveOriginalPhoto(int index, String originalPicUrl) {
        // The path is stored only when it is non-empty and names an existing file. Otherwise the
        // image track keeps any path it already had.
        if (TextUtils.isEmpty(originalPicUrl)) return;
        if (!new File(originalPicUrl).exists()) return;
        draftElements.get(index).imageTrack.setPath(originalPicUrl);
    }

    /**
     * 保存裁剪草稿
     *
     * @param index       index
     * @param matrix      裁剪矩阵
     * @param orientation  旋转角度
     * @param cropRect    裁剪的有效区域
     */
    public void setCropDraft(int index, Matrix matrix, int orientation, RectF cropRect) {
        // If the track or matrix is null, orientation and crop rect are left untouched as well.
        // The matrix is stored as JSON of a SerializableMatrix in the track's extras.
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
        // Each call overwrites the previous filter JSON under the same key, so only the last
        // filter set is kept.
        getExtras(draftElements.get(index).filterTrack).put("draft_key_filter_info", JSON.toJSONString(res));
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
        // Every call adds a new paster track and nothing removes them here, so saving the same
        // paster twice yields two tracks.
        DraftElement draftElement = draftElements.get(index);
        ArrayList<PasterTrack> pasterTrackList = draftElement.pasterTrackList;
        if (pasterTrackList == null) return;
        PasterTrack pasterTrack = draftElement.document.createNode(PasterTrack.class);
        pasterTrack.setScale(scale);
        pasterTrack.setRotationZ(rotate, 3);
        pasterTrack.setPosition(point);
        pasterTrack.setSourceUri(paster.getImgUrl());
        pasterTrackList.add(pasterTrack);
    }

    /**
     * 保存涂鸦 草稿
     *
     * @param index    index
     * @param segments 每一笔涂鸦时间线
     */
    public void setGraffitiDraft(int index, List<GraffitiFeature.Segment> segments) {
        // Each segment is appended as a new PathShape2D under the graffiti track. Calling this
        // again for the same index appends the strokes again rather than replacing them.
        Node root = draftElements.get(index).graffitiTrack;
        Document document = project.getDocument();
        CanvasMake canvasMake = document.getFactory(CanvasMake.class);
        for (GraffitiFeature.Segment segment : segments) {
            List<GraffitiFeature.Segment.PointAndTime> pats = segment.pointAndTimes;
            if (pats == null) continue;
            // Points are flattened into (x, y, time) triples. Two points give 6 floats: [x0, y0,
            // t0, x1, y1, t1]. Segments with a null point list are skipped.
            float[] pointAndTimes = new float[pats.size() * 3];

            for (int i = 0; i < segment.pointAndTimes.size(); i++) {
                int idx = i * 3;
                pointAndTimes[idx] = segment.pointAndTimes.get(i).point.x;
                pointAndTimes[idx + 1] = segment.pointAndTimes.get(i).point.y;
                pointAndTimes[idx + 2] = segment.pointAndTimes.get(i).time;
            }
            Path2D path = canvasMake.fromTimedPointArrayToPath2D(pointAndTimes);
            PathShape2D pathShape2D = document.createNode(PathShape2D.class);
            // property 1: paint, property 3: path
            pathShape2D.setObjectProperty(1, canvasMake.createSolidColor(segment.paint.getColor()));
            pathShape2D.setObjectProperty(3, path);
            root.appendChild(pathShape2D);
        }
    }

    /**
     * 保存马赛克 草稿
     *
     * @param index    index
     * @param segments 每一笔马赛克时间线
     */
    public void setMosaicDraft(int index, List<MosaicFeature.MosaicSegment> segments) {
        Node root = draftElements.get(index).mosaicTrack;
        Document document = project.getDocument();
        CanvasMake canvasMake = document.getFactory(CanvasMake.class);
        // Built the same way as graffiti strokes, but the paint is a backdrop mosaic and the
        // segment's stroke width is kept instead of its colour.
        for (MosaicFeature.MosaicSegment segment : segments) {
            List<MosaicFeature.MosaicSegment.PointAndTime> pats = segment.pointAndTimes;
            if (pats == null) continue;
            float[] pointAndTimes = new float[pats.size() * 3];

            for (int i = 0; i < segment.pointAndTimes.size(); i++) {
                int idx = i * 3;
                pointAndTimes[idx] = segment.pointAndTimes.get(i).point.x;
                pointAndTimes[idx + 1] = segment.pointAndTimes.get(i).point.y;
                pointAndTimes[idx + 2] = segment.pointAndTimes.get(i).time;
            }
            Path2D path = canvasMake.fromTimedPointArrayToPath2D(pointAndTimes);

            PathShape2D pathShape2D = document.createNode(PathShape2D.class);
            Paint2D backdropMosaic = canvasMake.createBackdropMosaic();
            // property 4: stroke width, property 1: paint, property 3: path
            pathShape2D.setFloatProperty(4, segment.paint.getStrokeWidth());
            pathShape2D.setObjectProperty(1, backdropMosaic);
            pathShape2D.setObjectProperty(3, path);
            root.appendChild(pathShape2D);
        }
    }

    /**
     * 保存标签 草稿
     *
     * @param index      index
     * @param tagManager 标签Manager
     */
    public void setTagDraft(int index, TagManager tagManager) {
        // Tags are written only when the JSON array is non-empty, so an empty tag set leaves any
        // earlier tag JSON in place.
        if (tagManager == null) return;
        ImageTrack track = draftElements.get(index).imageTrack;
        if (track == null) return;
        JSONArray jsonArray = tagManager.saveToJson();
        if (jsonArray != null && jsonArray.size() > 0) {
            getExtras(track).put("draft_key_tag", jsonArray.toJSONString());
        }
    }

    /**
     * Holds one step's nodes until complete() orders them under rootTrack. All nodes come from the
     * same document.
     */
    private class DraftElement {
        private final DrawingTrack mosaicTrack;
        private final DrawingTrack graffitiTrack;
        private final ImageTrack imageTrack;
        private final TrackGroup rootTrack;
        private final FilterTrack filterTrack;
        private ArrayList<PasterTrack> pasterTrackList = new ArrayList(8);
        private final Document document;

        public DraftElement(Document document) {
            this.document = document;
            imageTrack = document.createNode(ImageTrack.class);
            rootTrack = document.createNode(TrackGroup.class);
            filterTrack = document.createNode(FilterTrack.class);
            graffitiTrack = document.createNode(DrawingTrack.class);
            // Both drawing tracks share a class, so these names are what tell graffiti and mosaic
            // apart.
            graffitiTrack.setName("draft_key_graffiti");
            mosaicTrack = document.createNode(DrawingTrack.class);
            mosaicTrack.setName("draft_key_mosaic");
        }


        private TrackGroup complete() {
            // Clearing first lets complete() run more than once without duplicating children. The
            // order is filter, image, pasters, graffiti, then mosaic.
            ProjectCompat.clear(rootTrack);
            rootTrack.appendChild(filterTrack);
            rootTrack.appendChild(imageTrack);
            for (PasterTrack pasterTrack : pasterTrackList) {
                rootTrack.appendChild(pasterTrack);
            }
            rootTrack.appendChild(graffitiTrack);
            rootTrack.appendChild(mosaicTrack);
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
        // The loop bound uses the size read before any add, so exactly number - size elements are
        // added. For example, going from 2 to 5 adds 3. A number at or below the current size adds
        // nothing.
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
        // A new root group is created on each call, and it replaces the project's root track with
        // every element's group in index order.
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
}
