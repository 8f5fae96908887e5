/*
 * Builds view descriptions for a mini bar: an empty text view, a default rich-text view, or a
 * rich-text view filled from a MiniBarVO's icon, type and title. Each rich-text builder makes two
 * child views, a 28 by 28 web image and a text in font size 20. It serializes them with fastjson
 * into a JSON array string and stores that string as the parent's viewValue. It then attaches the
 * same custom action to the parent. The methods are static and share no state, so they may be
 * called in any order.
 */
package com.taobao.message.x.decoration.operationarea.model;

import com.alibaba.fastjson.JSONArray;
import com.taobao.message.container.common.model.Action;
import com.taobao.message.container.common.model.Attr;
import com.taobao.message.container.common.model.Style;
import com.taobao.message.container.ui.component.dynamic.DynamicViewVO;
import com.taobao.message.kit.util.TextUtils;

public class MiniBarVO {

    /**
     * 意图标签，展示时以【】包裹
     */
    public String miniType;

    /**
     * 会话内容(标题)
     */
    public String miniTitle;
    /**
     * 时间
     */
    public String miniTime;

    /**
     * 图标icon url
     */
    public String miniIcon;

    /**
     * Returns a plain text view with an empty value and no style or action.
     */
    public static DynamicViewVO toEmptyView(){
        DynamicViewVO dynamicViewVO = new DynamicViewVO();
        dynamicViewVO.attr = new Attr();
        dynamicViewVO.attr.viewType = "text";
        dynamicViewVO.attr.viewValue = "";
        return dynamicViewVO;
    }



    /**
     * Same layout and action as toDynamicView, but the image URL and label are fixed, so no
     * MiniBarVO is needed.
     */
    public static DynamicViewVO toDefaultMinView(){
        DynamicViewVO dynVOS = new DynamicViewVO();
        JSONArray jsonArray = new JSONArray();

        dynVOS.attr = new Attr();
        dynVOS.attr.viewType= "richtext";
        DynamicViewVO itemViewVO1 = new DynamicViewVO();
        itemViewVO1.attr = new Attr();
        itemViewVO1.attr.viewType= "webImage";
        itemViewVO1.attr.viewValue = "https://gw.alicdn.com/imgextra/i2/O1CN01qwmdAG1nP97JjFpm3_!!6000000005081-2-tps-120-110.png";
        itemViewVO1.style = new Style();
        itemViewVO1.style.width = 28;
        itemViewVO1.style.height = 28;
        DynamicViewVO itemViewVO2 = new DynamicViewVO();
        itemViewVO2.attr = new Attr();
        itemViewVO2.attr.viewType= "text";
        itemViewVO2.attr.viewValue = "收起弹窗";
        itemViewVO2.style = new Style();
        itemViewVO2.style.fontSize = 20;

        //固图标28
        jsonArray.add(itemViewVO1);
        jsonArray.add(itemViewVO2);
        // The array is serialized in insertion order, so the viewValue string always lists the
        // image item before the text item.
        dynVOS.attr.viewValue = jsonArray.toJSONString();
        dynVOS.action = new Action();
        dynVOS.action.actionType = "custom";
        // Both rich-text builders send this same custom action value, so the action alone does not
        // tell the default bar from a data-driven one.
        dynVOS.action.actionValue = "event.header.subTitle.click";

        return dynVOS;
    }

    /**
     * miniBarVO must not be null, because its fields are read without a check. The icon is copied
     * as it is into the image item.
     */
    public static DynamicViewVO toDynamicView(MiniBarVO miniBarVO) {

        DynamicViewVO dynVOS = new DynamicViewVO();
        JSONArray jsonArray = new JSONArray();

        dynVOS.attr = new Attr();
        dynVOS.attr.viewType= "richtext";
        DynamicViewVO itemViewVO1 = new DynamicViewVO();
        itemViewVO1.attr = new Attr();
        itemViewVO1.attr.viewType= "webImage";
        itemViewVO1.attr.viewValue = miniBarVO.miniIcon;
        itemViewVO1.style = new Style();
        itemViewVO1.style.width = 28;
        itemViewVO1.style.height = 28;
        DynamicViewVO itemViewVO2 = new DynamicViewVO();
        itemViewVO2.attr = new Attr();
        itemViewVO2.attr.viewType= "text";
        // The type is bracketed only when it is non-empty: miniType "Tip" with miniTitle "Ready"
        // gives "【Tip】Ready", while an empty or null miniType gives just "Ready".
        itemViewVO2.attr.viewValue = (TextUtils.isEmpty(miniBarVO.miniType)? "":"【"+ miniBarVO.miniType + "】") + miniBarVO.miniTitle;
        itemViewVO2.style = new Style();
        itemViewVO2.style.fontSize = 20;

        //固图标28
        jsonArray.add(itemViewVO1);
        jsonArray.add(itemViewVO2);
        dynVOS.attr.viewValue = jsonArray.toJSONString();
        dynVOS.action = new Action();
        dynVOS.action.actionType = "custom";
        dynVOS.action.actionValue = "event.header.subTitle.click";

        return dynVOS;
    }


}
