// Stand-in for GifView (com.ant.liao), not served: GifImageType as the oldest part of the code names it.
package com.ant.liao;

public enum f {
    COVER
}
