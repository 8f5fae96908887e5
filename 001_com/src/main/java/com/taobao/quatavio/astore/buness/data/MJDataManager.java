/*
 * Installs an MJRequestManager as the network adapter when constructed, so later calls can cast
 * the adapter back to that type. setBuildRequesterParams builds MJParams for the render request
 * and stamps the project tag into a header on the render, async and submit requests. Submit
 * outcomes go through the base class first, then to an optional ICreateOrderResult listener as
 * MtopResponse objects.
 */
package com.taobao.quatavio.astore.buness.data;

import androidx.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.android.halo.base.HaloBaseSDK;
import com.alibaba.android.halo.base.data.BaseDataManager;
import com.alibaba.android.halo.base.event.base.BaseEvent;
import com.alibaba.android.halo.base.plugin.remote.MtopRequester;
import com.alibaba.android.halo.base.remote.HaloNetworkResponse;
import com.taobao.quatavio.db.SharePreferenceHelper;
import com.taobao.quatavio.etc.GlobalVar;

import mtopsdk.mtop.domain.MtopResponse;

import org.jetbrains.annotations.NotNull;

public class MJDataManager extends BaseDataManager   {

    /**
     * Optional listener; while null, submit results are handled only by the base class.
     */
    public ICreateOrderResult iCreateOrderResult;

    public MJDataManager(@NonNull HaloBaseSDK context) {
        super(context);
        // Setting the adapter here is what makes the cast in setBuildRequesterParams valid;
        // replacing it with another adapter type would make that cast throw.
        MJRequestManager mjRequestAdapter = new MJRequestManager(getContext());
        setNetworkAdapter(mjRequestAdapter);
    }

    /**
     * Does nothing if no adapter is set. Only the render requester receives the MJParams object;
     * the async and submit requesters get just the EagleEye-UserData header. Each requester is
     * cast to MtopRequester.
     */
    public void setBuildRequesterParams(String bizCode,String projectTag,String query,String scenario,String astoreOS)
    {
        MJRequestManager networkAdapter = (MJRequestManager) getNetworkAdapter();
        if (networkAdapter != null) {
            // debug builds may override the project tag from preferences
            if(GlobalVar.isDebug)
            {
                // The caller's tag is replaced even when it is non-empty; the literal is used when
                // the preference key is absent, and the replaced tag also feeds the headers below.
                projectTag = SharePreferenceHelper.getInstance().getSharedPreferences().getString("ali.intime.mj.projectTag","20200721-aone2-join-tplatform3");
            }
            MJParams mjParams = new MJParams();
            mjParams.projectTag = projectTag;
            mjParams.query = query;
            mjParams.scenario = scenario;
            mjParams.bizCode = bizCode;

            // TextUtils.isEmpty covers both null and "", so either falls back to "native".
            if(!TextUtils.isEmpty(astoreOS))
            {
                mjParams.astoreOS = astoreOS;
            }
            else
            {
                mjParams.astoreOS = "native";
            }

            ((MtopRequester) networkAdapter.getRenderRequester()).getRequest().setMtopDataObject(mjParams);
            ((MtopRequester) networkAdapter.getRenderRequester()).getRequest().getHeaders().put("EagleEye-UserData", "scm_project="+projectTag);
            ((MtopRequester) networkAdapter.getAsyncRequester()).getRequest().getHeaders().put("EagleEye-UserData", "scm_project="+projectTag);
            ((MtopRequester) networkAdapter.getSubmitRequester()).getRequest().getHeaders().put("EagleEye-UserData", "scm_project="+projectTag);
        }

    }

    /**
     * Replaces any earlier listener; passing null stops forwarding.
     */
    public void setCreateOrderResult(ICreateOrderResult result)
    {
        iCreateOrderResult = result;
    }


    @Override
    public void submitFailed(@NotNull HaloNetworkResponse response, @NotNull BaseEvent baseEvent) {
        // Base handling runs before the listener is told, on both failure and success.
        super.submitFailed(response, baseEvent);
        if(iCreateOrderResult!=null) {
            MtopResponse mtopResponse = MtopRequester.responseConvert(response);
            iCreateOrderResult.submitFailed(mtopResponse,baseEvent);
        }
    }

    @Override
    public void submitSuccess(@NotNull HaloNetworkResponse response) {
        super.submitSuccess(response);
        if(iCreateOrderResult!=null) {
            MtopResponse mtopResponse = MtopRequester.responseConvert(response);
            iCreateOrderResult.submitSuccess(mtopResponse);
        }
    }

    /**
     * Receives submit outcomes already converted from the Halo response to an MtopResponse.
     */
    public interface ICreateOrderResult
    {
        void submitFailed(MtopResponse mtopResponse,BaseEvent baseEvent);
        void submitSuccess(MtopResponse mtopResponse);
    }
}
