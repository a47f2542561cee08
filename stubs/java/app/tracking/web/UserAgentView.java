// Stand-in for the Adform tracking SDK's user-agent web view (an ad-tracking service, not served here): a plain WebView whose settings carry the user agent.
package app.tracking.web;

import android.content.Context;
import android.webkit.WebView;

public class UserAgentView extends WebView {
    public UserAgentView(Context context) {
        super(context);
    }
}
