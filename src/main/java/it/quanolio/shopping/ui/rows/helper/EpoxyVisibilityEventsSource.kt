/*
 * Joins lifecycle events and Epoxy view holder events for items of type T.
 */
package it.quanolio.shopping.ui.rows.helper

interface EpoxyVisibilityEventsSource<T> : ILifeCycleEventsSource, EpoxyViewHolderEventsSource<T>
