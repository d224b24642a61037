// Stand-in for Umeng share: a web page to share.
package com.umeng.socialize.media;

public class UMWeb extends BaseMediaObject {

    private final String url;

    public UMWeb(String url) {
        this.url = url;
    }
}
