/*
 * Stores photo-editing drafts as projects on disk under the app data directory, in a
 * taopai_draft/bizCode/draftId folder per draft, and restores them by handing each kind of track
 * back to an IDraftWorker. Saving splits a project's root into its child tracks and writes each
 * one as its own draft with a random id, merging caller extras into that track. Restoring loads
 * the project through ProjectBuilder1, then walks the track tree: ImageTrack extras give tags,
 * FilterTrack extras give a filter, named DrawingTracks give graffiti or mosaic, and PasterTracks
 * are gathered into a list. The worker must be set with setDraftWorker before a restore for
 * anything to reach it, and the index-based reads share a one-project cache keyed by bizCode and
 * draftId. Deletion runs on an AsyncTask and reports only that it was started.
 */
package com.taobao.taopai.business.draft;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.taobao.quatavio.R;
import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.taopai.business.draft.delegate.IDraftExecutor;
import com.taobao.taopai.business.draft.delegate.IDraftWorker;
import com.taobao.taopai.business.draft.model.SaveDraftResult;
import com.taobao.taopai.business.image.edit.tag.Tag;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectBuilder1;
import com.taobao.taopai.business.project.json.Project1;
import com.taobao.taopai.business.util.FileUtil;
import com.taobao.taopai.business.util.ToastUtil;
import com.taobao.taopai.logging.Log;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.NodeList;
import com.taobao.tixel.dom.nle.Track;
import com.taobao.tixel.dom.v1.DrawingTrack;
import com.taobao.tixel.dom.v1.FilterTrack;
import com.taobao.tixel.dom.v1.ImageTrack;
import com.taobao.tixel.dom.v1.PasterTrack;
import com.taobao.tixel.dom.v1.TrackGroup;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class NewDraftExecutor implements IDraftExecutor {


    /**
     * Used to resolve the app data directory and to show the restore-error toast; restore errors
     * skip the toast when it is null.
     */
    private Context context;

    private static final String TAG = "NewDraftExecutor";

    public static final String TAOPAI_DRAFT_DIR_NAME = "taopai_draft";
    /**
     * Receives every restored part; when null, restore methods still parse the draft and can
     * return true but deliver nothing.
     */
    private IDraftWorker draftWorker;
    /**
     * Last project returned by getProject; it is reused only while projectKey matches the
     * requested "bizCode/draftId".
     */
    private Project1 project;
    private String projectKey;


    public NewDraftExecutor(Context context) {
        this.context = context;
    }

    /**
     * Builds data dir/taopai_draft/bizCode/draftId, creating each missing level with mkdir one
     * step at a time, since mkdir makes only the last path component. The mkdir results are
     * ignored and the File is returned either way.
     */
    private File createDraftDir(String bizCode, String draftId) {
        // getDataDir gives the app's private data directory, not external storage.
        File externalFilesDir = ContextCompat.getDataDir(context);
        File draftBizDir = new File(externalFilesDir, TAOPAI_DRAFT_DIR_NAME);
        if (!draftBizDir.exists()) {
            draftBizDir.mkdir();
        }
        File bizCodeDir = new File(draftBizDir, bizCode);
        if (!bizCodeDir.exists()) {
            bizCodeDir.mkdir();
        }
        File draftDir = new File(bizCodeDir, draftId);
        if (!draftDir.exists()) {
            draftDir.mkdir();
        }
        return draftDir;
    }

    /**
     * Restores every photo in a multi-photo draft: the root must be a TrackGroup, and each child
     * that is itself a TrackGroup is restored with its position among all children as the index,
     * so with children [group, image, group] the groups get indexes 0 and 2. Returns true after
     * the loop even when single photos fail, since restoreSinglePhotoDraft's result is ignored.
     */
    @Override
    public boolean restorePhotoDraft(final String bizCode, final String draftId) {
        File draftDir = createDraftDir(bizCode, draftId);
        if (draftDir == null) {
            return false;
        } else {
            ProjectBuilder1 builder;
            Project1 project = null;
            try {
                // Loads straight from disk into a local that shadows the field, so this path
                // neither uses nor fills the getProject cache.
                builder = ProjectBuilder1.loadProject(draftDir);
                project = builder.get();
            } catch (Exception e) {
                Log.d(TAG, "restorePhotoDraft read draft error", e);
                return false;
            }
            com.taobao.tixel.dom.v1.Track track = project.rootTrack;
            if (!(track instanceof TrackGroup)) {
                return false;
            }
            TrackGroup trackGroup = (TrackGroup) track;
            NodeList<? extends Node> groups = trackGroup.getChildNodes();
            int size = (int) groups.getLength();
            for (int i = 0; i < size; i++) {
                com.taobao.tixel.dom.v1.Track groupNode = (com.taobao.tixel.dom.v1.Track) groups.item(i);
                if (!(groupNode instanceof TrackGroup)) {
                    continue;
                }
                TrackGroup group = (TrackGroup) groupNode;
                restoreSinglePhotoDraft(i, group);
            }
            Log.d(TAG, project.rootTrack.toString());
            return true;
        }
    }

    /**
     * Wraps a single id in a list for deleteDrafts; an empty or null id returns false without
     * scheduling anything.
     */
    public static boolean deleteDraft(Context context, String bizCode, String draftId) {
        if (TextUtils.isEmpty(draftId)) {
            return false;
        }
        final ArrayList<String> draftIds = new ArrayList<>();
        draftIds.add(draftId);
        return deleteDrafts(context, bizCode, draftIds);
    }

    /**
     * Validates inputs, then deletes each draft directory on an AsyncTask and returns true as soon
     * as the task is scheduled; the Boolean computed in the background is not delivered to the
     * caller. Empty ids in the list are skipped.
     */
    public static boolean deleteDrafts(Context context, String bizCode, ArrayList<String> draftIds) {
        if (context == null || TextUtils.isEmpty(bizCode) || draftIds == null || draftIds.size() == 0) {
            return false;
        }
        new AsyncTask<String, Integer, Boolean>() {

            @Override
            protected Boolean doInBackground(String... strings) {
                boolean ret = true;
                for (String s : strings) {
                    if (!TextUtils.isEmpty(s)) {
                        try {
                            // getDraftDir returns null for a directory that no longer exists; the
                            // exception from calling exists on null is caught below and only sets
                            // ret to false, so the remaining ids are still processed.
                            File draftDir = getDraftDir(context, bizCode, s);
                            if (draftDir.exists() && draftDir.isDirectory()) {
                                FileUtil.recursiveDelete(draftDir);
                            }
                        } catch (Throwable e) {
                            e.toString();
                            ret = false;
                        }
                    }
                }
                return ret;
            }

        }.execute(draftIds.toArray(new String[0]));
        return true;
    }

    /**
     * Resolves the same path as createDraftDir but never creates anything; returns null when the
     * draft directory is absent.
     */
    @Nullable
    public static File getDraftDir(Context context, String bizCode, String draftId) {
        File externalFilesDir = ContextCompat.getDataDir(context);
        File draftBizDir = new File(externalFilesDir, TAOPAI_DRAFT_DIR_NAME);
        File bizCodeDir = new File(draftBizDir, bizCode);
        File draftDir = new File(bizCodeDir, draftId);
        if (draftDir.exists()) {
            return draftDir;
        } else {
            return null;
        }
    }

    /**
     * 获取草稿 project
     */
    @Nullable
    private Project1 getProject(String bizCode, String draftId) {
        // The last project that loads is kept in the field with its bizCode and draftId, and later
        // calls for the same draft return it. Only the index-based restores and
        // getOriginalPhotoPath use this cache. The other readers load from disk on every call.
        String key = bizCode + "/" + draftId;
        // A failed load leaves the previous project and key in place, so a later call for that
        // earlier draft still hits the cache.
        if (project == null || !key.equals(projectKey)) {
            File draftDir = getDraftDir(context, bizCode, draftId);
            ProjectBuilder1 builder;
            try {
                builder = ProjectBuilder1.loadProject(draftDir);
                project = builder.get();
                projectKey = key;
            } catch (Exception e) {
                Log.d(TAG, "restorePhotoDraft read draft error", e);
                return null;
            }
        }
        return project;
    }

    /**
     * Restores one photo from a group of tracks, dispatching each child by type to the worker with
     * the given index. Pasters are collected across the whole group and handed over once after the
     * loop, even when the list is empty. Any Throwable, including a JSON parse failure or a child
     * that is not a v1 Track, stops the rest, shows a toast when a context exists and returns
     * false; parts already delivered stay delivered.
     */
    private boolean restoreSinglePhotoDraft(int index, TrackGroup single) {
        try {
            List<PasterTrack> pasterTracks = new ArrayList<>();
            NodeList childNodes = single.getChildNodes();
            for (Object obj : childNodes) {
                Track c = (com.taobao.tixel.dom.v1.Track) obj;
                if (c instanceof ImageTrack) {
                    if (c.getExtras() != null) {
                        // The tag list is stored as a JSON array string under this key and parsed
                        // with fastjson into Tag objects.
                        String key = (String) c.getExtras().get("draft_key_tag");
                        if (!TextUtils.isEmpty(key)) {
                            List<Tag> tagInfoModelList = JSON.parseArray(key, Tag.class);
                            if (draftWorker != null) {
                                draftWorker.restoreTag(index, tagInfoModelList);
                            }
                        }
                    }
                    c.getExtras();
                } else if (c instanceof PasterTrack) {
                    pasterTracks.add((PasterTrack) c);
                } else if (c instanceof FilterTrack) {
                    if (c.getExtras() != null) {
                        String key = (String) c.getExtras().get("draft_key_filter_info");
                        // Besides empty values, the literal string "null" is skipped, which covers
                        // a filter that was serialized as JSON null.
                        if (!TextUtils.isEmpty(key) && !"null".equals(key)) {
                            FilterRes1 filterResModel = JSON.parseObject(key, FilterRes1.class);
                            if (draftWorker != null) {
                                draftWorker.restoreFilter(index, filterResModel);
                            }
                        }
                    }
                } else if (c instanceof DrawingTrack) {
                    DrawingTrack drawingTrack = (DrawingTrack) c;
                    String type = drawingTrack.getName();
                    // Graffiti and mosaic layers share the DrawingTrack type and are told apart
                    // only by the track name; any other name is ignored here.
                    if ("draft_key_graffiti".equals(type)) {
                        if (draftWorker != null) {
                            draftWorker.restoreGraffiti(index, drawingTrack);
                        }
                    } else if ("draft_key_mosaic".equals(type)) {
                        if (draftWorker != null) {
                            draftWorker.restoreMosaic(index, drawingTrack);
                        }
                    }
                }
            }
            if (draftWorker != null) {
                draftWorker.restorePasters(index, pasterTracks);
            }
            return true;
        } catch (Throwable e) {
            if (context != null) {
                ToastUtil.toastShow(context, R.string.taopai_restore_draft_error_message);
            }
            Log.e(TAG, "restoreSinglePhotoDraft error", e);
            return false;
        }
    }

    /**
     * Variant for the layout where pasters sit inside a nested TrackGroup instead of directly in
     * the photo group. Unlike the first version, restorePasters is called once per nested group
     * and not at all when there is none.
     */
    private boolean restoreSinglePhotoDraftV2(int index, TrackGroup single) {
        try {
            List<PasterTrack> pasterTracks = new ArrayList<>();
            NodeList childNodes = single.getChildNodes();
            for (Object obj : childNodes) {
                Track c = (com.taobao.tixel.dom.v1.Track) obj;
                if (c instanceof ImageTrack) {
                    if (c.getExtras() != null) {
                        String key = (String) c.getExtras().get("draft_key_tag");
                        if (!TextUtils.isEmpty(key)) {
                            List<Tag> tagInfoModelList = JSON.parseArray(key, Tag.class);
                            if (draftWorker != null) {
                                draftWorker.restoreTag(index, tagInfoModelList);
                            }
                        }
                    }
                    c.getExtras();
                } else if (c instanceof TrackGroup) {
                    NodeList pasterLists = c.getChildNodes();
                    for (Object pasterTracksObj : pasterLists) {
                        // Every child of a nested group is cast to PasterTrack, so any other track
                        // type there throws and ends the restore with false. The list is not
                        // cleared between groups: with nested groups holding 2 and then 3 pasters,
                        // the worker gets a list of 2 and then one of 5.
                        pasterTracks.add((PasterTrack) pasterTracksObj);
                    }
                    if (draftWorker != null) {
                        draftWorker.restorePasters(index, pasterTracks);
                    }
                } else if (c instanceof FilterTrack) {
                    if (c.getExtras() != null) {
                        String key = (String) c.getExtras().get("draft_key_filter_info");
                        if (!TextUtils.isEmpty(key) && !"null".equals(key)) {
                            FilterRes1 filterResModel = JSON.parseObject(key, FilterRes1.class);
                            if (draftWorker != null) {
                                draftWorker.restoreFilter(index, filterResModel);
                            }
                        }
                    }
                } else if (c instanceof DrawingTrack) {
                    DrawingTrack drawingTrack = (DrawingTrack) c;
                    String type = drawingTrack.getName();
                    if ("draft_key_graffiti".equals(type)) {
                        if (draftWorker != null) {
                            draftWorker.restoreGraffiti(index, drawingTrack);
                        }
                    } else if ("draft_key_mosaic".equals(type)) {
                        if (draftWorker != null) {
                            draftWorker.restoreMosaic(index, drawingTrack);
                        }
                    } else {
                        // Unrecognised drawing names are only logged, not delivered.
                        Log.e("draft_debug", "----->" + drawingTrack.getName());
                    }
                }
            }
            return true;
        } catch (Throwable e) {
            if (context != null) {
                ToastUtil.toastShow(context, R.string.taopai_restore_draft_error_message);
            }
            Log.e(TAG, "restoreSinglePhotoDraft error", e);
            return false;
        }
    }

    /**
     * Uses the cached project and scans only the root's direct children, returning the path of the
     * first ImageTrack. Returns an empty string when the draft cannot be loaded or holds no
     * ImageTrack at that level.
     */
    @Override
    public String getOriginalPhotoPath(int index, String bizCode, String draftId) {
        Project1 project;
        project = getProject(bizCode,draftId);
        if (project == null){
            return "";
        }
        Track rootTrack = project.rootTrack;
        NodeList<? extends Node> groups = rootTrack.getChildNodes();
        Iterator<? extends Node> it = groups.iterator();
        while (it.hasNext()) {
            Track track = (com.taobao.tixel.dom.v1.Track) it.next();
            if (track instanceof ImageTrack) {
                return ((ImageTrack) track).getPath();
            }
        }
        return "";
    }

    /**
     * Loads through the cache and restores the root group as one photo with the nested-paster
     * layout, under the caller's index.
     */
    public boolean restorePhotoDraftV2(int index, String bizCode, String draftId) {
        Project1 project = getProject(bizCode,draftId);
        if (project == null){
            return false;
        }
        com.taobao.tixel.dom.v1.Track track = project.rootTrack;
        if (!(track instanceof TrackGroup)) {
            return false;
        }

        TrackGroup trackGroup = (TrackGroup) track;
        boolean res = restoreSinglePhotoDraftV2(index, trackGroup);
        Log.d(TAG, project.rootTrack.toString());
        return res;
    }

    /**
     * Same as restorePhotoDraftV2 but with the flat layout; the whole root is treated as a single
     * photo, so index only labels the callbacks and does not select a child.
     */
    @Override
    public boolean restorePhotoDraft(int index, String bizCode, String draftId) {
        Project1 project = getProject(bizCode,draftId);
        if (project == null){
            return false;
        }
        com.taobao.tixel.dom.v1.Track track = project.rootTrack;
        if (!(track instanceof TrackGroup)) {
            return false;
        }
        TrackGroup trackGroup = (TrackGroup) track;
        boolean res = restoreSinglePhotoDraft(index, trackGroup);
        Log.d(TAG, project.rootTrack.toString());
        return res;
    }

    /** Adds the extras to the track's own, creating its map first when it has none. */
    private static void putExtras(com.taobao.tixel.dom.v1.Track track, Map<String, String> extras) {
        if (track.getExtras() == null) {
            track.setExtras(new HashMap<>());
        }
        track.getExtras().putAll(extras);
    }

    /**
     * Writes one photo track as a new draft under a fresh random UUID, which is set in the result
     * before saving so it is reported even on failure. The caller's extras are merged into the
     * track object itself, so the passed-in project is modified.
     */
    private SaveDraftResult saveSingle(String bizCode, Map<String, String> extras, com.taobao.tixel.dom.v1.Track photo) {
        SaveDraftResult saveDraftResult = new SaveDraftResult();
        String draftId = UUID.randomUUID().toString();
        saveDraftResult.draftId = draftId;
        File draftDir = createDraftDir(bizCode, draftId);

        ProjectBuilder1 builder = new ProjectBuilder1(draftDir);
        try {
            if (extras != null) {
                putExtras(photo, extras);
            }
            builder.setRootTrack(photo);
            // After commit, the project is serialized with fastjson over the builder's description
            // file, replacing whatever commit wrote there.
            builder.commit();
            Project1 project = builder.get();
            File draftFile = builder.getDescFile();
            FileWriter writer = new FileWriter(draftFile);
            try {
                JSON.writeJSONStringTo(project, writer);
            } finally {
                writer.close();
            }

            // Reads back at most the first 1024 bytes of the written file for a debug log entry;
            // the saved content is not changed.
            FileInputStream in = new FileInputStream(draftFile);
            try {
                byte[] buffer = new byte[1024];
                int read = in.read(buffer);
                Log.e("draft_debug", "--->" + new String(buffer, 0, read));
            } finally {
                in.close();
            }
            Log.d(TAG, "save draft success: " + draftId);
            saveDraftResult.isSuccess = true;
        } catch (Exception e) {
            // Any failure, including one in the debug read-back, abandons the builder and marks
            // the result failed.
            builder.abandon();
            Log.e(TAG, "runSave: ", e);
            saveDraftResult.isSuccess = false;
        }
        return saveDraftResult;
    }

    /**
     * Saves each direct child of the project root as its own draft, in child order, so a root with
     * three photos yields three results with three different ids. A null root yields an empty
     * list; one failing child does not stop the others.
     */
    @Override
    public List<SaveDraftResult> savePhotoDraft(String bizCode, Map<String, String> extras, Project project) {
        List<SaveDraftResult> saveDraftResultList = new ArrayList<>();
        Node track = project.getRootTrack();
        if (track == null) {
            return new ArrayList<>();
        }
        Iterator<? extends Node> trackGroups = track.getChildNodes().iterator();
        while (trackGroups.hasNext()) {
            saveDraftResultList.add(saveSingle(bizCode, extras, (com.taobao.tixel.dom.v1.Track) trackGroups.next()));
        }
        return saveDraftResultList;
    }

    /**
     * Loads the draft from disk, merges extras into the root's extras with putAll so existing keys
     * are overwritten and others kept, and writes the whole root back to the same directory. It
     * neither reads nor refreshes the project cached by getProject.
     */
    @Override
    public boolean updateDraftExtras(final String bizCode, final String draftId, Map<String, String> extras) {
        File draftDir = createDraftDir(bizCode, draftId);
        ProjectBuilder1 builder;
        Project1 project = null;
        try {
            builder = ProjectBuilder1.loadProject(draftDir);
            project = builder.get();
        } catch (Exception e) {
            Log.d(TAG, "restorePhotoDraft read draft error", e);
            return false;
        }

        com.taobao.tixel.dom.v1.Track track = project.rootTrack;
        if (!(track instanceof TrackGroup)) {
            return false;
        }

        putExtras(project.rootTrack, extras);
        // File.delete removes a directory only when it is empty; the new builder then writes into
        // the same path.
        draftDir.delete();
        builder = new ProjectBuilder1(draftDir);
        try {
            builder.setRootTrack(project.rootTrack);
            builder.commit();
            project = builder.get();
            File draftFile = builder.getDescFile();
            FileWriter writer = new FileWriter(draftFile);
            try {
                JSON.writeJSONStringTo(project, writer);
            } finally {
                writer.close();
            }

            Log.d(TAG, "save draft success: " + draftId);
            return true;
        } catch (Exception e) {
            builder.abandon();
            Log.e(TAG, "runSave: ", e);
            return false;
        }
    }

    /**
     * Reads the draft fresh from disk and returns the extras map held by its root group, which is
     * null when the root has none. Because createDraftDir runs first, asking for an unknown id
     * creates its empty directory.
     */
    @Override
    @Nullable
    public Map<String, String> getDraftExtras(String bizCode, String draftId) {
        File draftDir = createDraftDir(bizCode, draftId);
        ProjectBuilder1 builder;
        Project1 project = null;
        try {
            builder = ProjectBuilder1.loadProject(draftDir);
            project = builder.get();
        } catch (Exception e) {
            Log.d(TAG, "restorePhotoDraft read draft error", e);
            return null;
        }

        com.taobao.tixel.dom.v1.Track track = project.rootTrack;
        if (!(track instanceof TrackGroup)) {
            return null;
        }

        return track.getExtras();
    }

    /**
     * Loads the draft from disk and returns its root group for the caller to use directly; null
     * when loading fails or the root is not a TrackGroup.
     */
    @Override
    @Nullable
    public TrackGroup getDraft(String bizCode, String draftId) {
        File draftDir = createDraftDir(bizCode, draftId);
        ProjectBuilder1 builder;
        Project1 project;
        try {
            builder = ProjectBuilder1.loadProject(draftDir);
            project = builder.get();
        } catch (Exception e) {
            Log.d(TAG, "restorePhotoDraft read draft error", e);
            return null;
        }
        com.taobao.tixel.dom.v1.Track track = project.rootTrack;
        if (!(track instanceof TrackGroup)) {
            return null;
        }
        return (TrackGroup) track;
    }

    /**
     * Must be called before any restore for callbacks to arrive; it can be replaced at any time
     * and later restores use the new worker.
     */
    public void setDraftWorker(IDraftWorker draftWorker) {
        this.draftWorker = draftWorker;
    }
}
