package it.quanolio.shopping.ui.conversations.details;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.mvp.core.base.routing.BaseMvpRouting;

/**
 * Routing Mvp
 * this class open new activity (calling activity) if user wants to call the shop
 */
class ConversationsDetailsRouting
        extends BaseMvpRouting<Activity>
        implements ConversationsDetailsContract.Routing {

    @Override
    public void goToDialerActivity(Activity activity, String phone) {
        // ACTION_DIAL only opens the dialer prefilled with the number. It does not place the call,
        // so no call permission is needed.
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null)));
    }
}
