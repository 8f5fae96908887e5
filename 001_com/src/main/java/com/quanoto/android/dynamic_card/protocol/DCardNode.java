package com.quanoto.android.dynamic_card.protocol;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One validated node of a descriptor tree. Which fields are set depends on the type: children for
 * container, stack and overlay; text, source or title (each with its binding, if any) for text,
 * image and button; size for spacer; items, template, columns, maxItems and separator for repeat.
 */
public final class DCardNode {
    private final String id;
    private final String type;
    private final JsonObject style;
    private final JsonObject events;
    private final List<DCardNode> children;
    private final String axis;
    private final String text;
    private final Binding textBinding;
    private final String source;
    private final Binding sourceBinding;
    private final String title;
    private final Binding titleBinding;
    private final BigDecimal size;
    private final Binding itemsBinding;
    private final DCardNode template;
    private final Integer columns;
    private final Integer maxItems;
    private final JsonObject separator;
    private final Binding visibleBinding;
    private final Boolean visible;
    private final JsonObject raw;

    public DCardNode(
            String id,
            String type,
            JsonObject style,
            JsonObject events,
            List<DCardNode> children,
            String axis,
            String text,
            Binding textBinding,
            String source,
            Binding sourceBinding,
            String title,
            Binding titleBinding,
            BigDecimal size,
            Binding itemsBinding,
            DCardNode template,
            Integer columns,
            Integer maxItems,
            JsonObject separator,
            Binding visibleBinding,
            Boolean visible,
            JsonObject raw) {
        this.id = id;
        this.type = type;
        this.style = style == null ? null : style.deepCopy();
        this.events = events == null ? null : events.deepCopy();
        this.children = children == null
                ? Collections.<DCardNode>emptyList()
                : Collections.unmodifiableList(new ArrayList<>(children));
        this.axis = axis;
        this.text = text;
        this.textBinding = textBinding;
        this.source = source;
        this.sourceBinding = sourceBinding;
        this.title = title;
        this.titleBinding = titleBinding;
        this.size = size;
        this.itemsBinding = itemsBinding;
        this.template = template;
        this.columns = columns;
        this.maxItems = maxItems;
        this.separator = separator == null ? null : separator.deepCopy();
        this.visibleBinding = visibleBinding;
        this.visible = visible;
        this.raw = raw == null ? new JsonObject() : raw.deepCopy();
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    /** A copy of the style object, or null when the node has none. */
    public JsonObject getStyle() {
        return style == null ? null : style.deepCopy();
    }

    /** A copy of the events object, or null when the node has none. */
    public JsonObject getEvents() {
        return events == null ? null : events.deepCopy();
    }

    public List<DCardNode> getChildren() {
        return children;
    }

    /** "vertical" or "horizontal" for stack and repeat nodes. */
    public String getAxis() {
        return axis;
    }

    public String getText() {
        return text;
    }

    public Binding getTextBinding() {
        return textBinding;
    }

    public String getSource() {
        return source;
    }

    public Binding getSourceBinding() {
        return sourceBinding;
    }

    public String getTitle() {
        return title;
    }

    public Binding getTitleBinding() {
        return titleBinding;
    }

    /** The spacer's size in design units. */
    public BigDecimal getSize() {
        return size;
    }

    public Binding getItemsBinding() {
        return itemsBinding;
    }

    /** The item template of a repeat node. */
    public DCardNode getTemplate() {
        return template;
    }

    public Integer getColumns() {
        return columns;
    }

    public Integer getMaxItems() {
        return maxItems;
    }

    /** A copy of the repeat separator ({@code width}, {@code color}), or null. */
    public JsonObject getSeparator() {
        return separator == null ? null : separator.deepCopy();
    }

    /** The style.visible expression, or null when visibility is literal or absent. */
    public Binding getVisibleBinding() {
        return visibleBinding;
    }

    /** The literal style.visible flag, or null when absent or bound. */
    public Boolean getVisible() {
        return visible;
    }

    /** A copy of the node's JSON as written in the descriptor. */
    public JsonObject getRaw() {
        return raw.deepCopy();
    }
}
