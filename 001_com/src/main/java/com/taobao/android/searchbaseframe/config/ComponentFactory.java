/*
 * Holds default creators and untyped component slots for the search framework. The nested Weex and
 * Muise holders carry creators for list cells and dynamic modules, and Weex also carries an
 * instance-manager creator. SearchFrameConfig's setDefaultMuise and setDefaultWeex methods assign
 * fields with these names through the core's factory(). The other slots are plain Object
 * references, written by setters and returned by generic getters. Nothing is synchronized, and
 * every slot starts null.
 */
package com.taobao.android.searchbaseframe.config;

import com.taobao.android.searchbaseframe.business.srp.list.cell.BaseSrpListCellParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseDynModParamPack;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.datasource.SearchDatasource;
import com.taobao.android.searchbaseframe.list.WidgetViewHolder;
import com.taobao.android.searchbaseframe.mod.IMuiseModWidget;
import com.taobao.android.searchbaseframe.mod.IWeexModWidget;
import com.taobao.android.searchbaseframe.nx3.IDynamicInstanceManager;

public class ComponentFactory {
    public static class Muise {
        public Creator<BaseSrpListCellParamPack, ? extends WidgetViewHolder> cellCreator;
        public Creator<BaseDynModParamPack, ? extends IMuiseModWidget> modCreator;
    }

    public static class Weex {
        public Creator<SearchDatasource, ? extends IDynamicInstanceManager> instanceManager;
        public Creator<BaseSrpListCellParamPack, ? extends WidgetViewHolder> cellCreator;
        public Creator<BaseDynModParamPack, ? extends IWeexModWidget> modCreator;
    }

    /**
     * Created eagerly, so code can assign weex.cellCreator or muise.modCreator without a null
     * check. The creator fields inside both holders start null.
     */
    public Weex weex = new Weex();
    public Muise muise = new Muise();

    private Object mXsl;
    private Object mPage;
    private Object mChildPage;
    private Object mRcmd;
    private Object mList;
    private Object mHeader;
    private Object mMeta;

    /**
     * The cast is erased at compile time, so no check happens here. A wrong type fails with
     * ClassCastException where the caller assigns the result; the other getters below behave the
     * same way.
     */
    @SuppressWarnings("unchecked")
    public <T> T childPage() {
        return (T) mChildPage;
    }

    @SuppressWarnings("unchecked")
    public <T> T header() {
        return (T) mHeader;
    }

    @SuppressWarnings("unchecked")
    public <T> T list() {
        return (T) mList;
    }

    @SuppressWarnings("unchecked")
    public <T> T meta() {
        return (T) mMeta;
    }

    @SuppressWarnings("unchecked")
    public <T> T page() {
        return (T) mPage;
    }

    @SuppressWarnings("unchecked")
    public <T> T rcmd() {
        return (T) mRcmd;
    }

    public void setChildPage(Object child) {
        mChildPage = child;
    }

    public void setHeader(Object header) {
        mHeader = header;
    }

    public void setList(Object list) {
        mList = list;
    }

    public void setMeta(Object meta) {
        mMeta = meta;
    }

    public void setPage(Object page) {
        mPage = page;
    }

    public void setRcmd(Object rcmd) {
        mRcmd = rcmd;
    }

    public void setXsl(Object xsl) {
        mXsl = xsl;
    }

    @SuppressWarnings("unchecked")
    public <T> T xsl() {
        return (T) mXsl;
    }
}
