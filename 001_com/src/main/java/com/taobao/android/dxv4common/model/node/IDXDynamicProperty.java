package com.taobao.android.dxv4common.model.node;

import java.util.List;

/**
 * A property of a v4 node computed by an expression, and the state variables it reads.
 */
public interface IDXDynamicProperty {

    int getExprIndex();

    short getPropertyType();

    List<String> getRelationResponsiveName();
}
