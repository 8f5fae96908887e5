/*
 * Groups IndoorObject instances under one integer type code and one type string. The constructor
 * creates the list, and getIndoorObjects returns that same list, so changes made through it change
 * this group.
 */
package com.autonavi.indoor2d.sdk.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class IndoorObjectType implements Serializable {
    private static final long serialVersionUID = 1L;
	private String mStrSNDTType= "";
	private List<IndoorObject> mIndoorObjects = null;
	private int                mTypeCode;
	
	public IndoorObjectType()
	{
		mIndoorObjects = new ArrayList<IndoorObject>();
	}

	
	public int getTypeCode() {
		return mTypeCode;
	}

	public void setTypeCode(int TypeCode) {
		this.mTypeCode = TypeCode;
	}
	
	public String getStrSNDTType() {
		return mStrSNDTType;
	}

	public void setStrSNDTType(String SNDTType) {
		this.mStrSNDTType = SNDTType;
	}
	
	public List<IndoorObject> getIndoorObjects(){
		return mIndoorObjects;
	}
	public void addIndoorObject(IndoorObject anobject)
	{
		mIndoorObjects.add(anobject);
	}
}
