/*
 * Turns list-screen actions into navigation: it opens the details screen for a chosen item,
 * switches the main screen's bottom navigation to the home tab, or starts the reservation guide
 * screen.
 */
package it.quanolio.shopping.ui.conversations;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.mvp.core.base.routing.BaseMvpRouting;

import it.quanolio.shopping.R;
import it.quanolio.shopping.main.MainActivity;
import it.quanolio.shopping.ui.conversations.details.ConversationsDetailsActivity;
import it.quanolio.shopping.ui.conversations.reservationGuide.ReservationGuideUpActivity;

class ConversationsListRouting extends BaseMvpRouting<Activity> implements ConversationsListContract.Routing {

    @Override
    public void goToConversationsDetailsActivity(Fragment fragment, int index) {
        Intent intent = new Intent(fragment.getContext(), ConversationsDetailsActivity.class);
        // The receiving activity has to read the int extra under this exact key.
        intent.putExtra("EXTRA_SELECTED_ITEM_POSITION", index);
        fragment.getActivity().startActivity(intent);
    }

    @Override
    public void goToHomeFragment(FragmentActivity fragmentActivity) {

        // Only a MainActivity has the bottom navigation; with any other host nothing happens. The
        // tab switch is done by selecting the home item id.
        if (fragmentActivity instanceof MainActivity) {
            ((MainActivity) fragmentActivity).getBottomNavigationView().setSelectedItemId(R.id.tab_home);
        }
    }

    @Override
    public void goToReservationGuideUp(FragmentActivity fragmentActivity) {
        fragmentActivity.startActivity(new Intent(fragmentActivity, ReservationGuideUpActivity.class));
    }
}
