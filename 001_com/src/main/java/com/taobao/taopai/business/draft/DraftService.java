/*
 * Keeps video-editing drafts on disk as one directory per draft under the draft module data
 * directory, each named by a hexadecimal key, and handles save, restore, delete and listing
 * requests that arrive as intents. The static run* helpers start the service with an action and
 * extras. onHandleIntent then handles these one at a time on the IntentService worker thread, so
 * the cached display list and the key counter are only touched from that thread. onCreate queues a
 * load request first, so the list is rebuilt from disk before any client request runs. Results go
 * back as in-process local broadcasts.
 */
package com.taobao.taopai.business.draft;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.taobao.taopai.business.project.ProjectBuilder1;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.project.json.Project1;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.business.util.FileUtil;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.utils.TPFileUtils;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.v1.TixelDocument;
import com.taobao.tixel.dom.v1.VideoTrack;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.ListIterator;

public class DraftService extends IntentService {

    /**
     * Request actions are private and only reachable through the static helpers; the result
     * actions and extra keys below are public so receivers can register for and read the
     * broadcasts.
     */
    private static final String ACTION_SAVE_DRAFT = "com.taobao.taopai.service.draft.action.save";
    private static final String ACTION_DELETE_DRAFT = "com.taobao.taopai.service.draft.action.delete";
    private static final String ACTION_GET_DISPLAY_LIST = "com.taobao.taopai.service.draft.action.display_list";
    private static final String ACTION_RESTORE_SINGLE_DRAFT = "com.taobao.taopai.service.draft.action.restore";
    private static final String ACTION_GET_LAST_DRAFT = "com.taobao.taopai.service.draft.action.last_draft";
    private static final String ACTION_LOAD_LIST = "com.taobao.taopai.service.draft.action.load_list";

    public static final String RESULT_ACTION_DRAFT_LIST = "com.taobao.taopai.service.draft.display.list";
    public static final String RESULT_ACTION_DRAFT_SINGLE_INFO = "com.taobao.taopai.service.draft.single_result";
    public static final String RESULT_ACTION_LAST_DRAFT = "com.taobao.taopai.service.draft.display.last";
    public static final String K_DRAFT_KEY = "draftKey";
    public static final String K_DOC = "effectSetting";
    public static final String K_LAST_DRAFT = "lastDraft";
    public static final String K_DISPLAY_LIST = "displayList";

    private static final String TAG = "DraftService";

    private LocalBroadcastManager localBroadcastManager;
    /**
     * Cached drafts, sorted ascending by numeric key so the newest save is last; each save appends
     * a key larger than every existing one, which keeps the order.
     */
    private ArrayList<DraftDisplayInfo> displayList;
    /**
     * Highest key seen on disk or handed out; new keys are searched from the value above it.
     */
    private long counter;
    private File rootDir;

    public DraftService() {
        super("DraftService");
    }

    /**
     * Scans upward from counter + 1 for the first hex name with no existing file, so directories
     * created outside the cache are skipped; for example, with counter 0x1f and "20" present, it
     * returns 0x21 and the directory is named "21".
     */
    private long allocateProjectKey() {
        long ikey = this.counter;
        for (; ; ) {
            ikey += 1;
            String key = Long.toHexString(ikey);
            File candidatePath = new File(rootDir, key);
            if (!candidatePath.exists()) {
                this.counter = ikey;
                return ikey;
            }
        }
    }

    private File allocateProjectPath() {
        long ikey = allocateProjectKey();
        String key = Long.toHexString(ikey);
        return new File(rootDir, key);
    }


    /**
     * Appends at the end, so the caller must pass a key newer than every cached one to keep the
     * list sorted.
     */
    private void doAdd(String draftKey, String coverPath) {
        DraftDisplayInfo info = new DraftDisplayInfo();
        info.draftKey = draftKey;
        info.coverPath = coverPath;
        this.displayList.add(info);
    }


    /**
     * Broadcasts the highest-keyed (most recently saved) draft, or a null extra when no drafts
     * exist.
     */
    private void doGetLast() {
        Log.e(TAG, "accept: doGetLast" +
                "," + displayList.size());

        DraftDisplayInfo draft = null;
        if (!this.displayList.isEmpty()) {
            draft = this.displayList.get(displayList.size() - 1);
        }
        Intent intent = new Intent(RESULT_ACTION_LAST_DRAFT);
        intent.putExtra(K_LAST_DRAFT, draft);
        localBroadcastManager.sendBroadcast(intent);
    }

    private void doGetList() {

        Log.e(TAG, "accept: doGetList" +
                "," + displayList.size()
        );
        Intent intent = new Intent(RESULT_ACTION_DRAFT_LIST);

        // A copy of the cached list is attached, not the list object itself.
        intent.putExtra(K_DISPLAY_LIST, new ArrayList<>(this.displayList));
        localBroadcastManager.sendBroadcast(intent);
    }

    /**
     * Replaces the whole cache from disk; runs as the first queued request after onCreate.
     */
    private void doLoadList() {
        this.displayList = findDrafts();
    }

    private void doSendRestoreResponse(String draftKey, TixelDocument doc) {

        Intent intent = new Intent(RESULT_ACTION_DRAFT_SINGLE_INFO);
        intent.putExtra(K_DOC, doc);
        intent.putExtra(K_DRAFT_KEY, draftKey);
        localBroadcastManager.sendBroadcast(intent);
    }

    /**
     * Builds the list from every subdirectory that ProjectBuilder1 recognises as a project,
     * records its cover path, sorts by key, and resets counter from the result.
     */
    private ArrayList<DraftDisplayInfo> findDrafts() {
        ArrayList<DraftDisplayInfo> candidates = new ArrayList<>();
        File[] keys = rootDir.listFiles();
        if (null != keys) {
            for (File key : keys) {
                if (ProjectBuilder1.isProjectDir(key)) {
                    DraftDisplayInfo item = new DraftDisplayInfo();
                    item.draftKey = key.getName();
                    // Names that are not hex parse to -1 and therefore sort before every real key.
                    item.ikey = parseProjectKey(key.getName());
                    File file = ProjectBuilder1.getCoverFile(key);
                    item.coverPath = file.getAbsolutePath();
                    candidates.add(item);
                }
            }
        }

        Collections.sort(candidates, new Comparator<DraftDisplayInfo>() {
            @Override
            public int compare(DraftDisplayInfo a, DraftDisplayInfo b) {
                // The long difference is reduced to -1, 0 or 1 because compare must return an int.
                long res = a.ikey - b.ikey;
                if (res < 0) {
                    return -1;
                }
                if (res > 0) {
                    return 1;
                }
                return 0;
            }
        });

        if (!candidates.isEmpty()) {
            // The counter becomes the largest key, floored at 0 so a -1 entry cannot push it
            // negative. For example, with directories "a" and "1f" the counter becomes 0x1f and
            // the next save tries "20".
            this.counter = Math.max(candidates.get(candidates.size() - 1).ikey, 0);
        }
        return candidates;
    }

    private static long parseProjectKey(String key) {
        try {
            return Long.parseLong(key, 16);
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Accepts only files whose canonical parent is the canonical root, so names such as "../x" or
     * "a/b" are rejected. Any IOException also counts as a rejection.
     */
    private boolean isDraftDir(File file) {
        try {
            File base = rootDir.getCanonicalFile();
            return base.equals(file.getCanonicalFile().getParentFile());
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Removes the directory first and then drops every cached entry with that key. An invalid key
     * changes neither the disk nor the cache.
     */
    private void runDelete(@NonNull String name) {
        Log.fd(TAG, "removing draft: %s", name);

        File file = new File(this.rootDir, name);
        if (!isDraftDir(file)) {
            Log.fe(TAG, "invalid draft key: %s", name);
            return;
        }
        FileUtil.recursiveDelete(file);

        ListIterator<DraftDisplayInfo> iterator = this.displayList.listIterator();
        while (iterator.hasNext()) {
            DraftDisplayInfo info = iterator.next();
            if (name.equals(info.draftKey)) {
                iterator.remove();
                Log.fd(TAG, "removed from the cached list: %s", name);
            }
        }
    }

    /**
     * Queues deletion of the named draft; no broadcast is sent when it finishes.
     */
    public static void runDeleteDraft(Context context, String name) {
        Intent intent = new Intent(context, DraftService.class);
        intent.setAction(ACTION_DELETE_DRAFT);
        intent.putExtra(K_DRAFT_KEY, name);
        context.startService(intent);
    }


    public static void runGetDisplayList(Context context) {
        Intent intent = new Intent(context, DraftService.class);
        intent.setAction(ACTION_GET_DISPLAY_LIST);
        context.startService(intent);
    }

    public static void runGetLastDraft(Context context) {
        Intent intent = new Intent(context, DraftService.class);
        intent.setAction(ACTION_GET_LAST_DRAFT);
        context.startService(intent);
    }

    /**
     * Loads the draft's project, stamps the draft key and the project's duration onto its
     * document, and broadcasts it. Nothing is sent when the directory or its project1.json is
     * missing.
     */
    private void runRestore(String name) {
        File file = new File(rootDir, name);
        if (!isDraftDir(file) || !new File(file, "project1.json").isFile()) {
            Log.fe(TAG, "draft not found: %s", name);
            return;
        }
        try {
            ProjectBuilder1 project = ProjectBuilder1.loadProject(file);
            Project1 document = project.get();
            TixelDocument effect = project.getDocument();
            // The stamped key lets a later save of this document remove this directory, because
            // runSave reads it back with getDraftKey.
            ProjectCompat.setDraftKey(effect, name);
            effect.setDuration(document.duration);
            doSendRestoreResponse(name, effect);
            Log.fi(TAG, "accept runRestore: %s, name=%s", file, name);
        } catch (Exception e) {
            Log.fe(TAG, "failed to load draft: %s", name);
            // mark it delete
            runDelete(name);
        }
    }

    public static void runRestoreDraft(Context context, String name) {
        Intent intent = new Intent(context, DraftService.class);
        intent.setAction(ACTION_RESTORE_SINGLE_DRAFT);
        intent.putExtra(K_DRAFT_KEY, name);
        context.startService(intent);
    }

    private void runSave(Intent intent) {
        // An extra that is absent or not a TixelDocument is passed on as null.
        Serializable document = intent.getSerializableExtra(K_DOC);
        TixelDocument doc = document instanceof TixelDocument ? (TixelDocument) document : null;
        runSave(doc);
    }


    @Deprecated
    public static void runSaveDraft(Context context, TixelDocument document) {
        // Null documents never start the service.
        if (document == null) {
            return;
        }
        Intent intent = new Intent(context, DraftService.class);
        intent.setAction(ACTION_SAVE_DRAFT);
        intent.putExtra(K_DOC, document);
        context.startService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.localBroadcastManager = LocalBroadcastManager.getInstance(this);
        this.rootDir = TPFileUtils.getModuleDataDir(this, TPFileUtils.MODULE_DRAFT);
        Intent doLoad = new Intent(ACTION_LOAD_LIST);
        // Routing the load through onStartCommand queues it on the worker thread ahead of the
        // intent that caused this creation, instead of reading the disk on the main thread.
        onStartCommand(doLoad, 0, 0);

    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        if (intent == null) {
            return;
        }

        final String action = intent.getAction();
        if (action == null) {
            return;
        }
        // Unknown actions are only logged.
        switch (action) {
            case ACTION_RESTORE_SINGLE_DRAFT:
                runRestore(intent.getStringExtra(K_DRAFT_KEY));
                break;
            case ACTION_DELETE_DRAFT:
                runDelete(intent.getStringExtra(K_DRAFT_KEY));
                break;
            case ACTION_SAVE_DRAFT:
                runSave(intent);
                break;
            case ACTION_GET_DISPLAY_LIST:
                doGetList();
                break;
            case ACTION_GET_LAST_DRAFT:
                doGetLast();
                break;
            case ACTION_LOAD_LIST:
                doLoadList();
                break;
            default:
                Log.fe(TAG, "unsupported action: %s", action);
                break;
        }
    }

    /**
     * Writes the document to a freshly allocated directory: cover image, one segment per child of
     * the video track group, effect setting, duration, and then the commit. A description JSON is
     * written after that.
     */
    private void runSave(@NonNull TixelDocument effectSetting) {
        File file = allocateProjectPath();
        String key = file.getName();
        String oldKey = ProjectCompat.getDraftKey(effectSetting);
        ProjectBuilder1 projectBuilder = new ProjectBuilder1(file);
        File desc = projectBuilder.getDescFile();
        try {
            Log.fi(TAG, "runSave: oldkey=%s, key=%s", oldKey, key);

            file.mkdirs();
            String coverPath = projectBuilder.saveCoverFile(
                    ProjectCompat.getPosterImage(effectSetting)
            );
            Node tracks = ProjectCompat.getVideoTrackGroup(effectSetting);
            Log.e(TAG, "runSave:size " + tracks.getChildNodes().getLength());
            Iterator<? extends Node> iterator = tracks.getChildNodes().iterator();
            while (iterator.hasNext()) {
                // Every child of the track group is cast to VideoTrack, so a child of any other
                // type throws and abandons the whole save.
                projectBuilder.addVideoSegment((VideoTrack) iterator.next());
            }
            projectBuilder.setEffectSetting(effectSetting);
            projectBuilder.setDuration(effectSetting.getDuration());
            projectBuilder.commit();
            // write desc file
            Project1 project = projectBuilder.get();
            // The description is serialised from the committed project, so it must come after
            // commit().
            FileWriter writer = new FileWriter(desc);
            try {
                JSON.writeJSONStringTo(project, writer);
            } finally {
                writer.close();
            }

            // The cache is updated and the previous draft removed only after every write
            // succeeded. Resaving a restored draft therefore moves it to a new, higher key, while
            // a failed save keeps the old draft.
            doAdd(key, coverPath);
            if (!TextUtils.isEmpty(oldKey)) {
                runDelete(oldKey);
            }

        } catch (Exception e) {
            // Any exception abandons the partly built project and leaves the cache unchanged.
            projectBuilder.abandon();
            Log.e(TAG, "runSave: ", e);
        }
    }


    /**
     * Saves the document of the session's current project.
     */
    public static void runSaveDraft(Context context, SessionClient client) {
        runSaveDraft(context, client.getProject().getDocument());
    }


}
