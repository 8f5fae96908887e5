/*
 * Gathers image details from a page in two rounds. One injected script returns a JSON array of
 * images. Then, for each image, a second script with that image's src spliced in reports its
 * natural size and whether it is off screen. The displayed size is computed locally from each
 * image's client rectangle.
 */
package com.alibaba.ariver.tracedebug.collector;

import android.content.Context;

import com.alibaba.ariver.tracedebug.R;
import com.alibaba.ariver.tracedebug.bean.ImageResource;
import com.alibaba.ariver.tracedebug.executor.InjectJsAction;
import com.alibaba.ariver.tracedebug.executor.PageJsExecutor;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ImageResourceCollector {

    /**
     * Matches a placeholder made of an opening bracket, an at sign, one or more digits and a
     * closing bracket.
     */
    public static Pattern pattern = Pattern.compile("\\[@\\d+]");
    public final Context context;

    public ImageResourceCollector(Context context) {
        this.context = context;
    }

    public List<ImageResource> collectInfoFrom(InjectJsAction injectJsAction) {
        String imagesScript = PageJsExecutor.collectFromRaw(context, R.raw.images);
        List<ImageResource> list = new ArrayList<>();
        try {
            String jsonStr = injectJsAction.onInject(imagesScript);
            list.addAll(JSON.parseArray(jsonStr, ImageResource.class));
            for (ImageResource imageResource : list) {
                int offset = 0;
                StringBuilder builder = new StringBuilder();
                // The template is read again for each image, since each image needs its own copy
                // with a different src.
                String singleImageScript = PageJsExecutor.collectFromRaw(context, R.raw.single_image);
                // replace the first placeholder in the script with the image src
                Matcher matcher = pattern.matcher(singleImageScript);
                if (matcher.find()) {
                    builder.append(singleImageScript, offset, matcher.start());
                    builder.append(imageResource.getSrc());
                    offset = matcher.end();
                }
                // If no placeholder was found, offset stays zero and the template is sent
                // unchanged.
                builder.append(singleImageScript.substring(offset));
                jsonStr = injectJsAction.onInject(builder.toString());
                JSONObject object = JSON.parseObject(jsonStr);
                // Client size is the span of the rectangle; for example, left 10 and right 110
                // give width 100.
                imageResource.setClientWidth(imageResource.getClientRect().getRight() - imageResource.getClientRect().getLeft());
                imageResource.setClientHeight(imageResource.getClientRect().getBottom() - imageResource.getClientRect().getTop());
                imageResource.setNaturalWidth(object.getIntValue("naturalWidth"));
                imageResource.setNaturalHeight(object.getIntValue("naturalHeight"));
                imageResource.setOffScreen(object.getBooleanValue("isOffScreen"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure empties the whole list, so the caller gets an empty list rather than
            // partly filled entries.
            list.clear();
        }
        return list;
    }
}
