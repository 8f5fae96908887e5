/*
 * Wraps the reply's model object, which carries the isFollowed flag; model stays null until set.
 */
package com.taobao.quatavio.business;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class QueryFocusStateResponseData implements IMTOPDataObject, Serializable {

    public QueryFocusStateDataModel getModel() {
        return model;
    }

    public void setModel(QueryFocusStateDataModel model) {
        this.model = model;
    }

    private QueryFocusStateDataModel model;
}
