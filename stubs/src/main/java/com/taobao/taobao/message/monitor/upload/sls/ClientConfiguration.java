/* Stand-in for the log service client the message monitor uploads with (upload.sls.*): no server; posted log groups are kept. See README. */
package com.taobao.taobao.message.monitor.upload.sls;

/** Client settings; only the defaults exist here. */
public class ClientConfiguration {
    public static ClientConfiguration getDefaultConf() {
        return new ClientConfiguration();
    }
}
