/*
 * Turns a feed's text (a '#topic# ' prefix plus the description) into a SpannableString for a
 * TextView, with colored, clickable topic and @-mention ranges, and supports @-mentions while
 * editing. Mentions come from the feed's atInfo JSON: getModelsFromText parses it and
 * getPositionOfText finds each model's name in the text, in the form getAtString builds. The click
 * classes each open a screen, and several first send a tracking event through TBSUtil with the
 * feed's mall, shop, feed, owner and topic ids. On the editing side, FreshAtTextWatcher asks its
 * callback for a pick when '@' is typed, and removes a whole mention when its closing char is
 * deleted. checkFreshModel and isAllAtText then compare typed text against the chosen models.
 */
package com.taobao.quatavio.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.taobao.quatavio.R;
import com.taobao.shoppingstreets.activity.FangleDetailActivity;
import com.taobao.shoppingstreets.activity.FreshListActivity;
import com.taobao.shoppingstreets.activity.HomePageActivity;
import com.taobao.shoppingstreets.activity.ShopDetailActivity;
import com.taobao.shoppingstreets.business.datatype.FreshThingsInfo;
import com.taobao.shoppingstreets.business.datatype.MallPoiInfo;
import com.taobao.quatavio.model.FreshAtModels;
import com.taobao.quatavio.ui.view.LocalLinkMovement;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FreshHelper {
    /**
     * Closes every mention, so AtHighlight, getAtString and the watcher can tell where a mention's
     * name ends without relying on ordinary spaces.
     */
    public static final String AtEndChar = "\u2005";//u2005   四分空格
    public static final String AtStartChar = "@";
    /**
     * @人匹配
     */
    public static final Pattern AtHighlight = Pattern.compile("@([^\\@]{1,30})\u2005");
    /*
     * 话题匹配
     */
    public static final Pattern TopicHighlight = Pattern
            .compile("#([^\\#|.]{1,100})#");

    /**
     * Used as the color of both topic and mention highlights in both render methods.
     */
    public static final int TopicColorResId = R.color.fresh_topic_highlt_color;
    public static final int TopicBgColorResId = R.color.fresh_topic_bg_color;

    /**
     * E.g. "Ann" gives '@', "Ann" and the end char, 5 chars in all. Every search and comparison in
     * this class uses this exact form, so a name is found only when written with both delimiters.
     */
    public static String getAtString(String name) {
        return new StringBuilder().append(AtStartChar).append(name).append(AtEndChar).toString();
    }

    /**
     * Passes listTagId -1, which is never positive, so the topic prefix always gets its click
     * span.
     */
    public static void setFreshContentText(TextView tv, FreshThingsInfo freshThingsInfo, Object target) {
        setFreshContentText(tv, freshThingsInfo, -1, target);
    }

    /**
     * 解析图片会带一张小的tag图
     * @param tv
     * @param freshThingsInfo
     * @param target
     */
    public static void setFreshContentTextWithTagImage(TextView tv, FreshThingsInfo freshThingsInfo, Object target) {
        // The view is hidden when the feed is null or has neither a topic nor a description. A
        // non-null but empty topic still passes and renders as '## '.
        if (freshThingsInfo == null || (freshThingsInfo.topic == null && TextUtils.isEmpty(freshThingsInfo.feedDesc))) {
            tv.setVisibility(View.GONE);
            return;
        }

        String feedDesc = freshThingsInfo.feedDesc;
        if (!TextUtils.isEmpty(feedDesc)) {
            // Every break form (CRLF, LF, CR) becomes CRLF. CRLF is listed first in the
            // alternation, so an existing CRLF stays one break instead of becoming two.
            feedDesc = feedDesc.replaceAll("\r\n|\n|\r", "\r\n");
        }

        Context context = tv.getContext();
        StringBuilder builder = new StringBuilder();
        if (freshThingsInfo.topic != null) {
            // E.g. topic "Food" and description "Nice" give "#Food# Nice". All span offsets below
            // are computed on this exact string.
            builder.append("#").append(freshThingsInfo.topic).append("# ");
        }
        if (!TextUtils.isEmpty(feedDesc)) {
            builder.append(feedDesc);
        }
        String contentStr = builder.toString();
        SpannableString spannableString;
        //显示一张图片
        Drawable tagImage = tv.getContext().getResources().getDrawable(R.drawable.ic_poi_guess_fresh);
        if(tagImage != null){
            int imageW = tagImage.getIntrinsicWidth();
            int imageH = tagImage.getIntrinsicHeight();
            int textH    = (int) tv.getTextSize();
            // 保持长宽比
            int newWidth = imageW;
            // Scales the tag image to the text height while keeping its aspect ratio, e.g. a 40x20
            // image with 30px text becomes 60x30.
            if (textH != imageH) {
                newWidth = imageW * textH / imageH;
            }
            // The leading space is the placeholder char that the ImageSpan draws over. contentStr
            // is reassigned, so the topic and mention offsets found later already include this
            // one-char shift.
            contentStr = " " + contentStr;
            spannableString =  new SpannableString(contentStr);
            tagImage.setBounds(0, 0, newWidth, textH);
            ImageSpan span = new ImageSpan(tagImage);
            spannableString.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }else{
            spannableString = new SpannableString(contentStr);
        }
        tv.setText(spannableString);
        tv.setMovementMethod(LocalLinkMovement.getInstance());
        if (freshThingsInfo.topic != null) {
            // find() takes the first '#...#' run. That run is the topic prefix when the topic is 1
            // to 100 chars without '#', '|' or '.'; otherwise some other run, or none, is
            // highlighted.
            Matcher matcher = TopicHighlight.matcher(contentStr);
            if (matcher.find()) {
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(TopicColorResId));
                spannableString.setSpan(colorSpan, matcher.start(), matcher.end(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                // Unlike the listTagId overload, this method always makes the topic clickable.
                spannableString.setSpan(new TopicSpanClick(tv.getContext(), freshThingsInfo, target), matcher.start(), matcher.end(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }
        String atInfo = freshThingsInfo.atInfo;
        if (!TextUtils.isEmpty(atInfo)) {
            // Null when atInfo does not parse as FreshAtModels, and then no mention spans are
            // added.
            FreshAtModels freshAtModels = getModelsFromText(atInfo);
            if (freshAtModels != null) {
                // Keys are [start, end) offsets into contentStr, one entry per occurrence of each
                // mentioned name.
                Map<int[], FreshAtModels.Model> mInfoMap = getPositionOfText(contentStr, freshAtModels);
                if (mInfoMap.size() > 0) {
                    for (Iterator<Map.Entry<int[],  FreshAtModels.Model>> it = mInfoMap.entrySet().iterator(); it.hasNext(); ) {
                        Map.Entry<int[], FreshAtModels.Model> entry = it.next();
                        int key[] = entry.getKey();
                        FreshAtModels.Model value = entry.getValue();
                        int start = key[0];
                        int end = key[1];
                        ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(TopicColorResId));
                        // Each mention range gets the topic color plus an AtSpanClick that opens
                        // the shop or user.
                        spannableString.setSpan(colorSpan, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        AtSpanClick atSpanClick = new AtSpanClick(tv.getContext(), value, freshThingsInfo, target);
                        spannableString.setSpan(atSpanClick, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    }
                }
            }
        }
        // The whole text also carries a DetailClcikSpan, and the same kind of listener is set on
        // the TextView itself below.
        spannableString.setSpan(new DetailClcikSpan(tv.getContext(), freshThingsInfo, target), 0, contentStr.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tv.setVisibility(View.VISIBLE);
        tv.setText(spannableString);
        tv.setOnClickListener(new DetailClcikSpan(tv.getContext(), freshThingsInfo, target));
    }

    public static void setFreshContentText(TextView tv, FreshThingsInfo freshThingsInfo, int listTagId, Object target) {
        // Same build as setFreshContentTextWithTagImage but without the image placeholder, so
        // offsets start at 0. listTagId only decides whether the topic gets a click span.
        if (freshThingsInfo == null || (freshThingsInfo.topic == null && TextUtils.isEmpty(freshThingsInfo.feedDesc))) {
            tv.setVisibility(View.GONE);
            return;
        }

        String feedDesc = freshThingsInfo.feedDesc;
        if (!TextUtils.isEmpty(feedDesc)) {
            feedDesc = feedDesc.replaceAll("\r\n|\n|\r", "\r\n");
        }

        Context context = tv.getContext();
        StringBuilder builder = new StringBuilder();
        if (freshThingsInfo.topic != null) {
            builder.append("#").append(freshThingsInfo.topic).append("# ");
        }
        if (!TextUtils.isEmpty(feedDesc)) {
            builder.append(feedDesc);
        }
        String contentStr = builder.toString();
        SpannableString spannableString = new SpannableString(contentStr);

        tv.setMovementMethod(LocalLinkMovement.getInstance());
        if (freshThingsInfo.topic != null) {
            Matcher matcher = TopicHighlight.matcher(contentStr);
            if (matcher.find()) {
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(TopicColorResId));
                spannableString.setSpan(colorSpan, matcher.start(), matcher.end(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                // With listTagId -1 or 0 the topic is always clickable. With a positive id equal
                // to the feed's tagId, the topic is colored but not clickable: listTagId 7 with
                // tagId 7 gives no click span, while tagId 8 gives one.
                if(listTagId <= 0 || listTagId != freshThingsInfo.tagId) {//不是同一个话题
                    TopicSpanClick topicSpanClick = new TopicSpanClick(tv.getContext(), freshThingsInfo, target);
                    spannableString.setSpan(topicSpanClick, matcher.start(), matcher.end(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }
            }
        }
        String atInfo = freshThingsInfo.atInfo;
        if (!TextUtils.isEmpty(atInfo)) {
            FreshAtModels freshAtModels = getModelsFromText(atInfo);
            if (freshAtModels != null) {
                Map<int[], FreshAtModels.Model> mInfoMap = getPositionOfText(contentStr, freshAtModels);
                if (mInfoMap.size() > 0) {
                    for (Iterator<Map.Entry<int[],  FreshAtModels.Model>> it = mInfoMap.entrySet().iterator(); it.hasNext(); ) {
                        Map.Entry<int[], FreshAtModels.Model> entry = it.next();
                        int key[] = entry.getKey();
                        FreshAtModels.Model value = entry.getValue();
                        int start = key[0];
                        int end = key[1];
                        ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(TopicColorResId));
                        spannableString.setSpan(colorSpan, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        AtSpanClick atSpanClick = new AtSpanClick(tv.getContext(), value, freshThingsInfo, target);
                        spannableString.setSpan(atSpanClick, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    }
                }
            }
        }
        spannableString.setSpan(new DetailClcikSpan(tv.getContext(), freshThingsInfo, target), 0, contentStr.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tv.setVisibility(View.VISIBLE);
        tv.setText(spannableString);
        tv.setOnClickListener(new DetailClcikSpan(tv.getContext(), freshThingsInfo, target));
    }

    /**
     * Sends the same 'FreshNewsFeedEnter' event with the same keys as DetailClcikSpan.onClick, but
     * opens no screen. freshThingsInfo must be non-null. Values are concatenated to strings, so a
     * null topic is sent as "null". shopId and feedOwner are left out when poiInfo or userDO is
     * null.
     */
    public static void userTrackDetailClick(FreshThingsInfo freshThingsInfo, Object target) {
        Properties param = new Properties();// 传递自定义属性
        param.put("mallId", "" + freshThingsInfo.mallId);
        if(freshThingsInfo.poiInfo != null) {
            param.put("shopId", "" + freshThingsInfo.poiInfo.id);
        }
        param.put("feedId", "" + freshThingsInfo.id);
        if(freshThingsInfo.userDO != null) {
            param.put("feedOwner", "" + freshThingsInfo.userDO.tbUserId);
        }
        param.put("topicId", "" + freshThingsInfo.tagId);
        param.put("topicName", "" + freshThingsInfo.topic);
        TBSUtil.ctrlClicked(target, "FreshNewsFeedEnter", param);
    }

    /**
     * Returns null for empty input and for any parse exception, which is swallowed, so callers
     * only need a null check.
     */
    public static FreshAtModels getModelsFromText(String content) {
        FreshAtModels freshAtModels = null;
        if (!TextUtils.isEmpty(content)) {
            try {
                freshAtModels = JSON.parseObject(content, FreshAtModels.class);
            } catch (Exception e) { }
        }
        return freshAtModels;
    }

    /**
     * Maps every occurrence of each user name, then each store name, to its [start, end) range.
     * Keys are int arrays, which hash by identity, so equal ranges never merge and no entry can be
     * looked up by range. HashMap iteration does not follow text order. With no models the map is
     * empty.
     */
    public static Map<int[], FreshAtModels.Model> getPositionOfText(String text, FreshAtModels freshAtModels) {
        Map<int[], FreshAtModels.Model> map = new HashMap<int[], FreshAtModels.Model>();
        if (freshAtModels != null && (freshAtModels.getStore() != null && freshAtModels.getStore().size() > 0 || freshAtModels.getUser() != null && freshAtModels.getUser().size() > 0)) {
            // offset is shared by both loops. Each while loop exits with offset at -1, which
            // indexOf treats as 0, so every model's search starts at the beginning of the text.
            int offset = 0;
            if (freshAtModels.getUser() != null && freshAtModels.getUser().size() > 0) {
                for (int i = 0; i < freshAtModels.getUser().size(); i++) {
                    FreshAtModels.Model model = freshAtModels.getUser().get(i);
                    // Models failing isExactly are skipped and get no range.
                    if (FreshAtModels.Model.isExactly(model)) {
                        String str = getAtString(model.getUserName());
                        while ((offset = text.indexOf(str, offset)) != -1) {
                            int[] pos = new int[2];
                            pos[0] = offset;
                            // The end is exclusive and the next search resumes there, so
                            // occurrences never overlap. E.g. in '@Ann<end>hi @Ann<end>', where
                            // each mention is 5 chars, the ranges are [0,5] and [8,13].
                            pos[1] = offset = offset + str.length();
                            map.put(pos, model);
                        }
                    }
                }
            }
            if (freshAtModels.getStore() != null && freshAtModels.getStore().size() > 0) {
                for (int i = 0; i < freshAtModels.getStore().size(); i++) {
                    FreshAtModels.Model model = freshAtModels.getStore().get(i);
                    if (FreshAtModels.Model.isExactly(model)) {
                        // A store with the same name as a mentioned user matches the same ranges,
                        // and each match is stored as a separate entry.
                        String str = getAtString(model.getStoreName());
                        while ((offset = text.indexOf(str, offset)) != -1) {
                            int[] pos = new int[2];
                            pos[0] = offset;
                            pos[1] = offset = offset + str.length();
                            map.put(pos, model);
                        }
                    }
                }
            }
        }
        return map;
    }

    /**
     * Keeps only the models mentioned in text and reports whether any remain. Each AtHighlight
     * match ('@', 1 to 30 non-'@' chars, end char) is compared with store names first, then user
     * names, and the first equal model is marked checked. Unchecked models are then removed from
     * the passed lists in place. Both lists must be non-null. A model already checked before the
     * call is kept even if absent. A name over 30 chars or containing '@' never matches.
     */
    public static boolean checkFreshModel(String text, FreshAtModels freshAtModels) {
        if (freshAtModels == null || (freshAtModels.getStore().size() == 0 && freshAtModels.getUser().size() == 0)) {
            return false;
        }
        boolean finded = false;
        Matcher matcher = AtHighlight.matcher(text);
        while (matcher.find()) {
            // Reset for each match, so a store hit on one mention does not suppress the user check
            // for the next mention.
            finded = false;
            if (freshAtModels.getStore().size() > 0) {
                for (FreshAtModels.Model model : freshAtModels.getStore()) {
                    if (matcher.group().equals(getAtString(model.getStoreName()))) {
                        finded = true;
                        model.setChecked(true);
                        break;
                    }
                }
            }
            if (!finded && freshAtModels.getUser().size() > 0) {
                for (FreshAtModels.Model model : freshAtModels.getUser()) {
                    if (matcher.group().equals(getAtString(model.getUserName()))) {
                        model.setChecked(true);
                        break;
                    }
                }
            }
        }
        if (freshAtModels.getStore().size() > 0) {
            Iterator<FreshAtModels.Model> iterator = freshAtModels.getStore().iterator();
            for (; iterator.hasNext(); ) {
                FreshAtModels.Model model = iterator.next();
                if (!model.isChecked()) {
                    // Removing through the iterator lets the list be filtered during iteration
                    // without a ConcurrentModificationException.
                    iterator.remove();
                }
            }
        }
        if (freshAtModels.getUser().size() > 0) {
            Iterator<FreshAtModels.Model> iterator = freshAtModels.getUser().iterator();
            for (; iterator.hasNext(); ) {
                FreshAtModels.Model model = iterator.next();
                if (!model.isChecked()) {
                    iterator.remove();
                }
            }
        }
        // True when at least one store or user model survived the filtering.
        return freshAtModels.getStore().size() == 0 && freshAtModels.getUser().size() == 0 ? false : true;
    }

    public static boolean isAllAtText(String text, FreshAtModels freshAtModels) {
        if (freshAtModels == null || (freshAtModels.getStore() == null || freshAtModels.getStore().size() <= 0) && (freshAtModels.getUser() == null || freshAtModels.getUser().size() <= 0)) {
            return false;
        }
        int atCount = 0;
        int offset = 0;
        if (freshAtModels.getUser() != null && freshAtModels.getUser().size() > 0) {
            for (int i = 0; i < freshAtModels.getUser().size(); i++) {
                FreshAtModels.Model model = freshAtModels.getUser().get(i);
                if (FreshAtModels.Model.isExactly(model)) {
                    String atString = getAtString(model.getUserName());
                    // As in getPositionOfText, offset falls back to -1 between models, so each
                    // name is searched from the start.
                    while ((offset = text.indexOf(atString, offset)) != -1) {
                        int[] pos = new int[2];
                        pos[0] = offset;
                        pos[1] = offset = offset + atString.length();
                        atCount += atString.length();
                    }
                }
            }
        }
        if (freshAtModels.getStore() != null && freshAtModels.getStore().size() > 0) {
            for (int i = 0; i < freshAtModels.getStore().size(); i++) {
                FreshAtModels.Model model = freshAtModels.getStore().get(i);
                if (FreshAtModels.Model.isExactly(model)) {
                    String atString = getAtString(model.getStoreName());
                    while ((offset = text.indexOf(atString, offset)) != -1) {
                        int[] pos = new int[2];
                        pos[0] = offset;
                        pos[1] = offset = offset + atString.length();
                        atCount += atString.length();
                    }
                }
            }
        }
        // atCount > 0 keeps empty text from counting as all mentions, since 0 would equal its
        // length.
        if (atCount > 0 && atCount == text.length()) {
            return true;
        }
        return false;
    }

    /**
     * Handles mentions in an editor. beforeTextChanged classifies each edit, onTextChanged reports
     * a single typed '@', and afterTextChanged finishes deleting a mention whose end char was
     * removed. The fields below carry state from one callback to the next within one edit.
     */
    public static class FreshAtTextWatcher implements TextWatcher {
        public Context context;
        public AtPersonCallBack callBack;
        /**
         * Set in beforeTextChanged when the deleted text is exactly AtEndChar, and read in
         * afterTextChanged.
         */
        public boolean isDeleteAtEndChar = false;
        /**
         * The index the deleted end char had, which after deletion is where the mention's name
         * ends.
         */
        public int deleteEndPos;
        /**
         * True for any edit that inserts text, including replacements.
         */
        public boolean isAdd;

        @Override
        public void afterTextChanged(Editable editable) {
            // E.g. deleting the end char of 'hi @Ann<end>' leaves "hi @Ann" with deleteEndPos 7.
            // The last '@' before it is at 3 and there is no end char (-1), so "@Ann" is removed,
            // leaving "hi ".
            if(isDeleteAtEndChar) {
                String phrase = editable.toString();
                int startPos = phrase.lastIndexOf(AtStartChar, deleteEndPos - 1);
                int endPos = phrase.lastIndexOf(AtEndChar, deleteEndPos - 1);
                // If an end char follows the last '@', the deleted char was not closing that
                // mention and nothing more is removed. At deleteEndPos 0 both searches return -1
                // and nothing happens.
                if(startPos > endPos) {//有start 无end
                    // This replace fires the watcher again as a deletion that starts with '@', not
                    // the end char. That clears isDeleteAtEndChar, so the cleanup does not repeat.
                    editable.replace(startPos, deleteEndPos, "");//删除这些字段
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            // after == 0 means count chars are removed and none inserted. Only deleting exactly
            // the single end char arms the cleanup.
            if(after == 0) {//删除前
                isAdd = false;
                String str = charSequence.subSequence(start, start + count).toString();
                if(str.equals(AtEndChar)) {
                    isDeleteAtEndChar = true;
                    deleteEndPos = start;
                } else {
                    isDeleteAtEndChar = false;
                }
            } else {
                isAdd = true;
                isDeleteAtEndChar = false;
            }
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            // Only a single inserted char counts, so pasting text that contains '@' does not call
            // back. NUL chars are stripped before the comparison.
            if(isAdd && count == 1) {
                String phrase = charSequence.subSequence(start, start + count).toString();
                String filterStr = phrase.replaceAll("\0", "");
                if (filterStr.equals(AtStartChar)) {
                    if(callBack != null) {
                        callBack.onAtPerson();
                    }
                }
            }
        }
        /**
         * These setters return this for chaining, e.g. new
         * FreshAtTextWatcher().context(c).callback(cb).
         */
        public FreshAtTextWatcher context(Context context) {
            this.context = context;
            return this;
        }
        public FreshAtTextWatcher callback(AtPersonCallBack callBack) {
            this.callBack = callBack;
            return this;
        }
    }

    /**
     * Opens the mentioned shop for type 0 or the user for type 1. Any other type opens nothing and
     * sends no event.
     */
    public static class AtSpanClick extends ClickableSpan {
        public FreshAtModels.Model model;
        public Context context;
        public FreshThingsInfo freshThingsInfo;
        public Object target;
        public AtSpanClick(Context mContext, FreshAtModels.Model model, FreshThingsInfo freshThingsInfo, Object target) {
            this.model = model;
            this.context = mContext;
            this.freshThingsInfo = freshThingsInfo;
            this.target = target;
        }

        @Override
        public void onClick(View widget) {
            Intent intent = null;
            // The store id goes in as a Long extra under "shop_id_key".
            if (model.getType() == 0) {//店铺特殊处理
                intent = new Intent();
                intent.setClass(context, ShopDetailActivity.class);
                intent.putExtra("shop_id_key", Long.valueOf(model.getStoreId()));
            } else if (model.getType() == 1) {//用户
                intent = new Intent();
                intent.setClass(context, HomePageActivity.class);
                intent.putExtra("trans_user_id_key", model.getUserId());
            }
            if (intent != null) {
                // The tracking event is skipped when freshThingsInfo is null, but the screen still
                // opens.
                if (freshThingsInfo != null) {
                    Properties param = new Properties();// 传递自定义属性
                    param.put("mallId", "" + freshThingsInfo.mallId);
                    if(freshThingsInfo.poiInfo != null) {
                        param.put("shopId", "" + freshThingsInfo.poiInfo.id);
                    }
                    param.put("feedId", "" + freshThingsInfo.id);
                    if(freshThingsInfo.userDO != null) {
                        param.put("feedOwner", "" + freshThingsInfo.userDO.tbUserId);
                    }
                    // Only types 0 and 1 reach this point, reported as "shop" or "user" together
                    // with the matching store or user id.
                    param.put("atType", model.getType() == 0 ? "shop" + "" : "user" + "");
                    param.put("atId", model.getType() == 0 ? model.getStoreId() + "" : model.getUserId() + "");
                    param.put("topicId", "" + freshThingsInfo.tagId);
                    param.put("topicName", "" + freshThingsInfo.topic);
                    TBSUtil.ctrlClicked(target, "FreshNewsFeedAtEnter", param);
                }
                context.startActivity(intent);
            }
        }

        /**
         * The empty override stops ClickableSpan from applying its default link color and
         * underline, so the ForegroundColorSpan added with it decides the look.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
        }

    }

    /**
     * Opens the user's home page with userId under "trans_user_id_key", the same extra AtSpanClick
     * uses, and sends no tracking event.
     */
    public static class UserSpanClick extends ClickableSpan {
        public String userId;
        public Object target;
        public Context context;

        public UserSpanClick(String userId, Context mContext, Object target) {
            this.userId = userId;
            this.context = mContext;
            this.target = target;
        }

        @Override
        public void onClick(View widget) {
            Intent intent = new Intent();
            intent.setClass(context, HomePageActivity.class);
            intent.putExtra("trans_user_id_key", userId);
            context.startActivity(intent);
        }

        /**
         * Empty, so the text keeps its own styling instead of the default link look.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
        }

    }

    /**
     * Private, so only the two render methods here attach it. A click sends
     * 'FreshNewsFeedTopicEnter', then opens FreshListActivity with the feed's mallId and tagId and
     * the topic as title. With a null info, a click does nothing.
     */
    private static class TopicSpanClick extends ClickableSpan {
        public FreshThingsInfo info;
        public Object target;
        public Context context;
        public TopicSpanClick(Context mContext, FreshThingsInfo info, Object target) {
            this.info = info;
            this.context = mContext;
            this.target = target;
        }
        @Override
        public void onClick(View widget) {
            if (info != null) {
                Properties param = new Properties();// 传递自定义属性
                param.put("mallId", "" + info.mallId);
                if(info.poiInfo != null) {
                    param.put("shopId", "" + info.poiInfo.id);
                }
                param.put("feedId", "" + info.id);
                if(info.userDO != null) {
                    param.put("feedOwner", "" + info.userDO.tbUserId);
                }
                param.put("topicId", "" + info.tagId);
                param.put("topicName", "" + info.topic);
                TBSUtil.ctrlClicked(target, "FreshNewsFeedTopicEnter", param);
                Intent intent = new Intent(context, FreshListActivity.class);
                intent.putExtra("mallId", info.mallId);
                intent.putExtra("tagId", info.tagId);
                intent.putExtra("title", info.topic);
                context.startActivity(intent);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
        }

    }

    /**
     * A View.OnClickListener rather than a span class. It serves both as the whole-text span
     * object and as the TextView's click listener. A click sends 'FreshNewsFeedEnter' and opens
     * FangleDetailActivity for the feed.
     */
    public static class DetailClcikSpan implements View.OnClickListener{
        public Context context;
        public FreshThingsInfo freshThingsInfo;
        public Object target;
        /**
         * False unless the four-argument constructor sets it. It is passed on as
         * "trans_to_comment".
         */
        public boolean isComment = false;
        public DetailClcikSpan(Context mContext, FreshThingsInfo freshThingsInfo, Object target) {
            this.context = mContext;
            this.freshThingsInfo = freshThingsInfo;
            this.target = target;
        }
        public DetailClcikSpan(Context mContext, FreshThingsInfo freshThingsInfo, Object target, boolean isComment) {
            this.context = mContext;
            this.freshThingsInfo = freshThingsInfo;
            this.isComment = isComment;
            this.target = target;
        }
        @Override
        public void onClick(View v) {
            Properties param = new Properties();// 传递自定义属性
            // freshThingsInfo must be non-null: unlike TopicSpanClick and AtSpanClick, this method
            // has no null check.
            param.put("mallId", "" + freshThingsInfo.mallId);
            if(freshThingsInfo.poiInfo != null) {
                param.put("shopId", "" + freshThingsInfo.poiInfo.id);
            }
            param.put("feedId", "" + freshThingsInfo.id);
            if(freshThingsInfo.userDO != null) {
                param.put("feedOwner", "" + freshThingsInfo.userDO.tbUserId);
            }
            param.put("topicId", "" + freshThingsInfo.tagId);
            param.put("topicName", "" + freshThingsInfo.topic);
            TBSUtil.ctrlClicked(target, "FreshNewsFeedEnter", param);
            Intent intent = new Intent(context, FangleDetailActivity.class);
            intent.putExtra("mall_id", freshThingsInfo.mallId);
            MallPoiInfo poiInfo = freshThingsInfo.poiInfo;
            if (poiInfo != null) {
                intent.putExtra("shop_id", poiInfo.id);
            }
            intent.putExtra("trans_to_comment", isComment);
            intent.putExtra("trans_feed_id", freshThingsInfo.id);
            // The owner id here comes from freshThingsInfo.tbUserId, while the tracking event
            // above uses userDO.tbUserId.
            intent.putExtra("trans_feed_user_id", freshThingsInfo.tbUserId);
            context.startActivity(intent);
        }
    }

    public interface AtPersonCallBack {
        /**
         * Called by FreshAtTextWatcher when a single '@' is typed.
         */
        public void onAtPerson();
        public void onGetAtResult(List<FreshAtModels.Model> list, boolean addToEdit);
    }
}
