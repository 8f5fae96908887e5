/*
 * Holds the common fields of a tracking log record, which fastjson serializes under the short
 * names given in @JSONField: an outcome code, a creation timestamp, a response time, a tag list
 * and a pass-through token. Subclasses inherit these fields. The tag list has ten positional slots
 * that the addTagN methods fill by index, and it is created lazily on first use.
 */
package com.alibaba.security.common.track.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Subclass objects start with code at SUCCESS, ts at their creation time in milliseconds and rt at
 * zero until the setters change them.
 */
public abstract class BaseTrackLog implements Serializable {

    /**
     * 当前规定的错误信息
     */
    public static final class Code {

        /**
         * 成功
         */
        public static final int SUCCESS = 0;
        /**
         * 本地逻辑或当前错误
         */
        public static final int CLIENT_ERROR = -1;
        /**
         * 服务器返回错误
         */
        public static final int SERVICE_ERROR = -2;
    }

    /**
     * 返回结果，0为成功，小于0为失败，具体见{@link BaseTrackLog.Code}
     */
    @JSONField(name = "code")
    public int code = Code.SUCCESS;
    /**
     * 返回时间
     */
    @JSONField(name = "ts")
    public long ts = System.currentTimeMillis();
    /**
     * 响应时间
     */
    @JSONField(name = "rt")
    public long rt = 0;
    /**
     * 埋点分类，区分当前业务
     */
    @JSONField(name = "tags")
    public List<String> tags;
    /**
     * 透传的verifyToken信息
     */
    @JSONField(name = "verifyToken")
    public String verifyToken;

    public int getCode() {
        return code;
    }

    public long getRt() {
        return rt;
    }

    public List<String> getTags() {
        return tags;
    }

    public long getTs() {
        return ts;
    }

    public String getVerifyToken() {
        return verifyToken;
    }

    public void setCode(final int code) {
        this.code = code;
    }

    public void setRt(final long rt) {
        this.rt = rt;
    }

    public void setTags(final List<String> tags) {
        this.tags = tags;
    }

    public void setTs(final long ts) {
        this.ts = ts;
    }

    public void setVerifyToken(final String verifyToken) {
        this.verifyToken = verifyToken;
    }

    /**
     * Only a null list is replaced. A list passed in through setTags is kept whatever its size, so
     * every addTagN depends on that list having enough slots and supporting set.
     */
    private void initTags() {
        if (tags == null) {
            // The ten empty strings give each index a value, because ArrayList.set only replaces
            // existing elements and would throw on an empty list even with capacity 10.
            tags = new ArrayList<String>(10);
            String[] datas = new String[] {
                "", "", "", "", "",
                "", "", "", "", ""
            };
            tags.addAll(Arrays.asList(datas));
        }
    }

    /**
     * Each addTagN writes slot N-1 and overwrites any earlier value there; e.g. addTag1("a") then
     * addTag3("c") on a fresh object leaves ["a", "", "c", "", "", "", "", "", "", ""].
     */
    public void addTag1(final String tag) {
        initTags();
        tags.set(0, tag);
    }

    /**
     * This needs at least ten elements in tags. A shorter list given to setTags makes set(9, ...)
     * throw IndexOutOfBoundsException.
     */
    public void addTag10(final String tag) {
        initTags();
        tags.set(9, tag);
    }

    public void addTag2(final String tag) {
        initTags();
        tags.set(1, tag);
    }

    public void addTag3(final String tag) {
        initTags();
        tags.set(2, tag);
    }

    public void addTag4(final String tag) {
        initTags();
        tags.set(3, tag);
    }

    public void addTag5(final String tag) {
        initTags();
        tags.set(4, tag);
    }

    public void addTag6(final String tag) {
        initTags();
        tags.set(5, tag);
    }

    public void addTag7(final String tag) {
        initTags();
        tags.set(6, tag);
    }

    public void addTag8(final String tag) {
        initTags();
        tags.set(7, tag);
    }

    public void addTag9(final String tag) {
        initTags();
        tags.set(8, tag);
    }
}
