/*
 * Hosts a full list for one row type and reports its inputs as events rather than acting on them.
 * createIntent packs the row type, URLs and title under shared keys, and onCreate reads them back
 * into one ExtrasReceived event on uiEvents, which the presenter subscribes to through the View
 * contract. The search menu item emits SearchClicked, and an OK result for request 8532 closes
 * this screen with OK too.
 */
package it.quanolio.shopping.ui.rows.allList

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent

import c.b.a.f_2
import com.mvp.core.base.view.activity.mvp.base.BaseActivity

import io.reactivex.subjects.PublishSubject

import it.quanolio.shopping.R
import it.quanolio.shopping.api.model.rows.RowType

class AllListActivity : BaseActivity<AllListContract.View>(), AllListContract.View {

    /**
     * A PublishSubject replays nothing, so events emitted before the presenter subscribes in
     * attachView are dropped.
     */
    override val uiEvents: PublishSubject<AllListsActivityUiEvents> = PublishSubject.create()

    /**
     * The framework dispatch runs only when the first call returns false; the non-null assertion
     * throws if the event is null.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        return f_2.a_4.a()
            .l(ev!!, this) || super.dispatchTouchEvent(ev)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A successful result from the launched screen also closes this list
        when (requestCode) {
            8532 -> {
                if (resultCode == Activity.RESULT_OK) {
                    setResult(Activity.RESULT_OK, null)
                    finish()
                }
            }
        }
    }

    companion object {

        /**
         * Extra keys written by createIntent and read back in onCreate; both sides must use the
         * same key.
         */
        const val SEE_ALL_TITLE = "see_all_title"
        const val SEE_ALL_ROW_TYPE = "see_all_row_type"
        const val SEE_ALL_URL = "see_all_url"
        const val SEE_ALL_EXTRA_URL = "see_all_extra_url"

        @JvmStatic
        fun createIntent(
            context: Context,
            rowType: RowType,
            seeAllUrl: String,
            seeAllExtraUrl: String,
            pageTitle: String
        ): Intent {
            val intent = Intent(context, AllListActivity::class.java)
            intent.putExtra(SEE_ALL_ROW_TYPE, rowType)
            intent.putExtra(SEE_ALL_URL, seeAllUrl)
            intent.putExtra(SEE_ALL_TITLE, pageTitle)
            intent.putExtra(SEE_ALL_EXTRA_URL, seeAllExtraUrl)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing row type makes the cast throw here, while null strings pass through and are
        // rejected by the presenter.
        uiEvents.onNext(
            AllListsActivityUiEvents.ExtrasReceived(
                rowType = intent?.extras?.get(SEE_ALL_ROW_TYPE) as RowType,
                seeAllUrl = intent?.extras?.getString(SEE_ALL_URL),
                seeAllExtraUrl = intent?.extras?.getString(SEE_ALL_EXTRA_URL),
                toolbarTitle = intent?.extras?.getString(SEE_ALL_TITLE)
            )
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.all_list_activity
    }

    override fun createPresenter(): com.mvp.core.contract.presenter.MvpPresenter<AllListContract.View> {
        return AllListPresenter()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_search, menu)
        return true
    }

    /**
     * Only the search item is handled; any other id throws before the super call is reached.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.search -> uiEvents.onNext(AllListsActivityUiEvents.SearchClicked)
            else -> throw Exception("Unsupported menu item selected")
        }
        return super.onOptionsItemSelected(item)
    }

}
