package it.quanolio.shopping.ui;

import it.quanolio.shopping.util.widgets.emplatetoast.QuanolioToastManager;

/**
 * An activity that shows in-app toasts in the layout whose id getToastContainerId() gives.
 */
public interface QuanolioToastActivity {
    QuanolioToastManager getQuanolioToastManager();

    void setupQuanolioToastManager(int toastContainerId);

    int getToastContainerId();
}
