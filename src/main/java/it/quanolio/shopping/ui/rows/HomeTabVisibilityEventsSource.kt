/*
 * Joins lifecycle events and home tab view holder events into one source.
 */
package it.quanolio.shopping.ui.rows

import it.quanolio.shopping.ui.rows.helper.ILifeCycleEventsSource

interface HomeTabVisibilityEventsSource : ILifeCycleEventsSource, HomeTabViewHolderEventsSource
