/*
 * Protobuf message holding a repeated list of string-to-string entries under tag 1, with copy,
 * equality, tag-based fill and a cached hash.
 */
package com.alipay.alipaysecuritysdk.mpaas.rpc.model;

import com.alipay.mobile.framework.services.ext.commpb.EntryStringString;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/** 字符串映射PB对象 */
public final class MapStringString extends Message {
  public static final int TAG_ENTRIES = 1;
  public static final List<EntryStringString> DEFAULT_ENTRIES = Collections.emptyList();

  @ProtoField(
      tag = 1,
      label = Message.Label.REPEATED)
  public List<EntryStringString> entries;

  /** 构造方法，创建字符串映射PB对象 */
  public MapStringString() {}

  /** 构造方法，复制字符串映射PB对象 */
  public MapStringString(MapStringString mapStringString) {
    super();
    // Copying from null leaves entries null.
    if (mapStringString == null) {
      return;
    }

    entries = copyOf(mapStringString.entries);
  }

  /** 是否相等对比 */
  @Override
  public boolean equals(Object object) {
    if (object == this) {
      return true;
    }

    if (!(object instanceof MapStringString)) {
      return false;
    }

    return equals(entries, ((MapStringString) object).entries);
  }

  /** 按tag填充字段值 */
  public MapStringString fillTagValue(int tag, Object object) {
    switch (tag) {
      case 1:
        // Tags other than 1 are ignored and the object is returned unchanged.
        entries = immutableCopyOf((List<EntryStringString>) object);
        break;
    }

    return this;
  }

  @Override
  public int hashCode() {
    // A stored 0 means not yet computed; null entries hash to 1, as does an empty list, and the
    // value is cached after the first call.
    int result = this.hashCode;
    return result == 0 ? (this.hashCode = entries != null ? entries.hashCode() : 1) : result;
  }
}
