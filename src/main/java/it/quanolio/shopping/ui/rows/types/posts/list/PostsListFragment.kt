/*
 * Turns each loadable row of the posts list into Epoxy models, picking the model by row type. It
 * forwards clicks and view-holder lifecycle to the presenter through the uiEvents and
 * viewHolderEvents streams inherited from EpoxyListFragment. A post row becomes one item, an
 * extra-shops row becomes a group with a follow header and one item per post, and a mid-section
 * row becomes a banner. Any Loadable that is not Data becomes a loading placeholder.
 */
package it.quanolio.shopping.ui.rows.types.posts.list

import com.airbnb.epoxy.GroupModel_
import com.airbnb.epoxy.EpoxyController

import it.quanolio.shopping.R
import com.mvp.core.contract.presenter.MvpPresenter
import it.quanolio.shopping.api.model.rows.Loadable
import it.quanolio.shopping.api.model.rows.RowItem
import it.quanolio.shopping.ui.home.follow_more_shops.FollowShopListItem_
import it.quanolio.shopping.ui.rows.common.AllListUiEvents
import it.quanolio.shopping.ui.rows.common.EpoxyListFragment
import it.quanolio.shopping.ui.rows.common.PostsListEvents
import it.quanolio.shopping.ui.rows.helper.EpoxyViewHolderEvent
import it.quanolio.shopping.ui.rows.types.posts.MidSectionItem_
import it.quanolio.shopping.ui.rows.types.posts.list.view.ExtraPostsListItem_
import it.quanolio.shopping.ui.rows.types.posts.list.view.PostsListItem_

class PostsListFragment : EpoxyListFragment<PostsListContract.View, RowItem>(),
	PostsListContract.View {

	/**
	 * Adds one model per row for posts, the mid section, placeholders and extra-shop groups, and
	 * none for other RowItem types.
	 */
	override fun EpoxyController.createItemView(
		position: Int,
		item: Loadable<RowItem>
	) {
		when (item) {
			is Loadable.Data -> {
				when (val data = item.data) {
					is RowItem.Post -> {
						// The id comes from the position, matching the placeholder below, so a row
						// that finishes loading keeps the same model id.
						PostsListItem_()
							.id("post list item $position")
							.showLoading(false)
							.item(data)
							.clickAction {
								// The whole Loadable is sent, not just the post, so the presenter
								// gets the row as it sits in the list.
								uiEvents.onNext(
									AllListUiEvents.ItemClicked(
										item
									)
								)
							}
							.onVisibilityStateChanged { _, holder, visibilityState ->
								viewHolderEvents.onNext(
									EpoxyViewHolderEvent.VisibilityChanged(
										holder.hashCode(),
										item,
										visibilityState
									)
								)
							}
							.onBind { _, holder, _ ->
								viewHolderEvents.onNext(
									EpoxyViewHolderEvent.Bound(
										holder.hashCode(),
										item
									)
								)
							}
							.also { add(it) }
					}
					is RowItem.ExtraShops -> {
						// The group uses the raw shop row id, and its follow header uses "follow "
						// plus that id so the two don't clash.
						GroupModel_()
							.id(data.id)
							.layout(R.layout.extra_shops_item)
							.apply {
								FollowShopListItem_()
									.id("follow ${data.id}")
									.showPhoto(data.logo != null)
									.onFollowClicked {
										uiEvents.onNext(
											PostsListEvents.FollowShopClicked(
												data.shop
											)
										)
									}
									.shop(data.shop)
									.also { add(it) }

								// Visibility and bind events from each child report the enclosing
								// extra-shops Loadable, not the single post.
								for (post in data.posts) {
									ExtraPostsListItem_()
										.id("post list item $position")
										.showLoading(false)
										.item(post)
										.extraShop(data)
										.onVisibilityStateChanged { _, holder, visibilityState ->
											viewHolderEvents.onNext(
												EpoxyViewHolderEvent.VisibilityChanged(
													holder.hashCode(),
													item,
													visibilityState
												)
											)
										}
										.onBind { _, holder, _ ->
											viewHolderEvents.onNext(
												EpoxyViewHolderEvent.Bound(
													holder.hashCode(),
													item
												)
											)
										}
										.onPostClicked {
											// Take ids from all posts and send them to the presenter
											val postsId =
												data.posts
													.map { it.id }
													.toIntArray()

											// Sends the clicked id plus all ids in the group. For
											// posts 7, 9 and 12 with 9 clicked, it sends 9 and [7,
											// 9, 12].
											uiEvents.onNext(
												PostsListEvents.PostItemClicked(
													post.id,
													postsId
												)
											)
										}
										.also { add(it) }
								}

							}
							.also { add(it) }
					}


					is RowItem.MidSection -> {
						// Only the follow state is bound; the id is fixed rather than taken from
						// the position.
						MidSectionItem_()
							.id("mid section item")
							.userFollowsShops(data.userFollowsShops)
							.also { add(it) }
					}
					else -> Unit

				}

			}
			else -> {
				// A placeholder with showLoading(true) and no item is shown for every non-Data
				// Loadable.
				PostsListItem_()
					.id("post list item $position")
					.showLoading(true)
					.also { add(it) }
			}
		}

	}

	override fun getLayoutId(): Int {
		return R.layout.fragment_list_with_appbar
	}

	/**
	 * This id and the top bar id must exist in fragment_list_with_appbar for the base fragment to
	 * find its views.
	 */
	override fun getEpoxyRecyclerViewRes(): Int {
		return R.id.epoxyRv
	}

	override fun getTopBarRes(): Int {
		return R.id.topBar
	}

	/**
	 * Each call creates a new PostsListPresenter.
	 */
	override fun createPresenter(): MvpPresenter<PostsListContract.View> {
		return PostsListPresenter()
	}
}
