// Stand-in for Rong IM: an image message; the image stays in its file on the device and the message holds
// its URI.
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "ImageMessage", flag = 3)
public class ImageMessage extends MessageContent {

    public static final Parcelable.Creator<ImageMessage> CREATOR = new Parcelable.Creator<ImageMessage>() {
        public ImageMessage createFromParcel(Parcel in) {
            String uri = ParcelUtils.readFromParcel(in);
            return obtain(uri == null ? null : Uri.parse(uri));
        }

        public ImageMessage[] newArray(int size) {
            return new ImageMessage[size];
        }
    };

    /**
     * This stub keeps only the local URI. Rong IM's own ImageMessage also carries remote and
     * thumbnail URIs, so here encode and the parcel form hold just this one field.
     */
    private Uri localUri;

    private ImageMessage() {
    }

    public ImageMessage(byte[] data) {
        try {
            String uri = new JSONObject(new String(data, StandardCharsets.UTF_8)).optString("localUri", null);
            localUri = uri == null ? null : Uri.parse(uri);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static ImageMessage obtain(Uri localUri) {
        ImageMessage message = new ImageMessage();
        message.localUri = localUri;
        return message;
    }

    public Uri getLocalUri() {
        return localUri;
    }

    @Override
    public byte[] encode() {
        try {
            return new JSONObject().put("localUri", localUri == null ? null : localUri.toString()).toString()
                    .getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, localUri == null ? null : localUri.toString());
    }
}
