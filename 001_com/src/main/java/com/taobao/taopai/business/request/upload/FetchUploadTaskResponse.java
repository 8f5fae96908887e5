package com.taobao.taopai.business.request.upload;

import com.taobao.taopai.business.request.Response;

/**
 * The upload task API's answer: the user's upload tasks.
 */
public class FetchUploadTaskResponse extends Response<UploadTaskModel> {
}
