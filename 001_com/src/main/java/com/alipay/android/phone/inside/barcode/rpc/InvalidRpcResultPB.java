/*
 * Wire protobuf message with a success flag, a result code and a result message on tags 1 to 3.
 * fillTagValue sets a field by its tag, and equals and hashCode compare all three fields.
 */
package com.alipay.android.phone.inside.barcode.rpc;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class InvalidRpcResultPB extends Message {

	public static final Boolean DEFAULT_SUCCESS = false;
	public static final String DEFAULT_RESULTCODE = "";
	public static final String DEFAULT_RESULTMSG = "";

	public static final int TAG_SUCCESS = 1;
	public static final int TAG_RESULTCODE = 2;
	public static final int TAG_RESULTMSG = 3;

	@ProtoField(tag = 1, type = Message.Datatype.BOOL)
	public Boolean success;

	@ProtoField(tag = 2, type = Message.Datatype.STRING)
	public String resultCode;

	@ProtoField(tag = 3, type = Message.Datatype.STRING)
	public String resultMsg;

	/**
	 * Copies the fields from the given message, and a null argument leaves every field null.
	 */
	public InvalidRpcResultPB(InvalidRpcResultPB builder) {
		super();
		if (builder == null) {
			return;
		}
		this.success = builder.success;
		this.resultCode = builder.resultCode;
		this.resultMsg = builder.resultMsg;
	}

	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		if (!(obj instanceof InvalidRpcResultPB)) {
			return false;
		}
		InvalidRpcResultPB other = (InvalidRpcResultPB) obj;
		return equals(this.success, other.success)
				&& equals(this.resultCode, other.resultCode)
				&& equals(this.resultMsg, other.resultMsg);
	}

	/**
	 * Tags outside 1 to 3 fall through without changing anything, and the method returns this for
	 * chaining.
	 */
	public InvalidRpcResultPB fillTagValue(int tag, Object object) {
		switch (tag) {
		case TAG_SUCCESS:
			this.success = (Boolean) object;
			break;
		case TAG_RESULTCODE:
			this.resultCode = (String) object;
			break;
		case TAG_RESULTMSG:
			this.resultMsg = (String) object;
		}
		return this;
	}

	/**
	 * Cached in the inherited hashCode field, where 0 means not yet computed. With only
	 * success=true, the result is 1231*37*37 = 1685239, since the two null fields each add 0 after
	 * a multiply.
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
					+ (this.resultMsg != null ? this.resultMsg.hashCode() : 0);
			result = hash;
			this.hashCode = result;
		}
		return result;
	}

	public InvalidRpcResultPB() {
	}
}
