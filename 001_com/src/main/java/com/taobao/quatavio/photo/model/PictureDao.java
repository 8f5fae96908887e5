/*
 * Parcelable value holding a picture's width, height and URL so it can be passed between Android
 * components. CREATOR rebuilds instances through the protected Parcel constructor.
 */
package com.taobao.quatavio.photo.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PictureDao implements Parcelable {

	
	public int width;
	public int height;
	public String picUrl;


	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Fields are written as width, then height, then picUrl. The Parcel constructor must read
		// them in exactly this order, or the values shift.
		dest.writeInt(width);
		dest.writeInt(height);
		dest.writeString(picUrl);
	}

	public static final Creator<PictureDao> CREATOR = new Creator<PictureDao>() {

		@Override
		public PictureDao createFromParcel(Parcel source) {
			return new PictureDao(source);
		}

		@Override
		public PictureDao[] newArray(int size) {
			// The framework calls this to allocate arrays of the requested size, with every
			// element null.
			return new PictureDao[size];
		}

	};

	protected PictureDao(Parcel in) {
		width = in.readInt();
		height = in.readInt();
		picUrl = in.readString();
	}

	public PictureDao() {
	}
}
