/*
 * Holds one push message: it is filled from JSON through the no-argument constructor and public
 * fields, passed between components as a Parcelable, and can also be serialized. The parcel
 * carries no field names, so writeToParcel and the Parcel constructor must list the same fields in
 * the same order; a new field goes at the same place in both.
 */
package com.taobao.quatavio.agoo;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class PushModel implements Parcelable, Serializable {
    /**
     * Template code; PushMainServiceManager picks the url by it and treats only values above zero
     * as codes.
     */
    public int type;
    public String title;
    public String text;
    public String url;
    /**
     * Order id used to build order page urls for types 9 and 13; zero means none.
     */
    public long outerId;
    /**
     * Put into the notification's extras and the reach event.
     */
    public long messageId;
    public int promptMode;
    /**
     * Extra key-value data; PushMainServiceManager reads the "fee" entry of a parking payment
     * message.
     */
    public Map<String, String> extraInfo;
    /**
     * Read only on the foreground path: mute skips the sound and vibrate adds vibration.
     */
    public boolean mute;
    public boolean vibrate;
    /** The message's id on the server. */
    public long id;
    /** Whether the notification shows the model's own title rather than the app's name. */
    public boolean showCustomTitle;
    /** The url of the notification's large icon. */
    public String largeIcon;
    /** The kind of event that raised the message. */
    public int eventType;
    /** The text of the notification's button. */
    public String btnText;
    /** Where the message came from, for tracking ("Accs", "InnerContact", ...). */
    public String trackScene;
    /** The push channel's id of the message, used to report it back as shown or clicked. */
    public String agooMessageId;

    public static final int STRONG_MODEL =1;
    public static final int WEEK_MODEL =2;
    public static final int POP_MODEL =3;
    public static final int VOICE_ONLY_MODE =4;

    /**
     * Starts with type -1, so a payload without a type skips the template switch, and with an
     * empty extraInfo, which writeToParcel needs to be non-null.
     */
    public PushModel(){
        this.type = -1;
        this.mute = false;
        this.vibrate = false;
        this.extraInfo = new HashMap<>();
    }


    protected PushModel(Parcel in) {
        this.type = -1;
        this.mute = false;
        this.vibrate = false;
        this.type = in.readInt();
        this.title = in.readString();
        this.text = in.readString();
        this.url = in.readString();
        this.outerId = in.readLong();
        this.messageId = in.readLong();
        this.mute = in.readByte() != 0;
        this.vibrate = in.readByte() != 0;
        this.promptMode = in.readInt();
        // The map is read as a count followed by that many key and value strings, mirroring
        // writeToParcel.
        int size = in.readInt();
        this.extraInfo = new HashMap<>(size);
        for (int i = 0; i < size; i++) {
            String key = in.readString();
            String value = in.readString();
            this.extraInfo.put(key, value);
        }
        this.id = in.readLong();
        this.showCustomTitle = in.readByte() != 0;
        this.largeIcon = in.readString();
        this.eventType = in.readInt();
        this.btnText = in.readString();
        this.trackScene = in.readString();
        this.agooMessageId = in.readString();
    }


    @Override
    public String toString() {
        // Shows only the first nine fields; the later ones are not included.
        return "PushModel{" +
                "type=" + type +
                ", title='" + title + '\'' +
                ", text='" + text + '\'' +
                ", url='" + url + '\'' +
                ", outerId=" + outerId +
                ", messageId=" + messageId +
                ", mute=" + mute +
                ", vibrate=" + vibrate +
                ", promptMode=" + promptMode +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeString(this.title);
        dest.writeString(this.text);
        dest.writeString(this.url);
        dest.writeLong(this.outerId);
        dest.writeLong(this.messageId);
        dest.writeByte(this.mute ? (byte) 1 : (byte) 0);
        dest.writeByte(this.vibrate ? (byte) 1 : (byte) 0);
        dest.writeInt(this.promptMode);
        // A map holding only "fee" = "1250" is written as the count 1, then "fee", then "1250".
        dest.writeInt(this.extraInfo.size());
        for (Map.Entry<String, String> entry : this.extraInfo.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
        dest.writeLong(this.id);
        dest.writeByte(this.showCustomTitle ? (byte) 1 : (byte) 0);
        dest.writeString(this.largeIcon);
        dest.writeInt(this.eventType);
        dest.writeString(this.btnText);
        dest.writeString(this.trackScene);
        dest.writeString(this.agooMessageId);
    }

    /**
     * Rebuilds models from a parcel through the Parcel constructor, as the Parcelable contract
     * requires.
     */
    public static final Parcelable.Creator<PushModel> CREATOR = new Parcelable.Creator<PushModel>() {
        @Override
        public PushModel createFromParcel(Parcel source) {
            return new PushModel(source);
        }

        @Override
        public PushModel[] newArray(int size) {
            return new PushModel[size];
        }
    };

}
