// Stand-in for DeepLinkDispatch (com.airbnb.deeplinkdispatch), not served at the API the code calls: a uri template, whose {name} path segments are
// parameters, and the activity that it opens.
package com.airbnb.deeplinkdispatch;

import android.net.Uri;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DeepLinkEntry {

    public enum Type {
        CLASS
    }

    private final String uriTemplate;
    private final Type type;
    private final Class<?> activityClass;
    private final String method;

    public DeepLinkEntry(String uriTemplate, Type type, Class<?> activityClass, String method) {
        this.uriTemplate = uriTemplate;
        this.type = type;
        this.activityClass = activityClass;
        this.method = method;
    }

    public String getUriTemplate() {
        return uriTemplate;
    }

    public Class<?> getActivityClass() {
        return activityClass;
    }

    /** The path parameters of the uri by name, or null when the uri doesn't fit the template. */
    Map<String, String> getParameters(Uri uri) {
        if (uriTemplate == null || uriTemplate.isEmpty()) return null;
        Uri template = Uri.parse(uriTemplate);
        if (!eq(template.getScheme(), uri.getScheme()) || !eq(template.getHost(), uri.getHost())) return null;
        List<String> want = template.getPathSegments();
        List<String> have = uri.getPathSegments();
        if (want.size() != have.size()) return null;
        Map<String, String> params = new HashMap<String, String>();
        for (int i = 0; i < want.size(); i++) {
            String w = want.get(i);
            if (w.startsWith("{") && w.endsWith("}")) params.put(w.substring(1, w.length() - 1), have.get(i));
            else if (!w.equals(have.get(i))) return null;
        }
        return params;
    }

    private static boolean eq(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }
}
