/*
 * Declares the analytics calls the app makes for clicks, map search, session events and screen or
 * item visibility, so callers depend on this contract while Koin supplies EventsLogger. Overloads
 * of logViewStarted, logViewStopped and logScreenStopped are picked by the argument's static type.
 * An item held as RowItem reaches the generic overload, which dispatches on its subtype.
 */
package it.quanolio.shopping.util.events

import it.quanolio.androidsdk.models.Event
import it.quanolio.shopping.api.model.rows.Row
import it.quanolio.shopping.api.model.rows.RowItem
import it.quanolio.shopping.api.model.rows.RowType
import it.quanolio.shopping.ui.home.movies.common.MovieItem

interface IEventsLogger {
    /**
     * EventsLogger handles this the same way as logClickEvent.
     */
    fun clickEvent(type: AnalyticsEvent.TypeEnum)
    fun logCheckInModalClosed()
    fun logClickEvent(type: AnalyticsEvent.TypeEnum)
    fun logClickedDetails(locationId: String, locationName: String)
    fun logClickedDirections(locationId: String, locationName: String, onMap: Boolean)
    fun logClickedFloorEvent(floorName: String)
    fun logClickedLocationOnMap(locationId: String, locationName: String)
    fun logDismissedPrivacyDialog()
    fun logFollowMoreShopsClicked()
    fun logInvalidSessionSignOut()
    fun logMapCategoryClick(categoryName: String)
    /**
     * EventsLogger forwards selectedCategory as the search query.
     */
    fun logMapLocationClick(locationId: String, locationName: String, selectedCategory: String?)
    fun logMapSearch(query: String)
    fun logMapUserLocationClick()
    fun logRewardCategoryClicked(id: Int?, name: String)
    fun logRowItemClicked(rowItem: RowItem, row: Row)
    fun logScreenStarted(screen: AnalyticsEvent.ScreenEnum)
    fun logScreenStopped(screen: AnalyticsEvent.ScreenEnum)
    fun logScreenStopped(screen: AnalyticsEvent.ScreenEnum, rowType: RowType)
    fun logScreenStopped(screen: AnalyticsEvent.ScreenEnum, rowType: RowType, index: Int)
    fun logSearchClicked(screen: AnalyticsEvent.ScreenEnum)
    fun logSeeAllClicked(row: Row)
    fun logViewStarted(event: Event)
    fun logViewStarted(extraShops: RowItem.ExtraShops)
    /**
     * Accepts every RowItem kind, though EventsLogger logs nothing for some of them.
     */
    fun logViewStarted(rowItem: RowItem)
    fun logViewStarted(movie: MovieItem)
    fun logViewStopped(event: Event, screen: AnalyticsEvent.ScreenEnum)
    fun logViewStopped(extraShops: RowItem.ExtraShops)
    fun logViewStopped(post: RowItem.Post, screen: AnalyticsEvent.ScreenEnum)
    fun logViewStopped(reward: RowItem.Reward, screen: AnalyticsEvent.ScreenEnum)
    fun logViewStopped(movie: MovieItem, screen: AnalyticsEvent.ScreenEnum)
    /**
     * Screen comes first here, unlike in the other logViewStopped overloads.
     */
    fun logViewStopped(screen: AnalyticsEvent.ScreenEnum, rowItem: RowItem, row: Row)
}
