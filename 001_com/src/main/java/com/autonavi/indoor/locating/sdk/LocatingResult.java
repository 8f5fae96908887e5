/*
 * Holds one positioning result and moves it between components in three forms: Android Parcel,
 * JSON text and a compact big-endian byte layout. Parcel writing and the Parcel constructor use
 * the same field order (x, y, z, r, a, w, t, d, o). encocde and decode share a different order (x,
 * y, z as a short, t, r, w, a, d, o), so each pair must be changed together. compareTo sorts by w,
 * and the nested LocatingBuildingsResult carries per-building counts through Parcels.
 */
package com.autonavi.indoor.locating.sdk;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.DateFormat;

import com.autonavi.indoor.locating.utils.MapLog;
import com.autonavi.indoor.locating.utils.MapUtils;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class LocatingResult implements Parcelable, Comparable<LocatingResult>
{
	/**
	 * All nine fields are written by all three serializations; adding a field means updating the
	 * Parcel pair, toJson and the byte pair.
	 */
	public double	x;
	public double	y;
	public int		z;
	public float	r;		/**< 精度. */
	public float	a;
	public float	w;
	public long		t;
	public int		d;
	public int		o;

	public static final int OFFLINE = 1;
	public static final int ONLINE = 2;


	/**
	 * Sorts by w, highest first. With this.w 1 and another.w 3 the result is positive, so this sorts
	 * after another.
	 */
	@Override
	public int compareTo(LocatingResult another) {
		return Float.compare(another.w, this.w);
	}


	/**
	 * Its constructors are package-private, so instances are built inside this package or
	 * recreated from a Parcel through CREATOR.
	 */
	public static class LocatingBuildingsResult implements Parcelable {
		String	bid;	/**< 建筑物ID. */
		int		count;	/**< MAC点数. */
		int		percent;	/**< 百分比. */
		int		level;	/**< 信号等级. */

		LocatingBuildingsResult() {
			bid = "";
			count = 0;
			percent = 0;
			level = 0;
		}

		@Override
		public String toString() {
			return "Building: " + this.bid + ", Mac count: " + this.count + ", percent=" + this.percent + ", level=" + this.level;
		}

		public static final Creator<LocatingBuildingsResult> CREATOR = new Creator<LocatingBuildingsResult>() {
			@Override
			public LocatingBuildingsResult createFromParcel(Parcel in) {
				return new LocatingBuildingsResult(in);
			}

			@Override
			public LocatingBuildingsResult[] newArray(int size) {
				return new LocatingBuildingsResult[size];
			}
		};

		LocatingBuildingsResult(Parcel in) {
			// Read order must match writeToParcel: bid, count, percent, level.
			bid = in.readString();
			count = in.readInt();
			percent = in.readInt();
			level = in.readInt();
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(bid);
			dest.writeInt(count);
			dest.writeInt(percent);
			dest.writeInt(level);
		}

		@Override
		public int describeContents() {
			return 0;
		}
	}

	public LocatingResult() {
		x = 0;
		y = 0;
		z = 0;
		r = 0;
		a = 0;
		w = 0f;
		// t defaults to creation time in milliseconds; decode overwrites it with the stored value.
		t = System.currentTimeMillis();
		d = 0;
		o = 0;
	}
	public static final Creator<LocatingResult> CREATOR = new Creator<LocatingResult>() {
		@Override
		public LocatingResult createFromParcel(Parcel in) {
			return new LocatingResult(in);
		}

		@Override
		public LocatingResult[] newArray(int size) {
			return new LocatingResult[size];
		}
	};

	LocatingResult(Parcel in) {
		x = in.readDouble();
		y = in.readDouble();
		z = in.readInt();
		r = in.readFloat();
		a = in.readFloat();
		w = in.readFloat();
		t = in.readLong();
		d = in.readInt();
		o = in.readInt();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeDouble(x);
		dest.writeDouble(y);
		dest.writeInt(z);
		dest.writeFloat(r);
		dest.writeFloat(a);
		dest.writeFloat(w);
		dest.writeLong(t);
		dest.writeInt(d);
		dest.writeInt(o);
	}

	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public String toString() {
		// o prints as Online or Offline only for the two constants; any other value, including the
		// default 0, prints Unknown.
		return DateFormat.format("yyyy-MM-dd HH:mm:ss", t)  + " Result: " + d + ", " +
				z + " Floor (" + x + "," + y + "), " + r + ", " + a + ", " +
				w + ", " + t + ", " + (o==ONLINE?"Online":o==OFFLINE?"Offline":"Unknown");
	}

	public String toJson() {
		JSONObject jsonObject = new JSONObject();
		// JSONObject.put rejects NaN and infinite doubles; the exception is logged and the object
		// built so far is returned, without the remaining keys.
		try {
			jsonObject.put("x", x);
			jsonObject.put("y", y);
			jsonObject.put("z", z);
			jsonObject.put("r", r);
			jsonObject.put("a", a);
			jsonObject.put("w", w);
			jsonObject.put("t", t);
			jsonObject.put("d", d);
			jsonObject.put("o", o);
		} catch (JSONException e) {
			MapLog.logd(e);
		}

		return jsonObject.toString();
	}

	public static ArrayList<LocatingResult> decode(byte[] bytes) {
		ArrayList<LocatingResult> results = new ArrayList<>();
		try {
			// Null input gives an empty list; a negative count skips the loop and also gives an
			// empty list.
			if (bytes == null) return results;
			ByteBuffer byteBuffer = ByteBuffer.wrap(bytes);
			int size = byteBuffer.getInt();
			// A buffer shorter than count records throws BufferUnderflowException, caught below,
			// so the records decoded before it are kept.
			for (int i = 0; i < size; i++) {
				LocatingResult result = new LocatingResult();
				result.x = byteBuffer.getDouble();
				result.y = byteBuffer.getDouble();
				// z is read as a signed short and widened, matching the cast in encocde.
				result.z = byteBuffer.getShort();
				result.t = byteBuffer.getLong();
				result.r = byteBuffer.getFloat();
				result.w = byteBuffer.getFloat();
				result.a = byteBuffer.getFloat();
				result.d = byteBuffer.getInt();
				result.o = byteBuffer.getInt();

				results.add(result);
			}
		} catch (Throwable e) {
			MapLog.logd(e);
		}
		return results;
	}

	/**
	 * result must not be null, because its size is read before anything is checked.
	 */
	public static byte[] encocde(ArrayList<LocatingResult> result)
	{
		// Each record takes 46 bytes (8+8+2+8+4+4+4+4+4), so 48 per record over-allocates, and the
		// copy at the end keeps only the written bytes; two results allocate 100 bytes and return
		// 96.
		ByteBuffer byteBuffer = ByteBuffer.allocate(result.size() * 48 + 4);
		byteBuffer.putInt(result.size());
		Iterator<LocatingResult> iterator = result.iterator();
		while(iterator.hasNext())
		{
			LocatingResult r = iterator.next();
			byteBuffer.putDouble(r.x);
			byteBuffer.putDouble(r.y);
			// The cast keeps only the low 16 bits, so a z outside -32768..32767 wraps, for example
			// 40000 becomes -25536.
			byteBuffer.putShort((short)r.z);

			byteBuffer.putLong(r.t);
			byteBuffer.putFloat(r.r);
			byteBuffer.putFloat(r.w);
			byteBuffer.putFloat(r.a);
			byteBuffer.putInt(r.d);
			byteBuffer.putInt(r.o);
		}
		return MapUtils.copyOf(byteBuffer.array(), byteBuffer.position());
	}
}
