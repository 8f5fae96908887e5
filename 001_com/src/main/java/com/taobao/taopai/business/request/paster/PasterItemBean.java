/*
 * Describes one paster or template asset on top of AssetDescriptor: cover and resource URLs,
 * timing ranges, video slice bounds and music data. getTid exposes the identifier to the download
 * tracker. getUniqueID parses tid into a long on demand and caches it, while equals and hashCode
 * compare tid and url together.
 */
package com.taobao.taopai.business.request.paster;

import com.taobao.taopai.api.assets.AssetDescriptor;
import com.taobao.taopai.tracking.impl.DownloadTrackerImpl;

public class PasterItemBean extends AssetDescriptor implements DownloadTrackerImpl.GetTidListener {

    public static final String NORMAL_TYPE = "normal_paster";//贴纸
    public static final String TEMPLATE_TYPE = "template_paster";//模板


    public String itemId;    //素材id
    public float musicStart;
    public float musicEnd;

    public String channelCode;

    public String materialVersion;    //AR新模板时使用

    public String style;//贴纸样式

    /**
     * paster类型，区分图片和模板
     */
    public String type;

    @Deprecated
    public int status;

    public int action;

    public float start;
    public float end;

    public float videoSliceStart;
    public float videoSliceEnd;

    /**
     * 封面url
     */
    public String coverUrl;
    /**
     * 素材url
     */
    public String url;
    public String zipUrl;

    /**
     * 模版中心此类路径(预览)
     * */
    public String itemMainUrl;
    /**
     * 模版中心此类名称(预览)
     */
    public String itemName;

    // tid 的数值形式，解析后缓存
    private transient long uid = Long.MAX_VALUE;

    public String pasterMusicPath;

    public long getUniqueID() {
        // A numeric tid such as "123" is cached as 123. A tid like "abc" fails to parse, leaves
        // the marker in place, is parsed again on every call and comes back as Long.MAX_VALUE.
        if (Long.MAX_VALUE == uid) {
            try {
                uid = Long.parseLong(tid);
            } catch (Exception ignored) {
                /* tid is not int64, go ahead */
            }
        }
        return uid;
    }

    @Override
    public String getTid() {
        return tid;
    }

    @Override
    public int hashCode() {
        // Combines tid and url the same way equals compares them, so both must be non-null before
        // the bean goes into a hash collection.
        return this.tid.hashCode() * 31 + this.url.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The exact class is compared, so an instance of any subclass never equals a
        // PasterItemBean.
        if ((obj == null) || (obj.getClass() != PasterItemBean.class)) {
            return false;
        }
        PasterItemBean test = (PasterItemBean) obj;
        return this.tid.equals(test.tid) && this.url.equals(test.url);
    }
}
