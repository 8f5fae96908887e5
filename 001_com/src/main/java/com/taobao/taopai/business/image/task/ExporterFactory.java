/*
 * Creates an image exporter builder from the current editor session. It reads the first filter,
 * beauty and beauty-shape effects from the effect editor and the first sticker decoration from the
 * decoration editor. Each one is then bound to a new ImageExporter.Builder. Any of them that is
 * missing is bound as null. The builder is returned without build being called on it.
 */
package com.taobao.taopai.business.image.task;

import com.taobao.taopai.beautysdk.BeautyData;
import com.taobao.taopai.beautysdk.ShapeData;
import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.taopai.container.edit.MediaEditorSession;
import com.taobao.taopai.container.edit.mediaeditor.DecorationEditor;
import com.taobao.taopai.container.edit.mediaeditor.EffectEditor;
import com.taobao.tixel.dom.v1.StickerTrack;

import java.util.List;

public class ExporterFactory {
    public static ImageExporter.Builder createTakePicExporter(MediaEditorSession session) {
        EffectEditor effectEditor;
        DecorationEditor decorationEditor;
        effectEditor = session.getEffectEditor();
        decorationEditor = session.getDecorationEditor();

        FilterRes1 filterRes = null;
        // Only the first effect of each type is used and any others are ignored; the data is cast,
        // so data of another class throws ClassCastException.
        List<EffectEditor.Effect> effect = effectEditor.getEffects("type_filter");
        if (effect != null && effect.size() > 0) {
            filterRes = (FilterRes1)effect.get(0).data;
        }

        BeautyData beautyData = null;
        List<EffectEditor.Effect> beautyEffect = effectEditor.getEffects("type_beauty");
        if (beautyEffect != null && beautyEffect.size() > 0) {
            beautyData = (BeautyData)beautyEffect.get(0).data;
        }
        ShapeData shapeData = null;
        List<EffectEditor.Effect> shapeEffect = effectEditor.getEffects("type_beautyshape");
        if (shapeEffect != null && shapeEffect.size() > 0) {
            shapeData = (ShapeData)shapeEffect.get(0).data;
        }

        StickerTrack stickerTrack = null;
        List<DecorationEditor.Decoration> decoration = decorationEditor.getDecorations("type_paster");
        if (decoration != null && decoration.size() > 0) {
            // cloneNode(true) asks for a deep copy, so the exporter gets its own track rather than
            // the session's node.
            stickerTrack = (StickerTrack)decoration.get(0).data.cloneNode(true);
        }

        return new ImageExporter.Builder()
            .bindFilter(filterRes)
            .bindBeauty(beautyData)
            .bindBeautyShape(shapeData)
            .bindSticker(stickerTrack);

    }
}
