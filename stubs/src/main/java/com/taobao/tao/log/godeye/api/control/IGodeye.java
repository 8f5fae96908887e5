/* Stand-in for the godeye remote-diagnosis API (com.taobao.tao.log.godeye.* parts not in the tree): types the app's plugin builds on; no server sends commands. */
package com.taobao.tao.log.godeye.api.control;

import com.taobao.tao.log.godeye.api.command.ResponseData;
import com.taobao.tao.log.godeye.api.file.FileUploadListener;

/** What godeye offers its plugins. */
public interface IGodeye {
    void registerCommandController(AbsCommandController controller);

    void response(AbsCommandController controller, ResponseData data);

    void upload(AbsCommandController controller, String path, FileUploadListener listener);

    IGodeyeJointPointCenter defaultGodeyeJointPointCenter();
}
