/*
 * Gathers a list of PasterItemBean for one paster category, converted from one of three server
 * result models. Each converting constructor starts from an empty list and copies selected fields
 * item by item. A null source list leaves items empty instead of failing. Only the AR template
 * constructor also keeps the source list in module and sets type; the two material constructors
 * leave both null. The static newInstance overloads only forward to the matching constructor.
 */
package com.taobao.taopai.business.request.paster;

import com.taobao.taopai.business.request.areffects.ArTemplateListModel;
import com.taobao.taopai.business.request.material.data.MaterialDataResultModel;
import com.taobao.taopai.business.request.material.data.MaterialListResultModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PasterData implements Serializable {
    /**
     * In the first constructor this is the caller's own list; the other constructors build a fresh
     * ArrayList.
     */
    public List<PasterItemBean> items;

    public PasterType type;

    public ArrayList<ArTemplateListModel.ArTemplateItemInfo> module;

    public PasterData(PasterType type, List<PasterItemBean> items) {
        this.type = type;
        // The list is stored by reference, so later changes the caller makes to it also show up
        // here.
        this.items = items;
    }

    public static PasterData newInstance(PasterType type, List<PasterItemBean> items) {
        return new PasterData(type, items);
    }

    /* Ar新模板 Begin */
    public static PasterData newInstance(PasterType type, ArrayList<ArTemplateListModel.ArTemplateItemInfo> module) {
        return new PasterData(type, module);
    }

    /**
     * Keeps the raw AR template list in module alongside the converted items, so both views stay
     * available.
     */
    public PasterData(PasterType type, ArrayList<ArTemplateListModel.ArTemplateItemInfo> module) {
        this.items = new ArrayList<>();
        this.type = type;
        this.module = module;

        // A null module gives an empty items list, while module itself stays null.
        if (null != module) {
            for (int i = 0; i < module.size(); i++) {
                PasterItemBean item = new PasterItemBean();
                item.tid = this.module.get(i).tid;
                // The template's logoUrl becomes the cover. This path also copies version, channel
                // and style, but never sets zipUrl.
                item.coverUrl = this.module.get(i).logoUrl;
                item.materialType = this.module.get(i).materialType;
                item.materialVersion = this.module.get(i).materialVersion;
                item.channelCode = this.module.get(i).channelCode;
                item.style = this.module.get(i).style;
                item.name = this.module.get(i).name;
                items.add(item);
            }
        }
    }
    /* Ar新模板 End */

    public static PasterData newInstance(ArrayList<MaterialDataResultModel.MaterialDataItemInfo> item) {
        return new PasterData(item);
    }

    /**
     * type stays null here, so consumers cannot tell the category from the data alone.
     */
    public PasterData(ArrayList<MaterialDataResultModel.MaterialDataItemInfo> item) {
        this.items = new ArrayList<>();
        if (null != item) {
            for (int i = 0; i < item.size(); i++) {
                PasterItemBean itemInfo = new PasterItemBean();
                // Concatenating with "" turns the tid and material type into strings; for example,
                // a tid of 123 becomes "123".
                itemInfo.tid = "" + item.get(i).getTid();
                itemInfo.coverUrl = item.get(i).getLogoUrl();
                itemInfo.materialType = "" + item.get(i).getMaterialType();
                itemInfo.name = item.get(i).getName();
                // Here the resource URL goes into zipUrl; url is left unset.
                itemInfo.zipUrl = item.get(i).getResourceUrl();
                items.add(itemInfo);
            }
        }
    }

    public static PasterData newInstance(int materialType, ArrayList<MaterialListResultModel.MaterialItemInfo> effect) {
        return new PasterData(materialType, effect);
    }

    /**
     * materialType comes from the caller and is stamped on every item. For example, 3 gives each
     * item the materialType "3".
     */
    public PasterData(int materialType, ArrayList<MaterialListResultModel.MaterialItemInfo> item) {
        this.items = new ArrayList<>();
        if (null != item) {
            for (int i = 0; i < item.size(); i++) {
                PasterItemBean itemInfo = new PasterItemBean();
                itemInfo.tid = "" + item.get(i).id;
                itemInfo.coverUrl = item.get(i).logoUrl;
                itemInfo.materialType = "" + materialType;
                itemInfo.name = item.get(i).name;
                itemInfo.zipUrl = item.get(i).resourceUrl;
                items.add(itemInfo);
            }
        }
    }
}
