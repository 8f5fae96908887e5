package com.taobao.taopai.business.request.upload;

/**
 * The request for the user's upload tasks; it carries no fields of its own, the gateway's session
 * names the user.
 */
public class FetchUploadTaskParams {
}
