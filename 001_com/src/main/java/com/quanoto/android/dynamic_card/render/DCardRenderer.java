/*
 * Builds a tree of native Android views from a card descriptor and its JSON business data, state
 * and binding context, then wires tap and appear events to host tracking and ability calls. render
 * checks the request and the thread, works out a pixel width and scale, creates a RenderScope and
 * walks the node tree through buildNode. buildNode styles each view, resolves visibility, charges
 * a shared expanded-node counter and expands repeat templates into rows or grids. Events run later
 * from view callbacks: tracking params are planned, filled by host abilities under a timeout
 * through TrackingParamsJob, and a node's action runs only after its tracking finishes. Appear
 * exposures are recorded in a synchronized set so each identity, path and event fires once, and
 * each host call sits in a try block that turns its failures into RenderError reports.
 */
package com.quanoto.android.dynamic_card.render;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.quanoto.android.dynamic_card.protocol.Binding;
import com.quanoto.android.dynamic_card.protocol.DCardDataFiller;
import com.quanoto.android.dynamic_card.protocol.DCardDescriptor;
import com.quanoto.android.dynamic_card.protocol.DCardNode;
import com.quanoto.android.dynamic_card.protocol.DCardProtocolException;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Android native renderer for DCard cards.
 *
 * <p>Supported node types are container, stack, overlay, text, image, button,
 * divider, spacer, and repeat.  Binding expressions are resolved before a View
 * is constructed, so renderer callbacks and ability calls never receive
 * unresolved {@code @{...}} strings. Binding errors resolve to explicit,
 * safe fallback values so an invalid expression cannot crash the host.</p>
 *
 * <p>The renderer creates native Android views and therefore must run on the
 * Android main thread. Exposure history is kept in memory and keyed by exposure
 * identity, node path, and event; a render without an explicit exposure
 * identity gets a unique one, so separate renders do not suppress each
 * other's exposures.</p>
 */
public final class DCardRenderer {

    /**
     * Reference screen width in design units. When the width comes from the screen, scale is
     * screen pixels divided by this, so a 375-pixel screen renders at scale 1.
     */
    public static final float DESIGN_WIDTH = 375f;
    /**
     * Design width of the card itself. A configured card width is divided by this to get the
     * scale, and a screen-derived render takes this times the scale as its pixel width; failures
     * that happen before a scale is known report its rounded value, 263, with scale 1.
     */
    public static final float IM_CARD_DESIGN_WIDTH = 263f;
    /** Expanded visible nodes after repeat expansion and visibility resolution. */
    public static final int MAX_EXPANDED_NODES = 500;
    /** Per-repeat item cap used only when no maxItems value is present. */
    public static final int MAX_CONFIGURED_REPEAT_ITEMS = 50;
    /** Alternative name for the per-repeat configuration cap. */
    public static final int MAX_REPEAT_ITEMS = MAX_CONFIGURED_REPEAT_ITEMS;
    /** Maximum bounded wait for cooperating tracking ability data. */
    public static final long TRACKING_ABILITY_TIMEOUT_MILLIS = 3_000L;

    /**
     * Font size in design units used when the style has no numeric fontSize; it is multiplied by
     * the scale, so at scale 2 text is 28 pixels.
     */
    private static final float DEFAULT_FONT_SIZE = 14f;
    /**
     * Upper bound for a configured card width and for every scaled dimension; scaleFloat throws
     * above it, and render turns that exception into a failure result.
     */
    private static final int MAX_RENDER_SIZE_PIXELS = 1_000_000;
    /** Per-resolved-string length ceiling. */
    private static final int MAX_PARAMETER_STRING_LENGTH = 2048;
    /**
     * Marks an absent exact, min or max size. Scaled sizes cannot be negative because scaleFloat
     * rejects negative input, so -1 never collides with a real size.
     */
    private static final int NO_DIMENSION = -1;

    /**
     * Host used when the constructor receives null, relying on the defaults of DCardHost.Adapter,
     * so later code calls host without null checks.
     */
    private static final DCardHost NO_OP_HOST = new DCardHost.Adapter() { };

    private final DCardHost host;
    /**
     * Source of generated exposure identities: each render without an explicit identity takes the
     * next value, giving render:1, render:2 and so on, so their exposure keys differ from each
     * other.
     */
    private final AtomicLong renderSequence = new AtomicLong();
    /**
     * Exposure keys that have already fired. It is touched only through synchronized methods, and
     * entries stay until clearExposureHistory, so they carry over to every later render made with
     * this instance.
     */
    private final Set<ExposureKey> exposureHistory = new LinkedHashSet<>();
    /**
     * Main-looper handler for ability timeouts, created on first need. It is volatile so the
     * unlocked fast path in getCallbackHandler sees a fully built handler, and beginCompletion
     * reads it directly to cancel a pending timeout.
     */
    private volatile Handler callbackHandler;

    /**
     * A null host is replaced by the no-op adapter so render and the event paths can always call
     * host.
     */
    public DCardRenderer(DCardHost host) {
        this.host = host == null ? NO_OP_HOST : host;
    }

    /**
     * Clears the in-memory exposure history of this renderer.
     */
    public synchronized void clearExposureHistory() {
        exposureHistory.clear();
    }

    /**
     * Wraps the loose arguments in a DCardRenderRequest; card width, screen width and exposure
     * identity are left to that request type.
     */
    public DCardRenderResult render(
            Context context,
            DCardDescriptor descriptor,
            JsonObject bizData,
            JsonObject state,
            JsonObject bindingContext) {
        return render(context, new DCardRenderRequest(descriptor, bizData, state, bindingContext));
    }

    /**
     * Checks run in a fixed order: missing inputs, then thread, then width. Each failure is
     * reported to the host and returned as a failure result instead of being thrown, and only the
     * last stage returns the width and scale it computed.
     */
    public DCardRenderResult render(Context context, DCardRenderRequest request) {
        if (context == null || request == null || request.getDescriptor() == null
                || request.getDescriptor().getRoot() == null) {
            DCardHost.RenderError error = error(
                    DCardHost.RenderError.Code.INVALID_REQUEST,
                    "Context, request, descriptor, and descriptor root are required",
                    null,
                    null,
                    null);
            report(error);
            return DCardRenderResult.failure(Math.round(IM_CARD_DESIGN_WIDTH), 1f, error);
        }
        // Comparing loopers also rejects a background thread with no looper, because myLooper is
        // then null.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            DCardHost.RenderError error = error(
                    DCardHost.RenderError.Code.WRONG_THREAD,
                    "DCard native views must be rendered on the Android main thread",
                    null,
                    null,
                    null);
            report(error);
            return DCardRenderResult.failure(Math.round(IM_CARD_DESIGN_WIDTH), 1f, error);
        }

        // These defaults stay in place if reading the request throws before they are assigned.
        float scale = 1f;
        int width = Math.round(IM_CARD_DESIGN_WIDTH);
        try {
            int configuredWidth = request.getCardWidthPixels();
            // A positive configured width fixes the pixel width and derives scale from it: 526
            // pixels gives scale 2.0. Otherwise the screen width drives scale and the card width
            // follows: a 1080-pixel screen gives scale 2.88 and a width of round(263 × 2.88) =
            // 757.
            if (configuredWidth > 0) {
                if (configuredWidth > MAX_RENDER_SIZE_PIXELS) {
                    throw new IllegalArgumentException("Card width exceeds renderer limit");
                }
                width = configuredWidth;
                scale = width / IM_CARD_DESIGN_WIDTH;
            } else {
                int screenWidth = resolveScreenWidth(context, request);
                if (screenWidth > 0) {
                    scale = screenWidth / DESIGN_WIDTH;
                }
                // scale() throws when the product leaves the allowed range, which lands in the
                // catch below; Math.max keeps the width at one pixel or more.
                width = Math.max(1, scale(IM_CARD_DESIGN_WIDTH, scale));
            }
        } catch (Throwable throwable) {
            DCardHost.RenderError error = error(
                    DCardHost.RenderError.Code.INVALID_REQUEST,
                    "Screen width is outside the safe Android renderer range",
                    null,
                    null,
                    throwable);
            report(error);
            return DCardRenderResult.failure(Math.round(IM_CARD_DESIGN_WIDTH), 1f, error);
        }

        try {
            String exposureIdentity = request.getExposureIdentity();
            // A missing identity gets a fresh value from renderSequence, so exposures of this
            // render are kept apart from those of other renders.
            if (TextUtils.isEmpty(exposureIdentity)) {
                exposureIdentity = "render:" + renderSequence.incrementAndGet();
            }
            // The scope runs the inputs through DCardJson.copyObject and starts a new
            // expanded-node counter that every node of this render shares, repeat items included.
            RenderScope scope = new RenderScope(
                    request.getBizData(),
                    request.getState(),
                    request.getBindingContext(),
                    scale,
                    exposureIdentity,
                    request.getDescriptor().getTrackBaseParams(),
                    request.getDescriptor().getTemplate().getId(),
                    request.getDescriptor().getTemplate().getVersion(),
                    request.getDescriptor().getRoot().getId(),
                    request.getDescriptor().getRoot().getEvents());
            DCardNode root = request.getDescriptor().getRoot();
            // Each path segment is prefixed with its length, so a root with id card becomes 4:card
            // and a root without an id becomes 4:root.
            String rootPath = pathSegment(root.getId(), "root");
            DCardNodeView rootView = buildNode(context, root, scope, rootPath, true);
            // buildNode returns null only when the counter refuses a node, which a fresh counter
            // does not do for its first unit; the check stops a null root from reaching
            // forceWidth.
            if (rootView == null) {
                throw new IllegalStateException("DCard root was truncated unexpectedly");
            }
            // Truncation is only reported; the partial tree is still returned as a success.
            if (scope.expandedNodes.truncated) {
                report(error(
                        DCardHost.RenderError.Code.EXPANDED_NODE_LIMIT,
                        "Expanded DCard tree was truncated at " + MAX_EXPANDED_NODES
                                + " visible nodes",
                        root.getId(),
                        rootPath,
                        null));
            }
            // Only the root is forced to the card width; its height wraps the content and nested
            // nodes keep their own style sizes.
            rootView.forceWidth(width);
            rootView.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
            return DCardRenderResult.success(rootView, width, scale);
        } catch (Throwable throwable) {
            DCardHost.RenderError error = error(
                    DCardHost.RenderError.Code.RENDER_FAILED,
                    "DCard native render failed",
                    null,
                    null,
                    throwable);
            report(error);
            return DCardRenderResult.failure(width, scale, error);
        }
    }

    /**
     * Depth-first search that checks a view before its children, comparing each tag with nodeId.
     * buildNode tags node views with their ids, so when several views share one id, as repeat
     * items built from one template do, the first in tree order is returned. Hidden views are
     * searched as well.
     */
    public static View findNode(View root, String nodeId) {
        if (root == null || nodeId == null) {
            return null;
        }
        if (nodeId.equals(root.getTag())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findNode(group.getChildAt(i), nodeId);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private int resolveScreenWidth(Context context, DCardRenderRequest request) {
        // An explicit screen width in the request wins over the display metrics; when neither
        // gives a positive value, 375 is returned so the scale comes out as 1.
        if (request != null && request.getScreenWidthPixels() > 0) {
            return request.getScreenWidthPixels();
        }
        if (context == null || context.getResources() == null) {
            return Math.round(DESIGN_WIDTH);
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics != null && metrics.widthPixels > 0 ? metrics.widthPixels : Math.round(DESIGN_WIDTH);
    }

    /**
     * Builds one node view and, for layout kinds, its whole subtree. Returns a GONE view for a
     * hidden node, null when the expanded-node budget is spent, and otherwise a filled view with
     * events attached.
     */
    private DCardNodeView buildNode(
            Context context,
            DCardNode node,
            RenderScope scope,
            String nodePath,
            boolean parentVisible) {
        DCardNodeView.Kind kind = kindFor(node.getType());
        DCardNodeView view = new DCardNodeView(context, kind);
        // This tag is what findNode compares against.
        view.setTag(node.getId());

        JsonObject style = node.getStyle() == null ? new JsonObject() : node.getStyle();
        // A divider without backgroundColor takes its textColor, or a light gray, as the fill.
        // When the node has a style object the property is written into that object itself, so it
        // stays there for later renders of the same descriptor.
        if (kind == DCardNodeView.Kind.DIVIDER && !style.has("backgroundColor")) {
            style.addProperty(
                    "backgroundColor",
                    stringValue(style.get("textColor"), "#E5E5E5"));
        }
        // Style is applied before visibility is known, so a hidden node with an unparsable color
        // or a negative size still fails the render.
        applyCommonStyle(view, style, scope.scale);

        // Hidden nodes return before the budget check, so they use no expanded-node unit and none
        // of their children are built.
        boolean visible = resolveVisible(node, scope, nodePath) && parentVisible;
        if (!visible) {
            view.setVisibility(View.GONE);
            return view;
        }
        // The node is charged before its children, the same order ensureExpandedNodeBudget uses in
        // its dry run.
        if (!scope.expandedNodes.increment(nodePath)) {
            return null;
        }

        // Becomes false only when a stack or repeat turns out to have no visible child; such a
        // node then gets no event handlers.
        boolean showEffective = true;
        if (kind == DCardNodeView.Kind.STACK) {
            view.setHorizontal("horizontal".equals(node.getAxis()));
            addChildren(context, view, node, scope, nodePath, showEffective);
            if (!hasVisibleChild(view)) {
                // A stack with only invisible children is also invisible. This
                // makes visible bindings evaluated at the child or leaf levels
                // compose naturally through arbitrarily nested layout nodes.
                view.setVisibility(View.GONE);
                showEffective = false;
            }
        } else if (kind == DCardNodeView.Kind.REPEAT) {
            // A repeat view stacks vertically; a horizontal repeat puts its items into horizontal
            // row views inside it.
            view.setHorizontal(false);
            addRepeatChildren(context, view, node, scope, nodePath, showEffective, style);
            // A repeat that produced no visible rows or items is hidden, like an empty stack.
            if (!hasVisibleChild(view)) {
                view.setVisibility(View.GONE);
                showEffective = false;
            }
        } else if (kind == DCardNodeView.Kind.CONTAINER || kind == DCardNodeView.Kind.OVERLAY) {
            addChildren(context, view, node, scope, nodePath, showEffective);
        } else if (kind == DCardNodeView.Kind.TEXT) {
            // Text and button content is resolved before the view is shown, so the view only ever
            // receives the resolved string or an empty one.
            TextView text = createTextView(context, false, style, scope.scale);
            text.setText(resolveBoundString(
                    node.getTextBinding(),
                    node.getText(),
                    scope,
                    MAX_PARAMETER_STRING_LENGTH,
                    "text",
                    node.getId(),
                    nodePath));
            view.addView(text);
        } else if (kind == DCardNodeView.Kind.BUTTON) {
            // The Button is a child of the node view; the node view, not the button, receives the
            // tap listener.
            Button button = createButton(context, style, scope.scale);
            button.setText(resolveBoundString(
                    node.getTitleBinding(),
                    node.getTitle(),
                    scope,
                    MAX_PARAMETER_STRING_LENGTH,
                    "button title",
                    node.getId(),
                    nodePath));
            view.addView(button);
        } else if (kind == DCardNodeView.Kind.IMAGE) {
            // The image view is added before the source is loaded, so a rejected or failed source
            // leaves an empty image view in the layout.
            ImageView image = createImageView(context, style);
            view.addView(image);
            String source = resolveBoundString(
                    node.getSourceBinding(),
                    node.getSource(),
                    scope,
                    MAX_PARAMETER_STRING_LENGTH,
                    "image source",
                    node.getId(),
                    nodePath);
            if (showEffective) {
                loadImage(image, source, node.getId(), nodePath);
            }
        } else if (kind == DCardNodeView.Kind.SPACER) {
            // A missing size gives a zero-size spacer; a negative size makes scaleFloat throw and
            // fails the render.
            BigDecimal size = node.getSize();
            view.setSpacerSize(scale(size == null ? 0f : size.floatValue(), scope.scale));
        }

        // Events are attached after the content, and only to nodes that stay shown.
        if (showEffective) {
            installEvents(view, node.getEvents(), scope, node.getId(), nodePath);
        }
        return view;
    }

    /**
     * Builds children in order and appends each non-null result. index counts every child, so an
     * id-less child gets a path from its position, such as 1:2 for the third child, whether or not
     * earlier siblings were built.
     */
    private void addChildren(
            Context context,
            DCardNodeView parent,
            DCardNode node,
            RenderScope scope,
            String nodePath,
            boolean effectiveVisible) {
        int index = 0;
        for (DCardNode child : node.getChildren()) {
            // Once the budget is spent, no further siblings are attempted.
            if (scope.expandedNodes.truncated) {
                break;
            }
            String childPath = nodePath + "/" + pathSegment(child.getId(), String.valueOf(index));
            DCardNodeView childView = buildNode(context, child, scope, childPath, effectiveVisible);
            if (childView != null) {
                parent.addView(childView);
            }
            index++;
        }
    }

    /**
     * Expands the template once per object in the bound array. A vertical repeat adds items
     * directly; a horizontal one groups them into row views, one row per columns items.
     */
    private void addRepeatChildren(
            Context context,
            DCardNodeView parent,
            DCardNode repeatNode,
            RenderScope scope,
            String nodePath,
            boolean effectiveVisible,
            JsonObject repeatStyle) {
        Binding itemsBinding = repeatNode.getItemsBinding();
        DCardNode template = repeatNode.getTemplate();
        // A repeat without an items binding or a template renders no items and is then hidden by
        // buildNode.
        if (itemsBinding == null || template == null) {
            return;
        }
        JsonElement itemsValue = resolveBinding(
                itemsBinding, scope, repeatNode.getId(), nodePath, "repeat.items");
        // Evaluation errors come back as JSON null, so a failing items binding also yields no
        // items and a hidden repeat.
        if (itemsValue == null || !itemsValue.isJsonArray()) {
            return;
        }
        JsonArray data = itemsValue.getAsJsonArray();
        // itemCount is already capped by maxItems or by the default cap.
        int itemCount = resolveRepeatLimit(repeatNode, data.size());
        if (!"horizontal".equals(repeatNode.getAxis())) {
            // Vertical items go straight into the repeat view; addRepeatItem skips non-object
            // items but their index still counts.
            for (int i = 0; i < itemCount; i++) {
                if (scope.expandedNodes.truncated) {
                    break;
                }
                addRepeatItem(
                        context,
                        parent,
                        template,
                        scope,
                        nodePath,
                        effectiveVisible,
                        data.get(i),
                        i,
                        false);
            }
            return;
        }

        // A grid is composed from ordinary horizontal rows instead of a custom
        // layout manager.
        parent.setAlignment("stretch");
        // Without columns every item goes into one row: 4 items give columns 4. With columns 2 and
        // 5 object items, the rows hold items 0–1, 2–3 and 4.
        int columns = repeatNode.getColumns() == null
                ? Math.max(1, itemCount)
                : repeatNode.getColumns();
        // Row spacing and alignment are read from the repeat's own style, the same spacing that
        // applyCommonStyle already set on the repeat view.
        int rowSpacing = scaledNumber(repeatStyle.get("spacing"), scope.scale, 0);
        String rowAlignment = stringValue(
                repeatStyle.get("alignment"), "stretch");
        JsonObject separator = repeatNode.getSeparator();

        // rowIndex starts at -1 so the first row opened is row 0, which finishRepeatRow never
        // pads.
        DCardNodeView row = null;
        int itemInRow = 0;
        int rowIndex = -1;
        for (int i = 0; i < itemCount; i++) {
            if (scope.expandedNodes.truncated) {
                break;
            }
            JsonElement item = data.get(i);
            // Non-object items are skipped before a row is opened, so they take no grid cell;
            // their index i still appears in later paths.
            if (item == null || !item.isJsonObject()) {
                continue;
            }
            // A new row starts for the first item and whenever the current row holds columns
            // items; the full row is finished before it is replaced.
            if (row == null || itemInRow == columns) {
                if (row != null) {
                    finishRepeatRow(
                            context, parent, row, columns, itemInRow, rowIndex, separator, scope.scale);
                }
                rowIndex++;
                row = new DCardNodeView(context, DCardNodeView.Kind.STACK);
                row.setHorizontal(true);
                row.setAlignment(rowAlignment);
                row.setSpacing(rowSpacing);
                itemInRow = 0;
            }
            // itemInRow counts only items that were added, so an item refused by the budget takes
            // no cell. Items get flex 1 only when columns is set explicitly, which gives cells
            // equal width.
            if (addRepeatItem(
                    context,
                    row,
                    template,
                    scope,
                    nodePath,
                    effectiveVisible,
                    item,
                    i,
                    repeatNode.getColumns() != null)) {
                itemInRow++;
            }
        }
        // The last row, which may be partial, is finished after the loop.
        if (row != null) {
            finishRepeatRow(context, parent, row, columns, itemInRow, rowIndex, separator, scope.scale);
        }
    }

    /**
     * Builds one template instance in a scope whose bizData is the item and whose context carries
     * repeat.item and repeat.index. The path adds the item index, e.g. 4:list[3]/8:template for an
     * id-less template. Returns false for a non-object item or when the budget refuses it.
     */
    private boolean addRepeatItem(
            Context context,
            DCardNodeView parent,
            DCardNode template,
            RenderScope scope,
            String repeatPath,
            boolean effectiveVisible,
            JsonElement item,
            int itemIndex,
            boolean equalColumns) {
        if (item == null || !item.isJsonObject()) {
            return false;
        }
        RenderScope itemScope = scope.withRepeatItem(item.getAsJsonObject(), itemIndex);
        String itemPath = repeatPath + "[" + itemIndex + "]/" + pathSegment(template.getId(), "template");
        DCardNodeView itemView = buildNode(context, template, itemScope, itemPath, effectiveVisible);
        if (itemView == null) {
            return false;
        }
        if (equalColumns) {
            itemView.setFlex(1f);
        }
        parent.addView(itemView);
        return true;
    }

    /**
     * Pads a partial row after the first one, adds separators and appends the row to the repeat
     * only when something in it is visible.
     */
    private static void finishRepeatRow(
            Context context,
            DCardNodeView parent,
            DCardNodeView row,
            int columns,
            int itemCount,
            int rowIndex,
            JsonObject separator,
            float scale) {
        // An empty row is dropped without padding or separators.
        if (itemCount <= 0) {
            return;
        }
        // With columns 3, a second row holding 1 item gets 2 invisible flex slots, so its item
        // keeps the width of one column instead of stretching across the row.
        for (int i = 0; i < trailingRepeatSlots(columns, itemCount, rowIndex); i++) {
            DCardNodeView slot = new DCardNodeView(context, DCardNodeView.Kind.CONTAINER);
            slot.setFlex(1f);
            slot.setVisibility(View.INVISIBLE);
            row.addView(slot);
        }
        // Separators are set only for rows with two or more items, and the count passed is the
        // real item count, not counting padding slots.
        if (separator != null && itemCount > 1) {
            row.setSeparator(
                    scaledNumber(separator.get("width"), scale, 0),
                    parseProtocolColor(stringValue(
                            separator.get("color"), "#00000000")),
                    itemCount);
        }
        // Padding slots are INVISIBLE, so a row whose items are all hidden is dropped even when
        // padding was added.
        if (hasVisibleChild(row)) {
            parent.addView(row);
        }
    }

    /**
     * Only VISIBLE counts; INVISIBLE children such as grid padding count as hidden, just like GONE
     * ones.
     */
    private static boolean hasVisibleChild(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i).getVisibility() == View.VISIBLE) {
                return true;
            }
        }
        return false;
    }

    /**
     * Dry run of buildNode's counting without building views, used by validateExpandedNodeBudget.
     * It walks the same paths and stops as soon as the counter reports truncation.
     */
    private static void ensureExpandedNodeBudget(
            DCardNode node,
            RenderScope scope,
            ExpandedNodeCounter counter,
            String nodePath) {
        // Hidden nodes are skipped without a unit and without visiting children, and a visible
        // node is charged before its subtree, as in buildNode.
        if (!resolveVisibleSilently(node, scope) || !counter.increment(nodePath)) {
            return;
        }
        if ("repeat".equals(node.getType())) {
            Binding itemsBinding = node.getItemsBinding();
            DCardNode template = node.getTemplate();
            if (itemsBinding == null || template == null) {
                return;
            }
            // Uses DCardDataFiller.resolve and reports nothing, because this static path has no
            // host to report to.
            JsonElement items = DCardDataFiller.resolve(
                    itemsBinding, scope.bizData, scope.state, scope.context, scope.template);
            if (items == null || !items.isJsonArray()) {
                return;
            }
            JsonArray array = items.getAsJsonArray();
            // Repeat items are visited with the same limit and the same repeat scopes as
            // addRepeatChildren, so templates that read repeat.item see the same values.
            int count = resolveRepeatLimit(node, array.size());
            for (int i = 0; i < count; i++) {
                JsonElement item = array.get(i);
                if (item == null || !item.isJsonObject()) {
                    continue;
                }
                String itemPath = nodePath + "[" + i + "]/"
                        + pathSegment(template.getId(), "template");
                ensureExpandedNodeBudget(
                        template, scope.withRepeatItem(item.getAsJsonObject(), i), counter, itemPath);
                if (counter.truncated) {
                    return;
                }
            }
            return;
        }
        int index = 0;
        // Other nodes walk their children with the same index-based paths as addChildren.
        for (DCardNode child : node.getChildren()) {
            String childPath = nodePath + "/" + pathSegment(child.getId(), String.valueOf(index));
            ensureExpandedNodeBudget(child, scope, counter, childPath);
            if (counter.truncated) {
                return;
            }
            index++;
        }
    }

    /**
     * maxItems, when present, replaces the default cap instead of being capped by it: maxItems 80
     * with 120 items gives 80, no maxItems with 120 items gives 50, and a zero or negative
     * maxItems gives no items.
     */
    private static int resolveRepeatLimit(DCardNode node, int itemCount) {
        Integer configuredLimit = node.getMaxItems();
        return configuredLimit != null
                ? Math.min(configuredLimit, itemCount)
                : Math.min(MAX_CONFIGURED_REPEAT_ITEMS, itemCount);
    }

    /**
     * Counts the visible nodes the descriptor expands to, stopping at
     * {@link #MAX_EXPANDED_NODES}. Every visible node consumes one
     * expanded-node unit, and traversal ends once the budget is exhausted.
     */
    static int validateExpandedNodeBudget(
            DCardDescriptor descriptor,
            JsonObject bizData,
            JsonObject state,
            JsonObject context) {
        // A null descriptor or root throws here, unlike render, which returns a failure result.
        if (descriptor == null || descriptor.getRoot() == null) {
            throw new IllegalArgumentException("descriptor and root are required");
        }
        // Scale 1 and the fixed identity validation only fill the scope; the dry run measures no
        // sizes and fires no events.
        RenderScope scope = new RenderScope(
                bizData,
                state,
                context,
                1f,
                "validation",
                descriptor.getTrackBaseParams(),
                descriptor.getTemplate().getId(),
                descriptor.getTemplate().getVersion(),
                descriptor.getRoot().getId(),
                descriptor.getRoot().getEvents());
        ExpandedNodeCounter counter = new ExpandedNodeCounter();
        DCardNode root = descriptor.getRoot();
        ensureExpandedNodeBudget(root, scope, counter, pathSegment(root.getId(), "root"));
        // The count is at most MAX_EXPANDED_NODES, since increment refuses another unit once value
        // reaches it.
        return counter.value;
    }

    /**
     * Maps the protocol type name to a view kind; any other name, null included, throws and fails
     * the render.
     */
    private static DCardNodeView.Kind kindFor(String type) {
        if ("container".equals(type)) {
            return DCardNodeView.Kind.CONTAINER;
        }
        if ("stack".equals(type)) {
            return DCardNodeView.Kind.STACK;
        }
        if ("overlay".equals(type)) {
            return DCardNodeView.Kind.OVERLAY;
        }
        if ("text".equals(type)) {
            return DCardNodeView.Kind.TEXT;
        }
        if ("image".equals(type)) {
            return DCardNodeView.Kind.IMAGE;
        }
        if ("button".equals(type)) {
            return DCardNodeView.Kind.BUTTON;
        }
        if ("divider".equals(type)) {
            return DCardNodeView.Kind.DIVIDER;
        }
        if ("spacer".equals(type)) {
            return DCardNodeView.Kind.SPACER;
        }
        if ("repeat".equals(type)) {
            return DCardNodeView.Kind.REPEAT;
        }
        throw new IllegalArgumentException("Unsupported DCard node type: " + type);
    }

    /**
     * Applies padding, layout hints, size bounds and background from the style to a node view,
     * scaling every pixel value.
     */
    private void applyCommonStyle(DCardNodeView view, JsonObject style, float scale) {
        if (style == null) {
            style = new JsonObject();
        }
        // Each side falls back to padding: padding 8 and paddingLeft 12 at scale 2 give left 24
        // and 16 on the other three sides.
        int basePadding = scaledNumber(style.get("padding"), scale, 0);
        view.setPadding(
                scaledNumber(style.get("paddingLeft"), scale, basePadding),
                scaledNumber(style.get("paddingTop"), scale, basePadding),
                scaledNumber(style.get("paddingRight"), scale, basePadding),
                scaledNumber(style.get("paddingBottom"), scale, basePadding));
        view.setSpacing(scaledNumber(style.get("spacing"), scale, 0));
        view.setAlignment(stringValue(style.get("alignment"), "stretch"));
        view.setDistribution(
                stringValue(style.get("distribution"), "start"));
        // flex and aspectRatio are ratios and stay unscaled; 0 stands for an absent value.
        view.setFlex(floatValue(style.get("flex"), 0f));
        view.setAspectRatio(floatValue(style.get("aspectRatio"), 0f));

        DimensionBounds width = dimension(
                style, "width", "minWidth", "maxWidth", scale);
        DimensionBounds height = dimension(
                style, "height", "minHeight", "maxHeight", scale);
        view.setWidthBounds(width.exact, width.min, width.max);
        view.setHeightBounds(height.exact, height.min, height.max);

        applyBackground(view, style, scale);
    }

    /**
     * Reads an exact size, or a {min, max} object under the same key, and then folds in the
     * separate min and max keys.
     */
    private static DimensionBounds dimension(
            JsonObject style,
            String exactKey,
            String minKey,
            String maxKey,
            float scale) {
        DimensionBounds bounds = new DimensionBounds();
        JsonElement exact = style.get(exactKey);
        if (isNumber(exact)) {
            bounds.exact = scale(exact.getAsFloat(), scale);
        } else if (exact != null && exact.isJsonObject()) {
            JsonObject range = exact.getAsJsonObject();
            if (isNumber(range.get("min"))) {
                bounds.min = scale(range.get("min").getAsFloat(), scale);
            }
            if (isNumber(range.get("max"))) {
                bounds.max = scale(range.get("max").getAsFloat(), scale);
            }
        }
        // When both forms give a bound the tighter one wins: width {min: 100} with minWidth 120
        // gives min 120, and width {max: 180} with maxWidth 200 gives max 180.
        if (isNumber(style.get(minKey))) {
            int min = scale(style.get(minKey).getAsFloat(), scale);
            bounds.min = bounds.min == NO_DIMENSION ? min : Math.max(bounds.min, min);
        }
        if (isNumber(style.get(maxKey))) {
            int max = scale(style.get(maxKey).getAsFloat(), scale);
            bounds.max = bounds.max == NO_DIMENSION ? max : Math.min(bounds.max, max);
        }
        return bounds;
    }

    /**
     * Builds one GradientDrawable for fill, border and corner radius, and leaves the background
     * untouched when none of them is set.
     */
    private static void applyBackground(View view, JsonObject style, float scale) {
        JsonElement backgroundColor = style.get("backgroundColor");
        JsonObject border = objectValue(style.get("border"));
        float radius = scaleFloat(numberValue(style.get("cornerRadius"), 0f), scale);
        boolean hasBackground = isString(backgroundColor);
        // A border counts only with a positive width; a border object without one draws nothing.
        boolean hasBorder = border != null && numberValue(border.get("width"), 0f) > 0f;
        if (!hasBackground && !hasBorder && radius <= 0f) {
            return;
        }
        GradientDrawable drawable = new GradientDrawable();
        // A border or corner radius without backgroundColor still needs a drawable, so its fill is
        // transparent.
        drawable.setColor(hasBackground
                ? parseProtocolColor(backgroundColor.getAsString())
                : Color.TRANSPARENT);
        drawable.setCornerRadius(Math.max(0f, radius));
        if (hasBorder) {
            // Any positive border width draws one pixel or more: 0.2 at scale 1 rounds to 0 and is
            // raised to 1.
            int width = Math.max(1, scale(numberValue(border.get("width"), 0f), scale));
            drawable.setStroke(width, parseProtocolColor(stringValue(
                    border.get("color"), "#00000000")));
        }
        view.setBackground(drawable);
        // Clip children to the rounded outline.
        if (radius > 0f) {
            view.setClipToOutline(true);
        }
    }

    private static TextView createTextView(Context context, boolean button, JsonObject style, float scale) {
        TextView view = new TextView(context);
        configureText(view, button, style, scale);
        return view;
    }

    /**
     * Clears the platform button's minimum sizes, caps and padding so the DCard style alone
     * controls its size.
     */
    private static Button createButton(Context context, JsonObject style, float scale) {
        Button button = new Button(context);
        button.setAllCaps(false);
        button.setMinWidth(0);
        button.setMinHeight(0);
        button.setMinimumWidth(0);
        button.setMinimumHeight(0);
        // DCard draws its own background; inheriting the theme button's
        // default background would reintroduce platform chrome.
        button.setBackground(null);
        button.setPadding(0, 0, 0, 0);
        // Neither clickable nor focusable, so touches reach the enclosing node view that holds the
        // tap listener.
        button.setClickable(false);
        button.setFocusable(false);
        configureText(button, true, style, scale);
        return button;
    }

    /**
     * Shared text setup for text nodes and buttons; the only difference is the default alignment.
     */
    private static void configureText(TextView view, boolean button, JsonObject style, float scale) {
        view.setIncludeFontPadding(false);
        // The size is set in pixels after scaling: fontSize 16 at scale 2 becomes 32 pixels.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                scaleFloat(numberValue(style.get("fontSize"), DEFAULT_FONT_SIZE), scale));
        view.setTextColor(parseProtocolColor(stringValue(
                style.get("textColor"), "#000000")));
        applyFontWeight(view, stringValue(
                style.get("fontWeight"), "regular"));
        // Buttons default to centered text and text nodes to left; either way the text is centered
        // vertically.
        String alignment = stringValue(
                style.get("textAlignment"),
                button ? "center" : "left");
        view.setGravity(horizontalGravity(alignment) | Gravity.CENTER_VERTICAL);
        // A missing or non-positive maxLines leaves the line count unlimited; a positive one ends
        // the last line with an ellipsis.
        int lines = intValue(style.get("maxLines"), 0);
        if (lines > 0) {
            view.setMaxLines(lines);
            view.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    private static void applyFontWeight(TextView view, String fontWeight) {
        // medium and semibold share one medium typeface; any other value, the default included, is
        // regular.
        if ("bold".equals(fontWeight)) {
            view.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        } else if ("medium".equals(fontWeight)
                || "semibold".equals(fontWeight)) {
            view.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        } else {
            view.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        }
    }

    /**
     * Any alignment other than center or right, including a missing one, becomes left.
     */
    private static int horizontalGravity(String textAlignment) {
        if ("center".equals(textAlignment)) {
            return Gravity.CENTER_HORIZONTAL;
        }
        if ("right".equals(textAlignment)) {
            return Gravity.RIGHT;
        }
        return Gravity.LEFT;
    }

    private static ImageView createImageView(Context context, JsonObject style) {
        ImageView view = new ImageView(context);
        // Unknown or missing content modes fall back to fit-center scaling.
        String mode = stringValue(style.get("contentMode"),
                "scaleAspectFit");
        if ("scaleAspectFill".equals(mode)) {
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else if ("scaleToFill".equals(mode)) {
            view.setScaleType(ImageView.ScaleType.FIT_XY);
        } else if ("center".equals(mode)) {
            view.setScaleType(ImageView.ScaleType.CENTER);
        } else {
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        return view;
    }

    /**
     * Checks the source and hands it to the host loader; each rejection reports
     * INVALID_IMAGE_SOURCE or IMAGE_NOT_ALLOWED and leaves the image empty.
     */
    private void loadImage(ImageView view, String source, String nodeId, String nodePath) {
        if (TextUtils.isEmpty(source)) {
            report(error(DCardHost.RenderError.Code.INVALID_IMAGE_SOURCE,
                    "Image source is empty", nodeId, nodePath, null));
            return;
        }
        Uri uri;
        try {
            uri = Uri.parse(source);
        } catch (Throwable throwable) {
            report(error(DCardHost.RenderError.Code.INVALID_IMAGE_SOURCE,
                    "Image source is invalid", nodeId, nodePath, throwable));
            return;
        }
        // The scheme is lowercased, so HTTPS and https are treated alike; a source with no scheme
        // fails the check below.
        String scheme = uri.getScheme() == null ? "" : uri.getScheme().toLowerCase(Locale.US);
        if (!"system".equals(scheme)
                && !"http".equals(scheme)
                && !"https".equals(scheme)) {
            report(error(DCardHost.RenderError.Code.INVALID_IMAGE_SOURCE,
                    "Only system:// and http(s) image sources are supported", nodeId, nodePath, null));
            return;
        }
        // system sources skip the host allowlist; only http and https go through it.
        if (("http".equals(scheme) || "https".equals(scheme))
                && !safeImageAllowed(source, nodeId, nodePath)) {
            return;
        }
        // completed makes sure at most one load failure is reported, whether the loader calls
        // back, throws, or both, and a failure after success is ignored.
        final AtomicBoolean completed = new AtomicBoolean();
        DCardHost.ImageCallback callback = new DCardHost.ImageCallback() {
            @Override
            public void onSuccess() {
                completed.compareAndSet(false, true);
            }

            @Override
            public void onFailure(Throwable throwable) {
                if (completed.compareAndSet(false, true)) {
                    report(error(DCardHost.RenderError.Code.IMAGE_LOAD_FAILED,
                            "Host image loader failed", nodeId, nodePath, throwable));
                }
            }
        };
        try {
            host.loadImage(view, source, callback);
        } catch (Throwable throwable) {
            if (completed.compareAndSet(false, true)) {
                report(error(DCardHost.RenderError.Code.IMAGE_LOAD_FAILED,
                        "Host image loader threw", nodeId, nodePath, throwable));
            }
        }
    }

    /**
     * Separates a host that rejects the source from a host callback that throws, reporting them
     * with different codes; both stop the load.
     */
    private boolean safeImageAllowed(String source, String nodeId, String nodePath) {
        try {
            if (host.isImageAllowed(source)) {
                return true;
            }
            report(error(DCardHost.RenderError.Code.IMAGE_NOT_ALLOWED,
                    "Host rejected image source", nodeId, nodePath, null));
        } catch (Throwable throwable) {
            report(error(DCardHost.RenderError.Code.HOST_CALLBACK_FAILED,
                    "Image whitelist callback threw", nodeId, nodePath, throwable));
        }
        return false;
    }

    /**
     * A visible binding wins over the literal flag. A non-boolean result or an evaluation error is
     * reported and shows the node, and without a binding a missing flag also shows it.
     */
    private boolean resolveVisible(DCardNode node, RenderScope scope, String nodePath) {
        Binding binding = node.getVisibleBinding();
        if (binding != null) {
            try {
                JsonElement value = DCardDataFiller.evaluate(
                        binding, scope.bizData, scope.state, scope.context, scope.template);
                if (isBoolean(value)) {
                    return value.getAsBoolean();
                }
                report(error(DCardHost.RenderError.Code.EXPRESSION_EVALUATION_FAILED,
                        "style.visible expression did not return a boolean",
                        node.getId(), nodePath, null));
                return true;
            } catch (Binding.EvaluationException exception) {
                report(error(DCardHost.RenderError.Code.EXPRESSION_EVALUATION_FAILED,
                        "Unable to evaluate style.visible", node.getId(), nodePath, exception));
                return true;
            }
        }
        Boolean visible = node.getVisible();
        return visible == null || visible;
    }

    /**
     * Same rules as resolveVisible, but reports nothing, for the static dry run that has no host.
     */
    private static boolean resolveVisibleSilently(DCardNode node, RenderScope scope) {
        Binding binding = node.getVisibleBinding();
        if (binding != null) {
            JsonElement value = DCardDataFiller.resolve(
                    binding, scope.bizData, scope.state, scope.context, scope.template);
            return !isBoolean(value) || value.getAsBoolean();
        }
        Boolean visible = node.getVisible();
        return visible == null || visible;
    }

    /**
     * Returns the literal, or an empty string for no literal, when there is no binding; otherwise
     * the bound value as display text.
     */
    private String resolveBoundString(
            Binding binding,
            String literal,
            RenderScope scope,
            int maxLength,
            String fieldName,
            String nodeId,
            String nodePath) {
        String value = binding == null
                ? (literal == null ? "" : literal)
                : displayText(resolveBinding(binding, scope, nodeId, nodePath, fieldName));
        // The ceiling applies to literals as well as bound values, and exceeding it throws, which
        // fails the whole render.
        if (value.length() > maxLength) {
            throw new IllegalArgumentException(
                    fieldName + " exceeds " + maxLength + " characters after binding");
        }
        return value;
    }

    /**
     * Evaluation errors are reported and become JSON null, so callers see an absent value instead
     * of an exception.
     */
    private JsonElement resolveBinding(
            Binding binding,
            RenderScope scope,
            String nodeId,
            String nodePath,
            String fieldName) {
        try {
            return DCardDataFiller.evaluate(
                    binding, scope.bizData, scope.state, scope.context, scope.template);
        } catch (Binding.EvaluationException exception) {
            report(error(DCardHost.RenderError.Code.EXPRESSION_EVALUATION_FAILED,
                    "Unable to evaluate " + fieldName, nodeId, nodePath, exception));
            return JsonNull.INSTANCE;
        }
    }

    /**
     * Strings, numbers and booleans become their string form; null, objects and arrays become
     * empty text.
     */
    private static String displayText(JsonElement value) {
        if (value == null || value.isJsonNull()) {
            return "";
        }
        if (value.isJsonPrimitive()) {
            JsonPrimitive primitive = value.getAsJsonPrimitive();
            if (primitive.isString() || primitive.isBoolean() || primitive.isNumber()) {
                return primitive.getAsString();
            }
        }
        return "";
    }

    /**
     * Attaches the tap and appear handlers described by the node's events object; either may be
     * missing.
     */
    private void installEvents(
            View view,
            JsonObject events,
            RenderScope scope,
            String nodeId,
            String nodePath) {
        JsonObject tap = events == null ? null : objectValue(events.get("tap"));
        if (tap != null) {
            view.setClickable(true);
            // The listener keeps the scope of this render, so a tap long after rendering still
            // uses the data the card was built with.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View ignored) {
                    try {
                        dispatchTap(tap, scope, nodeId, nodePath);
                    } catch (Throwable throwable) {
                        report(error(DCardHost.RenderError.Code.HOST_CALLBACK_FAILED,
                                "Tap dispatch failed", nodeId, nodePath, throwable));
                    }
                    // The click goes to the analytics auto-track helper after dispatch, whether
                    // dispatch succeeded or not.
                    SensorsDataAutoTrackHelper.trackViewOnClick(ignored);
                }
            });
        }

        final JsonObject appear = events == null
                ? null : objectValue(events.get("appear"));
        if (appear != null) {
            // Fires appear once per view instance, posted after the view is attached to a window.
            final class AppearObserver implements View.OnAttachStateChangeListener, Runnable {
                private boolean fired;

                void start() {
                    // Nothing is posted once fired or while detached; a later attach calls start
                    // again.
                    if (fired || !view.isAttachedToWindow()) {
                        return;
                    }
                    // Removing first keeps one pending post at most when start runs several times
                    // before the post executes.
                    view.removeCallbacks(this);
                    view.post(this);
                }

                @Override
                public void run() {
                    // Checked again because the view may have been detached between posting and
                    // running.
                    if (fired || !view.isAttachedToWindow()) {
                        return;
                    }
                    // fired is set before dispatch, so this view never fires twice even if
                    // dispatch throws; duplicates across views and renders are left to
                    // markExposure.
                    fired = true;
                    try {
                        dispatchAppear(appear, scope, nodeId, nodePath);
                    } catch (Throwable throwable) {
                        report(error(DCardHost.RenderError.Code.HOST_CALLBACK_FAILED,
                                "Appear dispatch failed", nodeId, nodePath, throwable));
                    }
                }

                @Override
                public void onViewAttachedToWindow(View ignored) {
                    start();
                }

                @Override
                public void onViewDetachedFromWindow(View ignored) {
                    // Detaching cancels a pending post; fired stays false, so the next attach can
                    // still fire.
                    view.removeCallbacks(this);
                }
            }
            AppearObserver observer = new AppearObserver();
            // The listener is registered before checking attachment, so a view attached later
            // fires then and a view already attached starts now.
            view.addOnAttachStateChangeListener(observer);
            if (view.isAttachedToWindow()) {
                observer.start();
            }
        }
    }

    /**
     * Returns true only the first time this identity, path and event are seen; later calls return
     * false and leave the set unchanged.
     */
    private synchronized boolean markExposure(
            String exposureIdentity,
            String nodePath,
            String eventName) {
        ExposureKey key = new ExposureKey(exposureIdentity, nodePath, eventName);
        return exposureHistory.add(key);
    }

    /**
     * Appear tracking and appear action are each deduplicated separately, and when both are new
     * the action runs only after tracking completes.
     */
    private void dispatchAppear(
            JsonObject appear,
            RenderScope scope,
            String nodeId,
            String nodePath) {
        JsonObject action = objectValue(appear.get("action"));
        JsonObject rootAppearExtra = objectValue(appear.get("cardAppearExtra"));
        JsonObject nodeTracking = objectValue(appear.get("tracking"));
        // Root appear tracking is used only when the node has no tracking of its own and does
        // carry cardAppearExtra.
        JsonObject tracking = nodeTracking == null && rootAppearExtra != null
                ? scope.rootAppearTracking
                : nodeTracking;

        final JsonObject pendingAction;
        // The action key joins ability and api, e.g. action:user.profile, so one node may fire
        // different actions once each.
        if (action != null && markExposure(
                scope.exposureIdentity,
                nodePath,
                "action:"
                        + stringValue(action.get("ability"), "")
                        + "." + stringValue(action.get("api"), ""))) {
            pendingAction = action;
        } else {
            pendingAction = null;
        }

        String trackingEventName = tracking == null
                ? ""
                : stringValue(tracking.get("eventName"), "");
        // The tracking key uses the event name, so an empty or missing name shares the key
        // tracking: with any other unnamed tracking at this path.
        if (tracking != null && markExposure(
                scope.exposureIdentity, nodePath, "tracking:" + trackingEventName)) {
            JsonObject effectiveTracking = withTrackingParams(
                    tracking, rootAppearExtra, scope, true);
            // The new action runs as the tracking completion, so it follows the tracking event
            // even when ability-filled params take up to the timeout.
            dispatchTracking(
                    effectiveTracking,
                    scope,
                    nodeId,
                    nodePath,
                    DCardHost.TrackingEvent.Trigger.APPEAR,
                    pendingAction == null ? null : new Runnable() {
                        @Override
                        public void run() {
                            dispatchAction(pendingAction, scope, nodeId, nodePath);
                        }
                    });
            return;
        }
        // Reached when there is no tracking or its key was already marked; a new action then runs
        // at once.
        if (pendingAction != null) {
            dispatchAction(pendingAction, scope, nodeId, nodePath);
        }
    }

    /**
     * Taps are not deduplicated; each tap tracks again and runs the action again.
     */
    private void dispatchTap(
            JsonObject tapEvent,
            RenderScope scope,
            String nodeId,
            String nodePath) {
        JsonObject action = objectValue(tapEvent.get("action"));
        JsonObject rootTapExtra = objectValue(tapEvent.get("cardTapExtra"));
        JsonObject nodeTracking = objectValue(tapEvent.get("tracking"));
        // Root tap tracking is used only when the node has no tracking and does carry
        // cardTapExtra.
        JsonObject tracking = nodeTracking == null && rootTapExtra != null
                ? scope.rootTapTracking
                : nodeTracking;

        final Runnable actionRunnable = action == null ? null : new Runnable() {
            @Override
            public void run() {
                dispatchAction(action, scope, nodeId, nodePath);
            }
        };
        // The action runs as the tracking completion, which dispatchTracking runs even when
        // tracking is disabled or its params fail the length check.
        if (tracking != null) {
            dispatchTracking(
                    withTrackingParams(tracking, rootTapExtra, scope, false),
                    scope,
                    nodeId,
                    nodePath,
                    DCardHost.TrackingEvent.Trigger.TAP,
                    actionRunnable);
        } else if (actionRunnable != null) {
            actionRunnable.run();
        }
    }

    private JsonObject withTrackingParams(
            JsonObject tracking,
            JsonObject extra,
            RenderScope scope,
            boolean appearTrigger) {
        return mergeTrackingParams(scope.trackBaseParams, tracking, extra, appearTrigger);
    }

    /**
     * Merges card-, scene-, and node-scoped tracking params in precedence
     * order: common, scene, node tracking, then root extra.
     */
    static JsonObject mergeTrackingParams(
            JsonObject baseParams,
            JsonObject tracking,
            JsonObject extra,
            boolean appearTrigger) {
        // Later sources overwrite earlier keys: common {a: 1, b: 1}, tap {b: 2}, node params {c:
        // 3} and extra params {c: 4} give {a: 1, b: 2, c: 4}. Other tracking fields come from the
        // copy of tracking.
        JsonObject merged = DCardJson.copyObject(tracking);
        JsonObject params = new JsonObject();
        JsonObject baseline = baseParams == null ? new JsonObject() : baseParams;
        appendParams(params, objectValue(baseline.get("common")));
        appendParams(params, objectValue(baseline.get(
                appearTrigger ? "show" : "tap")));
        appendParams(params, objectValue(tracking.get("params")));
        appendParams(params, extra == null
                ? null : objectValue(extra.get("params")));
        merged.add("params", params);
        return merged;
    }

    /**
     * Copies each entry into target and replaces any existing value under the same key.
     */
    private static void appendParams(JsonObject target, JsonObject source) {
        if (source == null) {
            return;
        }
        for (Map.Entry<String, JsonElement> entry : source.entrySet()) {
            target.add(entry.getKey(), DCardJson.copyElement(entry.getValue()));
        }
    }

    /**
     * Runs a node action through a host ability; actions of other types are ignored.
     */
    private void dispatchAction(
            JsonObject action,
            RenderScope scope,
            String nodeId,
            String nodePath) {
        if (!"ability".equals(stringValue(action.get("type"), ""))) {
            return;
        }
        if (!isActionEnabled(action, scope, nodeId, nodePath)) {
            return;
        }
        String ability = stringValue(action.get("ability"), "");
        String api = stringValue(action.get("api"), "");
        JsonObject params;
        // Params are resolved without state; a string over the ceiling cancels the call with a
        // report.
        try {
            params = resolveActionParams(
                    objectValue(action.get("params")), scope, nodeId, nodePath,
                    "action.params");
        } catch (ParameterLimitException exception) {
            reportParameterLimit(exception, nodeId, nodePath);
            return;
        }
        // Results and failures are dropped here; AbilityInvocation has already reported a failure
        // before this callback runs.
        invokeAbility(
                new DCardHost.AbilityRequest(ability, api, params, nodeId, nodePath),
                nodeId,
                nodePath,
                new DCardHost.AbilityCallback() {
                    @Override
                    public void onSuccess(JsonElement result) {
                        // DispatchAction intentionally has no result writeback.
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        // DispatchAction failures never mutate the card.
                    }
                });
    }

    /**
     * A missing enable means enabled; a value that is not a boolean after resolution, an
     * evaluation error included, skips the action.
     */
    private boolean isActionEnabled(
            JsonObject action,
            RenderScope scope,
            String nodeId,
            String nodePath) {
        if (!action.has("enable")) {
            return true;
        }
        JsonElement enabled = resolveElement(
                action.get("enable"), scope, false, nodeId, nodePath, "action.enable");
        if (enabled != null && enabled.isJsonPrimitive()
                && enabled.getAsJsonPrimitive().isBoolean()) {
            return enabled.getAsBoolean();
        }
        report(error(DCardHost.RenderError.Code.EXPRESSION_EVALUATION_FAILED,
                "action.enable did not evaluate to a boolean; action skipped",
                nodeId, nodePath, null));
        return false;
    }

    private void dispatchTracking(
            JsonObject tracking,
            RenderScope scope,
            String nodeId,
            String nodePath,
            DCardHost.TrackingEvent.Trigger trigger) {
        dispatchTracking(tracking, scope, nodeId, nodePath, trigger, null);
    }

    /**
     * Sends one tracking event and then runs completion exactly once on every path: disabled, no
     * params, a params length failure, or after all ability-filled params are in.
     */
    private void dispatchTracking(
            JsonObject tracking,
            RenderScope scope,
            String nodeId,
            String nodePath,
            DCardHost.TrackingEvent.Trigger trigger,
            Runnable completion) {
        // Disabled tracking still runs the completion, so a chained action is not lost.
        if (!isTrackingEnabled(tracking, scope, nodeId, nodePath)) {
            runSafely(completion, nodeId, nodePath);
            return;
        }
        final String eventName = stringValue(tracking.get("eventName"), "");
        final String pageName = stringValue(tracking.get("pageName"), "");
        final String spm = stringValue(tracking.get("spm"), "");
        JsonObject params = objectValue(tracking.get("params"));
        // An absent or empty params object tracks at once with empty params and skips planning.
        if (params == null || params.size() == 0) {
            JsonObject emptyParams = new JsonObject();
            safeTrack(new DCardHost.TrackingEvent(
                    eventName,
                    pageName,
                    spm,
                    emptyParams,
                    nodeId,
                    nodePath,
                    scope.exposureIdentity,
                    trigger), nodeId, nodePath);
            runSafely(completion, nodeId, nodePath);
            return;
        }

        // Planning resolves the plain values now and lists the values that must come from host
        // abilities.
        final TrackingParamsPlan plan;
        try {
            plan = createTrackingParamsPlan(params, scope, nodeId, nodePath);
        } catch (ParameterLimitException exception) {
            reportParameterLimit(exception, nodeId, nodePath);
            runSafely(completion, nodeId, nodePath);
            return;
        }
        JsonObject immediateParams = plan.params;
        final int abilityCount = plan.abilities.size();
        // Called once by the job, either with a copy of the finished params or with a length
        // failure, and in both cases runs the completion afterwards.
        TrackingParamsCompletion paramsCompletion = new TrackingParamsCompletion() {
            @Override
            public void onComplete(JsonObject resolvedParams) {
                safeTrack(new DCardHost.TrackingEvent(
                        eventName,
                        pageName,
                        spm,
                        resolvedParams,
                        nodeId,
                        nodePath,
                        scope.exposureIdentity,
                        trigger), nodeId, nodePath);
                runSafely(completion, nodeId, nodePath);
            }

            @Override
            public void onFailure(ParameterLimitException exception) {
                reportParameterLimit(exception, nodeId, nodePath);
                runSafely(completion, nodeId, nodePath);
            }
        };

        TrackingParamsJob job = new TrackingParamsJob(
                immediateParams, abilityCount, paramsCompletion);
        // Stops invoking further abilities once the job has finished through a length failure.
        for (TrackingAbilityTask ability : plan.abilities) {
            if (job.isFinished()) {
                break;
            }
            resolveTrackingAbilityValue(ability, nodeId, nodePath, job);
        }
        // Sealing after the loop means the job cannot finish while tasks are still being invoked,
        // even if every ability answers synchronously; with no abilities at all, seal finishes it
        // at once.
        job.seal();
    }

    /**
     * A missing enable means enabled; a non-boolean result, evaluation errors included, disables
     * tracking with a report.
     */
    private boolean isTrackingEnabled(
            JsonObject tracking,
            RenderScope scope,
            String nodeId,
            String nodePath) {
        if (!tracking.has("enable")) {
            return true;
        }
        JsonElement enabled = resolveElement(
                tracking.get("enable"),
                scope,
                false,
                nodeId,
                nodePath,
                "tracking.enable");
        if (enabled != null && enabled.isJsonPrimitive()
                && enabled.getAsJsonPrimitive().isBoolean()) {
            return enabled.getAsBoolean();
        }
        report(error(DCardHost.RenderError.Code.EXPRESSION_EVALUATION_FAILED,
                "tracking.enable did not evaluate to a boolean; tracking skipped",
                nodeId, nodePath, null));
        return false;
    }

    /**
     * Fills one params slot from an ability result, with a 3-second deadline; a failure or timeout
     * fills the fallback instead.
     */
    private void resolveTrackingAbilityValue(
            final TrackingAbilityTask ability,
            String nodeId,
            String nodePath,
            final TrackingParamsJob job) {
        invokeAbility(
                ability.request,
                nodeId,
                nodePath,
                new DCardHost.AbilityCallback() {
                    @Override
                    public void onSuccess(JsonElement result) {
                        // A missing or null value at resultPath is replaced by the default.
                        JsonElement selected = selectResult(result, ability.resultPath);
                        if (selected == null || selected.isJsonNull()) {
                            selected = ability.fallback;
                        }
                        job.complete(ability, selected);
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        job.complete(ability, ability.fallback);
                    }
                },
                TRACKING_ABILITY_TIMEOUT_MILLIS);
    }

    /**
     * Builds the params skeleton and the ability tasks that will fill it.
     */
    private TrackingParamsPlan createTrackingParamsPlan(
            JsonObject legacyParams,
            RenderScope scope,
            String nodeId,
            String nodePath)
            throws ParameterLimitException {
        JsonObject params = new JsonObject();
        ArrayList<TrackingAbilityTask> abilities = new ArrayList<>();
        for (Map.Entry<String, JsonElement> entry : legacyParams.entrySet()) {
            String key = entry.getKey();
            // The null placeholder fixes the key's position, so the key order in the sent params
            // follows the descriptor even though some values arrive later.
            params.add(key, JsonNull.INSTANCE);
            planTrackingValue(
                    entry.getValue(),
                    scope,
                    nodeId,
                    nodePath,
                    "tracking.params." + key,
                    new ObjectValueSlot(params, key),
                    abilities);
        }
        return new TrackingParamsPlan(params, abilities);
    }

    /**
     * Walks one params value: ability values become tasks with a null placeholder, arrays and
     * objects are mirrored slot by slot, and other values are resolved now.
     */
    private void planTrackingValue(
            JsonElement value,
            RenderScope scope,
            String nodeId,
            String nodePath,
            String valuePath,
            TrackingValueSlot destination,
            List<TrackingAbilityTask> abilities)
            throws ParameterLimitException {
        // An ability value is an object with source ability, e.g. {source: ability, ability: user,
        // api: profile, resultPath: result.id, default: 0}.
        if (isAbilityValue(value)) {
            JsonObject object = value.getAsJsonObject();
            // The ability's own params and default are resolved and length-checked at planning
            // time, so an over-long value fails the whole tracking event before any ability is
            // called.
            JsonObject abilityParams = resolveAndValidateParams(
                    objectValue(object.get("params")),
                    scope,
                    nodeId,
                    nodePath,
                    valuePath + ".params");
            JsonElement fallback = object.has("default")
                    ? resolveElement(
                    object.get("default"), scope, false, nodeId, nodePath,
                    valuePath + ".default")
                    : JsonNull.INSTANCE;
            validateResolvedParamStrings(fallback, valuePath + ".default");
            destination.set(JsonNull.INSTANCE);
            abilities.add(new TrackingAbilityTask(
                    new DCardHost.AbilityRequest(
                            stringValue(object.get("ability"), ""),
                            stringValue(object.get("api"), ""),
                            abilityParams,
                            nodeId,
                            nodePath),
                    stringValue(object.get("resultPath"), ""),
                    fallback,
                    destination,
                    valuePath));
        } else if (value != null && value.isJsonArray()) {
            // The container is placed in its slot before its elements are planned, so nested
            // ability slots write into the structure that is sent.
            JsonArray result = new JsonArray();
            destination.set(result);
            JsonArray array = value.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                result.add(JsonNull.INSTANCE);
                planTrackingValue(
                        array.get(i),
                        scope,
                        nodeId,
                        nodePath,
                        valuePath + '[' + i + ']',
                        new ArrayValueSlot(result, i),
                        abilities);
            }
        } else if (value != null && value.isJsonObject()) {
            JsonObject result = new JsonObject();
            destination.set(result);
            for (Map.Entry<String, JsonElement> entry : value.getAsJsonObject().entrySet()) {
                String key = entry.getKey();
                result.add(key, JsonNull.INSTANCE);
                planTrackingValue(
                        entry.getValue(),
                        scope,
                        nodeId,
                        nodePath,
                        valuePath + '.' + key,
                        new ObjectValueSlot(result, key),
                        abilities);
            }
        } else {
            // Plain values and binding strings are resolved without state and length-checked.
            JsonElement resolved = resolveElement(
                    value, scope, false, nodeId, nodePath, valuePath);
            validateResolvedParamStrings(resolved, valuePath);
            destination.set(resolved);
        }
    }

    /** Invokes a host ability without imposing a caller-side deadline. */
    private void invokeAbility(
            DCardHost.AbilityRequest request,
            String nodeId,
            String nodePath,
            DCardHost.AbilityCallback completion) {
        // A zero timeout makes scheduleTimeout succeed without posting a timer, so no deadline
        // applies.
        invokeAbility(request, nodeId, nodePath, completion, 0L);
    }

    /**
     * Checks the host allowlist, then hands the request to the host through an AbilityInvocation
     * that forwards the first result or failure and drops the rest.
     */
    private void invokeAbility(
            DCardHost.AbilityRequest request,
            String nodeId,
            String nodePath,
            DCardHost.AbilityCallback completion,
            long timeoutMillis) {
        boolean allowed;
        try {
            // A throwing allowlist counts as a rejection: it is reported as a host callback
            // failure and the completion receives the exception.
            allowed = host.isAbilityAllowed(request.getAbility(), request.getApi());
        } catch (Throwable throwable) {
            report(error(DCardHost.RenderError.Code.HOST_CALLBACK_FAILED,
                    "Ability allowlist callback threw", nodeId, nodePath, throwable));
            completeRejectedAbility(completion, throwable, nodeId, nodePath);
            return;
        }
        if (!allowed) {
            SecurityException securityException = new SecurityException(
                    "Host rejected ability/API pair: " + request.getAbility()
                            + '.' + request.getApi());
            report(error(DCardHost.RenderError.Code.ABILITY_NOT_ALLOWED,
                    "Host rejected ability/API pair", nodeId, nodePath, securityException));
            // A rejected pair fails the completion directly, without an AbilityInvocation, so no
            // ABILITY_FAILED report follows.
            completeRejectedAbility(completion, securityException, nodeId, nodePath);
            return;
        }

        AbilityInvocation invocation = new AbilityInvocation(
                request, completion, nodeId, nodePath, timeoutMillis);
        // If the timer cannot be posted, the ability is not invoked and the completion fails at
        // once.
        if (!invocation.scheduleTimeout()) {
            invocation.onFailure(new IllegalStateException("Unable to schedule ability timeout"));
            return;
        }
        try {
            host.invokeAbility(request, invocation);
        } catch (Throwable throwable) {
            // A host that throws is routed through the invocation, so a callback it may already
            // have made still wins and the completion runs once.
            invocation.onFailure(throwable);
        }
    }

    /**
     * Double-checked creation: the volatile read avoids locking once the handler exists, and the
     * synchronized block creates it at most once.
     */
    private Handler getCallbackHandler() {
        Handler handler = callbackHandler;
        if (handler != null) {
            return handler;
        }
        synchronized (this) {
            if (callbackHandler != null) {
                return callbackHandler;
            }
            Looper mainLooper = Looper.getMainLooper();
            if (mainLooper == null) {
                return null;
            }
            callbackHandler = new Handler(mainLooper);
            return callbackHandler;
        }
    }

    private void completeRejectedAbility(
            DCardHost.AbilityCallback completion,
            Throwable throwable,
            String nodeId,
            String nodePath) {
        try {
            completion.onFailure(throwable);
        } catch (Throwable callbackError) {
            report(error(DCardHost.RenderError.Code.HOST_CALLBACK_FAILED,
                    "Ability rejection callback failed", nodeId, nodePath, callbackError));
        }
    }

    private void safeTrack(
            DCardHost.TrackingEvent event,
            String nodeId,
            String nodePath) {
        try {
            host.track(event);
        } catch (Throwable throwable) {
            report(error(DCardHost.RenderError.Code.TRACKING_FAILED,
                    "Host tracking callback threw", nodeId, nodePath, throwable));
        }
    }

    private void runSafely(
            Runnable runnable,
            String nodeId,
            String nodePath) {
        if (runnable == null) {
            return;
        }
        try {
            runnable.run();
        } catch (Throwable throwable) {
            report(error(DCardHost.RenderError.Code.HOST_CALLBACK_FAILED,
                    "Event continuation failed", nodeId, nodePath, throwable));
        }
    }

    /**
     * Anything that does not resolve to an object, a null source included, becomes an empty
     * object.
     */
    private JsonObject resolveObject(
            JsonObject source,
            RenderScope scope,
            boolean includeState,
            String nodeId,
            String nodePath,
            String fieldName) {
        JsonElement resolved = resolveElement(
                source, scope, includeState, nodeId, nodePath, fieldName);
        return resolved != null && resolved.isJsonObject()
                ? resolved.getAsJsonObject()
                : new JsonObject();
    }

    /**
     * Used for ability params inside tracking; resolves without state and enforces the string
     * ceiling.
     */
    private JsonObject resolveAndValidateParams(
            JsonObject source,
            RenderScope scope,
            String nodeId,
            String nodePath,
            String fieldName)
            throws ParameterLimitException {
        JsonObject resolved = resolveObject(
                source, scope, false, nodeId, nodePath, fieldName);
        validateResolvedParamStrings(resolved, fieldName);
        return resolved;
    }

    /**
     * Used for action params; same steps as resolveAndValidateParams.
     */
    private JsonObject resolveActionParams(
            JsonObject source,
            RenderScope scope,
            String nodeId,
            String nodePath,
            String fieldName)
            throws ParameterLimitException {
        JsonObject resolved = resolveObject(
                source, scope, false, nodeId, nodePath, fieldName);
        validateResolvedParamStrings(resolved, fieldName);
        return resolved;
    }

    /**
     * Checks every string at any depth against the ceiling and names the first offending path,
     * e.g. tracking.params.list[2].name. Numbers and booleans are never limited.
     */
    private static void validateResolvedParamStrings(JsonElement value, String valuePath)
            throws ParameterLimitException {
        if (value == null || value.isJsonNull()) {
            return;
        }
        if (value.isJsonPrimitive()) {
            JsonPrimitive primitive = value.getAsJsonPrimitive();
            if (primitive.isString()
                    && primitive.getAsString().length() > MAX_PARAMETER_STRING_LENGTH) {
                throw new ParameterLimitException(valuePath);
            }
            return;
        }
        if (value.isJsonArray()) {
            JsonArray array = value.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                validateResolvedParamStrings(array.get(i), valuePath + '[' + i + ']');
            }
            return;
        }
        for (Map.Entry<String, JsonElement> entry : value.getAsJsonObject().entrySet()) {
            validateResolvedParamStrings(entry.getValue(), valuePath + '.' + entry.getKey());
        }
    }

    /**
     * Returns a resolved deep copy: binding strings are evaluated, containers are rebuilt element
     * by element, and other primitives are copied.
     */
    private JsonElement resolveElement(
            JsonElement element,
            RenderScope scope,
            boolean includeState,
            String nodeId,
            String nodePath,
            String fieldName) {
        if (element == null || element.isJsonNull()) {
            return JsonNull.INSTANCE;
        }
        if (element.isJsonPrimitive()) {
            JsonPrimitive primitive = element.getAsJsonPrimitive();
            // Only a whole string of the form @{...} is a binding; text such as Hi @{name} is kept
            // as a literal.
            if (primitive.isString() && isBindingString(primitive.getAsString())) {
                String expression = primitive.getAsString();
                try {
                    // When includeState is false the expression sees an empty state object instead
                    // of the card state.
                    return DCardDataFiller.evaluate(
                            Binding.parse(expression),
                            scope.bizData,
                            includeState ? scope.state : new JsonObject(),
                            scope.context,
                            scope.template);
                } catch (DCardProtocolException exception) {
                    // Parse and evaluation errors are reported and become JSON null, so one bad
                    // expression clears only its own value.
                    report(error(DCardHost.RenderError.Code.EXPRESSION_EVALUATION_FAILED,
                            "Unable to parse " + fieldName, nodeId, nodePath, exception));
                    return JsonNull.INSTANCE;
                } catch (Binding.EvaluationException exception) {
                    report(error(DCardHost.RenderError.Code.EXPRESSION_EVALUATION_FAILED,
                            "Unable to evaluate " + fieldName, nodeId, nodePath, exception));
                    return JsonNull.INSTANCE;
                }
            }
            return DCardJson.copyElement(element);
        }
        if (element.isJsonArray()) {
            JsonArray result = new JsonArray();
            JsonArray array = element.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                result.add(resolveElement(
                        array.get(i), scope, includeState, nodeId, nodePath, fieldName + '[' + i + ']'));
            }
            return result;
        }
        JsonObject result = new JsonObject();
        for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
            String childField = fieldName + '.' + entry.getKey();
            result.add(entry.getKey(), resolveElement(
                    entry.getValue(), scope, includeState, nodeId, nodePath, childField));
        }
        return result;
    }

    /**
     * Picks a value out of an ability result by a dotted path: result {data: {id: 7}} with path
     * result.data.id gives 7. An empty path or result alone returns the whole result.
     */
    private static JsonElement selectResult(JsonElement result, String path) {
        JsonElement current = result == null ? JsonNull.INSTANCE : result;
        if (TextUtils.isEmpty(path)) {
            return DCardJson.copyElement(current);
        }
        // The optional result. prefix is dropped before walking.
        String cleanPath = path.startsWith("result.") ? path.substring(7) : path;
        if ("result".equals(cleanPath)) {
            return DCardJson.copyElement(current);
        }
        for (String part : cleanPath.split("\\.")) {
            // Walking through a non-object, such as an array, or an empty segment as in a..b,
            // gives JSON null.
            if (part.length() == 0 || current == null || !current.isJsonObject()) {
                return JsonNull.INSTANCE;
            }
            JsonObject object = current.getAsJsonObject();
            current = object.get(part);
        }
        return DCardJson.copyElement(current);
    }

    private static boolean isAbilityValue(JsonElement value) {
        return value != null && value.isJsonObject()
                && "ability".equals(stringValue(
                value.getAsJsonObject().get("source"), ""));
    }

    private static boolean isBindingString(String value) {
        // The empty binding @{} also counts as a binding string.
        return value != null && value.startsWith("@{")
                && value.endsWith("}");
    }

    /**
     * Parses {@code #RGB}, {@code #RGBA}, {@code #RRGGBB} and {@code #RRGGBBAA}
     * colors; alpha-last forms are reordered to Android's alpha-first layout.
     */
    private static int parseProtocolColor(String color) {
        // Strings that do not start with #, or have another length such as #RRGGBB, reach
        // Color.parseColor unchanged; a string it cannot parse makes it throw, which fails the
        // render.
        if (color != null && color.length() > 0 && color.charAt(0) == '#') {
            // Short form doubles each digit: #ABC becomes #AABBCC.
            if (color.length() == 4) {
                char red = color.charAt(1);
                char green = color.charAt(2);
                char blue = color.charAt(3);
                color = "#" + red + red + green + green + blue + blue;
            } else if (color.length() == 9) {
                // Alpha moves from last to first: #11223380 becomes #80112233.
                String hex = color.substring(1);
                color = "#" + hex.substring(6, 8) + hex.substring(0, 6);
            } else if (color.length() == 5) {
                // Short form with alpha: #ABCD becomes #DDAABBCC.
                char red = color.charAt(1);
                char green = color.charAt(2);
                char blue = color.charAt(3);
                char alpha = color.charAt(4);
                color = "#" + alpha + alpha + red + red + green + green + blue + blue;
            }
        }
        return Color.parseColor(color);
    }

    private static int scale(float value, float scale) {
        // Rounds to the nearest pixel: 263 × 2.88 = 757.44 becomes 757.
        return Math.round(scaleFloat(value, scale));
    }

    private static float scaleFloat(float value, float scale) {
        double scaled = (double) value * scale;
        // Rejects negative values, a non-positive scale, NaN, infinity and results over one
        // million pixels; the exception propagates to render's failure handling.
        if (value < 0f || scale <= 0f || Double.isNaN(scaled) || Double.isInfinite(scaled)
                || scaled > MAX_RENDER_SIZE_PIXELS) {
            throw new IllegalArgumentException("scaled DCard dimension is outside the safe range");
        }
        return (float) scaled;
    }

    /**
     * Non-numeric values, such as a numeric string, fall back to defaultValue unscaled.
     */
    private static int scaledNumber(JsonElement value, float scale, int defaultValue) {
        return isNumber(value) ? scale(value.getAsFloat(), scale) : defaultValue;
    }

    private static float floatValue(JsonElement value, float defaultValue) {
        return isNumber(value) ? value.getAsFloat() : defaultValue;
    }

    private static float numberValue(JsonElement value, float defaultValue) {
        return floatValue(value, defaultValue);
    }

    private static int intValue(JsonElement value, int defaultValue) {
        return isNumber(value) ? value.getAsInt() : defaultValue;
    }

    private static boolean isNumber(JsonElement value) {
        return value != null && value.isJsonPrimitive() && value.getAsJsonPrimitive().isNumber();
    }

    private static boolean isString(JsonElement value) {
        return value != null && value.isJsonPrimitive() && value.getAsJsonPrimitive().isString();
    }

    private static boolean isBoolean(JsonElement value) {
        return value != null && value.isJsonPrimitive() && value.getAsJsonPrimitive().isBoolean();
    }

    private static String stringValue(JsonElement value, String defaultValue) {
        return isString(value) ? value.getAsString() : defaultValue;
    }

    private static JsonObject objectValue(JsonElement value) {
        return value != null && value.isJsonObject() ? value.getAsJsonObject() : null;
    }

    /**
     * Pads only rows after the first that are short of columns: columns 3, 1 item, row 1 gives 2;
     * the same values on row 0 give 0.
     */
    static int trailingRepeatSlots(int columns, int itemCount, int rowIndex) {
        return rowIndex > 0 && itemCount > 0 && columns > itemCount ? columns - itemCount : 0;
    }

    /**
     * Every error report goes through here; an exception from the host's onError is swallowed so
     * reporting cannot break rendering or events.
     */
    private void report(DCardHost.RenderError error) {
        try {
            host.onError(error);
        } catch (Throwable ignored) {
            // The host callback is also untrusted.
        }
    }

    private void reportParameterLimit(
            ParameterLimitException exception,
            String nodeId,
            String nodePath) {
        // Length-limit failures are reported with the INVALID_REQUEST code and the offending path
        // in the message.
        report(error(DCardHost.RenderError.Code.INVALID_REQUEST,
                exception.getMessage(), nodeId, nodePath, exception));
    }

    private static DCardHost.RenderError error(
            DCardHost.RenderError.Code code,
            String message,
            String nodeId,
            String nodePath,
            Throwable cause) {
        return new DCardHost.RenderError(code, message, nodeId, nodePath, cause);
    }

    /**
     * The length prefix keeps paths unambiguous when ids contain / or [: id a/b gives 3:a/b, which
     * cannot be read as two segments.
     */
    private static String pathSegment(String nodeId, String fallback) {
        String id = nodeId == null || nodeId.length() == 0 ? fallback : nodeId;
        return id.length() + ":" + id;
    }

    private static final class DimensionBounds {
        /**
         * Each bound stays NO_DIMENSION unless the style gives a numeric value for it.
         */
        int exact = NO_DIMENSION;
        int min = NO_DIMENSION;
        int max = NO_DIMENSION;
    }

    /**
     * Value key for exposure history; all three parts are compared, and every caller passes
     * non-null strings.
     */
    private static final class ExposureKey {
        private final String identity;
        private final String nodePath;
        private final String eventName;

        ExposureKey(String identity, String nodePath, String eventName) {
            this.identity = identity;
            this.nodePath = nodePath;
            this.eventName = eventName;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof ExposureKey)) {
                return false;
            }
            ExposureKey that = (ExposureKey) other;
            return identity.equals(that.identity)
                    && nodePath.equals(that.nodePath)
                    && eventName.equals(that.eventName);
        }

        @Override
        public int hashCode() {
            int result = identity.hashCode();
            result = 31 * result + nodePath.hashCode();
            return 31 * result + eventName.hashCode();
        }
    }

    /**
     * Pairs the params skeleton, already holding the resolved plain values, with the ability tasks
     * that fill its remaining null slots.
     */
    private static final class TrackingParamsPlan {
        private final JsonObject params;
        private final List<TrackingAbilityTask> abilities;

        TrackingParamsPlan(JsonObject params, List<TrackingAbilityTask> abilities) {
            this.params = params;
            this.abilities = abilities;
        }
    }

    /**
     * Write target for one planned value, either a key in an object or an index in an array.
     */
    private interface TrackingValueSlot {
        void set(JsonElement value);
    }

    private static final class ObjectValueSlot implements TrackingValueSlot {
        private final JsonObject parent; private final String key;
        ObjectValueSlot(JsonObject parent, String key) {
            this.parent = parent; this.key = key;
        }
        /**
         * null is stored as JSON null so the key keeps its place.
         */
        @Override public void set(JsonElement value) {
            parent.add(key, value == null ? JsonNull.INSTANCE : value);
        }
    }

    private static final class ArrayValueSlot implements TrackingValueSlot {
        private final JsonArray parent; private final int index;
        ArrayValueSlot(JsonArray parent, int index) {
            this.parent = parent; this.index = index;
        }
        @Override public void set(JsonElement value) {
            // The index already exists because planning adds a null placeholder before creating
            // this slot.
            parent.set(index, value == null ? JsonNull.INSTANCE : value);
        }
    }

    /**
     * One ability-filled params value: the request, where to read the result, the default and the
     * slot to write.
     */
    private static final class TrackingAbilityTask {
        private final DCardHost.AbilityRequest request;
        private final String resultPath; private final JsonElement fallback;
        private final TrackingValueSlot destination;
        private final String valuePath;
        /**
         * Guards the task against being completed more than once.
         */
        private final AtomicBoolean completed = new AtomicBoolean();
        TrackingAbilityTask(
                DCardHost.AbilityRequest request,
                String resultPath,
                JsonElement fallback,
                TrackingValueSlot destination,
                String valuePath) {
            this.request = request;
            this.resultPath = resultPath;
            // The default is copied here so later changes to the planned value do not reach it.
            this.fallback = DCardJson.copyElement(fallback);
            this.destination = destination;
            this.valuePath = valuePath;
        }
    }

    private interface TrackingParamsCompletion {
        void onComplete(JsonObject params);
        void onFailure(ParameterLimitException exception);
    }

    /**
     * Collects the ability results of one tracking event and calls its completion once. remaining
     * starts at the task count, sealed turns true after all tasks have been invoked, and finished
     * blocks any later change.
     */
    private static final class TrackingParamsJob {
        private final JsonObject params;
        private final TrackingParamsCompletion completion;
        private int remaining; private boolean sealed; private boolean finished;

        TrackingParamsJob(JsonObject params, int remaining, TrackingParamsCompletion completion) {
            this.params = params;
            this.remaining = remaining;
            this.completion = completion;
        }

        /**
         * Length-checks and stores one result; the step that brings remaining to zero after
         * sealing delivers a copy of the params.
         */
        void complete(TrackingAbilityTask task, JsonElement value) {
            JsonObject finished = null;
            ParameterLimitException failure = null;
            synchronized (this) {
                // Results after the job finished, or repeated for the same task, are ignored.
                if (this.finished || !task.completed.compareAndSet(false, true)) {
                    return;
                }
                try {
                    validateResolvedParamStrings(value, task.valuePath);
                    task.destination.set(DCardJson.copyElement(value));
                    // A length failure does not decrement, ends the job and skips the remaining
                    // results.
                    remaining--;
                    if (sealed && remaining == 0) {
                        this.finished = true;
                        finished = DCardJson.copyObject(params);
                    }
                } catch (ParameterLimitException exception) {
                    this.finished = true;
                    failure = exception;
                }
            }
            // Completion callbacks run outside the lock so host code in them cannot block other
            // ability results.
            if (failure != null) {
                completion.onFailure(failure);
            } else if (finished != null) {
                completion.onComplete(finished);
            }
        }

        /**
         * Marks invocation as done; delivers the params here when every result already arrived,
         * including the case of no abilities.
         */
        void seal() {
            JsonObject finished = null;
            synchronized (this) {
                sealed = true;
                if (remaining == 0 && !this.finished) {
                    this.finished = true;
                    finished = DCardJson.copyObject(params);
                }
            }
            if (finished != null) {
                completion.onComplete(finished);
            }
        }

        /**
         * Synchronized so the invoking loop sees a finish set by a callback on another thread.
         */
        synchronized boolean isFinished() { return finished; }
    }

    /**
     * Checked exception that carries the offending value path in its message.
     */
    private static final class ParameterLimitException extends Exception {
        ParameterLimitException(String valuePath) {
            super(valuePath + " exceeds "
                    + MAX_PARAMETER_STRING_LENGTH + " characters after binding");
        }
    }

    /** Guards one render against unbounded nesting or unbounded repeat arrays. */
    private static final class ExpandedNodeCounter {
        /**
         * Number of units granted so far; it never goes above MAX_EXPANDED_NODES.
         */
        private int value;
        private boolean truncated;

        /**
         * Refuses the unit after the limit and records truncation, which stops the loops in
         * addChildren, addRepeatChildren and the dry run. The nodePath argument is not used in the
         * count.
         */
        boolean increment(String nodePath) {
            if (value >= MAX_EXPANDED_NODES) {
                truncated = true;
                return false;
            }
            value++;
            return true;
        }
    }

    /** Immutable per-node binding context. */
    private static final class RenderScope {
        /**
         * bizData is the card data at the root and the current item inside a repeat template.
         */
        final JsonObject bizData;
        final JsonObject state;
        final JsonObject context;
        final float scale;
        final String exposureIdentity;
        final JsonObject trackBaseParams;
        final String templateId;
        final String templateVersion;
        /**
         * Object {id, version} offered to bindings as the template source.
         */
        final JsonObject template;
        final String rootNodeId;
        /**
         * Root tap and appear tracking, used by nodes that carry a card extra but no tracking of
         * their own.
         */
        final JsonObject rootTapTracking;
        final JsonObject rootAppearTracking;
        /**
         * One counter shared by the root scope and every repeat scope made from it, so the budget
         * covers the whole render.
         */
        final ExpandedNodeCounter expandedNodes;

        /**
         * Public entry for a root scope: removes any repeat entry from the context and starts a
         * new counter.
         */
        RenderScope(
                JsonObject bizData,
                JsonObject state,
                JsonObject context,
                float scale,
                String exposureIdentity,
                JsonObject trackBaseParams,
                String templateId,
                String templateVersion,
                String rootNodeId,
                JsonObject rootEvents) {
            this(
                    bizData,
                    state,
                    rootContext(context),
                    scale,
                    exposureIdentity,
                    trackBaseParams,
                    templateId,
                    templateVersion,
                    rootNodeId,
                    rootEvents,
                    new ExpandedNodeCounter());
        }

        private RenderScope(
                JsonObject bizData,
                JsonObject state,
                JsonObject context,
                float scale,
                String exposureIdentity,
                JsonObject trackBaseParams,
                String templateId,
                String templateVersion,
                String rootNodeId,
                JsonObject rootEvents,
                ExpandedNodeCounter expandedNodes) {
            // Inputs are run through DCardJson.copyObject so the scope keeps its own JSON.
            this.bizData = DCardJson.copyObject(bizData);
            this.state = DCardJson.copyObject(state);
            this.context = DCardJson.copyObject(context);
            this.scale = scale;
            this.exposureIdentity = exposureIdentity;
            this.trackBaseParams = DCardJson.copyObject(trackBaseParams);
            this.templateId = templateId;
            this.templateVersion = templateVersion;
            JsonObject templateObject = new JsonObject();
            templateObject.addProperty("id", templateId);
            templateObject.addProperty("version", templateVersion);
            this.template = templateObject;
            this.rootNodeId = rootNodeId;
            JsonObject tap = objectValue(rootEvents == null
                    ? null : rootEvents.get("tap"));
            JsonObject appear = objectValue(rootEvents == null
                    ? null : rootEvents.get("appear"));
            JsonObject tapTracking = tap == null
                    ? null
                    : objectValue(tap.get("tracking"));
            JsonObject appearTracking = appear == null
                    ? null
                    : objectValue(appear.get("tracking"));
            this.rootTapTracking = tapTracking == null
                    ? null : DCardJson.copyObject(tapTracking);
            this.rootAppearTracking = appearTracking == null
                    ? null : DCardJson.copyObject(appearTracking);
            this.expandedNodes = expandedNodes;
        }

        /**
         * Makes the scope for one repeat item: the item becomes bizData and context.repeat holds
         * item, index and the enclosing repeat's item and index. Inner index 0 inside outer index
         * 1 gives repeat {item, index: 0, parent {item, index: 1}}.
         */
        RenderScope withRepeatItem(JsonObject item, int index) {
            JsonObject childContext = DCardJson.copyObject(context);
            JsonObject previous = objectValue(childContext.get("repeat"));
            JsonObject repeat = new JsonObject();
            repeat.add("item", DCardJson.copyObject(item));
            repeat.addProperty("index", index);
            // Only one enclosing level is kept: the previous repeat's parent entry is not carried
            // over.
            if (previous != null) {
                JsonObject parent = new JsonObject();
                parent.add("item",
                        DCardJson.copyElement(previous.get("item")));
                parent.add("index",
                        DCardJson.copyElement(previous.get("index")));
                repeat.add("parent", parent);
            }
            childContext.add("repeat", repeat);
            // The private constructor keeps the repeat entry and shares the counter, unlike the
            // public one.
            return new RenderScope(
                    item,
                    state,
                    childContext,
                    scale,
                    exposureIdentity,
                    trackBaseParams,
                    templateId,
                    templateVersion,
                    rootNodeId,
                    rootEvents(),
                    expandedNodes);
        }

        /**
         * Rebuilds a root events object holding only the saved tracking, so the constructor
         * extracts the same root tracking for item scopes.
         */
        private JsonObject rootEvents() {
            JsonObject result = new JsonObject();
            if (rootTapTracking != null) {
                JsonObject tap = new JsonObject();
                tap.add("tracking", DCardJson.copyObject(rootTapTracking));
                result.add("tap", tap);
            }
            if (rootAppearTracking != null) {
                JsonObject appear = new JsonObject();
                appear.add("tracking", DCardJson.copyObject(rootAppearTracking));
                result.add("appear", appear);
            }
            return result;
        }

        private static JsonObject rootContext(JsonObject context) {
            // A repeat item is only lexically valid inside that repeat node's template; it must
            // not leak into an unrelated sibling subtree.
            JsonObject result = DCardJson.copyObject(context);
            // A repeat item is only lexically valid inside that repeat node's
            // template; it must not leak into an unrelated sibling subtree.
            result.remove("repeat");
            return result;
        }
    }

    /**
     * Forwards one host ability result to its completion exactly once, failing
     * it with a {@link TimeoutException} when a deadline is set and elapses.
     */
    private final class AbilityInvocation implements DCardHost.AbilityCallback, Runnable {
        private final DCardHost.AbilityRequest request;
        private final DCardHost.AbilityCallback completion;
        private final String nodeId;
        private final String nodePath;
        private final long timeoutMillis;
        /**
         * Set by the first result, failure or timeout; everything after it is dropped.
         */
        private final AtomicBoolean completed = new AtomicBoolean();

        AbilityInvocation(
                DCardHost.AbilityRequest request,
                DCardHost.AbilityCallback completion,
                String nodeId,
                String nodePath,
                long timeoutMillis) {
            this.request = request;
            this.completion = completion;
            this.nodeId = nodeId;
            this.nodePath = nodePath;
            // Negative timeouts become 0, which means no deadline.
            this.timeoutMillis = Math.max(0L, timeoutMillis);
        }

        /**
         * Posts this invocation as a timer on the main handler; returns false when no handler
         * exists or the post fails.
         */
        boolean scheduleTimeout() {
            if (timeoutMillis == 0L) {
                return true;
            }
            Handler handler = getCallbackHandler();
            return handler != null && handler.postDelayed(this, timeoutMillis);
        }

        /**
         * The timer fired before any host result, so the completion fails with a TimeoutException.
         */
        @Override
        public void run() {
            onFailure(new TimeoutException("Ability did not complete within " + timeoutMillis + " ms: "
                    + request.getAbility() + "." + request.getApi()));
        }

        @Override
        public void onSuccess(JsonElement result) {
            if (!beginCompletion()) {
                return;
            }
            try {
                // The result is copied before it reaches the completion; an exception from the
                // completion is reported, not rethrown.
                completion.onSuccess(DCardJson.copyElement(result));
            } catch (Throwable throwable) {
                report(error(DCardHost.RenderError.Code.HOST_CALLBACK_FAILED,
                        "Ability completion callback failed", nodeId, nodePath, throwable));
            }
        }

        @Override
        public void onFailure(Throwable throwable) {
            if (!beginCompletion()) {
                return;
            }
            // A null error becomes an IllegalStateException so completions always receive a
            // throwable.
            Throwable failure = throwable == null
                    ? new IllegalStateException("Host ability failed without an error")
                    : throwable;
            // A timeout is reported as ABILITY_TIMEOUT, any other failure as ABILITY_FAILED,
            // before the completion runs.
            boolean timedOut = failure instanceof TimeoutException;
            report(error(
                    timedOut ? DCardHost.RenderError.Code.ABILITY_TIMEOUT
                            : DCardHost.RenderError.Code.ABILITY_FAILED,
                    timedOut ? "Host ability timed out" : "Host ability failed",
                    nodeId,
                    nodePath,
                    failure));
            try {
                completion.onFailure(failure);
            } catch (Throwable callbackError) {
                report(error(DCardHost.RenderError.Code.HOST_CALLBACK_FAILED,
                        "Ability failure callback failed", nodeId, nodePath, callbackError));
            }
        }

        /**
         * Claims the single completion and cancels a pending timeout; if the timer already started
         * running, run's own call loses the claim and does nothing.
         */
        private boolean beginCompletion() {
            if (!completed.compareAndSet(false, true)) {
                return false;
            }
            if (timeoutMillis > 0L) {
                Handler handler = callbackHandler;
                if (handler != null) {
                    handler.removeCallbacks(this);
                }
            }
            return true;
        }
    }
}
