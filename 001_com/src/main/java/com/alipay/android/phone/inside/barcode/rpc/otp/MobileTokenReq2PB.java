/*
 * Wire protobuf request message with 17 fields on tags 1 to 17. It carries device and environment
 * strings such as tid, sePubKey, location, OS type and version, a root flag, IMEI, IMSI, cell id,
 * MAC and application name. It also carries a scene, an authRequired flag, a repeated list of
 * supported code types and one required code type. Tag 1, logonId, is deprecated at both the Java
 * and the proto level, so the members that touch it suppress deprecation warnings. The copy
 * constructor, fillTagValue, equals and hashCode each walk every field in tag order.
 */
package com.alipay.android.phone.inside.barcode.rpc.otp;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class MobileTokenReq2PB extends Message {
	public static final String DEFAULT_LOGONID = "";
	public static final String DEFAULT_TID = "";
	public static final String DEFAULT_SEPUBKEY = "";
	public static final String DEFAULT_LOCATION = "";
	public static final String DEFAULT_BASEBAND = "";
	public static final String DEFAULT_OSTYPE = "";
	public static final String DEFAULT_OSVERSION = "";
	public static final String DEFAULT_HASROOTED = "";
	public static final String DEFAULT_IMEI = "";
	public static final String DEFAULT_IMSI = "";
	public static final String DEFAULT_CELLID = "";
	public static final String DEFAULT_MAC = "";
	public static final String DEFAULT_APPLICATIONNAME = "";
	public static final String DEFAULT_SCENE = "";
	public static final Boolean DEFAULT_AUTHREQUIRED = Boolean.valueOf(false);

	/**
	 * The repeated field's default is Collections.emptyList(), a shared immutable list, so it must
	 * not be modified in place.
	 */
	public static final List<String> DEFAULT_SUPPORTEDCODETYPES = Collections
			.emptyList();

	public static final String DEFAULT_REQUIREDCODETYPE = "";
	public static final int TAG_LOGONID = 1;
	public static final int TAG_TID = 2;
	public static final int TAG_SEPUBKEY = 3;
	public static final int TAG_LOCATION = 4;
	public static final int TAG_BASEBAND = 5;
	public static final int TAG_OSTYPE = 6;
	public static final int TAG_OSVERSION = 7;
	public static final int TAG_HASROOTED = 8;
	public static final int TAG_IMEI = 9;
	public static final int TAG_IMSI = 10;
	public static final int TAG_CELLID = 11;
	public static final int TAG_MAC = 12;
	public static final int TAG_APPLICATIONNAME = 13;
	public static final int TAG_SCENE = 14;
	public static final int TAG_AUTHREQUIRED = 15;
	public static final int TAG_SUPPORTEDCODETYPES = 16;
	public static final int TAG_REQUIREDCODETYPE = 17;

	/**
	 * Deprecated but still copied, compared, hashed and filled by tag like any other field.
	 */
	@Deprecated
	@ProtoField(tag = 1, type = Message.Datatype.STRING, deprecated = true)
	public String logonId;

	@ProtoField(tag = 2, type = Message.Datatype.STRING)
	public String tid;

	@ProtoField(tag = 3, type = Message.Datatype.STRING)
	public String sePubKey;

	@ProtoField(tag = 4, type = Message.Datatype.STRING)
	public String location;

	@ProtoField(tag = 5, type = Message.Datatype.STRING)
	public String baseBand;

	@ProtoField(tag = 6, type = Message.Datatype.STRING)
	public String osType;

	@ProtoField(tag = 7, type = Message.Datatype.STRING)
	public String osVersion;

	@ProtoField(tag = 8, type = Message.Datatype.STRING)
	public String hasRooted;

	@ProtoField(tag = 9, type = Message.Datatype.STRING)
	public String imei;

	@ProtoField(tag = 10, type = Message.Datatype.STRING)
	public String imsi;

	@ProtoField(tag = 11, type = Message.Datatype.STRING)
	public String cellId;

	@ProtoField(tag = 12, type = Message.Datatype.STRING)
	public String mac;

	@ProtoField(tag = 13, type = Message.Datatype.STRING)
	public String applicationName;

	@ProtoField(tag = 14, type = Message.Datatype.STRING)
	public String scene;

	@ProtoField(tag = 15, type = Message.Datatype.BOOL)
	public Boolean authRequired;

	/**
	 * Repeated string field that may be null when unset, a case that hashCode treats specially.
	 */
	@ProtoField(tag = 16, type = Message.Datatype.STRING, label = Message.Label.REPEATED)
	public List<String> supportedCodeTypes;

	@ProtoField(tag = 17, type = Message.Datatype.STRING)
	public String requiredCodeType;

	/**
	 * Copies every field from the given message, and a null argument leaves all fields null,
	 * including the list.
	 */
	public MobileTokenReq2PB(MobileTokenReq2PB builder) {
		super();
		if (builder == null) {
			return;
		}
		this.logonId = builder.logonId;
		this.tid = builder.tid;
		this.sePubKey = builder.sePubKey;
		this.location = builder.location;
		this.baseBand = builder.baseBand;
		this.osType = builder.osType;
		this.osVersion = builder.osVersion;
		this.hasRooted = builder.hasRooted;
		this.imei = builder.imei;
		this.imsi = builder.imsi;
		this.cellId = builder.cellId;
		this.mac = builder.mac;
		this.applicationName = builder.applicationName;
		this.scene = builder.scene;
		this.authRequired = builder.authRequired;
		// The list goes through Message.copyOf, while every other field is assigned directly.
		this.supportedCodeTypes = Message
				.copyOf(builder.supportedCodeTypes);
		this.requiredCodeType = builder.requiredCodeType;
	}

	/**
	 * Compares all 17 fields in tag order, including the deprecated logonId, and stops at the
	 * first mismatch.
	 */
	@SuppressWarnings("deprecation")
	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		if (!(obj instanceof MobileTokenReq2PB)) {
			return false;
		}
		MobileTokenReq2PB other = (MobileTokenReq2PB) obj;
		return equals(this.logonId, other.logonId)
				&& equals(this.tid, other.tid)
				&& equals(this.sePubKey, other.sePubKey)
				&& equals(this.location, other.location)
				&& equals(this.baseBand, other.baseBand)
				&& equals(this.osType, other.osType)
				&& equals(this.osVersion, other.osVersion)
				&& equals(this.hasRooted, other.hasRooted)
				&& equals(this.imei, other.imei)
				&& equals(this.imsi, other.imsi)
				&& equals(this.cellId, other.cellId)
				&& equals(this.mac, other.mac)
				&& equals(this.applicationName, other.applicationName)
				&& equals(this.scene, other.scene)
				&& equals(this.authRequired, other.authRequired)
				&& equals(this.supportedCodeTypes,
						other.supportedCodeTypes)
				&& equals(this.requiredCodeType, other.requiredCodeType);
	}

	/**
	 * Tag 16 expects a List, stored through Message.immutableCopyOf. Unknown tags are ignored, and
	 * a value of the wrong type throws ClassCastException.
	 */
	@SuppressWarnings("deprecation")
	public MobileTokenReq2PB fillTagValue(int tag, Object object) {
		switch (tag) {
		case TAG_LOGONID:
			this.logonId = ((String) object);
			break;
		case TAG_TID:
			this.tid = ((String) object);
			break;
		case TAG_SEPUBKEY:
			this.sePubKey = ((String) object);
			break;
		case TAG_LOCATION:
			this.location = ((String) object);
			break;
		case TAG_BASEBAND:
			this.baseBand = ((String) object);
			break;
		case TAG_OSTYPE:
			this.osType = ((String) object);
			break;
		case TAG_OSVERSION:
			this.osVersion = ((String) object);
			break;
		case TAG_HASROOTED:
			this.hasRooted = ((String) object);
			break;
		case TAG_IMEI:
			this.imei = ((String) object);
			break;
		case TAG_IMSI:
			this.imsi = ((String) object);
			break;
		case TAG_CELLID:
			this.cellId = ((String) object);
			break;
		case TAG_MAC:
			this.mac = ((String) object);
			break;
		case TAG_APPLICATIONNAME:
			this.applicationName = ((String) object);
			break;
		case TAG_SCENE:
			this.scene = ((String) object);
			break;
		case TAG_AUTHREQUIRED:
			this.authRequired = ((Boolean) object);
			break;
		case TAG_SUPPORTEDCODETYPES:
			// The raw List cast does not check element types at this point.
			this.supportedCodeTypes = Message.immutableCopyOf((List) object);
			break;
		case TAG_REQUIREDCODETYPE:
			this.requiredCodeType = ((String) object);
		}
		return this;
	}

	/**
	 * Cached in the inherited hashCode field, where 0 means not yet computed, and the deprecated
	 * logonId takes part like the other fields.
	 */
	@SuppressWarnings("deprecation")
	public int hashCode() {
		int result = this.hashCode;
		if (result == 0) {
			int hash = 0;
			hash = hash * 37
					+ (this.logonId != null ? this.logonId.hashCode() : 0);
			hash = hash * 37 + (this.tid != null ? this.tid.hashCode() : 0);
			hash = hash * 37
					+ (this.sePubKey != null ? this.sePubKey.hashCode() : 0);
			hash = hash * 37
					+ (this.location != null ? this.location.hashCode() : 0);
			hash = hash * 37
					+ (this.baseBand != null ? this.baseBand.hashCode() : 0);
			hash = hash * 37
					+ (this.osType != null ? this.osType.hashCode() : 0);
			hash = hash * 37
					+ (this.osVersion != null ? this.osVersion.hashCode() : 0);
			hash = hash * 37
					+ (this.hasRooted != null ? this.hasRooted.hashCode() : 0);
			hash = hash * 37 + (this.imei != null ? this.imei.hashCode() : 0);
			hash = hash * 37 + (this.imsi != null ? this.imsi.hashCode() : 0);
			hash = hash * 37
					+ (this.cellId != null ? this.cellId.hashCode() : 0);
			hash = hash * 37 + (this.mac != null ? this.mac.hashCode() : 0);
			hash = hash
					* 37
					+ (this.applicationName != null ? this.applicationName
							.hashCode() : 0);
			hash = hash * 37 + (this.scene != null ? this.scene.hashCode() : 0);
			hash = hash * 37
					+ (this.authRequired != null ? this.authRequired.hashCode()
							: 0);
			// A null list adds 1 instead of 0, the same value an empty list's List.hashCode()
			// gives, so unset and empty lists hash alike. With every field null, the hash is 0 up
			// to tag 15, then 1 here, then 1*37+0 = 37.
			hash = hash
					* 37
					+ (this.supportedCodeTypes != null ? this.supportedCodeTypes
							.hashCode() : 1);
			// As the last field, requiredCodeType is added without a further multiply, so its hash
			// shifts the result by exactly its own value.
			hash = hash
					* 37
					+ (this.requiredCodeType != null ? this.requiredCodeType
							.hashCode() : 0);
			result = hash;
			this.hashCode = result;
		}
		return result;
	}

	public MobileTokenReq2PB() {
	}
}
