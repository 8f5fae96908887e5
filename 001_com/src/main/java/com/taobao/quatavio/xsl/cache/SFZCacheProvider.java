/*
 * Reads the cached body for a URL from the WindVane ZCache runtime and returns it whole as a byte
 * array. It returns null when the response is missing or unsuccessful, has no stream, is empty,
 * comes up short on read, or throws. The finally block closes the stream on every exit path.
 */
package com.taobao.quatavio.xsl.cache;

import android.taobao.windvane.packageapp.WVPackageAppRuntime;
import android.taobao.windvane.packageapp.zipapp.ZCacheResourceResponse;

import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.nx3.template.TemplateDownloadManager;

public class SFZCacheProvider implements TemplateDownloadManager.DownloadCacheProvider {
    @Override
    public byte[] syncReadFile(SCore core, String url){
        long start=System.currentTimeMillis();
        ZCacheResourceResponse res=null;
        try{
            res= WVPackageAppRuntime.getZCacheResourceResponse(url);
            if(res==null||!res.isSuccess||res.inputStream==null)return null;
            // available() gives the buffer size here, and a reported zero is treated as no cached
            // content.
            int totalLen=res.inputStream.available();
            if(totalLen==0)return null;
            byte[] ret=new byte[totalLen];
            // A single read must fill the whole buffer; if it returns fewer bytes, null is
            // returned instead of a truncated template.
            if(totalLen!=res.inputStream.read(ret))return null;
            core.log().df("SFZCacheProvider", "ReadTime %d, url: %s", System.currentTimeMillis()-start, url);
            return ret;

        }catch (Exception e){
            core.log().e("SFZCacheProvider", "Exception", e);
            return null;
        }finally {
            if(res!=null&&res.inputStream!=null){
                try{res.inputStream.close();}catch (Exception ignored){}
            }
        }
    }
}
