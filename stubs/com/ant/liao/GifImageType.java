// Stand-in for GifView (com.ant.liao), not served: how a GIF shows while it decodes (COVER: its first frame).
package com.ant.liao;

public enum GifImageType {
    COVER
}
