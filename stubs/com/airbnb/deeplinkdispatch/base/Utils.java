// Stand-in for DeepLinkDispatch (com.airbnb.deeplinkdispatch), not served at the API the code calls: turns the match index strings of a generated
// registry into its bytes (each char one byte).
package com.airbnb.deeplinkdispatch.base;

public final class Utils {

    private Utils() {
    }

    public static byte[] readMatchIndexFromStrings(String[] strings) {
        int length = 0;
        for (String s : strings) length += s.length();
        byte[] bytes = new byte[length];
        int i = 0;
        for (String s : strings) {
            for (int k = 0; k < s.length(); k++) bytes[i++] = (byte) s.charAt(k);
        }
        return bytes;
    }
}
