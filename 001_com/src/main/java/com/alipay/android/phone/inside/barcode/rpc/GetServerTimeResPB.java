/*
 * Wire protobuf message with a success flag, a result code, a message and a server time string on
 * tags 1 to 4. fillTagValue sets one field by its tag, and equals and hashCode cover all four
 * fields in tag order.
 */
package com.alipay.android.phone.inside.barcode.rpc;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class GetServerTimeResPB extends Message {

	/**
	 * These defaults are not assigned to the fields, which stay null until set.
	 */
	public static final Boolean DEFAULT_SUCCESS = false;
	public static final String DEFAULT_RESULTCODE = "";
	public static final String DEFAULT_MESSAGE = "";
	public static final String DEFAULT_SERVERTIME = "";

	public static final int TAG_SUCCESS = 1;
	public static final int TAG_RESULTCODE = 2;
	public static final int TAG_MESSAGE = 3;
	public static final int TAG_SERVERTIME = 4;

	@ProtoField(tag = 1, type = Message.Datatype.BOOL)
	public Boolean success;

	@ProtoField(tag = 2, type = Message.Datatype.STRING)
	public String resultCode;

	@ProtoField(tag = 3, type = Message.Datatype.STRING)
	public String message;

	@ProtoField(tag = 4, type = Message.Datatype.STRING)
	public String serverTime;

	/**
	 * Copies each field from the given message, and a null argument leaves every field null.
	 */
	public GetServerTimeResPB(GetServerTimeResPB builder) {
		super();
		if (builder == null) {
			return;
		}
		this.success = builder.success;
		this.resultCode = builder.resultCode;
		this.message = builder.message;
		this.serverTime = builder.serverTime;
	}

	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		if (!(obj instanceof GetServerTimeResPB)) {
			return false;
		}
		GetServerTimeResPB other = (GetServerTimeResPB) obj;
		return equals(this.success, other.success)
				&& equals(this.resultCode, other.resultCode)
				&& equals(this.message, other.message)
				&& equals(this.serverTime, other.serverTime);
	}

	/**
	 * A tag outside 1 to 4 matches no case and is ignored, and a value of the wrong type throws
	 * ClassCastException. Returns this so calls can be chained.
	 */
	public GetServerTimeResPB fillTagValue(int tag, Object object) {
		switch (tag) {
		case TAG_SUCCESS:
			this.success = (Boolean) object;
			break;
		case TAG_RESULTCODE:
			this.resultCode = (String) object;
			break;
		case TAG_MESSAGE:
			this.message = (String) object;
			break;
		case TAG_SERVERTIME:
			this.serverTime = (String) object;
		}
		return this;
	}

	/**
	 * Caches the result in the inherited hashCode field, where 0 means not yet computed. Each
	 * field is folded in as hash*37 plus its hash, with null counting as 0. For example,
	 * success=true (Boolean hash 1231) with every other field null gives 1231*37^3 = 62353843.
	 */
	public int hashCode() {
		int result = this.hashCode;
		if (result == 0) {
			int hash = 0;
			hash = hash * 37
					+ (this.success != null ? this.success.hashCode() : 0);
			hash = hash
					* 37
					+ (this.resultCode != null ? this.resultCode.hashCode() : 0);
			hash = hash * 37
					+ (this.message != null ? this.message.hashCode() : 0);
			hash = hash
					* 37
					+ (this.serverTime != null ? this.serverTime.hashCode() : 0);
			result = hash;
			this.hashCode = result;
		}
		return result;
	}

	public GetServerTimeResPB() {
	}
}
