/*
 * Receives the image chooser's outcome and answers the pending JS call through the stored
 * JSContextAdapter. A cancel becomes a USER_CANCELED failure with code 11. A completion returns
 * the picked images as a list under apFilePaths.
 */
package com.taobao.android.miniimage;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.utils.FileUtils;
import com.desgemini.mini_media_common.JSContextAdapter;
import com.taobao.android.pissarro.external.Callback;
import com.taobao.android.pissarro.external.Image;
import com.taobao.windmill.module.base.Status;
import com.taobao.windmill.rt.file.WMLFileManager;

import java.io.Serializable;
import java.util.List;

class ImageChooseCallback implements Callback, Serializable {

    private JSContextAdapter mContext;
    ImageChooseCallback(JSContextAdapter context) {
        this.mContext = context;
    }

    public void onCancel() {
        JSONObject obj = new JSONObject();
        obj.put(ImageBridge.ERROR_STRING, ImageBridge.ERROR_CODE_USER_CANCEL_OPERATION);
        mContext.failed(Status.USER_CANCELED, obj);
    }

    public void onComplete(List<Image> resultList) {
        JSONObject obj = new JSONObject();
        JSONArray fileList = new JSONArray();
        // An empty resultList still succeeds, with an empty apFilePaths array.
        for(Image image:resultList){
            String path = image.getPath();
            // Each picked path is converted to one of two URL forms depending on mContext.useApFilePath(). The
            // list keeps the chooser's order.
            if(this.mContext.useApFilePath()) {
                // The "image" argument is passed together with the local path when building the ap
                // URL form.
                String aFilePath = FileUtils.filePathToApUrl(path, "image");
                fileList.add(aFilePath);
            } else {
                String aFilePath = WMLFileManager.getInstance().getRelativePath(path);
                fileList.add(aFilePath);
            }
        }
        obj.put("apFilePaths", fileList);
        mContext.success(obj);
    }

}
