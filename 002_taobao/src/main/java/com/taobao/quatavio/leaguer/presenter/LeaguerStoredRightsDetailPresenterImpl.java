/*
 * Loads a member's stored-rights detail from the server, by instance or by snapshot, and passes
 * the returned model to a view. Both loaders build a request from the mall id and one key and send
 * it with the same response class. On success they hand the model to updateViews, and they call
 * cancelProgress from onRequestComplete.
 */
package com.taobao.quatavio.leaguer.presenter;

import com.taobao.quatavio.business.datamanager.bean.ResponseParameter;
import com.taobao.quatavio.business.datamanager.callback.CallBack;
import com.taobao.quatavio.business.datamanager.remoteobject.core.RemoteContext;
import com.taobao.quatavio.leaguer.business.datamanager.GetMemberRightDetailService;

import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

public class LeaguerStoredRightsDetailPresenterImpl implements LeaguerStoredRightsDetailPresenter {

    /**
     * Held strongly and never cleared, so the view stays reachable while this presenter or a
     * pending callback is.
     */
    private LeaguerStoredRightsDetailView leaguerStoredRightsDetailView;

    /**
     * Only stores the view; it does not call setPresenter on it.
     */
    public LeaguerStoredRightsDetailPresenterImpl(LeaguerStoredRightsDetailView leaguerStoredRightsDetailView) {
        this.leaguerStoredRightsDetailView = leaguerStoredRightsDetailView;
    }

    @Override
    public void loadInstancesDetail(long mallId, long instanceId) {
        // Shows no progress itself; it only hides it through cancelProgress once the request
        // completes.
        GetMemberRightDetailService.GetMemberInstanceDetailRequest request = new GetMemberRightDetailService.GetMemberInstanceDetailRequest();
        request.instanceId = instanceId;
        request.mallId = mallId;
        GetMemberRightDetailService.doQueryInstanceDetail(request, GetMemberRightDetailService.GetMemberRightDetailResponse.class, new CallBack(null) {
            public void callBack(ResponseParameter response) {
                // Reads the data as GetMemberRightDetailResponse because that class was passed to
                // the service as the expected type.
                GetMemberRightDetailService.GetMemberRightDetailResponse models = (GetMemberRightDetailService.GetMemberRightDetailResponse) response.getMtopBaseReturn().getData();
                leaguerStoredRightsDetailView.updateViews(models.model);

            }

            @Override
            public void onRequestComplete(RemoteContext context, Map<String, Object> runtimeParam, MtopResponse response) {
                // The base handling runs first, then the view's progress is hidden.
                super.onRequestComplete(context, runtimeParam, response);
                leaguerStoredRightsDetailView.cancelProgress();
            }
        });
    }

    @Override
    public void loadRightsDetail(long mallId, long snapshotId) {
        // Same flow as loadInstancesDetail, keyed by snapshotId and sent through
        // doQueryRigthsDetail.
        GetMemberRightDetailService.GetMemberRightDetailRequest request = new GetMemberRightDetailService.GetMemberRightDetailRequest();
        request.snapshotId = snapshotId;
        request.mallId = mallId;
        GetMemberRightDetailService.doQueryRigthsDetail(request, GetMemberRightDetailService.GetMemberRightDetailResponse.class, new CallBack(null) {
            public void callBack(ResponseParameter response) {
                GetMemberRightDetailService.GetMemberRightDetailResponse models = (GetMemberRightDetailService.GetMemberRightDetailResponse) response.getMtopBaseReturn().getData();
                leaguerStoredRightsDetailView.updateViews(models.model);

            }

            @Override
            public void onRequestComplete(RemoteContext context, Map<String, Object> runtimeParam, MtopResponse response) {
                super.onRequestComplete(context, runtimeParam, response);
                leaguerStoredRightsDetailView.cancelProgress();
            }
        });
    }
}
