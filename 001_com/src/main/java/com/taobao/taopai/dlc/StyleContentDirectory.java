/*
 * Builds one category directory of stickers or materials: a load asks the catalog's data service
 * for one page of items and turns each into a ContentItem child in an observable list. Which
 * constructor is used decides whether the category is a PasterType (style) or a MaterialType; the
 * other stays null. doLoadContent picks one of three requests from a remote switch and the
 * template id. Both result handlers rebuild the children and then report through
 * onLoadContentResult. setBizScene must be called before loading if the scene should reach the
 * newer request.
 */
package com.taobao.taopai.dlc;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableList;

import com.taobao.taopai.business.request.param.MaterialBaseRequestParams;
import com.taobao.taopai.business.request.paster.MaterialType;
import com.taobao.taopai.business.request.paster.PasterData;
import com.taobao.taopai.business.request.paster.PasterItemBean;
import com.taobao.taopai.business.request.paster.PasterType;
import com.taobao.taopai.orange.LabOrangeHelper;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class StyleContentDirectory extends AbstractContentNode{
    private Context context;
    private String bizScene;
    /**
     * Exactly one of style and materialType is non-null, depending on the constructor; getName
     * relies on this.
     */
    private final PasterType style;
    private final MaterialType materialType;
    private final int channelCode;
    /**
     * Rebuilt on every load result; being observable, each clear, add or set fires a change event
     * to any bound list.
     */
    private final ObservableArrayList<ContentNode> childNodes = new ObservableArrayList<>();
    private final int mMaterialVer;
    private final Long templateId;
    private final String bizLine;

    public StyleContentDirectory(Context context, final DownloadableContentCatalog catalog, @NonNull PasterType style, int channelCode, Long templateId, String bizLine, int materialVer) {
        super(catalog, 3);
        this.context = context;
        this.style = style;
        this.channelCode = channelCode;
        this.templateId = templateId;
        this.bizLine = bizLine;
        this.materialType = null;
        this.mMaterialVer = materialVer;
    }

    public StyleContentDirectory(Context context, final DownloadableContentCatalog catalog, @NonNull MaterialType materialType,int channelCode,Long templateId, String bizLine, int materialVer){
        super(catalog, 3);
        this.context = context;
        this.materialType =materialType;
        this.channelCode = channelCode;
        this.templateId = templateId;
        this.bizLine = bizLine;
        this.style = null;
        this.mMaterialVer = materialVer;
    }

    @Override
    public long getRuntimeId() {
        // The same runtime id, 0, is returned for every instance of this directory.
        return 0;
    }

    @Override
    public boolean hasContent() {
        return super.hasContent();
    }

    @Override
    public boolean hasError() {
        return super.hasError();
    }

    @Override
    public void loadContent() {
        super.loadContent();
    }

    @Override
    protected Disposable doLoadContent() {
        // When the switch is on, template id, business line and scene are normalized and the
        // request uses fixed arguments 1 and 40. Otherwise a template id of -1 selects the sticker
        // list by channel and style, and any other id selects the material list by template and
        // category, both with fixed arguments 1 and 80.
        if (LabOrangeHelper.isUseMaterialNewRequest()){
            long templateIdAdjust = MaterialBaseRequestParams.adjustTemplateId(templateId);
            String buzLine =MaterialBaseRequestParams.adjustBizParam(bizLine);
            // Reads the field set by setBizScene, which is null until that is called.
            String bizScene = MaterialBaseRequestParams.adjustBizParam(this.bizScene);
            return catalog.getDataService().getMaterialDatas(buzLine, bizScene, mMaterialVer, templateIdAdjust, 2, materialType.categoryId, 1, 40).subscribe((data, throwable) -> {
                onNewContentListResult(data, throwable);
            });
        }else {
            // templateId is a Long, so it is unboxed for this comparison.
            if (templateId == -1) {
                return catalog.getDataService().getStickerList(channelCode, 1, 80,style).subscribe((data, throwable) -> {
                    onContentListResult(data, throwable);
                });
            }else {
                return catalog.getDataService().getMaterialDatas(bizLine, 1, 80, 2, templateId, materialType.categoryId, mMaterialVer).subscribe((data,throwable) -> {
                    onNewContentListResult(data,throwable);
                });
            }
        }

    }

    /**
     * Builds all children in a temporary list first, then swaps them in with one clear and one
     * addAll. Success is data != null, so a response with null items reports success but leaves
     * the old children in place.
     */
    private void onContentListResult(PasterData data, Throwable err) {
        boolean _result = data != null;
        if (data != null && data.items != null) {
            int i = 0;
            final List<AbstractContentNode> tmp = new ArrayList<>();
            for (final int size = data.items.size(); i < size; i++) {
                final PasterItemBean item = data.items.get(i);
                final AbstractContentNode node = new ContentItem(catalog, item);
                // The index given here is the position later passed back to notifyChildChanged.
                node.setParentNode(this, i);
                node.loadUrl();
                tmp.add(node);
            }
            childNodes.clear();
            childNodes.addAll(tmp);
        }
        this.onLoadContentResult(_result, err);
    }

    /**
     * Unlike onContentListResult, clears first and adds children one at a time, so observers get
     * one event per item; each child's loadUrl runs after it is in the list.
     */
    private void onNewContentListResult(PasterData data, Throwable err) {
        boolean ret = data != null;
        if (data != null && data.items != null){
            childNodes.clear();
            for (int i = 0,size = data.items.size(); i < size; i++) {
                PasterItemBean itemBean = data.items.get(i);
                AbstractContentNode contentNode = new ContentItem(catalog,itemBean);
                contentNode.setParentNode(this,i);
                childNodes.add(contentNode);
                contentNode.loadUrl();
            }
        }
        this.onLoadContentResult(ret, err);
    }

    @Override
    public ObservableList<ContentNode> getChildNodes() {
        return childNodes;
    }

    /**
     * Returns the PasterType from the first constructor; the MaterialType constructor leaves it
     * null.
     */
    @NonNull
    public PasterType getMetadata() {
        return style;
    }

    @Override
    public String getName() {
        // Falls back to the MaterialType name when no style was given.
        if (style == null){
            return materialType.name;
        }else{
            return style.name;
        }
    }

    @Override
    public void notifyChildChanged(ContentNode child, int index) {
        // Setting the same element back at its index fires a replace event for just that position,
        // so observers redraw that child. The index must be in range or the list throws.
        childNodes.set(index, childNodes.get(index));
    }

    /**
     * Only the remote-switch request in doLoadContent reads this value.
     */
    public void setBizScene(String bizScene){
        this.bizScene = bizScene;
    }
}
