/*
 * Sends a request that deletes one comment from a feed; DeleteCommentBusinessListener reports the
 * outcome.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;

import com.taobao.shoppingstreets.business.datatype.DeleteCommentParam;

public class DeleteCommentBusiness extends MTopBusiness {

    public DeleteCommentBusiness(Handler handler, Context context) {
        super(false, true, new DeleteCommentBusinessListener(handler, context));
    }

    public void doDeleteComment(DeleteCommentParam param){
        // Copies the feed id, comment id and deleting user's id into the request's snake_case
        // fields.
        MtopDeleteCommentRequest request = new MtopDeleteCommentRequest();
        request.feed_id = param.feedId;
        request.comment_id = param.commentId;
        request.delete_user_id = param.deleteUserId;
        startRequest(request, MtopDeleteCommentResponse.class);
    }
}
