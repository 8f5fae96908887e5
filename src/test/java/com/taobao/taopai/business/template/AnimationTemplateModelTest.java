/*
 * Builds one title-card template by hand: a drawing root with two named parameters, a colour type
 * for one of them, defaults for both, and a single text element whose value and fill are the
 * ${title} and ${color} placeholders. instantiateFast resolves the placeholders from the given map
 * or from the defaults and returns a drawing group. The tests read the text content, the solid
 * fill colour and the font size back from its first child.
 */
package com.taobao.taopai.business.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.taobao.taopai.business.template.animation.AnimationParameter;
import com.taobao.tixel.content.drawing.DrawingDocumentElement;
import com.taobao.tixel.content.drawing.DrawingElement;
import com.taobao.tixel.content.drawing.TextElement;
import com.taobao.tixel.dom.graphics.Drawing2D;
import com.taobao.tixel.dom.impl.DocumentSupport;
import com.taobao.tixel.dom.impl.Elements;
import com.taobao.tixel.dom.impl.graphics.DefaultDrawingGroup2D;
import com.taobao.tixel.dom.impl.shape.DefaultText2D;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** A drawing template's parameters fill the drawings it makes: given values first, then defaults. */
@RunWith(RobolectricTestRunner.class)
public class AnimationTemplateModelTest {

    /**
     * LinkedHashMap keeps insertion order, so title and color are parameters 0 and 1 and index 2
     * is past the end; title has no entry in paramsTypes.
     */
    private static AnimationTemplateModel newTitleCard() {
        DrawingDocumentElement root = new DrawingDocumentElement();
        root.paramsName = new LinkedHashMap<>();
        root.paramsName.put("title", "标题");
        root.paramsName.put("color", "颜色");
        root.paramsTypes = new LinkedHashMap<>();
        root.paramsTypes.put("color", AnimationParameter.Type.Color);
        root.defaultParams = new LinkedHashMap<>();
        root.defaultParams.put("title", "默认标题");
        root.defaultParams.put("color", "#ff0000");

        TextElement text = new TextElement();
        // The placeholders are kept unresolved here and are filled only when the template is
        // instantiated.
        text.setValue(Elements.parseStringValue("${title}"));
        text.setFill(Elements.parseColorValue("${color}"));
        // A literal size, not a parameter, so every instance keeps 24.
        text.setFontSize(24);
        root.setElements(new DrawingElement[]{text});
        return new AnimationTemplateModel("card", root);
    }

    /**
     * Assumes the instance is a DefaultDrawingGroup2D whose first child is the text; any other
     * shape throws ClassCastException.
     */
    private static DefaultText2D firstText(Drawing2D drawing) {
        return (DefaultText2D) ((DefaultDrawingGroup2D) drawing).getFirstChild();
    }

    @Test
    public void givenValuesFillTheTextAndItsColour() {
        Map<String, Object> values = new HashMap<>();
        values.put("title", "你好");
        values.put("color", "#00ff00");

        // The first argument is null here; only the value map matters to these assertions.
        DefaultText2D text = firstText(newTitleCard().instantiateFast(null, values));

        assertEquals("你好", text.getTextContent());
        // "#00ff00" is read as RGB and given full alpha, giving ARGB 0xff00ff00.
        assertEquals(0xff00ff00, DocumentSupport.getSolidColor(text.getFillPaint()));
        assertEquals(24f, text.getFontSize(), 0f);
    }

    @Test
    public void missingValuesTakeTheDefaults() {
        AnimationTemplateModel model = newTitleCard();

        // A null map means every placeholder takes its value from defaultParams.
        DefaultText2D text = firstText(model.instantiateFast(null, null));

        assertEquals("默认标题", text.getTextContent());
        assertEquals(0xffff0000, DocumentSupport.getSolidColor(text.getFillPaint()));
        assertEquals(2, model.getParameterCount());
        // Asking past the two parameters returns null rather than throwing.
        assertNull(model.getParameter(2));
    }
}
