/*
 * Creates a QuanolioToastManager in onCreate, right after the base activity's own setup, using the
 * container id the subclass supplies. onPause hides the current toast and clears the queue.
 * getQuanolioToastManager returns null until onCreate has run.
 */
package it.quanolio.shopping.ui.base;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;

import com.hannesdorfmann.mosby.mvp.MvpView;
import com.mvp.core.base.view.activity.mvp.base.BaseActivity;

import it.quanolio.shopping.ui.QuanolioToastActivity;
import it.quanolio.shopping.util.widgets.emplatetoast.QuanolioToastManager;

/**
 * Base activity that owns an QuanolioToastManager bound to the RelativeLayout whose id comes from
 * getToastContainerId().
 */
public abstract class BaseViperAiPassiveActivity<ViewType extends MvpView>
      extends BaseActivity<ViewType> implements QuanolioToastActivity {

   protected QuanolioToastManager quanolioToastManager;

   @Override
   public QuanolioToastManager getQuanolioToastManager() {
      return quanolioToastManager;
   }

   @CallSuper
   @Override
   protected void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // The container must already be in the view hierarchy here. If findViewById finds nothing,
      // the instanceof check below fails and the activity throws.
      setupQuanolioToastManager(getToastContainerId());
   }

   @CallSuper
   @Override
   protected void onPause() {
      super.onPause();
      // Clears queued toasts so they don't pop up later over a different screen.
      quanolioToastManager.hideToastAndClearQueue();
   }

   @Override
   public void setupQuanolioToastManager(int toastContainerId) {
      ViewGroup rootLayout = findViewById(toastContainerId);

      // A null lookup result also fails this check, so a missing id throws the same exception as a
      // wrong layout type.
      if (rootLayout instanceof RelativeLayout) {
         quanolioToastManager = new QuanolioToastManager(this, (RelativeLayout) rootLayout);
      } else {
         throw new IllegalArgumentException(
               "Toast container layout must be an instance of RELATIVE LAYOUT"
         );
      }
   }
}
