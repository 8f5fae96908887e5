/*
 * Wire protobuf message with six optional fields on tags 1 to 6: success, result code, message,
 * server time, an enctryptedFactors string and a user id. The copy constructor, fillTagValue,
 * equals and hashCode all walk these fields in tag order.
 */
package com.alipay.android.phone.inside.barcode.rpc.otp;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class InitDeviceResultPB extends Message {

	/**
	 * These defaults are not assigned to the fields, which start null.
	 */
	public static final Boolean DEFAULT_SUCCESS = false;
	public static final String DEFAULT_RESULTCODE = "";
	public static final String DEFAULT_MESSAGE = "";
	public static final String DEFAULT_SERVERTIME = "";
	public static final String DEFAULT_ENCTRYPTEDFACTORS = "";
	public static final String DEFAULT_USERID = "";

	public static final int TAG_SUCCESS = 1;
	public static final int TAG_RESULTCODE = 2;
	public static final int TAG_MESSAGE = 3;
	public static final int TAG_SERVERTIME = 4;
	public static final int TAG_ENCTRYPTEDFACTORS = 5;
	public static final int TAG_USERID = 6;

	@ProtoField(tag = 1, type = Message.Datatype.BOOL)
	public Boolean success;

	@ProtoField(tag = 2, type = Message.Datatype.STRING)
	public String resultCode;

	@ProtoField(tag = 3, type = Message.Datatype.STRING)
	public String message;

	@ProtoField(tag = 4, type = Message.Datatype.STRING)
	public String serverTime;

	@ProtoField(tag = 5, type = Message.Datatype.STRING)
	public String enctryptedFactors;

	@ProtoField(tag = 6, type = Message.Datatype.STRING)
	public String userId;

	/**
	 * Field-by-field copy in which every field is a Boolean or a String, both immutable, so the
	 * two messages share no mutable state. A null argument leaves every field null.
	 */
	public InitDeviceResultPB(InitDeviceResultPB builder) {
		super();
		if (builder == null) {
			return;
		}
		this.success = builder.success;
		this.resultCode = builder.resultCode;
		this.message = builder.message;
		this.serverTime = builder.serverTime;
		this.enctryptedFactors = builder.enctryptedFactors;
		this.userId = builder.userId;
	}

	/**
	 * All six fields must match, checked in tag order and stopping at the first mismatch.
	 */
	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		if (!(obj instanceof InitDeviceResultPB)) {
			return false;
		}
		InitDeviceResultPB other = (InitDeviceResultPB) obj;
		return equals(this.success, other.success)
				&& equals(this.resultCode, other.resultCode)
				&& equals(this.message, other.message)
				&& equals(this.serverTime, other.serverTime)
				&& equals(this.enctryptedFactors, other.enctryptedFactors)
				&& equals(this.userId, other.userId);
	}

	/**
	 * Tag 5 fills enctryptedFactors, spelled as the field is named, and tags outside 1 to 6 are
	 * ignored. A value of the wrong type throws ClassCastException.
	 */
	public InitDeviceResultPB fillTagValue(int tag, Object object) {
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
			break;
		case TAG_ENCTRYPTEDFACTORS:
			this.enctryptedFactors = (String) object;
			break;
		case TAG_USERID:
			this.userId = (String) object;
		}
		return this;
	}

	/**
	 * Each field is folded in as hash*37 plus its hash in tag order, with nulls counting as 0, and
	 * the sum may wrap around int as Java defines. For example, if only userId is set, the result
	 * is just userId.hashCode(), because every earlier term is 0.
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
			hash = hash
					* 37
					+ (this.enctryptedFactors != null ? this.enctryptedFactors
							.hashCode() : 0);
			hash = hash * 37
					+ (this.userId != null ? this.userId.hashCode() : 0);
			result = hash;
			this.hashCode = result;
		}
		return result;
	}

	public InitDeviceResultPB() {
	}
}
