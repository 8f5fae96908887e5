/*
 * Loads overlay-card drawings from animation templates and turns drawings back into template JSON.
 * Path-based parsing goes through a private helper with HEVC preference off. Asset-based reading
 * loads card.json from a folder and instantiates it with an optional element dictionary. The
 * reverse direction builds a DrawingDocumentElement with TemplateCreator and serializes it with
 * fastjson.
 */
package com.taobao.tixel.api.content;

import android.content.res.AssetManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.taobao.taopai.business.project.AssetProvider;
import com.taobao.tixel.content.drawing.DrawingDocumentElement;
import com.taobao.tixel.content.drawing.TemplateCreator;
import com.taobao.tixel.dom.Document;
import com.taobao.tixel.dom.graphics.Drawing2D;

import java.util.Map;

public class DocumentContentSupport {

  @NonNull
  private static Drawing2D parseDrawingTemplate(
    @NonNull Document document,
    @NonNull String path,
    boolean preferHEVC
  ) throws Exception {
    // Parses the template at path and instantiates it into the given document, passing null as the
    // second instantiate argument.
    return AssetProvider.parseAnimationTemplate("", path, preferHEVC).instantiate(document, null);
  }

  public static Drawing2D parseOverlayCard(@NonNull Document document, @NonNull String path) throws Exception {
    return parseDrawingTemplate(document, path, false);
  }

  public static Drawing2D readOverlayCard(Document document, AssetManager assetManager, String path) throws Exception {
    // Delegates to the four-argument overload with a null element dictionary.
    return readOverlayCard(document, assetManager, path, null);
  }

  public static DrawingDocumentElement toDrawingTemplate(Drawing2D document) {
    TemplateCreator creator = new TemplateCreator();
    return creator.create(document);
  }

  public static String toDrawingTemplateString(Drawing2D document) {
    DrawingDocumentElement template = toDrawingTemplate(document);
    // The JSON string is whatever fastjson produces for the element tree built by TemplateCreator.
    return JSON.toJSONString(template);
  }

  private static final String CARD_TEMPLATE_FILENAME = "card.json";

  public static Drawing2D readOverlayCard(
    @NonNull Document document,
    @NonNull AssetManager assetManager,
    @NonNull String folder,
    @Nullable Map<String, Object> elementDict
  ) throws Exception {

    // The folder must hold card.json. Unlike the path-based variant, this one instantiates with
    // instantiateFast and passes the caller's element dictionary through.
    return AssetProvider.loadAnimationTemplate(assetManager, folder, CARD_TEMPLATE_FILENAME, false)
        .instantiateFast(document, elementDict);
  }
}
