/*
 * Runs group-chat membership calls and reports their results to a caller. The constructor that
 * takes a handler installs a join listener for the single-user calls, joinGroupSingle and
 * deleteGroup, which go through startRequest. The no-argument constructor sets no listener and no
 * handler, and initDeleteGroupChatBusiness later supplies both with a deletion listener. The batch
 * methods build one request from a list of users and run it synchronously on a pool thread. They
 * then post the outcome through the stored handler, so OnComplete runs on that handler's thread.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.taobao.quatavio.utils.AliThreadPool;
import com.taobao.quatavio.utils.CommonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import mtopsdk.mtop.domain.MtopResponse;

public class EditNormalGroupChatBusiness extends MTopBusiness {

    /**
     * Set by the handler constructor or by initDeleteGroupChatBusiness; while it is null, batch
     * results are dropped.
     */
    private  Handler handler ;


    public EditNormalGroupChatBusiness(Handler mHandler, Context context) {
        super(false, true, new JoinNotmalGroupChatBusinessListener(mHandler, context));
        handler = mHandler;
    }

    /**
     * Leaves both the listener and the handler unset; initDeleteGroupChatBusiness must run before
     * any result can reach a caller.
     */
    public EditNormalGroupChatBusiness() {
        super(true, false, null);
    }

    /**
     * Replaces the listener of this instance, so any later single call here also reports through
     * the deletion listener, with codes 401 and 402.
     */
    public void initDeleteGroupChatBusiness(Handler handler,Context context){
        this.handler = handler;
        setMtopListener(new DeleteNotmalGroupChatBusinessListener(handler, context));
    }

    /**
     * 加入群聊
     * @param userId
     */
    public void joinGroupSingle(String groupChatId,String userId) {
        JoinGroupChatRequest request = new JoinGroupChatRequest();
        request.setGroupChatId(groupChatId);
        request.setUserId(userId);
        // Both single calls parse into CreateNormalGroupChatResponse; the deletion listener never
        // reads the body.
        startRequest(request, CreateNormalGroupChatResponse.class);
    }

    public void deleteGroup(String groupChatId,String userId){
        DeleteGroupUserRequest request = new DeleteGroupUserRequest();
        request.setGroupChatId(groupChatId);
        request.setUserId(userId);
        startRequest(request, CreateNormalGroupChatResponse.class);
    }

    /**
     * Both paths receive the server's return message, which may be null.
     */
    public interface OnComplete{
        void  onComplete(String msg);
        void  onError(String err);
    }

    /**
     * When CommonUtil.isNotEmpty rejects the list, the task returns without calling onComplete at
     * all. Only user ids are sent, in list order, and nicknames are ignored.
     */
    public  void joinGroupMembers(String groupChatId,List<OperaGroupParams> userIdList,OnComplete onComplete){
        final String _groupChatId = groupChatId;
        final List<OperaGroupParams> operaGroupParamsList =  userIdList;

        AliThreadPool.instance().runTaskNow(new Runnable() {
            @Override
            public void run() {
                if(!CommonUtil.isNotEmpty(operaGroupParamsList)){
                   return;
                }
                ArrayList<String> userIds = new ArrayList<>();
                for (OperaGroupParams operaGroupParams:operaGroupParamsList){
                       userIds.add(operaGroupParams.userId);
                }


                    // synRequest blocks, which is why this runs on the pool thread and not the
                    // caller's thread.
                    MtopResponse response=  joinGroupMember(_groupChatId,userIds);
                    final boolean success = isSuccess(response);
                    final String retMsg =  response.getRetMsg();
                    // Posting moves the callback onto the handler's thread; with no handler the
                    // outcome is lost.
                    if(handler!=null){
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // A null onComplete is allowed and simply receives nothing.
                                if(onComplete!=null){
                                    if(success){
                                        onComplete.onComplete(retMsg);
                                    }else{
                                        onComplete.onError(retMsg);
                                    }
                                }
                            }
                        });
                    }
            }
        });
    }

    /**
     * Works like joinGroupMembers but sends the batch delete request; an empty list likewise ends
     * without a callback.
     */
    public  void deleteGroupMembers(String groupChatId,List<OperaGroupParams> userIdList,OnComplete onComplete){
            final  String _groupChatId =  groupChatId;
            final List<OperaGroupParams> operaGroupParamsList =  userIdList;
            AliThreadPool.instance().runTaskNow(new Runnable() {
                @Override
                public void run() {
                    if(!CommonUtil.isNotEmpty(operaGroupParamsList)){
                        return;
                    }
                    ArrayList<String> userIds = new ArrayList<>();
                    for (OperaGroupParams operaGroupParams: operaGroupParamsList){
                        userIds.add(operaGroupParams.userId);
                    }
                    MtopResponse response=  deleteGroupMember(_groupChatId,userIds);
                    final boolean success =isSuccess(response);
                    final String retMsg = response.getRetMsg();
                    if(handler!=null){
                              handler.post(new Runnable() {
                                  @Override
                                  public void run() {
                                      if(onComplete!=null){
                                          if(success){
                                              onComplete.onComplete(retMsg);
                                          }else{
                                              onComplete.onError(retMsg);
                                          }
                                      }
                                  }
                              });
                    }
                }
            });
    }


    /**
     * Sends every id in one BatchJoinGroupChatRequest and returns the raw response for isSuccess
     * to judge.
     */
    private MtopResponse joinGroupMember(String groupChatId,List<String> userId){
        BatchJoinGroupChatRequest request = new BatchJoinGroupChatRequest();
        request.setGroupChatId(groupChatId);
        request.setUserId(userId);
        return  synRequest(request);
    }



    private MtopResponse deleteGroupMember(String groupChatId,List<String> userId){
        BatchDeleteGroupUserRequest request = new BatchDeleteGroupUserRequest();
        request.setGroupChatId(groupChatId);
        request.setUserId(userId);
       return  synRequest(request);
    }


    /**
     * Carries one user's error message and code together with the user id and nickname; the
     * constructor takes them in that order.
     */
    public static class GroupOperaResponse implements  Serializable{
         public   String errMsg;
         public   String errorCode;
         public String userId;
         public String nickName;
       public   GroupOperaResponse(String err,String errC,String userId,String nickName){
            this.errMsg = err;
             this.errorCode = errC;
             this.userId =  userId;
             this.nickName = nickName;
        }
    }



    private GroupOperaResponse getGroupOperaResponse(MtopResponse mtopResponse,String userId,String nickName) {
        return new GroupOperaResponse(mtopResponse.getRetMsg(),mtopResponse.getRetCode(),userId,nickName);
    }

    /**
     * True only when the return code equals "SUCCESS" exactly; for example "success" or "FAIL_SYS"
     * counts as failure, and so does a null response.
     */
    private boolean isSuccess(MtopResponse mtopResponse) {
        return mtopResponse != null && !TextUtils.isEmpty(mtopResponse.getRetCode()) &&
                Objects.equals(mtopResponse.getRetCode(), "SUCCESS");
    }

    /**
     * Pairs a user id with a nickname; the batch methods read only userId.
     */
    public static class OperaGroupParams{
       String userId;
       String nickName;

        public OperaGroupParams(String userId,String nickName){
            this.userId = userId;
            this.nickName = nickName;
        }
    }



}
