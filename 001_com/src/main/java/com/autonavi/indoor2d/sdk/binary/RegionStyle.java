/*
 * Mutable value for how a floor area is filled: a one-byte fill type and one int that holds either
 * a texture id or a color depending on that type. equals, hashCode and toString all work by value.
 */
package com.autonavi.indoor2d.sdk.binary;

/**
 * 楼层面元素样式
 * 
 *
 */
public class RegionStyle {
	
	/**
	 * 楼层面的填充类型(单色填充,纹理填充)
	 */
	private byte mFilledType;
	
	/**
	 * 纹理 ID/颜色
	 */
	private int mFilledColor;
	
	public RegionStyle(byte filledType, int filledColor) {
		super();
		this.mFilledType = filledType;
		this.mFilledColor = filledColor;
	}

	public byte getFilledType() {
		return mFilledType;
	}

	public void setFilledType(byte filledType) {
		this.mFilledType = filledType;
	}

	public int getFilledColor() {
		return mFilledColor;
	}

	public void setFilledColor(int filledColor) {
		this.mFilledColor = filledColor;
	}

	
	@Override
	public int hashCode() {
		// Color is folded before type, so type 1 with color 0 hashes to 31 * 31 + 1 = 962.
		final int PRIME = 31;
		int result = 1;
		result = PRIME * result + mFilledColor;
		result = PRIME * result + mFilledType;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		RegionStyle other = (RegionStyle) obj;
		// Both fields are primitives compared with !=, matching the fields hashCode uses.
		if (mFilledColor != other.mFilledColor)
			return false;
		if (mFilledType != other.mFilledType)
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "RegionStyle [mFilledType=" + mFilledType + ", mFilledColor="
				+ mFilledColor + "]";
	}
	
	
}
