/* Stand-in for the IM SDK (com.alibaba.mobileim.*): no server; login succeeds locally, messages sent are kept. See README. */
package com.alibaba.mobileim.aop;

/** Where a customisation plugs into the kit. */
public interface Pointcut {
}
