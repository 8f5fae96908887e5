/*
 * Adapter that forwards model-protection run requests to the implementation module obtained from
 * BlueShieldManager. The nine address, size and flag arguments pass through unchanged, and the
 * module's int result is returned as is.
 */
package com.alipay.blueshield;

import com.alipay.edge.face.EdgeException;
import com.ant.blueshield.BlueShieldException;
import com.ant.blueshield.BlueShieldManager;

/**
 * 模型保护模块Adapter
 */
public class ModelProtectModule implements IModelProtectModule {

    private com.ant.blueshield.stx.IModelProtectModule implModule;

    public ModelProtectModule(BlueShieldManager manager) {
        implModule = (com.ant.blueshield.stx.IModelProtectModule) manager
                .getModule(com.ant.blueshield.stx.IModelProtectModule.class);
    }

    @Override
    public int nnSecRunStee(long addr_input, long size_input, int flag_input, long addr_output,
                            int flag_output, long addr_extra, int flag_extra, long decrypt_info,
                            int flag_decrypt) throws EdgeException {
        try {
            return implModule.nnSecRunStee(addr_input, size_input, flag_input, addr_output,
                    flag_output, addr_extra, flag_extra, decrypt_info, flag_decrypt);
        } catch (BlueShieldException e) {
            // Rewraps the error with the same code and message so that callers see EdgeException
            // instead of BlueShieldException. The original exception is not passed on, so its
            // stack trace is lost here.
            throw new EdgeException(e.getErrorCode(), e.getErrorMessage());
        }
    }
}
