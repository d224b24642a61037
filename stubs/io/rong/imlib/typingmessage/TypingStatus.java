// Stand-in for Rong IM: that a user is typing, and the content type (@MessageTag name) being typed.
package io.rong.imlib.typingmessage;

public class TypingStatus {

    private final String typingContentType;

    public TypingStatus(String typingContentType) {
        this.typingContentType = typingContentType;
    }

    public String getTypingContentType() {
        return typingContentType;
    }
}
