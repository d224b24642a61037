// Stand-in for DeepLinkDispatch (com.airbnb.deeplinkdispatch), not served at the API the code calls: marks the activity that dispatches deep links, with its modules.
package com.airbnb.deeplinkdispatch;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface DeepLinkHandler {
    Class<?>[] value();
}
