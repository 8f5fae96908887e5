/*
 * Lets a devtools client swap DinamicX templates for debugging by registering replacement template
 * items with DXDevTemplateManager and restoring them again. Each RPC method maps the request
 * params into a DXReplaceTemplateItem with the shared ObjectMapper, checks the required fields,
 * converts the item to a DXTemplateItem and answers with a StatusResult. enablePreviewInBiz and
 * updatePreviewInBiz both add a replacement, and disablePreviewInBiz recovers one. onDestroy
 * clears every replacement, so none outlive the domain's lifecycle.
 */
package com.taobao.android.dinamicx.devtools.modules;

import android.content.Context;

import androidx.annotation.NonNull;

import com.taobao.android.dinamicx.DXDevTemplateManager;
import com.taobao.android.dinamicx.devtools.jsonrpc.JsonRpcRequest;
import com.taobao.android.dinamicx.devtools.jsonrpc.JsonRpcResult;
import com.taobao.android.dinamicx.devtools.jsonrpc.StatusResult;
import com.taobao.android.dinamicx.devtools.jsonrpc.mapping.ObjectMapper;
import com.taobao.android.dinamicx.devtools.jsonrpc.protocol.DevtoolsMethod;
import com.taobao.android.dinamicx.devtools.jsonrpc.protocol.LifecycleAwareDevtoolsDomain;
import com.taobao.android.dinamicx.devtools.websocket.SimpleSession;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;

import org.json.JSONObject;

public class Template implements LifecycleAwareDevtoolsDomain {

    /**
     * Plain carrier filled from the request params by field name; biz is only checked by
     * updatePreviewInBiz and is not copied into the DXTemplateItem.
     */
    static class DXReplaceTemplateItem {
        public String name;
        public String version;
        public String biz;
        public String previewUrl;

        public DXTemplateItem toDXTemplateItem(){
            DXTemplateItem templateItem = new DXTemplateItem();
            templateItem.name = name;
            // version arrives as text: "12" becomes 12L, while "1.0" makes parseLong throw
            // NumberFormatException, an IllegalArgumentException subclass that the RPC methods
            // catch and report as status false.
            templateItem.version = Long.parseLong(version);
            templateItem.templateUrl = previewUrl;

            return templateItem;
        }
    }

    /**
     * Created once in the constructor and reused for every request.
     */
    private ObjectMapper mObjectMapper;

    public Template() {
        this.mObjectMapper = new ObjectMapper();
    }

    public void clearReplaceTemplateItem(){
        DXDevTemplateManager.clearReplaceTemplateItem();
    }

    @DevtoolsMethod
    public JsonRpcResult enablePreviewInBiz(@NonNull Context context, @NonNull SimpleSession session , @NonNull JsonRpcRequest request ){
        StatusResult result = new StatusResult();

        final JSONObject params = request.params;
        if( params == null ){
            result.status = false;
            return result;
        }

        try{
            // Any IllegalArgumentException from mapping or from toDXTemplateItem ends in the catch
            // below with status false.
            final DXReplaceTemplateItem replaceTemplateItem = mObjectMapper.convertValue(params, DXReplaceTemplateItem.class);

            // previewUrl may still be null here, which leaves the item's templateUrl null.
            if( replaceTemplateItem.name == null || replaceTemplateItem.version == null  ){
                result.status = false;
                return result;
            }

            DXDevTemplateManager.addReplaceTemplateItem( replaceTemplateItem.toDXTemplateItem());

            result.status = true;
        }catch (IllegalArgumentException ignored){
            result.status = false;
        }
        return result;
    }

    @DevtoolsMethod
    public JsonRpcResult updatePreviewInBiz(@NonNull Context context , @NonNull SimpleSession session , @NonNull JsonRpcRequest request){
        StatusResult result = new StatusResult();

        final JSONObject params = request.params;
        if( params == null ){
            result.status = false;
            return result;
        }

        try{
            final DXReplaceTemplateItem replaceTemplateItem = mObjectMapper.convertValue(params, DXReplaceTemplateItem.class);

            // 参数检查
            if( replaceTemplateItem.name == null
                || replaceTemplateItem.version == null
                || replaceTemplateItem.biz == null
                || replaceTemplateItem.previewUrl == null
                    ){
                result.status = false;
                return result;
            }

            DXDevTemplateManager.addReplaceTemplateItem( replaceTemplateItem.toDXTemplateItem() );

            result.status = true;
        }catch (IllegalArgumentException ignored){
            result.status = false;
        }

        return result;
    }

    /**
     * 恢复模板
     */
    @DevtoolsMethod
    public JsonRpcResult disablePreviewInBiz(@NonNull Context context, @NonNull SimpleSession session , @NonNull JsonRpcRequest request ){
        StatusResult result = new StatusResult();

        final JSONObject params = request.params;
        if( params == null ){
            result.status = false;
            return result;
        }

        try{
            final DXReplaceTemplateItem replaceTemplateItem = mObjectMapper.convertValue(params, DXReplaceTemplateItem.class);

            // Only name and version are required for recovery; biz and previewUrl may be absent.
            if( replaceTemplateItem.name == null || replaceTemplateItem.version == null  ){
                result.status = false;
                return result;
            }

            DXDevTemplateManager.recoverReplaceTemplateItem(replaceTemplateItem.toDXTemplateItem());

            result.status = true;
        }catch (IllegalArgumentException ignored){
            result.status = false;
        }
        return result;
    }

    @Override
    public void onDestroy() {
        // Drops all replacements when the domain is destroyed.
        clearReplaceTemplateItem();
    }
}
