/* Stand-in for the Alipay security SDK's report services (com.alipay.alipaysecuritysdk.api.service): the host's own network, handed the request JSON and answering the reply JSON. */
package com.alipay.alipaysecuritysdk.api.service;

public interface ExNetService {
    String transferData(String requestJson) throws Exception;
}
