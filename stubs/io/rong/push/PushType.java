// Stand-in for Rong push: the channel a push came through.
package io.rong.push;

public enum PushType {
    /**
     * Only RONG here, while Rong's enum also lists the vendor channels.
     */
    RONG
}
