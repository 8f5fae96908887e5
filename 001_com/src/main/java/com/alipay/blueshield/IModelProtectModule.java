package com.alipay.blueshield;

import com.alipay.edge.face.EdgeException;

/** Runs a protected model step over native buffers; failures come as EdgeException. */
public interface IModelProtectModule extends ITrustedModule {
    public int nnSecRunStee(long addr_input, long size_input, int flag_input, long addr_output,
                            int flag_output, long addr_extra, int flag_extra, long decrypt_info,
                            int flag_decrypt) throws EdgeException;
}
