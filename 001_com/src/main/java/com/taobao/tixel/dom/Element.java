package com.taobao.tixel.dom;

import com.taobao.tixel.dom.value.UnitFloat;

/**
 * A node with numbered properties ({@link PropertyId}): numbers, some of them with a unit.
 */
public interface Element extends Node {

    boolean setFloatProperty(@PropertyId int id, float value);

    boolean setIntegerProperty(@PropertyId int id, int value);

    /** @param unit how the value scales (4: view-box width, 5: view-box height, 0: plain) */
    boolean setUnitFloatProperty(@PropertyId int id, float value, int unit);

    float getFloatProperty(@PropertyId int id, float defaultValue);

    int getIntegerProperty(@PropertyId int id, int defaultValue);

    /** Fills out with the property's value and unit; false (out unchanged) when it is not set. */
    boolean getProperty(@PropertyId int id, UnitFloat out);

    Metadata<?> getMetadata();

    void setMetadata(Metadata<?> metadata);
}
