package com.taobao.taopai.business.request.weitao;

import com.taobao.taopai.business.request.Response;

/**
 * The video-extend API's answer: the user's weitao identity and remaining posts.
 */
public class WeitaoRemainResponse extends Response<WeitaoRemainModel> {
}
