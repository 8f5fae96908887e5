/*
 * Rewrites chat messages of selected types so they render through DinamicX templates, driven by a
 * config map from message type to target template type. convert first rebuilds the static type map
 * when the config string changes, keeping only types that pass a per-type sampling check. It then
 * branches on the message type. Types 20, 20001 and 21012 are flattened into an OfficialCompatData
 * stored in the local ext. Types 101, 111, 114 and other mapped types retag the view object, and
 * 114 and the others also copy their original data through beforeConvert and afterConvert, which
 * share a converted marker. The static map and last config string are shared by every call.
 */
package com.taobao.quatavio.service;

import android.text.TextUtils;
import android.util.Log;
import android.util.SparseIntArray;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.component.messageflow.view.extend.goods.MiaoJieItemUrlMatch;
import com.taobao.message.chat.component.messageflow.view.extend.official.compat.def.OfficialCompatDefStateEnum;
import com.taobao.message.datasdk.facade.message.NewMessageExtUtil;
import com.taobao.message.datasdk.facade.message.newmsgbody.OfficialADCardBody;
import com.taobao.message.datasdk.facade.message.newmsgbody.OfficialCompatBody;
import com.taobao.message.datasdk.facade.message.newmsgbody.TextMsgBody;
import com.taobao.message.datasdk.facade.message.newmsgbody.dinamicx.OfficialCompatData;
import com.taobao.message.datasdk.facade.message.newmsgbody.imba.OfficialCompatSubPoint;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.ConfigurableInfoManager;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MergeUtil;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TaobaoItemUrlMatch;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class MJDinamicXConvert {

    /**
     * Config group read both for the type map and for the separate text-to-template mapping.
     */
    private static final String MAPPING_GROUP = "mpm_business_switch";
    /**
     * Config key for the type map; it is also prefixed to each message type to form the sampling
     * key, so type 20 is sampled under this key followed by "20".
     */
    private static final String MAPPING_KEY = "usingGrayTemplateId2DxMapping";
    private static final String KEY_CARD_TAG = "cardTagKey";
    private static final String MAPPING_DEFAULT = "{\"20\":{\"toId\":\"53001\",\"gray\":10000},\"20001\":{\"toId\":\"53001\",\"gray\":10000},\"21012\":{\"toId\":\"53001\",\"gray\":10000},\"101\":{\"toId\":\"64001\",\"gray\":10000},\"111\":{\"toId\":\"64001\",\"gray\":10000},\"12000\":{\"toId\":\"166002\",\"gray\":10000},\"7\":{\"toId\":\"88001\",\"gray\":10000}}";

    /**
     * Message type to target template type. It is rebuilt from scratch whenever the config
     * changes, so a type dropped from the config loses its mapping.
     */
    private static SparseIntArray sMapping = new SparseIntArray();
    /**
     * The last parsed config string. It is used as the change check.
     */
    private static String sConfig = null;


    /**
     * Returns true only after building card data for types 20, 20001 or 21012. Every other path
     * returns false even when it changed messageVO.msgType or the message data, so the result does
     * not tell whether anything was converted. A null message or view object returns false before
     * the config is read.
     */
    public static boolean convert(Message message, final MessageVO messageVO, ConversationIdentifier identifier) {
        if (message == null || messageVO == null) {
            return false;
        }
        // 1.load and parse mapping
        final String mapping = ConfigManager.getInstance().getConfigurableInfoProvider().getConfig(MAPPING_GROUP, MAPPING_KEY, Env.getDefaultConfig("native_2_dinamicx","{\"20\":{\"toId\":\"53001\",\"gray\":10000},\"20001\":{\"toId\":\"53001\",\"gray\":10000},\"21012\":{\"toId\":\"53001\",\"gray\":10000},\"101\":{\"toId\":\"64001\",\"gray\":10000},\"111\":{\"toId\":\"64001\",\"gray\":10000},\"12000\":{\"toId\":\"166002\",\"gray\":10000},\"7\":{\"toId\":\"88001\",\"gray\":10000}}"));
        // The mapping is re-parsed only when the config string changes.
        if (!mapping.equals(sConfig)) {
            // The string is recorded before parsing, so a string that fails to parse is not parsed
            // again until the config value changes.
            sConfig = mapping;
            JSONObject mappingObject = JSON.parseObject(mapping);
            sMapping.clear();

            // A null or empty object leaves the map empty, so no message type is converted.
            if (mappingObject != null && mappingObject.size() > 0) {
                for (String msgType : mappingObject.keySet()) {
                    JSONObject data = mappingObject.getJSONObject(msgType);
                    // Each entry must hold gray and toId. A type joins the map only when
                    // isSamplingRate accepts the key MAPPING_KEY plus the type with that gray
                    // value; with the default config, type 7 is checked under
                    // "usingGrayTemplateId2DxMapping7" with gray 10000.
                    if (ConfigurableInfoManager.getInstance().isSamplingRate(MAPPING_KEY + msgType, data.getLong("gray"))) {
                        sMapping.put(Integer.valueOf(msgType), data.getIntValue("toId"));
                    }
                }
            }
        }

        // skip messages that already carry a mapped template id
        if (sMapping.indexOfKey(message.getMsgType()) >= 0 && !message.getExt().containsKey("mapNewTemplateId")) {
            // 2.convert json data and set convert flag
            int convertMsgType = sMapping.get(message.getMsgType());

            // Both compat card types share the header, footer and card-level fields set here; only
            // the body and item fields differ between them.
            if (message.getMsgType() == 21012 || message.getMsgType() == 20001) {
                OfficialCompatBody officialCompatBody = new OfficialCompatBody(message.getOriginalData());
                OfficialCompatData officialCompatData = new OfficialCompatData();
                // The header is flagged visible only when it has a title, but its icon and action
                // are copied either way.
                if (!TextUtils.isEmpty(officialCompatBody.getHeaderTitle())) {
                    officialCompatData.flagShowHeader = true;
                }
                officialCompatData.headerTitle = officialCompatBody.getHeaderTitle();
                officialCompatData.headerIconUrl = officialCompatBody.getHeaderIconUrl();
                officialCompatData.headerAction = officialCompatBody.getHeaderAction();
                if (!TextUtils.isEmpty(officialCompatBody.getFooterLeftTitle())) {
                    officialCompatData.flagShowFooter = true;
                }
                officialCompatData.footerLeftTitle = officialCompatBody.getFooterLeftTitle();
                officialCompatData.footerAction = officialCompatBody.getFooterAction();
                officialCompatData.footerRightIconUrl = officialCompatBody.getFooterRightIconUrl();
                officialCompatData.cardAction = officialCompatBody.getUrl();
                officialCompatData.cardExt = officialCompatBody.getCardExt();

                if (message.getMsgType() == 21012) {
                    String mailNo = null;
                    boolean isLogistics = false;
                    String title = officialCompatBody.getTitle();
                    String text = officialCompatBody.getText();
                    String picUrl = officialCompatBody.getPicUrl();
                    String source = officialCompatBody.getSource();
                    // Fallback order for the 21012 body: a non-empty name, logo or content
                    // overrides title, picUrl or text, and a mail number then overrides these
                    // again.
                    if (!TextUtils.isEmpty(officialCompatBody.getName())) {
                        title = officialCompatBody.getName();
                    }
                    if (!TextUtils.isEmpty(officialCompatBody.getLogo())) {
                        picUrl = officialCompatBody.getLogo();
                    }
                    if (!TextUtils.isEmpty(officialCompatBody.getContent())) {
                        text = officialCompatBody.getContent();
                    }
                    // logistics card: title from action, text from title
                    if (!TextUtils.isEmpty(officialCompatBody.getMailNo())) {
                        mailNo = officialCompatBody.getMailNo();
                        // For a logistics card the action title replaces the title even when it is
                        // empty; the state enum is consulted only if that leaves the title empty.
                        title = officialCompatBody.getActionTitle();
                        if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(officialCompatBody.getActionCode())) {
                            try {
                                // valueOf throws for an action code that is not an enum constant;
                                // the throwable is logged and the title stays empty.
                                title = OfficialCompatDefStateEnum.valueOf(officialCompatBody.getActionCode()).getText();
                            } catch (Throwable throwable) {
                                MessageLog.e("cbq@convert", Log.getStackTraceString(throwable));
                            }
                        }
                        if (!TextUtils.isEmpty(officialCompatBody.getTitle())) {
                            text = officialCompatBody.getTitle();
                        }
                        if (!TextUtils.isEmpty(officialCompatBody.getPicUrl())) {
                            picUrl = officialCompatBody.getPicUrl();
                        }
                        isLogistics = true;
                    }
                    // The tag text is shown only once its timestamp is already earlier than
                    // System.currentTimeMillis(); a timestamp still in the future hides it.
                    if (!TextUtils.isEmpty(officialCompatBody.getBodyTagText()) && !TextUtils.isEmpty(officialCompatBody.getBodyTagTimestamp())
                            && Long.valueOf(officialCompatBody.getBodyTagTimestamp()) < System.currentTimeMillis()) {
                        officialCompatData.bodyTagText = officialCompatBody.getBodyTagText();
                    }
                    // A self state of 0 turns the body red point on; any other value leaves it
                    // off.
                    if (message.getSelfState() == 0) {
                        officialCompatData.flagShowBodyRedPoint = true;
                    }
                    officialCompatData.bodyTitle = title;
                    officialCompatData.bodySubtitle = officialCompatBody.getBodySubtitle();
                    officialCompatData.itemUrl = picUrl;
                    // The line count starts at two and drops to "1" at the end if no second line
                    // was filled.
                    officialCompatData.itemTextLineNumber = "2";
                    officialCompatData.itemTwoLineText1 = text;
                    // A logistics card with mail number "123" gets a fixed prefix plus "123" as
                    // its second line. A non-logistics card with an empty source leaves the second
                    // line null, so the count drops to one.
                    if (isLogistics) {
                        if (!TextUtils.isEmpty(mailNo)) {
                            officialCompatData.itemTwoLineText2 = "\u8fd0\u5355\u7f16\u53f7: " + mailNo;
                        }
                    } else if (!TextUtils.isEmpty(source)) {
                        officialCompatData.itemTwoLineText2 = source;
                    }
                    // The same text fills both the first of two lines and the single line, so
                    // either line count has text to show.
                    officialCompatData.itemOneLineText = text;
                    if (TextUtils.isEmpty(officialCompatData.itemTwoLineText2)) {
                        officialCompatData.itemTextLineNumber = "1";
                    }
                } else {
                    String title;
                    // An empty title falls back to a fixed placeholder string.
                    if (TextUtils.isEmpty(officialCompatBody.getTitle())) {
                        title = "\u672a\u77e5\u8d26\u53f7";
                    } else {
                        title = officialCompatBody.getTitle();
                    }
                    String content = TextUtils.isEmpty(officialCompatBody.getContent()) ? "" : officialCompatBody.getContent();
                    String iconUrl = officialCompatBody.getIconUrl();
                    if (message.getViewMap() != null) {
                        try {
                            // merged messages: append the first merged user and the total count
                            if (message.getViewMap().containsKey("messageList")
                                    && "MERGE".equals(message.getExt().get("tag"))) {
                                // With title "A" and a messageList of two messages whose first
                                // title is "B", the title becomes "A,B", then gets the count 3
                                // between two fixed strings, because the current message counts as
                                // one more user.
                                List<?> messageList = (List<?>) message.getViewMap().get("messageList");
                                if (messageList.size() > 0) {
                                    title = title + "," + new OfficialCompatBody(((Message) messageList.get(0)).getOriginalData()).getTitle();
                                }
                                title = title + "\u7b49" + (messageList.size() + 1) + "\u4f4d\u7528\u6237";
                            }
                            if (message.getExt().containsKey("mergeDataObject")
                                    && "MERGE".equals(message.getExt().get("tag"))) {
                                JSONObject mergeData = JSON.parseObject(String.valueOf(message.getExt().get("mergeDataObject")));
                                if (mergeData != null && mergeData.containsKey("mergeDesc")) {
                                    content = mergeData.getString("mergeDesc");
                                }
                            }
                        } catch (Exception e) {
                            // Any failure in the merge handling is logged together with the ext,
                            // and the title and content keep whatever was built before the
                            // failure.
                            MessageLog.e("DinamicXConvert", JSON.toJSON(message.getExt()));
                        }
                    }
                    // Title and content are joined by three spaces into one body title; an empty
                    // content becomes "" rather than null.
                    officialCompatData.bodyTitle = title + "   " + content;
                    officialCompatData.bodySubtitle = officialCompatBody.getBodySubtitle();
                    if (!TextUtils.isEmpty(iconUrl)) {
                        officialCompatData.bodyTitleIconUrl = iconUrl;
                    }
                    // An empty main picture is replaced on the body with a fixed default image
                    // before it is read as the item picture.
                    if (TextUtils.isEmpty(officialCompatBody.getMainPic())) {
                        officialCompatBody.setMainPic("https://images.example/tps/default-pic-180-180.png");
                    }
                    if (!TextUtils.isEmpty(officialCompatBody.getBodyTagText()) && !TextUtils.isEmpty(officialCompatBody.getBodyTagTimestamp())
                            && Long.valueOf(officialCompatBody.getBodyTagTimestamp()) < System.currentTimeMillis()) {
                        officialCompatData.bodyTagText = officialCompatBody.getBodyTagText();
                    }
                    if (message.getSelfState() == 0) {
                        officialCompatData.flagShowBodyRedPoint = true;
                    }
                    officialCompatData.itemUrl = officialCompatBody.getMainPic();
                    officialCompatData.itemTwoLineText2 = officialCompatBody.getSource();
                    // An empty source gives one line holding the main description; otherwise the
                    // description and source fill two lines.
                    if (TextUtils.isEmpty(officialCompatBody.getSource())) {
                        officialCompatData.itemTextLineNumber = "1";
                        officialCompatData.itemOneLineText = officialCompatBody.getMainDesc();
                    } else {
                        officialCompatData.itemTextLineNumber = "2";
                        officialCompatData.itemTwoLineText1 = officialCompatBody.getMainDesc();
                        officialCompatData.itemTwoLineText2 = officialCompatBody.getSource();
                    }
                    // Only the first sub point feeds the right-hand body title, its action and its
                    // animation.
                    if (officialCompatBody.getSubPoints() != null && officialCompatBody.getSubPoints().size() > 0) {
                        OfficialCompatSubPoint subPoint = (OfficialCompatSubPoint) officialCompatBody.getSubPoints().get(0);
                        officialCompatData.bodyRightTitle = subPoint.displayName;
                        officialCompatData.bodyRightTitleAction = subPoint.targetUrl;
                        officialCompatData.bodyRightTitleAnimation = subPoint.animationType;
                    }
                }
                Map<String, Object> localExt = message.getLocalExt();
                // groupType defaults to the conversation target id, but a value already in cardExt
                // is kept, and a null cardExt is left null.
                if (officialCompatData.cardExt != null && !officialCompatData.cardExt.containsKey("groupType")){
                    officialCompatData.cardExt.put("groupType", identifier.getTarget().getTargetId());
                }
                messageVO.msgType = convertMsgType;
                // The round trip through a JSON string stores a JSONObject, the type that
                // beforeConvert and afterConvert look for under this key. It replaces any earlier
                // value.
                localExt.put("dinamicxConvertData", JSON.parseObject(JSON.toJSONString(officialCompatData)));
                return true;
            } else if (message.getMsgType() == 20) {
                // Ad cards reuse the OfficialCompatData layout with a single item line: content
                // becomes the body title, summary the item line and the icon the item picture.
                OfficialADCardBody adCardBody = new OfficialADCardBody(message.getOriginalData());
                OfficialCompatData officialCompatData = new OfficialCompatData();
                if (!TextUtils.isEmpty(adCardBody.getHeaderTitle())) {
                    officialCompatData.flagShowHeader = true;
                }
                officialCompatData.headerTitle = adCardBody.getHeaderTitle();
                officialCompatData.headerIconUrl = adCardBody.getHeaderIconUrl();
                officialCompatData.headerAction = adCardBody.getHeaderAction();
                if (!TextUtils.isEmpty(adCardBody.getFooterLeftTitle())) {
                    officialCompatData.flagShowFooter = true;
                }
                officialCompatData.footerLeftTitle = adCardBody.getFooterLeftTitle();
                officialCompatData.footerAction = adCardBody.getFooterAction();
                officialCompatData.footerRightIconUrl = adCardBody.getFooterRightIconUrl();
                officialCompatData.cardAction = adCardBody.getActionUrl();
                officialCompatData.cardExt = adCardBody.getCardExt();
                if (!TextUtils.isEmpty(adCardBody.getTitle())) {
                    // The item view is flagged only when the ad has a title, even though the title
                    // itself is not copied.
                    officialCompatData.flagShowItemView = true;
                }
                officialCompatData.bodyTitle = adCardBody.getContent();
                officialCompatData.bodySubtitle = adCardBody.getBodySubtitle();
                officialCompatData.itemOneLineText = adCardBody.getSummary();
                officialCompatData.itemTextLineNumber = "1";
                officialCompatData.itemUrl = adCardBody.getIconUrl();
                if (!TextUtils.isEmpty(adCardBody.getBodyTagText()) && !TextUtils.isEmpty(adCardBody.getBodyTagTimestamp())
                        && Long.valueOf(adCardBody.getBodyTagTimestamp()) < System.currentTimeMillis()) {
                    officialCompatData.bodyTagText = adCardBody.getBodyTagText();
                }
                if (officialCompatData.cardExt != null && !officialCompatData.cardExt.containsKey("groupType")){
                    officialCompatData.cardExt.put("groupType", identifier.getTarget().getTargetId());
                }
                messageVO.msgType = convertMsgType;
                message.getLocalExt().put("dinamicxConvertData", JSON.parseObject(JSON.toJSONString(officialCompatData)));
                return true;
            } else if (message.getMsgType() == 111 ) {
                // For shared goods only the view type changes here, and false is returned whether
                // or not the message was already converted.
                if (beforeConvert(message, messageVO, convertMsgType)) {
                    return false;
                }
            }else if (message.getMsgType() == 101){
                TextMsgBody textMsgBody = new TextMsgBody(message.getOriginalData());
                String content = textMsgBody.getText();
                // The URL parse runs before getUrlsInExt reads the URLs back from the same
                // message.
                NewMessageExtUtil.parseTextMessageUrlContent(Arrays.asList(message));
                List<String> urls = NewMessageExtUtil.getUrlsInExt(message);

                // A text message is changed only when MJNewMessageExtUtil finds a goods link in
                // it.
                if(MJNewMessageExtUtil.containGoodsUrlMessage(message)){
                    if(null !=urls && !urls.isEmpty() && urls.size() <=1  && TextUtils.equals(urls.get(0),content)){
                        messageVO.msgType = convertMsgType;
                        String itemID = MiaoJieItemUrlMatch.getInstance().getMiaojieItemIDFromUrl(content);
                        if(!TextUtils.isEmpty(itemID)){
                            message.getOriginalData().put("itemId",itemID);
                        }
                    }else{
                        // Any other goods-link text uses a separate mapping whose default gray is
                        // 0. When sampling accepts it, the view type becomes its toId and the text
                        // is split into items and listData.
                        String mappingStr = ConfigManager.getInstance().getConfigurableInfoProvider().getConfig(MAPPING_GROUP, "textToDxMapping", "{\"toId\":\"211001\",\"gray\":0}");
                        if(!TextUtils.isEmpty(mappingStr)){
                            JSONObject object = JSON.parseObject(mappingStr);
                            if(ConfigurableInfoManager.getInstance().isSamplingRate("textToDxMapping", object.getLong("gray"))){
                                messageVO.msgType = object.getIntValue("toId");
                                parseContent(content,urls,message.getOriginalData());
                            }
                        }
                    }
                }

            }else if (message.getMsgType() == 114){
                // An already converted message keeps the new view type but skips the data rewrite.
                if (beforeConvert(message, messageVO, convertMsgType)) {
                    return false;
                }

                Map<String, Object> localData = message.getOriginalData();
                // These edits go into the original data before afterConvert runs, so they are part
                // of the copy it stores or merges.
                localData.put(KEY_CARD_TAG,"A1Default");

                Object subDesc = localData.get("subDesc");
                if(subDesc instanceof String){
                    localData.put("subTitle",subDesc);
                }

                // Only an absent or null color gets the grey default; any existing value is kept.
                if(localData.get("subTitleColor") == null){
                    localData.put("subTitleColor","#999999");
                }

                // convertFrom is written to the local ext, not to the original data, so it is not
                // part of the copy afterConvert takes.
                message.getLocalExt().put("convertFrom","bc");
                afterConvert(message);
            }else {
                // Other mapped types get the view type and a copy of their original data, unless
                // they were already converted.
                if (beforeConvert(message, messageVO, convertMsgType)) {
                    return false;
                }
                // 3.convert other data
                afterConvert(message);
            }
        }

        return false;
    }

    /**
     * Marks the original data as converted and copies it into dinamicxConvertData. The copy is
     * stored as is when no JSONObject is there yet; otherwise it is passed to MergeUtil together
     * with the existing object. Any throwable is logged and swallowed, and the result is always
     * false and unused.
     */
    private static boolean afterConvert(Message message) {
        try {
            Map<String, Object> ext = message.getLocalExt();
            JSONObject converMsg = null;
            if (ext.get("dinamicxConvertData") instanceof JSONObject) {
                converMsg = (JSONObject) ext.get("dinamicxConvertData");
            }

            message.getOriginalData().put("converted", "true");
            // The flag is set before the copy is taken, so a stored copy carries converted, and a
            // later beforeConvert returns true. Serializing and then parsing yields a separate
            // object, so later edits to the original data do not reach it.
            JSONObject messageData = JSON.parseObject(JSON.toJSONString(message.getOriginalData()));
            if (converMsg != null) {
                MergeUtil.INSTANCE.mergeJSONObject(converMsg, messageData);
            } else {
                ext.put("dinamicxConvertData", messageData);
            }
        } catch (Throwable throwable) {
            MessageLog.e("cbq@convert", Log.getStackTraceString(throwable));
        }

        return false;
    }

    /**
     * Sets the view type first, so it changes even for messages already converted. It then returns
     * true when dinamicxConvertData is a JSONObject with a non-null converted value. Any throwable
     * is logged and treated as not converted.
     */
    private static boolean beforeConvert(Message message, MessageVO messageVO, int convertMsgType) {
        try {
            messageVO.msgType = convertMsgType;
            Map<String, Object> ext = message.getLocalExt();
            String converd = null;
            if (ext.get("dinamicxConvertData") instanceof JSONObject) {
                JSONObject converMsg = (JSONObject) ext.get("dinamicxConvertData");
                converd = converMsg.getString("converted");
            }
            if (converd != null) {
                return true;
            }
        } catch (Throwable throwable) {
            MessageLog.e("cbq@convert", Log.getStackTraceString(throwable));
        }
        return false;
    }



    /**
     * Splits a text into listData segments, plain text pieces and goods links in text order, and
     * collects the goods links alone into items. Both arrays replace any earlier values in data.
     */
    protected static void parseContent(String text, List<String> urls, Map<String, Object> data) {
        JSONArray items = new JSONArray();
        JSONArray content = new JSONArray();

        List<String> goods = new ArrayList<>();

        for (String url : urls) {
            String[] array = url.split("http");
            if (array.length > 1) {
                for (String temp : array) {
                    if(TextUtils.isEmpty(temp.trim())){
                        continue;
                    }
                    if (MiaoJieItemUrlMatch.getInstance().isMiaojieItemUrl("http" + temp,Env.getApplication())) {
                        goods.add("http" + temp);
                    }
                }
            } else {
                // A URL with no "http" in it at all is checked as a whole.
                if (MiaoJieItemUrlMatch.getInstance().isMiaojieItemUrl(url,Env.getApplication())) {
                    goods.add(url);
                }
            }
        }

        // start marks where the unconsumed text begins. Searching from it makes a link that
        // appears twice match its next occurrence rather than its first.
        int start = 0;
        for (String goodsUrl : goods) {
            int index = text.indexOf(goodsUrl, start);
            int end = index + goodsUrl.length();

            JSONObject obj = new JSONObject();
            if (start != index) {
                CharSequence sequence = text.subSequence(start, index);
                obj.put("text",sequence);
                content.add(obj);
            }
            JSONObject jsonObject = new JSONObject();
            // items take the item id from MiaoJieItemUrlMatch, while the matching listData entry
            // below takes it from TaobaoItemUrlMatch.
            jsonObject.put("itemId",MiaoJieItemUrlMatch.getInstance().getMiaojieItemIDFromUrl(goodsUrl));
            jsonObject.put("actionUrl",goodsUrl);
            items.add(jsonObject);

            start = end;

            JSONObject contentObject = new JSONObject();
            contentObject.put("itemId",TaobaoItemUrlMatch.getInstance().getItemIDFromUrl(goodsUrl));
            contentObject.put("actionUrl",goodsUrl);
            content.add(contentObject);
        }


        // Text after the last link, or the whole text when no link matched, becomes the final text
        // segment.
        if (start != text.length()) {
            CharSequence sequence = text.subSequence(start, text.length());
            JSONObject obj = new JSONObject();
            obj.put("text",sequence);
            content.add(obj);
        }
        data.put("items",items);
        data.put("listData",content);
    }
}
