package it.quanolio.shopping.ui.more.settings.update

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.mvp.core.base.routing.BaseMvpRouting

/**
 * Routing whose "Back" navigation pops the fragment back stack of an AppCompatActivity.
 */
abstract class UpdateViperRouting<RelatedContext : Context> :
    BaseMvpRouting<RelatedContext>(), BackHandlingRouting<RelatedContext> {
    /**
     * This does nothing unless the related context is an AppCompatActivity. popBackStack is
     * asynchronous, so the pop happens later.
     */
    override fun goBack() {
        when (getRelatedContext()) {
            is AppCompatActivity -> (getRelatedContext() as? AppCompatActivity)!!
                .supportFragmentManager.popBackStack()
        }
    }
}
