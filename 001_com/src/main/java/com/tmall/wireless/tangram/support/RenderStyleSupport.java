package com.tmall.wireless.tangram.support;

import android.view.View;

import com.tmall.wireless.tangram.dataparser.concrete.Cell;
import com.tmall.wireless.tangram.dataparser.concrete.Style;
import com.tmall.wireless.tangram.structure.BaseCell;

/**
 * Base for custom styling. Override applyStyle to receive every cell type, not just Cell.
 */
public abstract class RenderStyleSupport {

    /**
     * Applies the style to the target view; only {@link Cell} instances are handled.
     *
     * @param view render target view
     * @param cellStyle cell style
     * @param cell cell data
     */
    public void applyStyle(View view, Style cellStyle, BaseCell cell) {
        // Other BaseCell subclasses are ignored here, because the deprecated callback only accepts
        // Cell.
        if(cell instanceof Cell) {
            applyCellStyle(view, cellStyle, (Cell) cell);
        }
    }

    /**
     * Callback when apply style to target view
     * <p>
     * Note: deprecated use {@link #applyStyle(View, Style, BaseCell)} instead;
     *
     * @param view render target view
     * @param cellStyle cell style
     * @param cell cell data
     */
    @Deprecated
    public void applyCellStyle(View view, Style cellStyle, Cell cell) {

    }
}
