// Stand-in for the Easemob IM SDK (2.x): an image message's content; the image stays in its file on this
// device, so its address is the file's URI.
package com.easemob.chat;

import android.net.Uri;

import java.io.File;

public class ImageMessageBody extends MessageBody {

    private final File file;

    public ImageMessageBody(File file) {
        this.file = file;
    }

    /**
     * The SDK gives the uploaded image's server URL here, not a local file URI.
     */
    public String getRemoteUrl() {
        return Uri.fromFile(file).toString();
    }
}
