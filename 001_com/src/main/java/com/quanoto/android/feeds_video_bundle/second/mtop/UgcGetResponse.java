/*
 * Response wrapper whose getData returns the list payload, typed as UgcGetResponseListData instead
 * of the base type.
 */
package com.quanoto.android.feeds_video_bundle.second.mtop;

import com.quanoto.android.mtop.mtopsdk.mtop.domain.BaseOutDo;

/**
* 处理业务返回的数据
*/
public class UgcGetResponse extends BaseOutDo{

     private UgcGetResponseListData data;

     @Override
     public UgcGetResponseListData getData(){ 
                 return this.data;
             } 

     public void setData(UgcGetResponseListData data){ 
                 this.data = data;
             } 
 }
