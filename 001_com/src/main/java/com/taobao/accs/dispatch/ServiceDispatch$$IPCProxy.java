/*
 * Lets an IPC layer reach ServiceDispatch through string ids. create resolves a constructor id to
 * the singleton and keeps it in target, and invoke maps a method signature to the matching call on
 * it. create must therefore run before invoke.
 */
package com.taobao.accs.dispatch;

import android.content.Intent;

import com.taobao.aranger.exception.IPCException;
import com.taobao.aranger.intf.IServiceProxy;

public class ServiceDispatch$$IPCProxy implements IServiceProxy {
  private ServiceDispatch target;

  @Override
  public void create(String constructorId, Object... args) throws Exception {
    constructorId = convert(constructorId);
    int methodId;
    // Ids are matched by hash and then by equals, so a string sharing the hash but not the text
    // falls through to default and gets -1.
    switch(constructorId.hashCode()) {
        case 604274764: if (constructorId.equals("getInstance()")) { methodId = 0; break; }
        default: methodId = -1;
    }
    switch(methodId) {
        case 0: target = ServiceDispatch.getInstance(); break;
        default: throw new IPCException(16, "can't find constructorId");
    }
    if (target == null) {
        throw new IPCException(25, "ServiceDispatch object is null");
    }
  }

  @Override
  public Object invoke(String methodId, Object[] args) throws Exception {
    methodId = convert(methodId);
    switch(methodId.hashCode()) {
        case 169798409: if (methodId.equals("dispatchIntentToService(android$content$Intent)")) { 
          target.dispatchIntentToService((Intent) args[0]);
          return null;
        }
        default: throw new IPCException(12, "can't find methodId");
    }
  }

  private String convert(String methodId) {
    // Null or empty ids come back unchanged; otherwise each dot becomes '$', so
    // "android.content.Intent" turns into "android$content$Intent" and can match a case label.
    if (methodId == null || methodId.length() == 0) return methodId;
    return methodId.replace('.', '$');
  }
}
