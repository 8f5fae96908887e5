package com.alibaba.aliweex.interceptor.network;

import com.alibaba.aliweex.interceptor.AbsHeadersDescriptor;
import com.taobao.verify.Verifier;

/**
 * Common header store shared by the ANet request and response descriptors.
 */
class ANetHeaderDescriptor extends AbsHeadersDescriptor {

  ANetHeaderDescriptor() {
    // never runs; only keeps a reference to Verifier
    if (Boolean.FALSE) {
      String.valueOf(Verifier.class);
    }
  }
}
