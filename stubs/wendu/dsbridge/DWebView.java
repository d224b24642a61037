// Stand-in for DSBridge (wendu.dsbridge), not served: the code uses it as a view type only; it is a plain WebView.
package wendu.dsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A plain WebView; DSBridge's also sets up a JavaScript bridge.
 */
public class DWebView extends WebView {

    public DWebView(Context context) {
        super(context);
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
