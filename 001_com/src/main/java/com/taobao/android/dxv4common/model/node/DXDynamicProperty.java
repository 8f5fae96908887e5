/*
 * Holds one dynamic property as three values set at construction: a property type, an expression
 * index and a list of related responsive names, each returned unchanged through the
 * IDXDynamicProperty getters.
 */
package com.taobao.android.dxv4common.model.node;

import java.util.List;

public class DXDynamicProperty implements IDXDynamicProperty {

    private int                exprIndex;
    private short              propertyType;
    private List<String>       relationResponsiveName;


    /**
     * The list is stored by reference, not copied, and there are no setters.
     */
    public DXDynamicProperty(short propertyType, int expIndex, List<String> relationRespName) {
        this.propertyType = propertyType;
        this.exprIndex = expIndex;
        this.relationResponsiveName = relationRespName;
    }

    @Override
    public int getExprIndex() {
        return exprIndex;
    }

    @Override
    public short getPropertyType() {
        return propertyType;
    }

    @Override
    public List<String> getRelationResponsiveName() {
        return relationResponsiveName;
    }
}
