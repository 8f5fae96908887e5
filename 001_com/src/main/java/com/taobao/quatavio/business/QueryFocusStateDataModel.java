/*
 * Holds the follow flag of a focus-state reply; the flag is false until set.
 */
package com.taobao.quatavio.business;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class QueryFocusStateDataModel implements IMTOPDataObject, Serializable {
    public boolean isFollowed;
}
