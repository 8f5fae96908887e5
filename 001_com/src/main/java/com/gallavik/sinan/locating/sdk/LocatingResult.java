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

/**
 * Parcel order and binary order differ (the binary form puts t before r, and w before a), so each
 * pair of reader and writer must be kept in step on its own.
 */
public class LocatingResult
  implements Parcelable, Comparable<LocatingResult>
{
  public static final int OFFLINE = 1;
  public static final int ONLINE = 2;

  public static final Parcelable.Creator<LocatingResult> CREATOR = new Parcelable.Creator<LocatingResult>()
  {
    public LocatingResult createFromParcel(Parcel paramParcel)
    {
      return new LocatingResult(paramParcel);
    }

    public LocatingResult[] newArray(int paramInt)
    {
      return new LocatingResult[paramInt];
    }
  };

  public LocatingResult()
  {
  }

  /**
   * Reads fields in exactly the order writeToParcel writes them. Changing one side without the
   * other shifts every later field.
   */
  LocatingResult(Parcel paramParcel)
  {
    this.x = paramParcel.readDouble();
    this.y = paramParcel.readDouble();
    this.z = paramParcel.readInt();
    this.r = paramParcel.readFloat();
    this.a = paramParcel.readFloat();
    this.w = paramParcel.readFloat();
    this.t = paramParcel.readLong();
    this.d = paramParcel.readInt();
    this.o = paramParcel.readInt();
  }

  /**
   * Sorts by w, highest first.
   */
  public int compareTo(LocatingResult paramLocatingResult)
  {
    return Float.compare(paramLocatingResult.w, this.w);
  }

  public int describeContents()
  {
    return 0;
  }

  public String toString()
  {
    StringBuilder localStringBuilder = new StringBuilder().append(DateFormat.format("yyyy-MM-dd HH:mm:ss", this.t)).append(" Result: ").append(this.d).append(", ").append(this.z).append(" Floor (").append(this.x).append(",").append(this.y).append("), ").append(this.r).append(", ").append(this.a).append(", ").append(this.w).append(", ").append(this.t).append(", ");
    String str;
    // Matches the ONLINE and OFFLINE constants; any other o prints "Unknown".
    if (this.o == ONLINE)
      str = "Online";
    else if (this.o == OFFLINE)
      str = "Offline";
    else
      str = "Unknown";
    return localStringBuilder.append(str).toString();
  }

  public String toJson()
  {
    JSONObject localJSONObject = new JSONObject();
    // org.json rejects NaN or infinite numbers. Fields after the first bad one are skipped, and
    // the partial object is still returned.
    try
    {
      localJSONObject.put("x", this.x);
      localJSONObject.put("y", this.y);
      localJSONObject.put("z", this.z);
      localJSONObject.put("r", this.r);
      localJSONObject.put("a", this.a);
      localJSONObject.put("w", this.w);
      localJSONObject.put("t", this.t);
      localJSONObject.put("d", this.d);
      localJSONObject.put("o", this.o);
    }
    catch (JSONException localJSONException)
    {
      String str = localJSONException.getLocalizedMessage();
      if (str != null)
        MLog.d(LocatingResult.class.getSimpleName(), str);
    }
    return localJSONObject.toString();
  }

  // Binary layout: record count, then per record x, y, z (short), t, r, w, a, d, o
  public static ArrayList<LocatingResult> decode(byte[] paramArrayOfByte)
  {
    ArrayList<LocatingResult> localArrayList = new ArrayList<LocatingResult>();
    // A null input gives an empty list, not null.
    if (paramArrayOfByte == null)
      return localArrayList;
    // A short or truncated buffer throws, and the records decoded so far are returned. A negative
    // count decodes nothing.
    try
    {
      ByteBuffer localByteBuffer = ByteBuffer.wrap(paramArrayOfByte);
      int count = localByteBuffer.getInt();
      for (int i = 0; i < count; i++)
      {
        LocatingResult localLocatingResult = new LocatingResult();
        localLocatingResult.x = localByteBuffer.getDouble();
        localLocatingResult.y = localByteBuffer.getDouble();
        localLocatingResult.z = localByteBuffer.getShort();
        localLocatingResult.t = localByteBuffer.getLong();
        localLocatingResult.r = localByteBuffer.getFloat();
        localLocatingResult.w = localByteBuffer.getFloat();
        localLocatingResult.a = localByteBuffer.getFloat();
        localLocatingResult.d = localByteBuffer.getInt();
        localLocatingResult.o = localByteBuffer.getInt();
        localArrayList.add(localLocatingResult);
      }
    }
    catch (Throwable localThrowable)
    {
      String str = localThrowable.getLocalizedMessage();
      if (str != null)
        MLog.d(LocatingResult.class.getSimpleName(), str);
    }
    return localArrayList;
  }

  public static byte[] encocde(ArrayList<LocatingResult> paramArrayList)
  {
    // Each record writes 46 bytes (8+8+2+8+4+4+4+4+4) but reserves 48. The final copy trims to the
    // written length, so two records return 4 + 92 = 96 bytes.
    ByteBuffer localByteBuffer = ByteBuffer.allocate(paramArrayList.size() * 48 + 4);
    localByteBuffer.putInt(paramArrayList.size());
    for (LocatingResult localLocatingResult : paramArrayList)
    {
      localByteBuffer.putDouble(localLocatingResult.x);
      localByteBuffer.putDouble(localLocatingResult.y);
      // z is narrowed to short, so floors outside -32768..32767 wrap around on the way back.
      localByteBuffer.putShort((short)localLocatingResult.z);
      localByteBuffer.putLong(localLocatingResult.t);
      localByteBuffer.putFloat(localLocatingResult.r);
      localByteBuffer.putFloat(localLocatingResult.w);
      localByteBuffer.putFloat(localLocatingResult.a);
      localByteBuffer.putInt(localLocatingResult.d);
      localByteBuffer.putInt(localLocatingResult.o);
    }
    return MapUtils.copyOf(localByteBuffer.array(), localByteBuffer.position());
  }

  public void writeToParcel(Parcel paramParcel, int paramInt)
  {
    paramParcel.writeDouble(this.x);
    paramParcel.writeDouble(this.y);
    paramParcel.writeInt(this.z);
    paramParcel.writeFloat(this.r);
    paramParcel.writeFloat(this.a);
    paramParcel.writeFloat(this.w);
    paramParcel.writeLong(this.t);
    paramParcel.writeInt(this.d);
    paramParcel.writeInt(this.o);
  }

  public double x = 0.0D;
  public double y = 0.0D;
  public int z = 0;
  public float r = 0.0F;
  public float a = 0.0F;
  public float w = 0.0F;
  /**
   * A new result is stamped with its construction time until t is overwritten.
   */
  public long t = System.currentTimeMillis();
  public int d = 0;
  public int o = 0;
  public static
  class LocatingBuildingsResult
    implements Parcelable
  {
    public static final Parcelable.Creator<LocatingBuildingsResult> CREATOR = new Parcelable.Creator<LocatingBuildingsResult>()
    {
      public LocatingBuildingsResult createFromParcel(Parcel paramParcel)
      {
        return new LocatingBuildingsResult(paramParcel);
      }

      public LocatingBuildingsResult[] newArray(int paramInt)
      {
        return new LocatingBuildingsResult[paramInt];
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
     * Must mirror the field order of writeToParcel below.
     */
    LocatingBuildingsResult(Parcel paramParcel)
    {
      this.bid = paramParcel.readString();
      this.count = paramParcel.readInt();
      this.percent = paramParcel.readInt();
      this.level = paramParcel.readInt();
    }

    public int describeContents()
    {
      return 0;
    }

    public String toString()
    {
      return "Building: " + this.bid + ", Mac count: " + this.count + ", percent=" + this.percent + ", level=" + this.level;
    }

    public void writeToParcel(Parcel paramParcel, int paramInt)
    {
      paramParcel.writeString(this.bid);
      paramParcel.writeInt(this.count);
      paramParcel.writeInt(this.percent);
      paramParcel.writeInt(this.level);
    }
  }
}
