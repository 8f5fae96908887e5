/*
 * Measures and lays out one node of a dynamic card as an Android ViewGroup, with behaviour picked
 * by its Kind. Stack and repeat nodes line their children up along one axis, and overlay nodes
 * pile all children at the padding origin. Container and leaf nodes wrap their first visible
 * child. Setters fill in size bounds, flex, spacing, alignment, distribution, aspect ratio and
 * separators before measuring. Each measure path sizes children against a preliminary limit,
 * settles its own size through resolveOwnSize, then re-measures children against the final content
 * box, which onLayout and dispatchDraw then place and decorate.
 */
package com.quanoto.android.dynamic_card.render;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * Only a (Context, Kind) constructor exists, so the lint check asking for the standard view
 * constructors is silenced.
 */
@SuppressLint("ViewConstructor")
final class DCardNodeView extends ViewGroup {
    /**
     * Sentinel meaning that no bound was given or, for available space, that the space is
     * unbounded; nonNegativeOrUnset folds every negative input into it.
     */
    static final int UNSET = -1;
    /**
     * Upper cap applied by capToParent and clampToBounds, so a size resolved through them never
     * exceeds one million pixels.
     */
    private static final int MAX_RENDER_SIZE_PIXELS = 1_000_000;

    /**
     * STACK and REPEAT share the stack measure and layout paths, OVERLAY has its own, CONTAINER
     * wraps one child, and every other kind is measured as a leaf around its first visible child.
     */
    enum Kind {
        CONTAINER,
        STACK,
        OVERLAY,
        TEXT,
        IMAGE,
        BUTTON,
        DIVIDER,
        SPACER,
        REPEAT,
    }

    /**
     * Fixed at construction; selects the measure path in onMeasure and the layout path in
     * onLayout.
     */
    private final Kind kind;
    /**
     * Main axis of stack-like nodes; separators are drawn only when it is true.
     */
    private boolean horizontal;
    /**
     * Cross-axis alignment read by stack measuring and crossOffset: stretch fills the cross size,
     * center and end offset children, and any other string behaves as start.
     */
    private String alignment = "stretch";
    /**
     * Main-axis distribution read only by layoutStack: center, end and spaceBetween move children,
     * and any other string packs them at the start.
     */
    private String distribution = "start";
    /**
     * Gap in pixels between consecutive visible children of a stack, never negative.
     */
    private int spacing;
    /**
     * Flex weight read by the parent stack; zero means the child is measured at its own size.
     */
    private float flex;
    /**
     * Width bounds in pixels, each UNSET when absent; after normalizeWidthBounds an exact width
     * pins min and max to it, and min never exceeds max.
     */
    private int minWidth = UNSET;
    private int maxWidth = UNSET;
    private int exactWidth = UNSET;
    /**
     * Height bounds, following the same rules as the width bounds above.
     */
    private int minHeight = UNSET;
    private int maxHeight = UNSET;
    private int exactHeight = UNSET;
    /**
     * Width-to-height ratio applied in resolveOwnSize; zero turns it off.
     */
    private float aspectRatio;
    /**
     * Preferred main-axis size of a SPACER, which its parent stack shrinks when space runs short.
     */
    private int spacerSize;
    /**
     * Separator stroke width, its colour, and how many leading children get separators between
     * them; all three are read by dispatchDraw.
     */
    private int separatorWidth;
    private int separatorColor;
    private int separatorItemCount;

    /**
     * Clips children to this node's bounds but lets them draw into its padding, and clears the
     * will-not-draw flag.
     */
    DCardNodeView(@NonNull Context context, @NonNull Kind kind) {
        super(context);
        this.kind = kind;
        setClipChildren(true);
        setClipToPadding(false);
        setWillNotDraw(false);
    }

    @NonNull
    Kind getKind() {
        return kind;
    }

    void setHorizontal(boolean horizontal) {
        this.horizontal = horizontal;
    }

    /**
     * A null value keeps the current alignment instead of resetting it; setDistribution below
     * follows the same rule.
     */
    void setAlignment(@Nullable String alignment) {
        if (alignment != null) this.alignment = alignment;
    }

    void setDistribution(@Nullable String distribution) {
        if (distribution != null) this.distribution = distribution;
    }

    /**
     * Negative spacing is stored as zero.
     */
    void setSpacing(int spacing) {
        this.spacing = Math.max(0, spacing);
    }

    /**
     * Negative weights become zero, which the parent stack treats as no flex.
     */
    void setFlex(float flex) {
        this.flex = Math.max(0f, flex);
    }

    float getFlex() {
        return flex;
    }

    /**
     * Any negative argument is stored as UNSET, then normalizeWidthBounds reconciles the three
     * values; for example, width -1, min 300 and max 200 end with min lowered to 200.
     */
    void setWidthBounds(int width, int minWidth, int maxWidth) {
        this.exactWidth = nonNegativeOrUnset(width);
        this.minWidth = nonNegativeOrUnset(minWidth);
        this.maxWidth = nonNegativeOrUnset(maxWidth);
        normalizeWidthBounds();
    }

    /**
     * Handles the height axis the same way setWidthBounds handles width.
     */
    void setHeightBounds(int height, int minHeight, int maxHeight) {
        this.exactHeight = nonNegativeOrUnset(height);
        this.minHeight = nonNegativeOrUnset(minHeight);
        this.maxHeight = nonNegativeOrUnset(maxHeight);
        normalizeHeightBounds();
    }

    /**
     * Pins exact, min and max width to one value, with negatives raised to zero; height bounds are
     * left as they are.
     */
    void forceWidth(int width) {
        int fixedWidth = Math.max(0, width);
        exactWidth = fixedWidth;
        minWidth = fixedWidth;
        maxWidth = fixedWidth;
    }

    /**
     * resolveOwnSize derives height as width divided by this value, so the ratio is width over
     * height: 2 makes a 200 pixel wide node 100 pixels tall.
     */
    void setAspectRatio(float aspectRatio) {
        // Only positive, finite ratios are kept; anything else disables the ratio.
        this.aspectRatio = (aspectRatio > 0f && !Float.isInfinite(aspectRatio) && !Float.isNaN(aspectRatio))
            ? aspectRatio : 0f;
    }

    /**
     * Negative sizes are stored as zero.
     */
    void setSpacerSize(int spacerSize) {
        this.spacerSize = Math.max(0, spacerSize);
    }

    /**
     * Negative widths and counts are stored as zero; a count below two draws nothing.
     */
    void setSeparator(int width, int color, int itemCount) {
        this.separatorWidth = Math.max(0, width);
        this.separatorColor = color;
        this.separatorItemCount = Math.max(0, itemCount);
    }

    /**
     * An exact width overrides both limits; otherwise a min above the max is lowered to the max,
     * so clampToBounds never sees crossed limits from these setters.
     */
    private void normalizeWidthBounds() {
        if (exactWidth != UNSET) {
            minWidth = exactWidth;
            maxWidth = exactWidth;
        } else if (minWidth != UNSET && maxWidth != UNSET && minWidth > maxWidth) {
            minWidth = maxWidth;
        }
    }

    /**
     * Height counterpart of normalizeWidthBounds, with the same rules.
     */
    private void normalizeHeightBounds() {
        if (exactHeight != UNSET) {
            minHeight = exactHeight;
            maxHeight = exactHeight;
        } else if (minHeight != UNSET && maxHeight != UNSET && minHeight > maxHeight) {
            minHeight = maxHeight;
        }
    }

    /**
     * STACK and REPEAT are measured and laid out identically.
     */
    private boolean isStackLike() {
        return kind == Kind.STACK || kind == Kind.REPEAT;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A gone node reports zero size and leaves its children unmeasured.
        if (getVisibility() == GONE) {
            setMeasuredDimension(0, 0);
            return;
        }
        if (isStackLike()) {
            measureStack(widthMeasureSpec, heightMeasureSpec);
        } else if (kind == Kind.OVERLAY) {
            measureOverlay(widthMeasureSpec, heightMeasureSpec);
        } else if (kind == Kind.CONTAINER) {
            measureContainer(widthMeasureSpec, heightMeasureSpec);
        } else {
            measureLeaf(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Leaf content (text, image, button, divider, spacer): the child measures at its natural size,
     * the node adopts it, and the child is then measured exactly to the resolved content size.
     */
    private void measureLeaf(int widthMeasureSpec, int heightMeasureSpec) {
        // The child's limit is the node's exact size, else its spec size capped by max, else its
        // max when the spec is unspecified, minus padding; UNSET stays unbounded.
        int horizontalPadding = getPaddingLeft() + getPaddingRight();
        int verticalPadding = getPaddingTop() + getPaddingBottom();
        int preliminaryWidth = preliminaryLimit(widthMeasureSpec, exactWidth, maxWidth);
        int preliminaryHeight = preliminaryLimit(heightMeasureSpec, exactHeight, maxHeight);
        int availableWidth = subtractIfFinite(preliminaryWidth, horizontalPadding);
        int availableHeight = subtractIfFinite(preliminaryHeight, verticalPadding);
        View child = firstVisibleChild();
        int contentWidth = 0;
        int contentHeight = 0;
        if (child != null) {
            // The first pass lets the child report its natural size within the available room.
            child.measure(makeAtMostOrUnspecified(availableWidth), makeAtMostOrUnspecified(availableHeight));
            contentWidth = child.getMeasuredWidth();
            contentHeight = child.getMeasuredHeight();
        } else if (kind == Kind.SPACER) {
            // A childless spacer contributes no content, so only padding and bounds size it.
            contentWidth = 0;
            contentHeight = 0;
        } else if (kind == Kind.DIVIDER) {
            // A childless divider starts from a one-pixel content box before bounds are applied.
            contentWidth = 1;
            contentHeight = 1;
        }
        // Padding is added back so resolveOwnSize compares outer sizes against the spec and
        // bounds.
        int[] ownSize = resolveOwnSize(
            contentWidth + horizontalPadding,
            contentHeight + verticalPadding,
            widthMeasureSpec,
            heightMeasureSpec
        );
        // Own size is recorded before re-measuring, because the child's final spec is derived from
        // it.
        setMeasuredDimension(ownSize[0], ownSize[1]);
        if (child != null) {
            // The second pass forces the child to the final content box, so bounds or an aspect
            // ratio applied to the node also shape the child.
            int childWidth = Math.max(0, ownSize[0] - horizontalPadding);
            int childHeight = Math.max(0, ownSize[1] - verticalPadding);
            child.measure(
                MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY)
            );
        }
    }

    /**
     * A container sizes itself to its single child plus padding, then measures the child
     * to fill the resolved content size. An explicit width or height still overrides this.
     */
    private void measureContainer(int widthMeasureSpec, int heightMeasureSpec) {
        // Limits are computed exactly as in measureLeaf.
        int horizontalPadding = getPaddingLeft() + getPaddingRight();
        int verticalPadding = getPaddingTop() + getPaddingBottom();
        int preliminaryWidth = preliminaryLimit(widthMeasureSpec, exactWidth, maxWidth);
        int preliminaryHeight = preliminaryLimit(heightMeasureSpec, exactHeight, maxHeight);
        int availableWidth = subtractIfFinite(preliminaryWidth, horizontalPadding);
        int availableHeight = subtractIfFinite(preliminaryHeight, verticalPadding);
        View child = firstVisibleChild();
        int contentWidth = 0;
        int contentHeight = 0;
        if (child != null) {
            // When an axis is fixed by an exact size or an EXACTLY spec, the child is measured
            // exactly at the available size, clamped to its own bounds; otherwise it gets an
            // AT_MOST or UNSPECIFIED limit.
            child.measure(
                makeInitialSpec(child, availableWidth, true, isFixedBySelfOrParent(widthMeasureSpec, exactWidth)),
                makeInitialSpec(child, availableHeight, false, isFixedBySelfOrParent(heightMeasureSpec, exactHeight))
            );
            contentWidth = child.getMeasuredWidth();
            contentHeight = child.getMeasuredHeight();
        }
        int[] ownSize = resolveOwnSize(
            contentWidth + horizontalPadding,
            contentHeight + verticalPadding,
            widthMeasureSpec,
            heightMeasureSpec
        );
        setMeasuredDimension(ownSize[0], ownSize[1]);
        if (child != null) {
            int childWidth = Math.max(0, ownSize[0] - horizontalPadding);
            int childHeight = Math.max(0, ownSize[1] - verticalPadding);
            // The re-measure stretches the child to the final content box, clamped to the child's
            // own bounds when it is a DCardNodeView.
            child.measure(
                makeStretchSpec(child, childWidth, true),
                makeStretchSpec(child, childHeight, false)
            );
        }
    }

    /**
     * Measures every visible child against the same content limits, sizes the node to the largest
     * child width and height, then stretches every visible child to the final content box.
     */
    private void measureOverlay(int widthMeasureSpec, int heightMeasureSpec) {
        int horizontalPadding = getPaddingLeft() + getPaddingRight();
        int verticalPadding = getPaddingTop() + getPaddingBottom();
        int preliminaryWidth = preliminaryLimit(widthMeasureSpec, exactWidth, maxWidth);
        int preliminaryHeight = preliminaryLimit(heightMeasureSpec, exactHeight, maxHeight);
        int availableWidth = subtractIfFinite(preliminaryWidth, horizontalPadding);
        int availableHeight = subtractIfFinite(preliminaryHeight, verticalPadding);
        // The width and height maxima may come from different children.
        int maxWidthUsed = 0;
        int maxHeightUsed = 0;
        for (int index = 0; index < getChildCount(); index++) {
            View child = getChildAt(index);
            if (child.getVisibility() == GONE) continue;
            child.measure(
                makeInitialSpec(child, availableWidth, true, isFixedBySelfOrParent(widthMeasureSpec, exactWidth)),
                makeInitialSpec(child, availableHeight, false, isFixedBySelfOrParent(heightMeasureSpec, exactHeight))
            );
            maxWidthUsed = Math.max(maxWidthUsed, child.getMeasuredWidth());
            maxHeightUsed = Math.max(maxHeightUsed, child.getMeasuredHeight());
        }
        int[] ownSize = resolveOwnSize(
            maxWidthUsed + horizontalPadding,
            maxHeightUsed + verticalPadding,
            widthMeasureSpec,
            heightMeasureSpec
        );
        setMeasuredDimension(ownSize[0], ownSize[1]);
        int childWidth = Math.max(0, ownSize[0] - horizontalPadding);
        int childHeight = Math.max(0, ownSize[1] - verticalPadding);
        // Re-measuring after setMeasuredDimension lets smaller children fill the box that the
        // largest one set.
        for (int index = 0; index < getChildCount(); index++) {
            View child = getChildAt(index);
            if (child.getVisibility() == GONE) continue;
            child.measure(
                makeStretchSpec(child, childWidth, true),
                makeStretchSpec(child, childHeight, false)
            );
        }
    }

    /**
     * Works in main and cross terms so one routine serves both orientations; the passes measure
     * free children, then spacers, then flex children, and finally settle the node's own size and
     * stretch across the cross axis.
     */
    private void measureStack(int widthMeasureSpec, int heightMeasureSpec) {
        int horizontalPadding = getPaddingLeft() + getPaddingRight();
        int verticalPadding = getPaddingTop() + getPaddingBottom();
        // Main and cross limits follow the same exact, max and spec rules as the other measure
        // paths, picked per orientation.
        int preliminaryMain = preliminaryLimit(
            horizontal ? widthMeasureSpec : heightMeasureSpec,
            horizontal ? exactWidth : exactHeight,
            horizontal ? maxWidth : maxHeight
        );
        int preliminaryCross = preliminaryLimit(
            horizontal ? heightMeasureSpec : widthMeasureSpec,
            horizontal ? exactHeight : exactWidth,
            horizontal ? maxHeight : maxWidth
        );
        int mainPadding = horizontal ? horizontalPadding : verticalPadding;
        int crossPadding = horizontal ? verticalPadding : horizontalPadding;
        int availableMain = subtractIfFinite(preliminaryMain, mainPadding);
        int availableCross = subtractIfFinite(preliminaryCross, crossPadding);
        // Main size that flex may split: an exact size, an EXACTLY spec, or a min size capped by
        // max and by an AT_MOST spec; UNSET when none of these applies.
        int fixedOuterMain = fixedOuterSize(
            horizontal ? widthMeasureSpec : heightMeasureSpec,
            horizontal ? exactWidth : exactHeight,
            horizontal ? minWidth : minHeight,
            horizontal ? maxWidth : maxHeight
        );
        int fixedMain = subtractIfFinite(fixedOuterMain, mainPadding);
        // Flex weights are only allocated when the main axis is fixed;
        // otherwise flex children are measured like free children.
        boolean canDistributeFlex = fixedOuterMain != UNSET;
        // In the first three passes, cross stretching happens only when the cross size is already
        // known.
        boolean crossFixed = isFixedBySelfOrParent(
            horizontal ? heightMeasureSpec : widthMeasureSpec,
            horizontal ? exactHeight : exactWidth
        );

        List<View> children = visibleChildren();
        // Gaps fall only between children, so three visible children with spacing 8 reserve 16
        // pixels.
        int gapTotal = Math.max(0, children.size() - 1) * spacing;
        double flexUnits = 0;
        int usedMain = 0;
        int crossSize = 0;

        // Pass 1: measure free (non-flex, non-spacer) children and collect their sizes.
        // Only collect flex weight when it can actually be allocated (see canDistributeFlex).
        int spacerUnits = 0;
        int spacerSizeTotal = 0;
        for (View child : children) {
            // Children that are not DCardNodeView carry no flex and are not spacers, so they are
            // always measured here as free children.
            float childFlex = child instanceof DCardNodeView ? ((DCardNodeView) child).getFlex() : 0f;
            if (childFlex > 0 && canDistributeFlex) {
                flexUnits += childFlex;
                continue;
            }
            // Spacers are deferred to the second pass so they take only the space that free
            // children leave.
            if (child instanceof DCardNodeView && ((DCardNodeView) child).kind == Kind.SPACER) {
                spacerUnits++;
                spacerSizeTotal += ((DCardNodeView) child).spacerSize;
                continue;
            }
            // UNSET as the main size makes the child measure against the available main limit
            // instead of an exact size.
            measureStackChild(child, availableMain, availableCross, UNSET, crossFixed);
            usedMain += measuredMain(child);
        }

        // Pass 2: split the remaining space (capped at the spacers' total size) across spacers,
        // proportional to each spacer's size. The last spacer absorbs rounding so they consume
        // exactly spacerSpace.
        if (spacerUnits > 0) {
            // With an unbounded main axis every spacer gets its full size; otherwise the spacers
            // share what free children and gaps leave, capped at their summed size. For example,
            // available 300, gaps 20, used 200 and spacers of 30 and 90 give min(120, 80) = 80.
            int spacerSpace = availableMain == UNSET
                ? spacerSizeTotal
                : Math.min(spacerSizeTotal, Math.max(0, availableMain - gapTotal - usedMain));
            int unitsUsed = 0;
            int allocated = 0;
            for (View child : children) {
                if (!(child instanceof DCardNodeView)) continue;
                DCardNodeView spacer = (DCardNodeView) child;
                if (spacer.kind != Kind.SPACER) continue;
                float childFlex = spacer.getFlex();
                if (childFlex > 0 && canDistributeFlex) continue;
                // unitsUsed is the running total of spacer sizes, so reaching spacerSizeTotal
                // marks the last spacer.
                unitsUsed += spacer.spacerSize;
                int share;
                // When every spacer has size zero, each gets zero, and the division below never
                // runs with a zero divisor.
                if (spacerSizeTotal == 0) {
                    share = 0;
                } else if (unitsUsed >= spacerSizeTotal) {
                    share = spacerSpace - allocated;
                } else {
                    // Continuing the example, the 30 spacer gets round(30 * 80 / 120) = 20, and
                    // the last spacer takes 80 - 20 = 60.
                    share = Math.round((float) (spacer.spacerSize * spacerSpace) / spacerSizeTotal);
                }
                int spacerMain = Math.max(0, share);
                // The share is still clamped by the spacer's own bounds inside measureStackChild.
                measureStackChild(spacer, availableMain, availableCross, spacerMain, crossFixed);
                usedMain += measuredMain(spacer);
                allocated += spacerMain;
            }
        }

        // Pass 3: distribute the main-axis space left after free children across flex weights.
        // Only meaningful when the main axis is genuinely fixed (see fixedMain).
        if (flexUnits > 0) {
            // Flex room is the fixed main size minus gaps and everything measured so far, spacers
            // included; when nothing is left, every share is zero.
            int flexSpace = Math.max(0, fixedMain - gapTotal - usedMain);
            double processedWeight = 0;
            int allocated = 0;
            for (View child : children) {
                float childFlex = child instanceof DCardNodeView ? ((DCardNodeView) child).getFlex() : 0f;
                if (childFlex <= 0) continue;
                processedWeight += childFlex;
                // The child that brings the running weight up to flexUnits takes the remainder;
                // for example, flexSpace 300 with weights 1 and 2 gives round(300 * 1 / 3) = 100,
                // then 300 - 100 = 200.
                int share = processedWeight >= flexUnits
                    ? flexSpace - allocated
                    : (int) Math.round(flexSpace * childFlex / flexUnits);
                int flexMain = Math.max(0, share);
                measureStackChild(child, availableMain, availableCross, flexMain, crossFixed);
                // allocated counts the shares handed out, not the sizes after each child's bounds
                // are applied.
                allocated += flexMain;
            }
        }

        // Pass 4: settle the content size and give stretched children the full cross size.
        int mainSizeUsed = gapTotal;
        // The main size sums every child's measured main size plus the gaps; the cross size is the
        // largest measured cross size.
        for (View child : children) {
            mainSizeUsed += measuredMain(child);
            crossSize = Math.max(crossSize, measuredCross(child));
        }
        // Converts the main and cross totals back to width and height, adding the padding of each
        // axis.
        int measuredWidth = horizontal
            ? mainSizeUsed + horizontalPadding
            : crossSize + horizontalPadding;
        int measuredHeight = horizontal
            ? crossSize + verticalPadding
            : mainSizeUsed + verticalPadding;
        int[] ownSize = resolveOwnSize(measuredWidth, measuredHeight, widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(ownSize[0], ownSize[1]);
        // Cross room for stretching comes from the node's final size, which may be larger than
        // what the children reported in the earlier passes.
        int availableCrossForFill = horizontal ? Math.max(0, ownSize[1] - verticalPadding) : Math.max(0, ownSize[0] - horizontalPadding);
        if ("stretch".equals(alignment)) {
            for (View child : children) {
                int childMainSize = measuredMain(child);
                // Each child keeps its measured main size exactly while its cross size is forced
                // to the full content cross size.
                measureStackChild(child, childMainSize, availableCrossForFill, childMainSize, true);
            }
        }
    }

    /**
     * Builds the child's specs in main and cross terms, then passes them in width and height order
     * for the orientation.
     */
    private void measureStackChild(View child, int availableMain, int availableCross, int mainSize, boolean supportsFillCross) {
        DCardNodeView childNode = child instanceof DCardNodeView ? (DCardNodeView) child : null;
        int mainMeasureSpec;
        // A given main size is clamped by the child's own bounds and applied exactly.
        if (mainSize != UNSET) {
            int distributedMain = childNode == null ? mainSize : childNode.clampMain(mainSize, horizontal);
            mainMeasureSpec = MeasureSpec.makeMeasureSpec(Math.max(0, distributedMain), MeasureSpec.EXACTLY);
        } else if (childNode != null && childNode.kind == Kind.SPACER) {
            mainMeasureSpec = MeasureSpec.makeMeasureSpec(
                Math.max(0, childNode.clampMain(childNode.spacerSize, horizontal)),
                MeasureSpec.EXACTLY
            );
        } else {
            mainMeasureSpec = makeAtMostOrUnspecified(availableMain);
        }
        int crossMeasureSpec;
        // Stretching needs a known cross size and the caller's permission; the cross axis is the
        // opposite of the main axis, hence !horizontal.
        if ("stretch".equals(alignment) && availableCross != UNSET && supportsFillCross) {
            crossMeasureSpec = makeStretchSpec(child, availableCross, !horizontal);
        } else {
            crossMeasureSpec = makeAtMostOrUnspecified(availableCross);
        }
        if (horizontal) {
            child.measure(mainMeasureSpec, crossMeasureSpec);
        } else {
            child.measure(crossMeasureSpec, mainMeasureSpec);
        }
    }

    /**
     * Clamps a size to this node's bounds on the parent's main axis.
     */
    private int clampMain(int size, boolean horizontalMain) {
        return horizontalMain
            ? clampToBounds(size, exactWidth, minWidth, maxWidth)
            : clampToBounds(size, exactHeight, minHeight, maxHeight);
    }

    /**
     * Uses the same logic as clampMain; makeStretchSpec passes the axis flag of the dimension it
     * is building.
     */
    private int clampCross(int size, boolean horizontalMain) {
        return horizontalMain
            ? clampToBounds(size, exactWidth, minWidth, maxWidth)
            : clampToBounds(size, exactHeight, minHeight, maxHeight);
    }

    /**
     * An unbounded size gives UNSPECIFIED; otherwise the spec is EXACTLY at the size, clamped to
     * the child's bounds when the child is a DCardNodeView, and other views take the size
     * unchanged.
     */
    private static int makeStretchSpec(View child, int size, boolean horizontalMain) {
        if (size == UNSET) return MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int exact = child instanceof DCardNodeView ?
            ((DCardNodeView) child).clampCross(size, horizontalMain) : size;
        return MeasureSpec.makeMeasureSpec(Math.max(0, exact), MeasureSpec.EXACTLY);
    }

    /**
     * A fixed parent axis stretches the child; a free one only caps it.
     */
    private static int makeInitialSpec(View child, int availableSize, boolean horizontalMain, boolean parentFixed) {
        if (parentFixed) return makeStretchSpec(child, availableSize, horizontalMain);
        return makeAtMostOrUnspecified(availableSize);
    }

    /**
     * Resolves width and height independently, then lets aspectRatio derive one side from the
     * other.
     */
    private int[] resolveOwnSize(int measuredWidth, int measuredHeight, int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveDimension(measuredWidth, widthMeasureSpec, exactWidth, minWidth, maxWidth);
        int height = resolveDimension(measuredHeight, heightMeasureSpec, exactHeight, minHeight, maxHeight);
        if (aspectRatio > 0) {
            // A dimension counts as determined when it's explicit or its spec is EXACTLY.
            boolean widthDetermined = exactWidth != UNSET || MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY;
            boolean heightDetermined = exactHeight != UNSET || MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY;
            // Width known and height free: height is width divided by the ratio, then bounded and
            // capped by the parent spec.
            if (widthDetermined && !heightDetermined) {
                height = capToParent(
                    clampToBounds(Math.round(width / aspectRatio), exactHeight, minHeight, maxHeight),
                    heightMeasureSpec
                );
            } else if (heightDetermined && !widthDetermined) {
                // Height known and width free: width is height times the ratio.
                width = capToParent(
                    clampToBounds(Math.round(height * aspectRatio), exactWidth, minWidth, maxWidth),
                    widthMeasureSpec
                );
            } else if (!widthDetermined) {
                // Both sides free: the height derived from width wins if it reaches at least the
                // content height, otherwise width is derived from height; ratio 2, width 200 and
                // content height 80 give height 100. When both sides are determined, the ratio is
                // not applied.
                int heightFromWidth = Math.round(width / aspectRatio);
                if (heightFromWidth >= measuredHeight) {
                    height = capToParent(
                        clampToBounds(heightFromWidth, exactHeight, minHeight, maxHeight),
                        heightMeasureSpec
                    );
                } else {
                    width = capToParent(
                        clampToBounds(Math.round(height * aspectRatio), exactWidth, minWidth, maxWidth),
                        widthMeasureSpec
                    );
                }
            }
        }
        // Returns the sizes as {width, height}, never negative.
        return new int[] {Math.max(0, width), Math.max(0, height)};
    }

    /**
     * An exact size wins but is capped by the parent spec; otherwise an EXACTLY spec is clamped to
     * min and max, an AT_MOST spec caps the bounded preferred size, and an UNSPECIFIED spec
     * returns it.
     */
    private static int resolveDimension(
        int preferredSize,
        int measureSpec,
        int exactSize,
        int minSize,
        int maxSize
    ) {
        if (exactSize != UNSET) return capToParent(exactSize, measureSpec);
        int mode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        int preferred = clampToBounds(Math.max(0, preferredSize), UNSET, minSize, maxSize);
        if (mode == MeasureSpec.EXACTLY) {
            return clampToBounds(specSize, UNSET, minSize, maxSize);
        }
        if (mode == MeasureSpec.AT_MOST) {
            // The AT_MOST cap is applied after the bounds, so a min larger than the spec size is
            // cut down to the spec size.
            return Math.min(preferred, specSize);
        }
        return preferred;
    }

    /**
     * Bounds a size to 0 through MAX_RENDER_SIZE_PIXELS, then the parent spec decides: AT_MOST
     * caps it, EXACTLY replaces it outright, and UNSPECIFIED keeps it.
     */
    private static int capToParent(int size, int measureSpec) {
        int clamped = Math.min(MAX_RENDER_SIZE_PIXELS, Math.max(0, size));
        int mode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (mode == MeasureSpec.AT_MOST) return Math.min(clamped, specSize);
        if (mode == MeasureSpec.EXACTLY) return specSize;
        return clamped;
    }

    /**
     * An exact size short-circuits the limits; otherwise the value is bounded to 0 through the
     * render cap, raised to min and then lowered to max, so max wins if the two ever cross.
     */
    private static int clampToBounds(int value, int exact, int min, int max) {
        if (exact != UNSET) return Math.min(MAX_RENDER_SIZE_PIXELS, exact);
        int result = Math.min(MAX_RENDER_SIZE_PIXELS, Math.max(0, value));
        if (min != UNSET) result = Math.max(result, min);
        if (max != UNSET) result = Math.min(result, max);
        return result;
    }

    /**
     * Example: with no exact size, AT_MOST 500 and max 300 give 300; under UNSPECIFIED the max
     * itself is the limit, and it may be UNSET.
     */
    private static int preliminaryLimit(int measureSpec, int exact, int max) {
        if (exact != UNSET) return exact;
        if (MeasureSpec.getMode(measureSpec) == MeasureSpec.UNSPECIFIED) return max;
        int specSize = MeasureSpec.getSize(measureSpec);
        return max != UNSET ? Math.min(specSize, max) : specSize;
    }

    /**
     * True when the node has an exact size on this axis or the parent imposes one.
     */
    private static boolean isFixedBySelfOrParent(int measureSpec, int exact) {
        return exact != UNSET || MeasureSpec.getMode(measureSpec) == MeasureSpec.EXACTLY;
    }

    private static int fixedOuterSize(int measureSpec, int exact, int min, int max) {
        if (exact != UNSET) return capToParent(exact, measureSpec);
        int mode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (mode == MeasureSpec.EXACTLY) return clampToBounds(specSize, UNSET, min, max);
        // Without an exact size, an EXACTLY spec or a min, the axis counts as not fixed.
        if (min == UNSET) return UNSET;
        // Example: AT_MOST 500 with min 200 and no max gives 200, so a min size alone makes flex
        // distributable.
        int reachable = max != UNSET ? Math.min(min, max) : min;
        return mode == MeasureSpec.AT_MOST ? Math.min(reachable, specSize) : reachable;
    }

    /**
     * Keeps UNSET as unbounded and floors the result at zero, so padding wider than the size gives
     * zero.
     */
    private static int subtractIfFinite(int size, int padding) {
        return size != UNSET ? Math.max(0, size - padding) : UNSET;
    }

    /**
     * Maps UNSET to an UNSPECIFIED spec and any other size to an AT_MOST spec.
     */
    private static int makeAtMostOrUnspecified(int size) {
        return size == UNSET
            ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
            : MeasureSpec.makeMeasureSpec(Math.max(0, size), MeasureSpec.AT_MOST);
    }

    /**
     * Reads the measured size along this node's main axis; measuredCross reads the other axis.
     */
    private int measuredMain(@NonNull View child) {
        return horizontal ? child.getMeasuredWidth() : child.getMeasuredHeight();
    }

    private int measuredCross(@NonNull View child) {
        return horizontal ? child.getMeasuredHeight() : child.getMeasuredWidth();
    }

    /**
     * The leaf, container and single-child layout paths use only this child; later visible
     * children are neither measured nor positioned by those paths.
     */
    @Nullable
    private View firstVisibleChild() {
        for (int index = 0; index < getChildCount(); index++) {
            View child = getChildAt(index);
            if (child.getVisibility() != GONE) return child;
        }
        return null;
    }

    /**
     * Returns visible children in index order, the order in which stacks measure and place them.
     */
    private List<View> visibleChildren() {
        List<View> children = new ArrayList<>();
        for (int index = 0; index < getChildCount(); index++) {
            View child = getChildAt(index);
            if (child.getVisibility() != GONE) children.add(child);
        }
        return children;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // CONTAINER and every leaf kind share single-child layout.
        if (isStackLike()) {
            layoutStack();
        } else if (kind == Kind.OVERLAY) {
            layoutOverlay();
        } else {
            layoutSingleChild();
        }
    }

    /**
     * Places the child at the padding origin at its measured size; no alignment applies.
     */
    private void layoutSingleChild() {
        View child = firstVisibleChild();
        if (child == null) return;
        int left = getPaddingLeft();
        int top = getPaddingTop();
        child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
    }

    /**
     * Every visible child starts at the padding origin, so later children overlap earlier ones.
     */
    private void layoutOverlay() {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        for (int index = 0; index < getChildCount(); index++) {
            View child = getChildAt(index);
            if (child.getVisibility() == GONE) continue;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    private void layoutStack() {
        List<View> children = visibleChildren();
        if (children.isEmpty()) return;
        // availableMain ends up as the measured main size minus both paddings; availableCross is
        // derived the same way for the cross axis.
        int mainStart = horizontal ? getMeasuredWidth() - getPaddingLeft() : getMeasuredHeight() - getPaddingTop();
        int mainEnd = horizontal ? getPaddingRight() : getPaddingBottom();
        int availableMain = mainStart - mainEnd;
        int crossStart = horizontal ? getMeasuredHeight() - getPaddingTop() : getMeasuredWidth() - getPaddingLeft();
        int crossEnd = horizontal ? getPaddingBottom() : getPaddingRight();
        int availableCross = crossStart - crossEnd;
        int contentMain = 0;
        for (View child : children) contentMain += measuredMain(child);
        int gapCount = Math.max(0, children.size() - 1);
        // Free space is floored at zero, so overflowing content is placed from the start with no
        // negative offset.
        int freeSpace = Math.max(0, availableMain - contentMain - spacing * gapCount);

        // The cursor is a float so fractional gaps and half-space centering accumulate without
        // drift; it is rounded only when each child is placed.
        float cursor = horizontal ? getPaddingLeft() : getPaddingTop();
        float extraGap = 0f;
        if ("center".equals(distribution)) {
            cursor += freeSpace / 2f;
        } else if ("end".equals(distribution)) {
            cursor += freeSpace;
        } else if ("spaceBetween".equals(distribution) && gapCount > 0) {
            // Example: 90 free pixels across 4 children give 3 gaps of 30 extra pixels each; a
            // single child falls back to start placement.
            extraGap = freeSpace / (float) gapCount;
        }
        for (int index = 0; index < children.size(); index++) {
            View child = children.get(index);
            // Cross position comes from alignment; stretch and unrecognised values place the child
            // at the cross start.
            int crossOffset = crossOffset(child, availableCross);
            if (horizontal) {
                int left = Math.round(cursor);
                int top = getPaddingTop() + crossOffset;
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            } else {
                int left = getPaddingLeft() + crossOffset;
                int top = Math.round(cursor);
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            }
            cursor += measuredMain(child);
            // No gap is added after the last child.
            if (index < children.size() - 1) {
                cursor += spacing + extraGap;
            }
        }
    }

    /**
     * Example: 100 pixels of cross room and a 40 pixel child give offset 30 for center and 60 for
     * end.
     */
    private int crossOffset(@NonNull View child, int availableCross) {
        int free = Math.max(0, availableCross - measuredCross(child));
        if ("center".equals(alignment)) return free / 2;
        if ("end".equals(alignment)) return free;
        return 0;
    }

    @Override
    protected void dispatchDraw(@NonNull Canvas canvas) {
        // Children draw first, so separators paint over them.
        super.dispatchDraw(canvas);
        // Separators are drawn only for horizontal nodes with a positive separator width and a
        // count of at least two.
        if (!horizontal || separatorWidth <= 0 || separatorItemCount < 2) return;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(separatorColor);
        // Only adjacent pairs among the first separatorItemCount children are considered, limited
        // by the actual child count; a pair containing a gone child is skipped.
        int count = Math.min(separatorItemCount, getChildCount());
        for (int index = 0; index < count - 1; index++) {
            View left = getChildAt(index);
            View right = getChildAt(index + 1);
            if (left.getVisibility() == GONE || right.getVisibility() == GONE) continue;
            // Each separator is centred on the midpoint between one child's right edge and the
            // next child's left edge, and spans the height inside the vertical padding.
            float cx = (left.getRight() + right.getLeft()) / 2f;
            float half = separatorWidth / 2f;
            canvas.drawRect(
                cx - half,
                getPaddingTop(),
                cx + half,
                getHeight() - getPaddingBottom(),
                paint
            );
        }
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // Children added without parameters wrap their content; the measure code sizes children
        // from their bounds and never reads these parameters.
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Copies only the width and height from the given parameters.
        return new ViewGroup.LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Any non-null parameters are accepted as they are, so generateLayoutParams(p) does not
        // convert them.
        return p != null;
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new ViewGroup.LayoutParams(getContext(), attrs);
    }

    /**
     * Folds every negative value into UNSET, so -5 and -1 both mean no bound.
     */
    private static int nonNegativeOrUnset(int value) {
        return value < 0 ? UNSET : value;
    }
}
