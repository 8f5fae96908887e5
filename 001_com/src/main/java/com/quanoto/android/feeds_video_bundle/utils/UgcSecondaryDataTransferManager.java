/*
 * Hands a list of UgcDataModel from one screen to another through a process-wide singleton.
 * putData stores the reference, and getData takes it once.
 */
package com.quanoto.android.feeds_video_bundle.utils;

import com.quanoto.android.feeds_video_bundle.second.model.UgcDataModel;

import java.util.ArrayList;
import java.util.List;

public class UgcSecondaryDataTransferManager {
    private static UgcSecondaryDataTransferManager mManager = new UgcSecondaryDataTransferManager();

    public static UgcSecondaryDataTransferManager getInstance() {
        return mManager;
    }

    private List<UgcDataModel> mTransferData = null;

    private UgcSecondaryDataTransferManager() {

    }

    public void putData(List<UgcDataModel> data) {
        mTransferData = data;
    }

    /**
     * Returns a copy and clears the stored list, so a second call returns an empty list rather
     * than null.
     */
    public List<UgcDataModel> getData() {
        List<UgcDataModel> data = new ArrayList<>();

        if (mTransferData != null) {
            data.addAll(mTransferData);
            mTransferData = null;
        }

        return data;
    }
}
