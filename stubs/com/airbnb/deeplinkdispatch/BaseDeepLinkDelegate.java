// Stand-in for DeepLinkDispatch (com.airbnb.deeplinkdispatch), not served at the API the code calls: starts the activity that the first fitting registry
// names for the uri of an activity's intent, with the uri's path and query parameters as extras, IS_DEEP_LINK and URI.
package com.airbnb.deeplinkdispatch;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.util.List;
import java.util.Map;

public class BaseDeepLinkDelegate {

    private final List<? extends BaseRegistry> registries;

    public BaseDeepLinkDelegate(List<? extends BaseRegistry> registries) {
        this.registries = registries;
    }

    public DeepLinkResult dispatchFrom(Activity activity) {
        Intent source = activity.getIntent();
        Uri uri = source == null ? null : source.getData();
        if (uri == null) return new DeepLinkResult(false, null, "No Uri in given activity's intent.");
        for (BaseRegistry registry : registries) {
            DeepLinkEntry entry = registry.idxMatch(uri);
            if (entry == null) continue;
            Intent intent = new Intent(activity, entry.getActivityClass());
            Bundle extras = source.getExtras() != null ? new Bundle(source.getExtras()) : new Bundle();
            for (String name : uri.getQueryParameterNames()) extras.putString(name, uri.getQueryParameter(name));
            for (Map.Entry<String, String> p : entry.getParameters(uri).entrySet()) extras.putString(p.getKey(), p.getValue());
            extras.putBoolean(DeepLink.IS_DEEP_LINK, true);
            extras.putString(DeepLink.URI, uri.toString());
            intent.putExtras(extras);
            intent.setAction(source.getAction());
            intent.setData(uri);
            if (activity.getCallingActivity() != null) intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            activity.startActivity(intent);
            return new DeepLinkResult(true, uri.toString(), null);
        }
        return new DeepLinkResult(false, uri.toString(), "No registered entity to handle deep link: " + uri);
    }
}
