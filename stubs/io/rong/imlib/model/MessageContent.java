// Stand-in for Rong IM: the content of a message; each type encodes itself to bytes and is rebuilt from them
// by its (byte[]) constructor, found through its @MessageTag name.
package io.rong.imlib.model;

import android.os.Parcelable;

public abstract class MessageContent implements Parcelable {

    public abstract byte[] encode();
}
