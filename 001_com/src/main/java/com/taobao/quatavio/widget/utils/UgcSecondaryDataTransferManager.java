/*
 * Hands a list of UGC models from one place to another through a single-slot singleton: putData
 * replaces the held list, and getData returns a copy and clears the slot.
 */
package com.taobao.quatavio.widget.utils;

import com.taobao.quatavio.widget.ugc.UgcDataModel;

import java.util.ArrayList;
import java.util.List;

/*
*data管理
* */
public class UgcSecondaryDataTransferManager {
    private static UgcSecondaryDataTransferManager mManager=new UgcSecondaryDataTransferManager();
    private List<UgcDataModel> mTransferData=null;
    private UgcSecondaryDataTransferManager(){
        mTransferData=null;
    }
    public static UgcSecondaryDataTransferManager getInstance(){
        return mManager;
    }
    public List<UgcDataModel> getData(){
        //只能取一次
        List<UgcDataModel> tempData=new ArrayList<>();
        if(mTransferData!=null){
            tempData.addAll(mTransferData);
            mTransferData=null;
        }
        return tempData;
    }
    public void putData(List<UgcDataModel> data){
        mTransferData=data;
    }
}
