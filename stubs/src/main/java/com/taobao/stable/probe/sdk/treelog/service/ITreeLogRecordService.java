/* Stand-in for the stable-probe SDK core (com.taobao.stable.probe.sdk.* parts not in the tree, com.taobao.stable.probe.util): the element tree and service registry the app's probe code builds on, kept in memory. */
package com.taobao.stable.probe.sdk.treelog.service;

import com.taobao.stable.probe.sdk.treelog.element.record.BaseElement;
import com.taobao.stable.probe.sdk.treelog.element.record.BranchElement;
import com.taobao.stable.probe.sdk.treelog.element.record.LeafElement;
import com.taobao.stable.probe.sdk.treelog.element.record.RootElement;

/** Records elements on the tree. */
public interface ITreeLogRecordService {
    void recordElement(BaseElement baseElement);

    void recordRootElement(RootElement element) throws Exception;

    void recordBranchElement(BranchElement element) throws Exception;

    void recordLeafElement(LeafElement element) throws Exception;
}
