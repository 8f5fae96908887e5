/*
 * Builds per-scene page workflows from JSON and keeps a process-wide, two-way table between short
 * page names and page URLs. The static maps are seeded with built-in entries, and each constructor
 * call adds or overrides pairs supplied by OrangeUtil through registerPage2Url. parse reads the
 * JSON into a WorkflowGroupModel with fastjson. Each workflow's "from_to" path strings then become
 * linked WorkflowNode pairs in a Workflow.Builder, and the built Workflow is stored in a
 * WorkflowRepo under its scene name. URLs are looked up at parse time, so registrations must come
 * before parse to take effect.
 */
package com.taobao.taopai.business.bizrouter.linkList;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.taobao.taopai.business.bizrouter.linkList.model.WorkflowGroupModel;
import com.taobao.taopai.business.bizrouter.linkList.model.WorkflowModel;
import com.taobao.taopai.business.util.OrangeUtil;
import com.taobao.taopai.business.util.PageUrlConstants;

import java.util.HashMap;
import java.util.List;

public class WorkflowParser {

    /**
     * Name-to-URL table shared by all instances; "start" and "end" map to themselves so the
     * endpoints of a path pass through lookups unchanged.
     */
    private static HashMap<String, String> page2urlMap = new HashMap<>(32);
    /**
     * Reverse table from URL to short name, read by url2Page.
     */
    private static HashMap<String, String> url2pageMap = new HashMap<>(32);

    static {
        page2urlMap.put("start", "start");
        page2urlMap.put("end", "end");
        page2urlMap.put("testoutput", PageUrlConstants.TEST_OUTPUT_URL);
        page2urlMap.put("record", PageUrlConstants.SOCIAL_VIDEO_RECORD_PAGE_URL);
        page2urlMap.put("recordrefactor", PageUrlConstants.SOCIAL_VIDEO_RECORD_REFACTOR_PAGE_URL);
        page2urlMap.put("tprecord", PageUrlConstants.VIDEO_RECORD_PAGE_URL);
        page2urlMap.put("preview", PageUrlConstants.SOCIAL_VIDEO_PREVIEW_PAGE_URL);
        page2urlMap.put("previewrefactor", PageUrlConstants.SOCIAL_VIDEO_PREVIEW_PAGE_REFACTOR_URL);
        page2urlMap.put("edit", PageUrlConstants.EDIT_PAGE_URL);
        page2urlMap.put("publish", PageUrlConstants.PUBLISH_PAGE_URL);
        page2urlMap.put("merge", PageUrlConstants.MERGE_VIDEO_PAGE_URL);

        url2pageMap.put("start", "start");
        url2pageMap.put("end", "end");
        url2pageMap.put(PageUrlConstants.TEST_OUTPUT_URL, "testoutput");
        url2pageMap.put(PageUrlConstants.SOCIAL_VIDEO_RECORD_PAGE_URL, "record");
        url2pageMap.put(PageUrlConstants.SOCIAL_VIDEO_RECORD_REFACTOR_PAGE_URL, "recordrefactor");
        url2pageMap.put(PageUrlConstants.SOCIAL_VIDEO_PREVIEW_PAGE_URL, "preview");
        url2pageMap.put(PageUrlConstants.SOCIAL_VIDEO_PREVIEW_PAGE_REFACTOR_URL, "previewrefactor");
        url2pageMap.put(PageUrlConstants.EDIT_PAGE_URL, "edit");
        url2pageMap.put(PageUrlConstants.PUBLISH_PAGE_URL, "publish");
        url2pageMap.put(PageUrlConstants.MERGE_VIDEO_PAGE_URL, "merge");
    }

    /**
     * Plain holder for one name/URL pair; the constructor reads only its page and url fields, and
     * registerPage2Url drops a pair when either is empty.
     */
    public static class Parser {

        String page;
        String url;

        public String getPage() {
            return page;
        }

        public String getUrl() {
            return url;
        }

        public void setPage(String page) {
            this.page = page;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }


    /**
     * Each construction writes into the static maps, so a configured pair replaces the built-in
     * URL for the same name for every later lookup; a null list and null entries are skipped.
     */
    public WorkflowParser() {
        List<Parser> parsers = OrangeUtil.getWorkFlowParse();
        if (parsers != null) {
            for (Parser parser : parsers) {
                if (parser != null) {
                    registerPage2Url(parser.page, parser.url);
                }
            }
        }

    }

    /**
     * Returns "" rather than null for an empty name or one with no registered URL, so a node with
     * an unknown name still gets a non-null pageUrl.
     */
    private String getPageUrlByName(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }

        String pageUrl = page2urlMap.get(name);
        if (pageUrl == null) {
            return "";
        }
        return pageUrl;
    }

    /**
     * Gives "" instead of null when the name has no mapping.
     */
    public static String page2Url(String page) {
        String url = page2urlMap.get(page);
        return url == null ? "" : url;
    }

    /**
     * Gives "" instead of null when the URL has no mapping.
     */
    public static String url2Page(String url) {
        String page = url2pageMap.get(url);
        return page == null ? "" : page;
    }

    /**
     * Both directions are written together; re-registering a name with a new URL leaves the old
     * URL's reverse entry in place, still pointing at the name.
     */
    public static void registerPage2Url(String page, String url) {
        if (!TextUtils.isEmpty(page) && !TextUtils.isEmpty(url)) {
            page2urlMap.put(page, url);
            url2pageMap.put(url, page);
        }
    }

    /**
     * Each path entry "a_b" becomes one from/to pair; for example "record_edit" links a node named
     * record to one named edit, each with its URL from page2urlMap. Entries that are empty, or
     * that lack a non-empty part on either side of the first "_", are skipped, and anything after
     * a second "_" is ignored. A later workflow with the same sceneName replaces the earlier one
     * in the repo.
     */
    private void transformModelToRepo(WorkflowGroupModel groupModel, WorkflowRepo repo) {
        if (groupModel != null && repo != null && groupModel.workflows.size() != 0) {
            for (WorkflowModel workflowModel : groupModel.workflows) {
                Workflow.Builder builder = new Workflow.Builder();
                for (String pair : workflowModel.path) {
                    if (TextUtils.isEmpty(pair)) {
                        continue;
                    }
                    // split drops trailing empty strings, so "record_" yields one element and
                    // fails the length check below.
                    String[] pages = pair.split("_");
                    if (pages.length < 2 || TextUtils.isEmpty(pages[0]) || TextUtils.isEmpty(pages[1])) {
                        continue;
                    }
                    WorkflowNode fromNode = new WorkflowNode();
                    fromNode.pageUrl = getPageUrlByName(pages[0]);
                    fromNode.pageName = pages[0];
                    WorkflowNode toNode = new WorkflowNode();
                    toNode.pageUrl = getPageUrlByName(pages[1]);
                    toNode.pageName = pages[1];

                    builder.addPair(fromNode, toNode);
                }

                Workflow workflow = builder.build();
                repo.workflowMap.put(workflowModel.sceneName, workflow);
            }
        }
    }


    /**
     * Merges into the given repo, or into a new one when it is null; malformed JSON is only
     * logged, so the caller gets the repo back unchanged instead of an exception.
     */
    public WorkflowRepo parse(WorkflowRepo repo, String json) {
        if (repo == null) {
            repo = new WorkflowRepo();
        }

        try {
            WorkflowGroupModel groupModel = JSON.parseObject(json, WorkflowGroupModel.class);
            transformModelToRepo(groupModel, repo);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return repo;
    }

    public WorkflowRepo parse(String json) {
        return parse(null, json);
    }


}
