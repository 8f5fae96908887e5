/*
 * Loads drawing and animation templates stored as JSON, either from app assets or from absolute
 * file paths, into tixel drawing elements. Each text is first passed through JsonCompat.fixTypeKey
 * and then parsed with fastjson using the session parser config. The animation loaders all go
 * through parseAnimationTemplate, which can optionally write back the coordinates of the top-level
 * elements. The static methods take an AssetManager as an argument, while an instance keeps one
 * and finds templates by ID.
 */
package com.taobao.taopai.business.project;

import android.content.res.AssetManager;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.alibaba.fastjson.JSON;
import com.taobao.taopai.business.session.Sessions;
import com.taobao.taopai.business.template.AnimationTemplateModel;
import com.taobao.taopai.util.JsonCompat;
import com.taobao.tixel.android.res.AssetUtil;
import com.taobao.tixel.content.drawing.DrawingDocumentElement;
import com.taobao.tixel.content.drawing.DrawingElement;
import com.taobao.tixel.dom.Document;
import com.taobao.tixel.dom.NodeList;
import com.taobao.tixel.dom.graphics.Drawing2D;
import com.taobao.tixel.dom.graphics.DrawingGroup2D;
import com.taobao.tixel.dom.shape.Line2D;
import com.taobao.tixel.io.IOUtil;

import java.io.File;

public
class AssetProvider {

    private final AssetManager assets;

    public
    AssetProvider(AssetManager assets) {
        this.assets = assets;
    }

    /**
     * Writes the element's current x and y back through setUnitFloatProperty, and for a Line2D
     * also its end point. X values use one unit argument and Y values use the other.
     */
    private static
    void fixCoordinates(DrawingElement element){
        element.setUnitFloatProperty(6, element.getX(), 4);
        element.setUnitFloatProperty(7, element.getY(), 5);
        if (element instanceof Line2D) {
            Line2D line = (Line2D) element;
            element.setUnitFloatProperty(17, line.getToX(), 4);
            element.setUnitFloatProperty(18, line.getToY(), 5);
        }
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public static
    AnimationTemplateModel parseAnimationTemplate(String path, String text, boolean fixCoordinates) throws Exception {
        final DrawingDocumentElement root = (DrawingDocumentElement) JSON.parseObject(JsonCompat.fixTypeKey(text), DrawingDocumentElement.class, Sessions.newParserConfig(), JSON.DEFAULT_PARSER_FEATURE);
        if (fixCoordinates) {
            // Only direct children of the root and their masks are adjusted; other nested elements
            // keep their values.
            for (DrawingElement element : (NodeList<DrawingElement>) (NodeList) root.getChildNodes()) {
                fixCoordinates(element);
                if (element.getMask() != null) {
                    fixCoordinates(element.getMask());
                }
            }
        }

        // The model keeps the source path along with the parsed root.
        return new AnimationTemplateModel(path, root);
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public static
    AnimationTemplateModel loadAnimationTemplate(AssetManager am, String configPathOrDir, @Nullable String configFileName, boolean fixCoordinates) throws Exception {
        // An absolute path is read from the file system, and a relative one is read from assets.
        // For an absolute directory "/data/t" with configFileName "c.json", the file
        // /data/t/c.json is read. An absolute path without a file name is read as is.
        final File path = new File(configPathOrDir);
        return parseAnimationTemplate(
            configPathOrDir,
            path.isAbsolute() ?
                IOUtil.toString(path.isDirectory() && !TextUtils.isEmpty(configFileName) ? new File(path, configFileName) : path)
                :AssetUtil.getString(am, configPathOrDir),
            fixCoordinates);
    }

    public static
    DrawingGroup2D loadDrawing(Document document, AssetManager am, String path) throws Exception {
        // The source must hold a JSON array, and its elements are appended to a new group in array
        // order.
        final DrawingElement[] rootElement = JSON.parseObject(
            JsonCompat.fixTypeKey(AssetUtil.getString(am, path)),
            DrawingElement[].class,
            Sessions.newParserConfig(),
            JSON.DEFAULT_PARSER_FEATURE
        );
        final DrawingGroup2D drawing = document.createNode(DrawingGroup2D.class);
        for (DrawingElement e : rootElement) {
            drawing.appendChild(e);
        }
        return drawing;
    }

    public static
    Drawing2D loadDrawingTemplate(Document document, AssetManager am, String path) throws Exception {
        // Uses no separate config file name and turns coordinate fixing on.
        return loadDrawingTemplate(document, am, path, null, true);
    }
    public static
    Drawing2D loadDrawingTemplate(Document document, AssetManager am, String configPathOrDir, @Nullable String configFileName, boolean fixCoordinates) throws Exception {
        return loadAnimationTemplate(am, configPathOrDir,configFileName, fixCoordinates).instantiate(document, null);
    }

    public
    AnimationTemplateModel loadAnimationTemplateByID(String templateID) throws Exception {
        // For example, ID "abc" becomes the relative path "taopai/template/abc.json", so it is
        // read through the AssetManager.
        return loadAnimationTemplate(assets, "taopai/template/"+templateID+".json", null, true);
    }


}
