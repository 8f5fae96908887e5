/* Stand-in for the ARanger IPC SDK's channel to another process (com.taobao.aranger.core.ipc.channel): sends a call, answers its reply. */
package com.taobao.aranger.core.ipc.channel;

import com.taobao.aranger.core.entity.Call;
import com.taobao.aranger.core.entity.Reply;
import com.taobao.aranger.exception.IPCException;

public abstract class BaseRemoteChannel {

    public abstract Reply sendCall(Call call) throws IPCException;
}
