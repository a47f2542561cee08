/*
 * Turns presenter navigation requests into Activity launches from the related context, passing
 * ids, titles and URLs as intent extras. When getRelatedContext returns null, a request does
 * nothing. The rewards tab is reached by selecting it in MainActivity's bottom navigation, after
 * the category tab index is optionally saved to storage.
 */
package it.quanolio.shopping.ui.rows

import android.app.Activity
import android.content.Intent

import com.mvp.core.base.routing.BaseMvpRouting

import it.quanolio.shopping.R
import it.quanolio.shopping.api.model.rows.Row
import it.quanolio.shopping.api.model.rows.RowType
import it.quanolio.shopping.main.MainActivity
import it.quanolio.shopping.manager.storage.IStorageManager
import it.quanolio.shopping.ui.home.events.single.EventDetailsActivity
import it.quanolio.shopping.ui.home.follow_more_shops.FollowMoreShopsActivity
import it.quanolio.shopping.ui.more.WebActivity
import it.quanolio.shopping.ui.posts.details.PostDetailsActivity
import it.quanolio.shopping.ui.rewards.details.RewardDetailsActivity
import it.quanolio.shopping.ui.rows.allList.AllListActivity

import org.koin.core.component.KoinComponent

class RowsRouting : BaseMvpRouting<Activity>(), RowsContract.Routing, KoinComponent {
  /**
   * Resolved lazily from Koin; only goToRewardsTab with a row uses it.
   */
  private val storageManager: IStorageManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
    getKoin().get<IStorageManager>()
  }

  override fun goToEventDetails(selectedObjectId: Int, idsToLoad: IntArray) {
    getRelatedContext()?.let { context ->
      context.startActivity(Intent(context, EventDetailsActivity::class.java).apply {
        // The event, post and reward detail screens all receive these two extra keys.
        putExtra("selectedObjectId", selectedObjectId)
        putExtra("detailsObjectsIds", idsToLoad)
      })
    }
  }

  override fun goToFilmDetails(movieUrl: String) {
    getRelatedContext()?.let { context ->
      context.startActivity(Intent(context, WebActivity::class.java).apply {
        // Passes the string resource id, not the resolved title text.
        putExtra("more_page_option_web_title", R.string.cinema)
        putExtra("more_page_option_web_url", movieUrl)
      })
    }
  }

  override fun goToFollowShopsList(rowId: Int, rowTitle: String, rowType: RowType) {
    getRelatedContext()?.let { context ->
      context.startActivityForResult(Intent(context, FollowMoreShopsActivity::class.java).apply {
        putExtra("row_id_extra", rowId)
        putExtra("row_title_extra", rowTitle)
        putExtra("row_type_extra", rowType)
      }, 8532)
    }
  }

  override fun goToPostDetails(selectedObjectId: Int, idsToLoad: IntArray) {
    getRelatedContext()?.let { context ->
      context.startActivityForResult(Intent(context, PostDetailsActivity::class.java).apply {
        putExtra("selectedObjectId", selectedObjectId)
        putExtra("detailsObjectsIds", idsToLoad)
      }, 8532)
    }
  }

  override fun goToRewardDetails(selectedObjectId: Int, idsToLoad: IntArray) {
    getRelatedContext()?.let { context ->
      context.startActivity(Intent(context, RewardDetailsActivity::class.java).apply {
        putExtra("selectedObjectId", selectedObjectId)
        putExtra("detailsObjectsIds", idsToLoad)
      })
    }
  }

  /**
   * Only REWARD_CATEGORY rows save their tab under "prize_tab". The value may be -1 when the
   * presenter could not parse the URL.
   */
  override fun goToRewardsTab(row: Row, tab: Int) {
    if (row.rowType == RowType.REWARD_CATEGORY) {
      storageManager.saveInt("prize_tab", tab)
    }

    goToRewardsTab()
  }

  override fun goToSinglesList(
    seeAllUrl: String,
    seeAllExtraUrl: String,
    pageTitle: String,
    rowType: RowType
  ) {
    getRelatedContext()?.let { context ->
      context.startActivityForResult(
        AllListActivity.createIntent(
        context,
        rowType,
        seeAllUrl,
        seeAllExtraUrl,
        pageTitle
      ), 8532)
    }
  }

  override fun goToRewardsTab() {
    // Does nothing unless the related context is MainActivity, whose bottom navigation is switched
    // to the rewards tab.
    if (getRelatedContext() is MainActivity) {
      (getRelatedContext() as MainActivity).bottomNavigationView.selectedItemId =
        R.id.tab_rewards
    }
  }
}
