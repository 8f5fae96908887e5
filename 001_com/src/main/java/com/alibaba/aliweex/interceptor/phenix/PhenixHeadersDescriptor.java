package com.alibaba.aliweex.interceptor.phenix;

import com.alibaba.aliweex.interceptor.AbsHeadersDescriptor;
import com.taobao.verify.Verifier;

/**
 * Common header store shared by the Phenix request and response descriptors.
 */
class PhenixHeadersDescriptor extends AbsHeadersDescriptor {

  PhenixHeadersDescriptor() {
    // never runs; only keeps a reference to Verifier
    if (Boolean.FALSE) {
      String.valueOf(Verifier.class);
    }
  }
}
