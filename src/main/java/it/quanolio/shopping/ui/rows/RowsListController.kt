/*
 * Turns a list of Row models into Epoxy models for a RecyclerView. A list row becomes a title, a
 * horizontal carousel of its items and an optional footer, while a single row becomes a title plus
 * one item. setRows stores the rows and the loading flag, then requests a build, and buildModels
 * walks the stored rows in order. Clicks on loaded items and "see all" titles leave through
 * adapterEvents as RowsUiEvent values. Bind and visibility changes leave through viewHolderEvents
 * as HomeTabViewHolderEvent values keyed by the view holder's hashCode.
 */
package it.quanolio.shopping.ui.rows

import android.content.Context

import com.airbnb.epoxy.Carousel
import com.airbnb.epoxy.EpoxyController

import io.reactivex.subjects.PublishSubject

import it.quanolio.shopping.R
import it.quanolio.shopping.api.model.rows.Loadable
import it.quanolio.shopping.api.model.rows.Row
import it.quanolio.shopping.api.model.rows.RowItem
import it.quanolio.shopping.api.model.rows.RowType
import it.quanolio.shopping.ui.common.event.UiEvent
import it.quanolio.shopping.ui.rows.helper.EpoxyRowCarouselBuilder
import it.quanolio.shopping.ui.rows.helper.rowCarouselBuilder
import it.quanolio.shopping.ui.rows.types.activities.ActivitiesRowListItem_
import it.quanolio.shopping.ui.rows.types.activities.ActivityRowSingleItem_
import it.quanolio.shopping.ui.rows.types.films.FilmRowSingleItem_
import it.quanolio.shopping.ui.rows.types.films.FilmsRowListItem_
import it.quanolio.shopping.ui.rows.types.posts.PostRowSingleItem_
import it.quanolio.shopping.ui.rows.types.posts.PostsRowListItem_
import it.quanolio.shopping.ui.rows.types.rewards.RewardRowSingleItem_
import it.quanolio.shopping.ui.rows.types.rewards.RewardsRowListItem_
import it.quanolio.shopping.ui.rows.view_holder.CallToActionListItem_
import it.quanolio.shopping.ui.rows.view_holder.ListRowFooterItem_
import it.quanolio.shopping.ui.rows.view_holder.ListRowTitleItem_
import it.quanolio.shopping.ui.rows.view_holder.SingleRowTitleItem_

/**
 * Fulfils HomeTabViewHolderEventsSource by exposing viewHolderEvents. The Context is used only
 * here, to read two dimensions once at construction, and is not kept.
 */
class RowsListController(context: Context) : EpoxyController(), HomeTabViewHolderEventsSource {

    /**
     * Holds the elements copied in by the latest setRows; buildModels reads only this list, so
     * later changes to the caller's list do not reach the screen.
     */
    private val rows: MutableList<Row> = arrayListOf()
    /**
     * Passed to every carousel item model on each build; single-row item models never receive it.
     */
    private var enableLoadingStates: Boolean = false

    /**
     * Read in pixels and truncated by toInt when used; it supplies all four carousel paddings,
     * while spacing supplies the gap between carousel items.
     */
    private val dimension = context.resources.getDimension(R.dimen.md_keylines)
    private val spacing = context.resources.getDimension(R.dimen.md_keylines_half)
    /**
     * A PublishSubject gives subscribers only events emitted after they subscribe, so a click that
     * happens before anyone subscribes is dropped.
     */
    val adapterEvents: PublishSubject<UiEvent> = PublishSubject.create()
    override val viewHolderEvents: PublishSubject<HomeTabViewHolderEvent> = PublishSubject.create()

    // An item id of -1 marks a placeholder that is still loading.
    private fun carouselItem(
        builder: EpoxyRowCarouselBuilder,
        row: Row.List,
        item: RowItem,
        index: Int
    ) {
        // Only the four branches below build a model; a list row of any other type adds an empty
        // carousel with no items.
        when (row.rowType) {
            RowType.ACTIVITIES -> {
                // The cast runs only for non-loading items, so a loaded item in an ACTIVITIES row
                // must be a RowItem.Activity or this throws ClassCastException.
                val loadableItem =
                    if (item.id == RowItem.LOADING_ITEM_ID) Loadable.LoadingObject() else Loadable.Data(item as RowItem.Activity)

                // The id comes from the row id and the position, not from the item. A placeholder
                // at index 2 of row 7 and the real item that later replaces it both get "7 2", so
                // Epoxy sees an update of the same model rather than a new one.
                builder.add(
                    ActivitiesRowListItem_()
                        .id(createCarouselItemId(row.id, index))
                        .item(loadableItem)
                        .enableLoadingStates(enableLoadingStates)
                        .imageRatio(row.ratio)
                        .also { model ->
                            if (loadableItem is Loadable.Data) {
                                // Placeholders get no click action, so only a Loadable.Data item
                                // can emit RowItemClicked, and it carries the unwrapped item
                                // together with its row.
                                model.clickAction {
                                    adapterEvents.onNext(
                                        RowsUiEvent.RowItemClicked(
                                            loadableItem.data,
                                            row
                                        )
                                    )
                                }
                            }
                        }
                        .onVisibilityStateChanged { _, holder, visibilityState ->
                            viewHolderEvents.onNext(
                                HomeTabViewHolderEvent.VisibilityChanged(
                                    holder.hashCode(),
                                    loadableItem,
                                    visibilityState,
                                    row
                                )
                            )
                        }
                        .onBind { _, holder, _ ->
                            viewHolderEvents.onNext(
                                HomeTabViewHolderEvent.Bound(
                                    holder.hashCode(),
                                    loadableItem,
                                    row
                                )
                            )
                        }
                )
            }
            RowType.POSTS -> {
                // POSTS checks the item's type instead of casting, so an item that is neither a
                // Post nor a CallToAction is skipped without error; a loading placeholder also has
                // to be a RowItem.Post to appear.
                if (item is RowItem.Post) {
                    val loadableItem =
                        if (item.id == RowItem.LOADING_ITEM_ID) Loadable.LoadingObject() else Loadable.Data(item)

                    builder.add(
                        PostsRowListItem_()
                            .id(createCarouselItemId(row.id, index))
                            .item(loadableItem)
                            .enableLoadingStates(enableLoadingStates)
                            .imageRatio(row.ratio)
                            .also { model ->
                                if (loadableItem is Loadable.Data) {
                                    model.clickAction {
                                        adapterEvents.onNext(
                                            RowsUiEvent.RowItemClicked(
                                                loadableItem.data,
                                                row
                                            )
                                        )
                                    }
                                }
                            }
                            .onVisibilityStateChanged { _, holder, visibilityState ->
                                viewHolderEvents.onNext(
                                    HomeTabViewHolderEvent.VisibilityChanged(
                                        holder.hashCode(),
                                        loadableItem,
                                        visibilityState,
                                        row
                                    )
                                )
                            }
                            .onBind { _, holder, _ ->
                                viewHolderEvents.onNext(
                                    HomeTabViewHolderEvent.Bound(
                                        holder.hashCode(),
                                        loadableItem,
                                        row
                                    )
                                )
                            }
                    )
                } else if (item is RowItem.CallToAction) {
                    // A call-to-action model takes its id from item.hashCode() rather than from
                    // its position. It is always clickable, has no loading state and sends no bind
                    // or visibility events.
                    builder.add(
                        CallToActionListItem_()
                            .id(item.hashCode())
                            .clickAction {
                                adapterEvents.onNext(
                                    RowsUiEvent.RowItemClicked(
                                        item,
                                        row
                                    )
                                )
                            }
                    )
                }
            }
            RowType.FILMS -> {
                val loadableItem =
                    if (item.id == RowItem.LOADING_ITEM_ID) Loadable.LoadingObject() else Loadable.Data(item as RowItem.Film)

                builder.add(
                    FilmsRowListItem_()
                        .id(createCarouselItemId(row.id, index))
                        .item(loadableItem)
                        .enableLoadingStates(enableLoadingStates)
                        .imageRatio(row.ratio)
                        .also { model ->
                            if (loadableItem is Loadable.Data) {
                                model.clickAction {
                                    adapterEvents.onNext(
                                        RowsUiEvent.RowItemClicked(
                                            loadableItem.data,
                                            row
                                        )
                                    )
                                }
                            }
                        }
                        .onVisibilityStateChanged { _, holder, visibilityState ->
                            viewHolderEvents.onNext(
                                HomeTabViewHolderEvent.VisibilityChanged(
                                    holder.hashCode(),
                                    loadableItem,
                                    visibilityState,
                                    row
                                )
                            )
                        }
                        .onBind { _, holder, _ ->
                            viewHolderEvents.onNext(
                                HomeTabViewHolderEvent.Bound(
                                    holder.hashCode(),
                                    loadableItem,
                                    row
                                )
                            )
                        }
                )
            }
            // Both row types share the reward model, so every loaded item here must be a
            // RowItem.Reward. REWARD_CATEGORY also appears in createSingleRow; which branch runs
            // depends on whether the row is a Row.List or a Row.Single.
            RowType.REWARDS, RowType.REWARD_CATEGORY -> {
                val loadableItem =
                    if (item.id == RowItem.LOADING_ITEM_ID) Loadable.LoadingObject() else Loadable.Data(item as RowItem.Reward)

                builder.add(
                    RewardsRowListItem_()
                        .id(createCarouselItemId(row.id, index))
                        .item(loadableItem)
                        .enableLoadingStates(enableLoadingStates)
                        .imageRatio(row.ratio)
                        .also { model ->
                            if (loadableItem is Loadable.Data) {
                                model.clickAction {
                                    adapterEvents.onNext(
                                        RowsUiEvent.RowItemClicked(
                                            loadableItem.data,
                                            row
                                        )
                                    )
                                }
                            }
                        }
                        .onVisibilityStateChanged { _, holder, visibilityState ->
                            viewHolderEvents.onNext(
                                HomeTabViewHolderEvent.VisibilityChanged(
                                    holder.hashCode(),
                                    loadableItem,
                                    visibilityState,
                                    row
                                )
                            )
                        }
                        .onBind { _, holder, _ ->
                            viewHolderEvents.onNext(
                                HomeTabViewHolderEvent.Bound(
                                    holder.hashCode(),
                                    loadableItem,
                                    row
                                )
                            )
                        }
                )
            }
            else -> Unit
        }
    }

    /**
     * Returns the same builder after adding one model per item in list order; the index is passed
     * on only so each model gets its position-based id.
     */
    private fun carouselItems(builder: EpoxyRowCarouselBuilder, list: Row.List) = builder.apply {
        list.items.forEachIndexed { index, rowItem ->
            this@RowsListController.carouselItem(builder, list, rowItem, index)
        }
    }

    private fun carouselRowTitle(list: Row.List) = add(
        ListRowTitleItem_().id("title carousel ${list.id}").title(list.title).apply {
            // A blank or whitespace-only seeAllUrl leaves the title without the see-all flag and
            // without a click action, so SeeAllClicked can come only from rows that have a URL.
            if (list.seeAllUrl.isNotBlank()) {
                seeAll(true)
                clickAction { this@RowsListController.adapterEvents.onNext(RowsUiEvent.SeeAllClicked(list)) }
            }
        }
    )

    /**
     * Models show in the order they are added, so the title sits above the carousel and the
     * optional footer sits below it. Row 5, for example, yields the ids "title carousel 5", "row
     * carousel 5 " and "footer 5", and their prefixes keep them apart.
     */
    private fun createListRow(list: Row.List) {
        carouselRowTitle(list)

        rowCarouselBuilder {
            id("row carousel ${list.id} ")
            // Carousel.Padding takes left, top, right, bottom and item spacing in pixels. Each
            // edge therefore gets the full keyline, and items are separated by the half keyline.
            padding(Carousel.Padding(this@RowsListController.dimension.toInt(), this@RowsListController.dimension.toInt(), this@RowsListController.dimension.toInt(), this@RowsListController.dimension.toInt(), this@RowsListController.spacing.toInt()))
            // The qualified call hands this carousel builder, not the controller, to
            // carouselItems, so the item models land inside the carousel.
            this@RowsListController.carouselItems(this, list)
        }

        // The footer is added only when the description has non-whitespace text.
        if (list.description.isNotBlank()) {
            add(
                ListRowFooterItem_()
                    .id("footer ${list.id}")
                    .description(list.description)
            )
        }
    }

    /**
     * Each branch casts row.item to the type that matches the row type, and a mismatch throws.
     * Single items are always wrapped as Loadable.Data, never get a loading state and send
     * visibility events but no Bound events.
     */
    private fun createSingleRow(
        row: Row.Single
    ) = when (row.rowType) {
        RowType.ACTIVITY -> {
            // The model id below is built from row.item's string form, while POST and REWARD build
            // theirs from row.id.
            val item = row.item as RowItem.Activity
            val loadableItem = Loadable.Data(item)

            singleRowTitle(row)
            add(
                ActivityRowSingleItem_()
                    .id("single activity ${row.item}")
                    .item(loadableItem)
                    .clickAction { adapterEvents.onNext(RowsUiEvent.RowItemClicked(row.item, row)) }
                    .imageRatio(row.ratio)
                    .onVisibilityStateChanged { _, holder, position ->
                        viewHolderEvents.onNext(
                            HomeTabViewHolderEvent.VisibilityChanged(
                                holder.hashCode(),
                                loadableItem,
                                position,
                                row
                            )
                        )
                    }
            )
        }
        RowType.FILM -> {
            // As with ACTIVITY, the id below depends on the item's string form, so two single film
            // rows whose items print the same text share an id.
            val item = row.item as RowItem.Film
            val loadableItem = Loadable.Data(item)

            singleRowTitle(row)
            add(
                FilmRowSingleItem_()
                    .id("single film ${row.item}")
                    .item(loadableItem)
                    .clickAction { adapterEvents.onNext(RowsUiEvent.RowItemClicked(row.item, row)) }
                    .imageRatio(row.ratio)
                    .onVisibilityStateChanged { _, holder, position ->
                        viewHolderEvents.onNext(
                            HomeTabViewHolderEvent.VisibilityChanged(
                                holder.hashCode(),
                                loadableItem,
                                position,
                                row
                            )
                        )
                    }
            )
        }
        RowType.POST -> {
            // The model id below uses row.id, so it stays the same when the post's contents
            // change.
            val item = row.item as RowItem.Post
            val loadableItem = Loadable.Data(item)

            singleRowTitle(row)
            add(
                PostRowSingleItem_()
                    .id("single post ${row.id}")
                    .item(loadableItem)
                    .clickAction { adapterEvents.onNext(RowsUiEvent.RowItemClicked(row.item, row)) }
                    .imageRatio(row.ratio)
                    .onVisibilityStateChanged { _, holder, position ->
                        viewHolderEvents.onNext(
                            HomeTabViewHolderEvent.VisibilityChanged(
                                holder.hashCode(),
                                loadableItem,
                                position,
                                row
                            )
                        )
                    }
            )
        }
        RowType.REWARD, RowType.REWARD_CATEGORY -> {
            // Reached by both REWARD and REWARD_CATEGORY single rows, and each requires a
            // RowItem.Reward.
            val item = row.item as RowItem.Reward
            val loadableItem = Loadable.Data(item)

            singleRowTitle(row)
            add(
                RewardRowSingleItem_()
                    .id("single reward ${row.id}")
                    .item(loadableItem)
                    .clickAction { adapterEvents.onNext(RowsUiEvent.RowItemClicked(row.item, row)) }
                    .imageRatio(row.ratio)
                    .onVisibilityStateChanged { _, holder, position ->
                        viewHolderEvents.onNext(
                            HomeTabViewHolderEvent.VisibilityChanged(
                                holder.hashCode(),
                                loadableItem,
                                position,
                                row
                            )
                        )
                    }
            )
        }
        else -> Unit
    }

    /**
     * Always added before the single item, even when the title is empty; its id "title <id>" lacks
     * the "carousel" word, so a single row and a list row with the same id do not collide.
     */
    private fun singleRowTitle(single: Row.Single) = add(
        SingleRowTitleItem_().id("title ${single.id}").title(single.title)
    )

    /**
     * Joins the two numbers with a space, so row 12 index 0 gives "12 0"; the row id keeps items
     * of different rows apart within one build.
     */
    private fun createCarouselItemId(id: Int, index: Int) = "$id $index"

    /**
     * Runs after requestModelBuild and reads the rows stored at that moment. Row.Unknown, and any
     * other Row subtype, adds nothing.
     */
    override fun buildModels() {
        rows.forEach { row ->
            if (row is Row.List) createListRow(row)
            else if (row is Row.Single) createSingleRow(row)
            else if (row == Row.Unknown) Unit
        }
    }

    /**
     * Replaces all rows rather than appending to them, and an empty list leaves nothing on screen
     * after the next build.
     */
    fun setRows(
        newRows: List<Row>,
        enableLoadingStates: Boolean
    ) {
        // Stored before the build is requested, so the next build sees the new flag together with
        // the new rows.
        this.enableLoadingStates = enableLoadingStates
        rows.clear()
        rows.addAll(newRows)
        // buildModels runs on Epoxy's schedule rather than inside this call, and it reads rows
        // then, so the rows must already be replaced before this request is made.
        requestModelBuild()
    }
}
