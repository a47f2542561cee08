/*
 * Logs analytics by forwarding each IEventsLogger call to the matching Events function, and keeps
 * no state of its own. Most methods pass their arguments through unchanged. Some map to an Events
 * function with another name, such as logCheckInModalClosed to pointCardClosed. The two methods
 * that take a plain RowItem dispatch on its subtype: they choose which Events overload gets the
 * item and skip kinds with nothing to log.
 */
package it.quanolio.shopping.util.events

import it.quanolio.androidsdk.models.Event
import it.quanolio.shopping.api.model.rows.Row
import it.quanolio.shopping.api.model.rows.RowItem
import it.quanolio.shopping.api.model.rows.RowType
import it.quanolio.shopping.ui.home.movies.common.MovieItem
import it.quanolio.shopping.util.events.AnalyticsEvent.ScreenEnum
import it.quanolio.shopping.util.events.AnalyticsEvent.TypeEnum
import it.quanolio.shopping.util.events.model.Events
import it.quanolio.shopping.util.exhaustive

class EventsLogger : IEventsLogger {

    /**
     * Makes the same Events call as logClickEvent below, so both names record an identical event.
     */
    override fun clickEvent(type: TypeEnum) {
        Events.clickEvent(type)
    }

    override fun logCheckInModalClosed() {
        Events.pointCardClosed()
    }

    override fun logClickEvent(type: TypeEnum) {
        Events.clickEvent(type)
    }

    override fun logClickedDetails(locationId: String, locationName: String) {
        Events.logClickedDetails(locationId, locationName)
    }

    /**
     * The interface calls this flag onMap, and it arrives here as isOnMap.
     */
    override fun logClickedDirections(locationId: String, locationName: String, isOnMap: Boolean) {
        Events.logClickedDirections(locationId, locationName, isOnMap)
    }

    override fun logClickedFloorEvent(floorName: String) {
        Events.clickedFloorEvent(floorName)
    }

    override fun logClickedLocationOnMap(locationId: String, locationName: String) {
        Events.logClickedLocationOnMap(
            locationId,
            locationName,
        )
    }

    override fun logDismissedPrivacyDialog() {
        Events.dismissedPrivacyAgreement()
    }

    override fun logFollowMoreShopsClicked() {
        Events.clickedFollowMoreShops()
    }

    override fun logInvalidSessionSignOut() {
        Events.invalidSessionSignOut()
    }

    override fun logMapCategoryClick(categoryName: String) {
        Events.mapCategoryClicked(categoryName)
    }

    /**
     * The interface names this argument selectedCategory, and it is forwarded as the search query
     * of mapSearchResultClicked.
     */
    override fun logMapLocationClick(locationId: String, locationName: String, searchQuery: String?) {
        Events.mapSearchResultClicked(locationId, locationName, searchQuery)
    }

    override fun logMapSearch(query: String) {
        Events.mapSearchQueryChange(query)
    }

    override fun logMapUserLocationClick() {
        Events.mapSearchUserLocationClicked()
    }

    override fun logRewardCategoryClicked(id: Int?, name: String) {
        Events.clickedRewardCategory(id, name)
    }

    override fun logRowItemClicked(rowItem: RowItem, row: Row) {
        Events.clickedRowItem(
            rowItem,
            row,
        )
    }

    override fun logScreenStarted(screen: ScreenEnum) {
        Events.startView(screen)
    }

    override fun logScreenStopped(screen: ScreenEnum) {
        Events.stopView(screen)
    }

    override fun logSearchClicked(screen: ScreenEnum) {
        Events.clickedSearchButton(screen)
    }

    override fun logSeeAllClicked(row: Row) {
        Events.clickedSeeAll(row)
    }

    /**
     * Unlike the other item kinds, ExtraShops start and stop views carry no screen.
     */
    override fun logViewStarted(extraShops: RowItem.ExtraShops) {
        Events.startView(extraShops)
    }

    override fun logViewStopped(post: RowItem.Post, screen: ScreenEnum) {
        Events.stopView(
            post,
            screen,
        )
    }

    /**
     * The logScreenStopped overloads differ only in how much row context reaches Events.stopView.
     */
    override fun logScreenStopped(
        screen: ScreenEnum,
        rowType: RowType,
    ) {
        Events.stopView(
            screen,
            rowType,
        )
    }

    /**
     * Takes the SDK's Event model, the same type that logViewStopped pairs with a screen.
     */
    override fun logViewStarted(event: Event) {
        Events.startView(event)
    }

    override fun logViewStopped(reward: RowItem.Reward, screen: ScreenEnum) {
        Events.stopView(
            reward,
            screen,
        )
    }

    override fun logScreenStopped(
        screen: ScreenEnum,
        rowType: RowType,
        index: Int,
    ) {
        Events.stopView(
            screen,
            rowType,
            index,
        )
    }

    override fun logViewStarted(movie: MovieItem) {
        Events.startView(movie)
    }

    override fun logViewStopped(extraShops: RowItem.ExtraShops) {
        Events.stopView(extraShops)
    }

    /**
     * This is a when expression with no else branch, so adding a RowItem subtype without a branch
     * here stops compilation. ExtraShops goes through its own overload, which makes the same
     * Events.startView call.
     */
    override fun logViewStarted(rowItem: RowItem) = when (rowItem) {
        is RowItem.Activity -> Events.startView(rowItem)
        is RowItem.Post -> Events.startView(rowItem)
        is RowItem.Film -> Events.startView(rowItem)
        is RowItem.Reward -> Events.startView(rowItem)
        is RowItem.ExtraShops -> logViewStarted(rowItem)
        // These kinds log nothing and return Unit.
        RowItem.Unknown, RowItem.CallToAction, is RowItem.MidSection -> Unit
    }.exhaustive

    override fun logViewStopped(event: Event, screen: ScreenEnum) {
        Events.stopView(
            event,
            screen,
        )
    }

    override fun logViewStopped(movie: MovieItem, screen: ScreenEnum) {
        Events.stopView(
            movie,
            screen,
        )
    }

    /**
     * Forwards item, row and screen in that order, except that ExtraShops drops the screen. As in
     * logViewStarted, the when must cover every subtype.
     */
    override fun logViewStopped(screen: ScreenEnum, rowItem: RowItem, row: Row) = when (rowItem) {
        is RowItem.Activity -> Events.stopView(rowItem, row, screen)
        is RowItem.Post -> Events.stopView(rowItem, row, screen)
        is RowItem.Film -> Events.stopView(rowItem, row, screen)
        is RowItem.Reward -> Events.stopView(rowItem, row, screen)
        is RowItem.ExtraShops -> Events.stopView(rowItem, row)
        RowItem.Unknown, RowItem.CallToAction, is RowItem.MidSection -> Unit
    }.exhaustive
}
