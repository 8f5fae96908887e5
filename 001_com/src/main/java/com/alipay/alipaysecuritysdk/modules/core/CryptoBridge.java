package com.alipay.alipaysecuritysdk.modules.core;

import com.alipay.edge.face.EdgeException;

/**
 * The call path into the security engine: the first argument picks the operation, the rest are
 * its arguments; failures come back as EdgeException with the engine's code.
 */
public interface CryptoBridge {
    Object invoke(int operation, Object... args) throws EdgeException;
}
