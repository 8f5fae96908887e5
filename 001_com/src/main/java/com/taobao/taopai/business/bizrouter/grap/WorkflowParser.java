/*
 * Translates workflow JSON into a WorkflowRepo and keeps the static mapping between short page
 * names and page URLs that Workflow.Builder uses to label vertices. The two maps mirror each
 * other, and registerPage2Url writes both at once. parse decodes the JSON with fastjson, then
 * builds one Workflow per workflow entry, keyed by its id.
 */
package com.taobao.taopai.business.bizrouter.grap;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.taopai.business.bizrouter.grap.model.WorkFlowData;
import com.taobao.taopai.business.util.PageUrlConstants;
import com.taobao.taopai.logging.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * workflow parser json string to <code>Workflow</code>
 */
public class WorkflowParser {

    /**
     * Name-to-URL and, below, URL-to-name lookups, filled once in the static block; "start" and
     * "end" map to their own names in both.
     */
    private static HashMap<String, String> page2urlMap = new HashMap<>(32);
    private static HashMap<String, String> url2pageMap = new HashMap<>(32);

    static {
        page2urlMap.put("start", "start");
        page2urlMap.put("end", "end");
        page2urlMap.put("record", PageUrlConstants.SOCIAL_VIDEO_RECORD_REFACTOR_PAGE_URL);
        page2urlMap.put("videoPicker", PageUrlConstants.PICK_VIDEO_PAGE_URL);
        page2urlMap.put("imagePicker", PageUrlConstants.IMAGE_GALLERY_PAGE_URL);
        page2urlMap.put("videoEdit", PageUrlConstants.SOCIAL_VIDEO_PREVIEW_PAGE_URL);
        page2urlMap.put("imageEditOld", PageUrlConstants.IMAGE_EDIT_OLD_PAGE_URL);
        page2urlMap.put("videoPreview", PageUrlConstants.LIVE_PREVIEW_PAGE_URL);
        page2urlMap.put("musicChoose", PageUrlConstants.SELECT_MUSIC_PAGE_URL);
        page2urlMap.put("musicDetail", PageUrlConstants.OTHER_MUSIC_PAGE_URL);
        page2urlMap.put("clipLocal", PageUrlConstants.VIDEO_CLIP_PAGE_URL);
        page2urlMap.put("imagePreview", PageUrlConstants.IMAGE_PREVIEW_PAGE_URL);
        page2urlMap.put("merge", PageUrlConstants.MERGE_VIDEO_PAGE_URL);
        page2urlMap.put("selectMusic", PageUrlConstants.SELECT_MUSIC_URL);
        page2urlMap.put("musicCategory", PageUrlConstants.SUB_MUSIC_PAGE_URL);
        page2urlMap.put("templateLocal", PageUrlConstants.TEMPLATE_LOCAL);
        page2urlMap.put("templateEdit", PageUrlConstants.TEMPLATE_EDIT);
        page2urlMap.put("videoCover", PageUrlConstants.SHARE_VIDEO_COVER_PAGE_URL);
        page2urlMap.put("imageClip", PageUrlConstants.IMAGE_CLIP_PAGE_URL);

        url2pageMap.put("start", "start");
        url2pageMap.put("end", "end");
        url2pageMap.put(PageUrlConstants.SOCIAL_VIDEO_RECORD_REFACTOR_PAGE_URL, "record");
        url2pageMap.put(PageUrlConstants.PICK_VIDEO_PAGE_URL, "videoPicker");
        url2pageMap.put(PageUrlConstants.IMAGE_GALLERY_PAGE_URL, "imagePicker");
        url2pageMap.put(PageUrlConstants.SOCIAL_VIDEO_PREVIEW_PAGE_URL, "videoEdit");
        url2pageMap.put(PageUrlConstants.IMAGE_EDIT_OLD_PAGE_URL, "imageEditOld");
        url2pageMap.put(PageUrlConstants.LIVE_PREVIEW_PAGE_URL, "videoPreview");
        url2pageMap.put(PageUrlConstants.SELECT_MUSIC_PAGE_URL, "musicChoose");
        url2pageMap.put(PageUrlConstants.OTHER_MUSIC_PAGE_URL, "musicDetail");
        url2pageMap.put(PageUrlConstants.SUB_MUSIC_PAGE_URL, "musicCategory");
        url2pageMap.put(PageUrlConstants.VIDEO_CLIP_PAGE_URL, "clipLocal");
        url2pageMap.put(PageUrlConstants.IMAGE_PREVIEW_PAGE_URL, "imagePreview");
        url2pageMap.put(PageUrlConstants.MERGE_VIDEO_PAGE_URL, "merge");
        url2pageMap.put(PageUrlConstants.SELECT_MUSIC_URL, "selectMusic");
        url2pageMap.put(PageUrlConstants.TEMPLATE_LOCAL, "templateLocal");
        url2pageMap.put(PageUrlConstants.TEMPLATE_EDIT, "templateEdit");
        url2pageMap.put(PageUrlConstants.SHARE_VIDEO_COVER_PAGE_URL, "videoCover");
        url2pageMap.put(PageUrlConstants.IMAGE_CLIP_PAGE_URL, "imageClip");

        // Later pages go through registerPage2Url, which fills both maps in one call.
        registerPage2Url("templateLocalSingle", PageUrlConstants.TEMPLATE_LOCAL_SINGLE);

        registerPage2Url("flatRecord", PageUrlConstants.FLAT_RECORD);
        registerPage2Url("flatAlbum", PageUrlConstants.FLAT_ALBUM);
        registerPage2Url("relatedGoods", PageUrlConstants.RELATED_GOODS);

    }

    /**
     * Returns "" for a null or empty name and for any name with no URL, so callers never get null.
     */
    public static String getPageUrlByName(String pageName) {
        if (TextUtils.isEmpty(pageName)) {
            return "";
        }
        String result = page2urlMap.get(pageName);
        if (result == null) {
            return "";
        }
        return result;
    }

    /**
     * Same lookup without the empty-name check; a null name is a valid HashMap key and, having no
     * entry, also yields "".
     */
    public static String page2Url(String pageName) {
        String result = page2urlMap.get(pageName);
        if (result == null) {
            return "";
        }
        return result;
    }

    /**
     * Reverse lookup, giving "" when the URL is unknown.
     */
    public static String url2Page(String url) {
        String result = url2pageMap.get(url);
        if (result == null) {
            return "";
        }
        return result;
    }

    /**
     * An empty page or URL is ignored; otherwise both directions are overwritten, so a later
     * registration wins over the static entries.
     */
    public static void registerPage2Url(String page, String url) {
        if (TextUtils.isEmpty(page) || TextUtils.isEmpty(url)) {
            return;
        }
        page2urlMap.put(page, url);
        url2pageMap.put(url, page);
    }

    public WorkflowRepo parse(String jsonString) {
        WorkflowRepo repo = new WorkflowRepo();
        // Logs the whole raw JSON at error level on every parse.
        Log.e("workflow", "parse------>" + jsonString);
        // A null model, or one with no workflows, leaves the returned repo empty rather than
        // failing.
        WorkFlowData model = JSON.parseObject(jsonString, WorkFlowData.class);
        transformModelToRepo(model, repo);
        return repo;
    }


    private void transformModelToRepo(WorkFlowData entrys, WorkflowRepo repo) {
        if (entrys == null || repo == null) {
            return;
        }
        List<WorkFlowData.WorkflowsBean> workflowsBeans = entrys.getWorkflows();
        if (workflowsBeans == null || workflowsBeans.size() == 0) {
            return;
        }
        // Each workflow entry becomes its own graph stored under its id; a repeated id replaces
        // the earlier workflow.
        for (WorkFlowData.WorkflowsBean workflowsBean : workflowsBeans) {
            Workflow.Builder builder = new Workflow.Builder();

            // LinkedHashSet drops duplicate names while keeping first-seen order, since a page can
            // appear both as a source and as another page's destination.
            HashSet<String> vertexs = new LinkedHashSet<>();
            List<String[]> edges = new ArrayList<>();

            List<WorkFlowData.WorkflowsBean.PagesBean> pages = workflowsBean.getPages();
            // E.g. page "record" with action "next" to "videoEdit" adds vertices record and
            // videoEdit and the edge {record, videoEdit, next}.
            for (WorkFlowData.WorkflowsBean.PagesBean pagesBean : pages) {
                vertexs.add(pagesBean.getName());
                List<WorkFlowData.WorkflowsBean.PagesBean.ActionsBean> actions = pagesBean.getActions();
                for (WorkFlowData.WorkflowsBean.PagesBean.ActionsBean actionsBean : actions) {
                    vertexs.add(actionsBean.getDestination());
                    edges.add(new String[]{pagesBean.getName(), actionsBean.getDestination(), actionsBean.getName()});
                }
            }
            // Vertices go in before edges and build runs last, so topoSort runs only on the
            // finished graph.
            builder.addVertexs(vertexs);
            builder.addEdges(edges);
            Workflow workflow = builder.build();
            // The raw bean is kept so getFlag can later look up action kinds by page and
            // destination.
            workflow.setWorkflowBean(workflowsBean);
            repo.workflowMap.put(workflowsBean.getId(), workflow);
        }


    }
}
