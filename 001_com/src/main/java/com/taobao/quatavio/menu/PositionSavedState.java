/*
 * Saved view state that writes one int, currentPosition, into the parcel after the superclass
 * state.
 */
package com.taobao.quatavio.menu;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

public class PositionSavedState extends View.BaseSavedState {

    public int currentPosition;

    /**
     * Reads the int after the superclass state, the same order writeToParcel uses; changing one
     * order without the other corrupts the restored state.
     */
    public PositionSavedState(Parcel source) {
        super(source);
        currentPosition = source.readInt();
    }

    /**
     * currentPosition stays 0 until the owning view sets it.
     */
    public PositionSavedState(Parcelable superState) {
        super(superState);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(currentPosition);
    }

    public static final Parcelable.Creator<PositionSavedState> CREATOR = new Parcelable.Creator<PositionSavedState>() {
        @Override
        public PositionSavedState createFromParcel(Parcel in) {
            return new PositionSavedState(in);
        }

        @Override
        public PositionSavedState[] newArray(int size) {
            return new PositionSavedState[size];
        }
    };
}
