package it.quanolio.shopping.ui.more.settings.update

import android.content.Context
import android.os.Bundle
import com.mvp.core.contract.view.MvpView
import io.reactivex.Observable
import it.quanolio.shopping.ui.more.settings.UpdateToastView

/**
 * Captures data contract for Views related to item creation or update.
 */
interface UpdateView : MvpView, SaveToolbarView, UpdateToastView, DiscardChangesDialogView {
    /**
     * Emits for both the toolbar back button and the system Back action.
     */
    val backPressed: Observable<Unit>
    override fun getContext(): Context
}
