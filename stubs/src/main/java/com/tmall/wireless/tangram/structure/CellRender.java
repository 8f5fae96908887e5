/* Stand-in for the Tangram layout engine (com.tmall.wireless.tangram): cards of cells from JSON shown in a RecyclerView, one registered view class per cell type. */
package com.tmall.wireless.tangram.structure;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a cell view's method that the engine calls when it binds a cell: with a key, a one-argument
 * setter given the cell's value of that key; without one, a method given the {@link BaseCell}
 * itself, called after the setters.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface CellRender {

    String key() default "";
}
