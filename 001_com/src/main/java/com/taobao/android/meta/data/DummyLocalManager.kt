/*
 * LocalDataManager that holds no data: writing to a Parcel writes nothing, and CREATOR builds a
 * fresh empty instance without reading the parcel.
 */
package com.taobao.android.meta.data

import android.os.Parcel
import android.os.Parcelable
import com.taobao.android.searchbaseframe.datasource.LocalDataManager

internal class DummyLocalManager() : LocalDataManager {

    constructor(parcel: Parcel) : this() {
    }

    override fun writeToParcel(dest: Parcel?, flags: Int) {
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DummyLocalManager> {
        override fun createFromParcel(parcel: Parcel): DummyLocalManager {
            return DummyLocalManager(parcel)
        }

        override fun newArray(size: Int): Array<DummyLocalManager?> {
            return arrayOfNulls(size)
        }
    }

}
