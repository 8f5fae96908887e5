/*
 * Renders a text attribute that may hold small HTML-like markup into a TextView, placing remote
 * images inline as image spans sized from the font size. updateAttr hands the text to setSpanText,
 * which parses markup into a tree of HtmlLite.E nodes, collects the img src URLs and loads them.
 * Only after every load has succeeded or failed does it build the spannable in tree order.
 * _setTextView sets the text on the UI thread and, once setRect has recorded a width, measures it
 * and reports its size in dp through the "dataReady" callback. createView must run before any
 * attribute or CSS update, since those use mTextView directly.
 */
package com.alipay.android.msp.ui.birdnest.plugin;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.app.template.AbsFBPlugin;
import com.alipay.android.app.template.FBPluginCtx;
import com.alipay.android.app.template.HtmlLite;
import com.alipay.android.msp.core.callback.ImageLoadCallback;
import com.alipay.android.msp.utils.UIUtil;
import com.alipay.android.msp.utils.ui.ImageLoader;
import com.braletro.FBTools;
import com.braletro.FBView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MQPImgLabel extends AbsFBPlugin {
    private static final String TAG = "MQPImgLabel";
    /**
     * Captures key=value pairs from a tag's attribute text. Group 1 is the key and group 2 is the
     * value, which stops at a quote or whitespace, so a value containing spaces is cut at the
     * first space.
     */
    private static final Pattern pattern = Pattern.compile("\\s*([\\w|-]+)\\s*=\\s*[\"|\']?([^\"\'\\s]+)[\"|\']?");
    private TextView mTextView;
    private FBPluginCtx mFBPluginCtx;
    private Context mContext;
    /**
     * Font size in dip. It sets the text size and is also the base edge length of every inline
     * image.
     */
    private float fontSize = 18f;
    /**
     * Width the text is measured against. It stays 0 until setRect first reports a positive width,
     * and no size is reported while it is 0.
     */
    private float maxWidth = 0;
    /**
     * Maps each image URL to its loaded drawable. A null value means the load is still pending or
     * has failed.
     */
    private Map<String, Drawable> imgUrlToDrawable = new HashMap<>();
    /**
     * URLs whose load has ended, by success or failure. Its size is compared with the map's size
     * to tell when all loads are done.
     */
    private List<String> finishLoadImageUrls = new ArrayList<>();

    public MQPImgLabel(Context context, FBPluginCtx fbPluginCtx, int nativeView) {
        this.mContext = context.getApplicationContext();
        this.mFBPluginCtx = fbPluginCtx;
    }

    @Override
    public View createView(Context context) {
        mTextView = new TextView(context);
        return mTextView;
    }

    @Override
    public boolean setRect(float x, float y, float width, float height) {
        // Only the first positive width is kept; later layout passes never change it.
        if (maxWidth <= 0 && width > 0) {
            maxWidth = width;
        }
        return super.setRect(x, y, width, height);
    }

    @Override
    public boolean updateAttr(String key, String value) {
        // Only "text" is handled; any other key is ignored but still reported as handled.
        switch (key) {
            case "text": {
                setSpanText(value);
                break;
            }
        }
        return true;
    }

    @Override
    public boolean updateCSS(String key, String value) {
        switch (key) {
            case "line-height-v2": {
                // The height is turned into pixels against the paint's current font metrics, so a
                // font-size set later is not reflected.
                float height = parseFontSize(value);
                applyLineHeightV2(mContext, mTextView, height);
                break;
            }
            case "color": {
                mTextView.setTextColor(FBTools.parseColor(value, null, 0, false));
                break;
            }
            case "font-size": {
                fontSize = parseFontSize(value);
                // The same value later scales inline images in buildSpan.
                mTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
                break;
            }
        }
        return true;
    }

    @Override
    public boolean onLoadFinish() {
        return super.onLoadFinish();
    }

    private void setSpanText(String value) {
        // Fresh collections make load callbacks from an earlier text fail their identity check, so
        // they cannot touch this text's state.
        imgUrlToDrawable = new HashMap<>();
        finishLoadImageUrls = new ArrayList<>();
        if (!value.contains("<")) {
            _setTextView(value);
        } else {
            HtmlLite.E e = new HtmlLite.E();
            parse(value, e);

            Set<String> imgs = getImageUrls(e);
            // Markup with no image is shown as the raw string, tags included.
            if (imgs.isEmpty()) {
                _setTextView(value);
            } else {
                // The span is built only once all loads have ended, because buildSpan reads the
                // drawables from the map.
                loadImages(imgs, () -> {
                    SpannableStringBuilder spanned = buildSpan(e, new SpannableStringBuilder());
                    _setTextView(spanned);
                });
            }
        }
    }

    private void _setTextView(CharSequence charSequence) {
        // Posted because image callbacks may arrive off the UI thread.
        mTextView.post(new Runnable() {
            @Override
            public void run() {
                mTextView.setText(charSequence);
                if (maxWidth > 0) {
                    int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec((int) maxWidth, View.MeasureSpec.AT_MOST);
                    int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                    mTextView.measure(widthMeasureSpec, heightMeasureSpec);
                    int height = mTextView.getMeasuredHeight();
                    int width = mTextView.getMeasuredWidth();

                    float dp = UIUtil.getDp(mContext);
                    JSONObject result = new JSONObject();
                    // Rounds the pixel size up to whole dp. With dp 3, 100 px gives (100 + 2.99) /
                    // 3 = 34.33, so 34; 99 px gives 33.99, so exactly 33.
                    result.put("height", (int) ((height + dp - 0.01) / dp));
                    result.put("width", (int) ((width + dp - 0.01) / dp));
                    FBView.nativePlatformInvokeCallback(getNode(), "dataReady", result.toJSONString());
                }
            }
        });
    }

    private void checkFinishLoadImageUrls(Runnable target) {
        // The map is filled with every URL before loads begin, so equal sizes mean each URL has
        // reported an outcome.
        if (finishLoadImageUrls.size() == imgUrlToDrawable.size() && target != null) {
            target.run();
        }
    }

    private void loadImages(Set<String> urls, Runnable target) {
        // Captured so each callback can tell whether setSpanText has since replaced the fields.
        final Map<String, Drawable> drawables = imgUrlToDrawable;
        final List<String> finished = finishLoadImageUrls;

        ImageView bridgeView = new ImageView(mContext);
        for (String url : urls) {
            // Pre-filling with null fixes the expected count that checkFinishLoadImageUrls waits
            // for.
            imgUrlToDrawable.put(url, null);
            ImageLoader.loadImage(bridgeView, url, false, null, mContext, new ImageLoadCallback() {
                @Override
                public void onLoadSuccess(int width, int height, Object drawable) {
                    if (drawables != imgUrlToDrawable || finished != finishLoadImageUrls) {
                        return;
                    }
                    imgUrlToDrawable.put(url, (Drawable) drawable);
                    finishLoadImageUrls.add(url);
                    checkFinishLoadImageUrls(target);
                }

                @Override
                public void onLoadFailure(int width, int height, Object failExtra) {
                    if (drawables != imgUrlToDrawable || finished != finishLoadImageUrls) {
                        return;
                    }
                    // A failure still counts as finished, but the drawable stays null, so
                    // buildSpan leaves that image out.
                    finishLoadImageUrls.add(url);
                    checkFinishLoadImageUrls(target);
                }
            });
        }
    }

    /**
     * Walks the tree depth first. Only a leaf tagged "img" with a src contributes a URL, and a Set
     * merges duplicate URLs into one load.
     */
    private static Set<String> getImageUrls(HtmlLite.E e) {
        if (e.children == null && "img".equals(e.tag)) {
            if (e.props != null && e.props.get("src") != null) {
                return Collections.singleton(e.props.get("src"));
            }
            return Collections.emptySet();
        }
        if (e.children != null) {
            Set<String> urls = new HashSet<>();
            for (int i = 0; i < e.children.size(); i++) {
                Set<String> current = getImageUrls(e.children.get(i));
                if (current != null) {
                    urls.addAll(current);
                }
            }
            return urls;
        }
        return Collections.emptySet();
    }

    /**
     * Appends leaves to ssb in document order. An img leaf becomes an image span, and any other
     * leaf appends its text, so font and a tags keep their text but lose their attributes.
     */
    private SpannableStringBuilder buildSpan(HtmlLite.E e, SpannableStringBuilder ssb) {
        if (e.children == null) {
            if ("img".equals(e.tag)) {
                if (e.props == null) {
                    return ssb;
                }
                Drawable drawable = null;
                float xscale = 1.0f, yscale = 1.0f;
                // Props come from a HashMap, so when both scale and xscale or yscale are given,
                // which one wins depends on iteration order. A non-numeric scale throws
                // NumberFormatException.
                for (String key : e.props.keySet()) {
                    String value = e.props.get(key);
                    if ("src".equals(key)) {
                        drawable = imgUrlToDrawable.get(value);
                    } else if ("xscale".equals(key)) {
                        xscale = Float.parseFloat(value);
                    } else if ("yscale".equals(key)) {
                        yscale = Float.parseFloat(value);
                    } else if ("scale".equals(key)) {
                        xscale = yscale = Float.parseFloat(value);
                    }
                }
                if (drawable == null) {
                    return ssb;
                }
                // Bounds are in pixels. With fontSize 18, scale 1.2 and dp 3, each side is 18 *
                // 1.2 * 3 = 64.8, truncated to 64.
                drawable.setBounds(0, 0, (int) (fontSize * xscale * UIUtil.getDp(mContext)), (int) (fontSize * yscale * UIUtil.getDp(mContext)));
                ImageSpan span;
                // ALIGN_CENTER exists only from API 29, so older devices align the image to the
                // baseline.
                if (Build.VERSION.SDK_INT >= 29) {
                    span = new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_CENTER);
                } else {
                    span = new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE);
                }
                // placeholder character that carries the image span
                ssb.append(" ");
                ssb.setSpan(span, ssb.length() - 1, ssb.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                // just text element
                if (!TextUtils.isEmpty(e.text)) {
                    ssb.append(e.text);
                }
            }
            return ssb;
        }
        for (int i = 0; i < e.children.size(); i++) {
            buildSpan(e.children.get(i), ssb);
        }
        return ssb;
    }

    /**
     * Splits value into nodes under rootNode: plain runs become "text" nodes and each tag becomes
     * a node. The loop ends when no text is left, when a tag lacks '>' or its closing tag, or
     * after the first tag inside a nested call.
     */
    private static void parse(String value, HtmlLite.E rootNode) {
        do {
            if (value.startsWith("<")) {
                do {
                    int start = 0;
                    String root;
                    int firstRightAngleIndex = value.indexOf(">");
                    if (firstRightAngleIndex == -1) {
                        return;
                    }
                    int firstSpaceIndex = value.indexOf(" ");
                    // The tag name ends at the first space only if that space is inside the tag;
                    // otherwise it runs to '>'.
                    if (firstSpaceIndex != -1 && firstSpaceIndex < firstRightAngleIndex) {
                        root = value.substring(1, firstSpaceIndex);
                        start = firstSpaceIndex;
                    } else {
                        root = value.substring(1, firstRightAngleIndex);
                    }
                    int rightAngleIndex = value.indexOf(">", start);
                    if (rightAngleIndex == -1) {
                        return;
                    }
                    // Attribute text runs from the space after the name to the next '>' and is
                    // empty for a tag without attributes.
                    String props = value.substring(start, rightAngleIndex);
                    props = props.trim();

                    Matcher matcher = pattern.matcher(props);
                    HashMap<String, String> stringStringMap = null;
                    while (matcher.find()) {
                        final String group = matcher.group(1);
                        final String group2 = matcher.group(2);
                        if (stringStringMap == null) {
                            stringStringMap = new HashMap<>();
                        }
                        stringStringMap.put(group, group2);
                    }

                    String endTag = "</" + root + ">";
                    // Searches from the start of value for the first matching close tag, so a tag
                    // nested inside another of the same name closes early.
                    int endTagIndex = value.indexOf(endTag);
                    if (endTagIndex == -1) {
                        return;
                    }
                    HtmlLite.E e = new HtmlLite.E();
                    e.tag = root;
                    e.props = stringStringMap;

                    // Only font and a keep inner content. Any other tag, such as img, gets neither
                    // text nor children.
                    String substring = value.substring(rightAngleIndex + 1, endTagIndex);
                    if ("font".equals(root)) {
                        e.text = substring;
                    } else if ("a".equals(root)) {
                        if (substring.indexOf("<") == -1) {
                            e.text = substring;
                        } else {
                            parse(substring, e);
                        }
                    }
                    if (rootNode.children == null) {
                        rootNode.children = new ArrayList<>();
                    }
                    rootNode.children.add(e);

                    // A nested call, whose rootNode has a tag, stops after one element. So does a
                    // close tag that ends the string.
                    if (rootNode.tag != null || (endTagIndex + endTag.length() > value.length() - 1)) {
                        return;
                    }
                    // Example: "<img src=u></img> now" leaves " now", which the outer loop stores
                    // as a text node.
                    value = value.substring(endTagIndex + endTag.length(), value.length());
                } while (value.startsWith("<"));
                continue;
            }
            // Text before the next '<' becomes its own "text" node before the tag is parsed.
            int firstLeftAngleIndex = value.indexOf("<");
            if (rootNode.children == null) {
                rootNode.children = new ArrayList<>();
            }
            if (firstLeftAngleIndex == -1) {
                HtmlLite.E newE = new HtmlLite.E();
                newE.text = value;
                newE.tag = "text";
                rootNode.children.add(newE);
                break;
            }
            HtmlLite.E e = new HtmlLite.E();
            e.text = value.substring(0, firstLeftAngleIndex);
            e.tag = "text";
            rootNode.children.add(e);
            value = value.substring(firstLeftAngleIndex, value.length());
        } while (true);
    }

    /**
     * 解析字号，可能包含单位，默认使用18f
     */
    protected float parseFontSize(String value) {
        // "px" is stripped if present, otherwise "rem". "14px" gives 14 and "1.5rem" gives 1.5;
        // anything unparsable gives 18.
        String target = "rem";
        if (value.contains("px")) {
            target = "px";
        }
        int index = value.indexOf(target);
        if (index != -1) {
            value = value.substring(0, index);
        }
        try {
            return Float.parseFloat(value);
        } catch (NumberFormatException e) {
            return 18f;
        }
    }

    /**
     * 应用自定义的行高
     */
    protected void applyLineHeightV2(Context context, TextView textView, float lineHeight) {
        // Uses the TextView's current paint, so the result depends on the text size already set.
        Paint.FontMetricsInt fontMetricsInt = textView.getPaint().getFontMetricsInt();
        // 文本默认大小,即字体大小原始值
        int fontSize = fontMetricsInt.descent - fontMetricsInt.ascent;
        // 解析 transHeight 自定义行高
        int transHeight = (int) (lineHeight * FBTools.getDp(context));
        // 行高差值 = 自定义行高 - 文本默认大小
        // 提示：如果行高差值过小（填写的行高过小），导致行高比字高还小是不合理的
        int centerLineHeight = transHeight - fontSize;
        // Example: a line height of 24 at dp 3 gives 72 px; with a 64 px font height, 8 px is
        // added as line spacing and as top padding. A zero or negative gap leaves spacing and
        // padding unchanged.
        if (centerLineHeight > 0) {
            // 以行高差值增加行间距
            textView.setLineSpacing(centerLineHeight, 1f);
            // 顶部留出行高差值
            textView.setPadding(0, centerLineHeight, 0, 0);
        }
    }
}
