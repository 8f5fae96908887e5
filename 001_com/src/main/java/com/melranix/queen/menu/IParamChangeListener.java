/* Stand-in for the Queen beauty menu class the tree does not hold (com.melranix.queen). See README. */
package com.melranix.queen.menu;

/** Told when the user changes a beauty value in the menu. */
public interface IParamChangeListener {
    void onParamChange();
}
