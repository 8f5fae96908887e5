/* Stand-in for the Ali user login SDK (com.ali.user.*): nobody is signed in until a setting or a test signs in; its login screens report cancel. See README. */
package com.ali.user.mobile.ui.widget;

/** An item of a group of input lines. */
public interface AULineGroupItemInterface {

    /** The look of the item by its place in the group (top, middle, bottom, single...). */
    void setVisualStyle(int style);
}
