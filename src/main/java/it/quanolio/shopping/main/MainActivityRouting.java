package it.quanolio.shopping.main;

import android.app.Activity;

import com.mvp.core.base.routing.BaseMvpRouting;

import it.quanolio.shopping.R;

/**
 * The main screen's routing: the reservations live in the conversations tab.
 */
class MainActivityRouting extends BaseMvpRouting<Activity> implements MainActivityContract.Routing {

    @Override
    public void goToReservationTab(Activity attachedContext) {
        ((MainActivity) attachedContext).getBottomNavigationView().setSelectedItemId(R.id.tab_conversations);
    }
}
