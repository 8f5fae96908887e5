/*
 * A Wire protobuf message holding one string key and one string value, like a map entry. The copy
 * constructor and fillTagValue set the fields, where fillTagValue picks the field by its tag
 * number. equals and hashCode compare both fields, and the hash is cached in the inherited
 * hashCode field.
 */
package com.alipay.mobile.framework.services.ext.commpb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class EntryStringString extends Message {

	public static final int TAG_KEY = 1;
	public static final int TAG_VALUE = 2;

	public static final String DEFAULT_KEY = "";
	public static final String DEFAULT_VALUE = "";

	@ProtoField(tag = 1, type = Message.Datatype.STRING)
	public String key;

	@ProtoField(tag = 2, type = Message.Datatype.STRING)
	public String value;

	public EntryStringString(EntryStringString other) {
		super();
		// A null source leaves both fields null.
		if (other == null) {
			return;
		}
		this.key = other.key;
		this.value = other.value;
	}

	public EntryStringString() {
		super();
	}

	/** 按tag把值填充到当前对象对应的字段中 */
	public EntryStringString fillTagValue(int tag, Object value) {
		// Unknown tags are ignored, and a non-String value throws ClassCastException.
		switch (tag) {
		case TAG_KEY:
			this.key = (String) value;
			break;
		case TAG_VALUE:
			this.value = (String) value;
			break;
		default:
			break;
		}
		return this;
	}

	@Override
	public boolean equals(Object o) {
		if (o == this) {
			return true;
		}
		if (!(o instanceof EntryStringString)) {
			return false;
		}
		EntryStringString other = (EntryStringString) o;
		return equals(key, other.key) && equals(value, other.value);
	}

	@Override
	public int hashCode() {
		int result = hashCode;
		// Zero means not yet computed, so a pair whose hash really is 0 is recomputed on every
		// call; key hash 2 and value hash 5 give 2*37+5=79.
		if (result == 0) {
			result = (key != null ? key.hashCode() : 0) * 37;
			result += (value != null ? value.hashCode() : 0);
			this.hashCode = result;
		}
		return result;
	}

}
