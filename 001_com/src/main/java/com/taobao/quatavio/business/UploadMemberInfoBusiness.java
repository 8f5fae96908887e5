/*
 * Uploads a member code together with the current position as a one-way MTOP request. The call is
 * skipped when the context is null or is an Activity that is finishing or destroyed. The listener
 * has no Handler and ignores both outcomes, and the response type returns no data, so callers get
 * nothing back. A masked form of the code is written to the log.
 */
package com.taobao.quatavio.business;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;

import com.taobao.quatavio.business.presenter.MtopTaobaoXlifeUploadMemberInfoRequest;
import com.taobao.quatavio.model.UserPositionManager;
import com.taobao.quatavio.tlog.H5TLog;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class UploadMemberInfoBusiness extends MTopBusiness {

    private Context context;

    public UploadMemberInfoBusiness(Context context) {
        super(false, false, new UploadPositionListener(null, context));
        this.context=context;
    }

    public void uploadMemberInfo(String memberCode){
        if(context!=null){
            if(context instanceof Activity){
                if( ((Activity)context).isFinishing()){
                    return;
                }else if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && ((Activity)context).isDestroyed()){
                    return;
                }
            }

            MtopTaobaoXlifeUploadMemberInfoRequest taobaoXlifeRequestData = new MtopTaobaoXlifeUploadMemberInfoRequest();
            UserPositionManager manager = UserPositionManager.getInstance();
            taobaoXlifeRequestData.posX = manager.getLog();
            taobaoXlifeRequestData.posY = manager.getLat();
            taobaoXlifeRequestData.isScreenShots = false;
            taobaoXlifeRequestData.memberCode = memberCode;
            startRequest(taobaoXlifeRequestData, MtopTaobaoXlifeUploadResponse.class);
            H5TLog.log("payCodePage_paycode: " + fakeMemberCode(memberCode));
        }
    }

    /**
     * Keeps only the last four characters behind eight asterisks, so a 16-character code shows
     * characters 13 to 16. The code must be non-null and at least four characters long, or
     * substring throws.
     */
    private String fakeMemberCode(String memberCode) {
        return "********" + memberCode.substring(memberCode.length() - 4, memberCode.length());
    }


    private static class UploadPositionListener extends MTopBusinessListener {

        public UploadPositionListener(Handler mHandler, Context context) {
            super(mHandler,context);
        }

        @Override
        public void onError(MtopResponse mtopResponse, Object mtopObj) {
            //上传失败 略过
        }

        @Override
        public void onSuccess(MtopResponse mtopResponse, BaseOutDo mtopOutDoObj, Object mtopObj) {

        }
    }


    private class MtopTaobaoXlifeUploadResponse extends BaseOutDo {

        @Override
        public Object getData() {
            return null;
        }
    }
}
