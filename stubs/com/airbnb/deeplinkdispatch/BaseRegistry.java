// Stand-in for DeepLinkDispatch (com.airbnb.deeplinkdispatch), not served at the API the code calls: the deep link entries of a module. The match index
// that the generated registry passes is not needed here: entries are matched in their order.
package com.airbnb.deeplinkdispatch;

import android.net.Uri;

import java.util.List;

public abstract class BaseRegistry {

    private final List<DeepLinkEntry> registry;

    /**
     * pathSegmentReplacementKeys is ignored as well, so templates get no configured path segment
     * replaced, as DeepLinkDispatch would do.
     */
    public BaseRegistry(List<DeepLinkEntry> registry, byte[] matchIndex, String[] pathSegmentReplacementKeys) {
        this.registry = registry;
    }

    /** The first entry whose template fits the uri, or null. */
    DeepLinkEntry idxMatch(Uri uri) {
        for (DeepLinkEntry entry : registry) {
            if (entry.getParameters(uri) != null) return entry;
        }
        return null;
    }
}
