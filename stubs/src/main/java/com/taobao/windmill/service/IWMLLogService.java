/* Stand-in for the Windmill mini-app SDK (com.taobao.windmill.*): plain stand-in. See README. */
package com.taobao.windmill.service;

public interface IWMLLogService {
    void loge(String tag, String message);
}
