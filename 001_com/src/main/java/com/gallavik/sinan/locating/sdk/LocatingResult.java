/*
 * Holds one record of nine public numeric fields and converts it between three forms: an Android
 * Parcel, a JSON string and a compact big-endian binary list. The Parcel constructor and
 * writeToParcel must keep the same field order. That order differs from the binary order used by
 * decode and encocde. compareTo orders records by w, highest first. The nested
 * LocatingBuildingsResult is a separate Parcelable holding a string and three ints.
 */
package com.gallavik.sinan.locating.sdk;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.DateFormat;

import com.autonavi.indoor.util.MapUtils;
import com.taobao.android.modular.MLog;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class LocatingResult
  implements Parcelable, Comparable<LocatingResult>
{
  /**
   * These are the values of o that toString recognises; any other value prints as Unknown.
   */
  public static final int OFFLINE = 1;
  public static final int ONLINE = 2;

  public static final Parcelable.Creator<LocatingResult> CREATOR = new Parcelable.Creator<LocatingResult>()
  {
    public LocatingResult createFromParcel(Parcel parcel)
    {
      return new LocatingResult(parcel);
    }

    public LocatingResult[] newArray(int size)
    {
      return new LocatingResult[size];
    }
  };

  public LocatingResult()
  {
  }

  /**
   * Reads fields in exactly the order writeToParcel writes them (x, y, z, r, a, w, t, d, o);
   * changing one side without the other misaligns every later field.
   */
  LocatingResult(Parcel parcel)
  {
    this.x = parcel.readDouble();
    this.y = parcel.readDouble();
    this.z = parcel.readInt();
    this.r = parcel.readFloat();
    this.a = parcel.readFloat();
    this.w = parcel.readFloat();
    this.t = parcel.readLong();
    this.d = parcel.readInt();
    this.o = parcel.readInt();
  }

  /**
   * Sorts by w, highest first.
   */
  public int compareTo(LocatingResult other)
  {
    // The arguments are swapped so a larger w comes first: this.w 0.8 against other.w 0.5 gives
    // Float.compare(0.5, 0.8) = -1, so this sorts ahead. Float.compare ranks NaN above every
    // number, so a NaN w sorts first.
    return Float.compare(other.w, this.w);
  }

  public int describeContents()
  {
    return 0;
  }

  public String toString()
  {
    // t is read as epoch milliseconds for the date prefix and appended again as a raw number near
    // the end.
    StringBuilder builder = new StringBuilder().append(DateFormat.format("yyyy-MM-dd HH:mm:ss", this.t)).append(" Result: ").append(this.d).append(", ").append(this.z).append(" Floor (").append(this.x).append(",").append(this.y).append("), ").append(this.r).append(", ").append(this.a).append(", ").append(this.w).append(", ").append(this.t).append(", ");
    String mode;
    if (this.o == ONLINE)
      mode = "Online";
    else if (this.o == OFFLINE)
      mode = "Offline";
    else
      mode = "Unknown";
    return builder.append(mode).toString();
  }

  public String toJson()
  {
    JSONObject json = new JSONObject();
    try
    {
      json.put("x", this.x);
      json.put("y", this.y);
      json.put("z", this.z);
      json.put("r", this.r);
      json.put("a", this.a);
      json.put("w", this.w);
      json.put("t", this.t);
      json.put("d", this.d);
      json.put("o", this.o);
    }
    catch (JSONException e)
    {
      // getLocalizedMessage can return null, so only non-null messages are logged; the returned
      // JSON still holds whatever fields were put before the exception.
      String message = e.getLocalizedMessage();
      if (message != null)
        MLog.d(LocatingResult.class.getSimpleName(), message);
    }
    return json.toString();
  }

  // Binary layout: record count, then per record x, y, z (short), t, r, w, a, d, o
  public static ArrayList<LocatingResult> decode(byte[] data)
  {
    ArrayList<LocatingResult> results = new ArrayList<LocatingResult>();
    // Null input yields an empty list rather than an exception.
    if (data == null)
      return results;
    try
    {
      ByteBuffer buffer = ByteBuffer.wrap(data);
      // The buffer is big-endian by default, matching encocde; a zero or negative count runs no
      // iterations.
      int count = buffer.getInt();
      for (int i = 0; i < count; i++)
      {
        LocatingResult result = new LocatingResult();
        result.x = buffer.getDouble();
        result.y = buffer.getDouble();
        result.z = buffer.getShort();
        result.t = buffer.getLong();
        result.r = buffer.getFloat();
        result.w = buffer.getFloat();
        result.a = buffer.getFloat();
        result.d = buffer.getInt();
        result.o = buffer.getInt();
        results.add(result);
      }
    }
    catch (Throwable e)
    {
      // Short or malformed data throws inside the loop, for example a BufferUnderflowException,
      // and the catch keeps every record completed before that point, so callers can receive a
      // partial list with no error.
      String message = e.getLocalizedMessage();
      if (message != null)
        MLog.d(LocatingResult.class.getSimpleName(), message);
    }
    return results;
  }

  public static byte[] encocde(ArrayList<LocatingResult> results)
  {
    // results must be non-null. Each record writes 8+8+2+8+4+4+4+4+4 = 46 bytes, so 48 per record
    // plus 4 for the count always suffices; for two records that allocates 100 bytes and writes
    // 96.
    ByteBuffer buffer = ByteBuffer.allocate(results.size() * 48 + 4);
    buffer.putInt(results.size());
    for (LocatingResult result : results)
    {
      buffer.putDouble(result.x);
      buffer.putDouble(result.y);
      // z is cast to short, so values outside -32768..32767 wrap here and decode returns the
      // wrapped value; the Parcel path keeps z as a full int.
      buffer.putShort((short)result.z);
      buffer.putLong(result.t);
      buffer.putFloat(result.r);
      buffer.putFloat(result.w);
      buffer.putFloat(result.a);
      buffer.putInt(result.d);
      buffer.putInt(result.o);
    }
    // Passes the written length from position() along with the backing array, because the array is
    // larger than the data written.
    return MapUtils.copyOf(buffer.array(), buffer.position());
  }

  public void writeToParcel(Parcel parcel, int flags)
  {
    parcel.writeDouble(this.x);
    parcel.writeDouble(this.y);
    parcel.writeInt(this.z);
    parcel.writeFloat(this.r);
    parcel.writeFloat(this.a);
    parcel.writeFloat(this.w);
    parcel.writeLong(this.t);
    parcel.writeInt(this.d);
    parcel.writeInt(this.o);
  }

  public double x = 0.0D;
  public double y = 0.0D;
  public int z = 0;
  public float r = 0.0F;
  public float a = 0.0F;
  public float w = 0.0F;
  /**
   * t defaults to the creation time in milliseconds.
   */
  public long t = System.currentTimeMillis();
  public int d = 0;
  public int o = 0;
  /**
   * Independent of the outer fields; its constructors are package-private, so outside this package
   * instances come only from CREATOR.
   */
  public static
  class LocatingBuildingsResult
    implements Parcelable
  {
    public static final Parcelable.Creator<LocatingBuildingsResult> CREATOR = new Parcelable.Creator<LocatingBuildingsResult>()
    {
      public LocatingBuildingsResult createFromParcel(Parcel parcel)
      {
        return new LocatingBuildingsResult(parcel);
      }

      public LocatingBuildingsResult[] newArray(int size)
      {
        return new LocatingBuildingsResult[size];
      }
    };

    String bid = "";
    int count = 0;
    int percent = 0;
    int level = 0;

    LocatingBuildingsResult()
    {
    }

    /**
     * Reads bid, count, percent and level in the same order writeToParcel writes them.
     */
    LocatingBuildingsResult(Parcel parcel)
    {
      this.bid = parcel.readString();
      this.count = parcel.readInt();
      this.percent = parcel.readInt();
      this.level = parcel.readInt();
    }

    public int describeContents()
    {
      return 0;
    }

    public String toString()
    {
      return "Building: " + this.bid + ", Mac count: " + this.count + ", percent=" + this.percent + ", level=" + this.level;
    }

    public void writeToParcel(Parcel parcel, int flags)
    {
      parcel.writeString(this.bid);
      parcel.writeInt(this.count);
      parcel.writeInt(this.percent);
      parcel.writeInt(this.level);
    }
  }
}
