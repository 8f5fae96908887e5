package com.taobao.taopai.business.request.weitao;

/**
 * The request of the video-extend API (the user's remaining weitao posts); it carries no fields of
 * its own, the gateway's session names the user.
 */
public class WeitaoRemainParams {
}
