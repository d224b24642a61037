// Stand-in for Rong IM: a voice message. The stand-in's input bar records no voice, so such messages only
// arrive encoded (their content is kept as it came).
package io.rong.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag(value = "VoiceMessage", flag = 3)
public class VoiceMessage extends MessageContent {

    public static final Parcelable.Creator<VoiceMessage> CREATOR = new Parcelable.Creator<VoiceMessage>() {
        public VoiceMessage createFromParcel(Parcel in) {
            return new VoiceMessage(in.createByteArray());
        }

        public VoiceMessage[] newArray(int size) {
            return new VoiceMessage[size];
        }
    };

    private final byte[] data;

    /**
     * Keeps the bytes unparsed, so no URI or duration is read, unlike Rong's, which decodes them.
     */
    public VoiceMessage(byte[] data) {
        this.data = data;
    }

    @Override
    public byte[] encode() {
        return data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(data);
    }
}
