/*
 * Declares the chainable setters for a single activity-row model: its id, the Loadable activity
 * item, an image ratio, a click callback, a layout, lifecycle and visibility listeners, and a
 * span-size override. Each setter returns the builder, so configuration reads as one chained
 * expression. The listeners are typed to ActivityRowSingleItem_ and ActivitiesSingleViewHolder, so
 * each callback receives that concrete model and its holder.
 */
package it.quanolio.shopping.ui.rows.types.activities;

import androidx.annotation.Nullable;

import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import it.quanolio.shopping.api.model.rows.Loadable;
import it.quanolio.shopping.api.model.rows.RowItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Builder for creating ActivityRowSingleItem models.
 */
public interface ActivityRowSingleItemBuilder {
    /**
     * Epoxy turns each of these id forms into one long id, and equal inputs always give equal ids.
     */
    ActivityRowSingleItemBuilder id(long id);

    ActivityRowSingleItemBuilder id(long id1, long id2);

    ActivityRowSingleItemBuilder id(@Nullable CharSequence key);

    ActivityRowSingleItemBuilder id(@Nullable CharSequence key1, long id2);

    ActivityRowSingleItemBuilder id(@Nullable CharSequence key1,
            @Nullable CharSequence... otherKeys);

    ActivityRowSingleItemBuilder id(@Nullable Number... otherIds);

    /**
     * These take the same item, ratio and click types as the list-row builder, but this builder
     * has no loading-state setter.
     */
    ActivityRowSingleItemBuilder item(Loadable<RowItem.Activity> item);

    ActivityRowSingleItemBuilder imageRatio(float imageRatio);

    ActivityRowSingleItemBuilder clickAction(Function0<Unit> clickAction);

    ActivityRowSingleItemBuilder layout(@androidx.annotation.LayoutRes int layoutRes);

    ActivityRowSingleItemBuilder onBind(
            OnModelBoundListener<ActivityRowSingleItem_, ActivitiesSingleViewHolder> onModelBoundListener);

    ActivityRowSingleItemBuilder onUnbind(
            OnModelUnboundListener<ActivityRowSingleItem_, ActivitiesSingleViewHolder> onModelUnboundListener);

    ActivityRowSingleItemBuilder onVisibilityChanged(
            OnModelVisibilityChangedListener<ActivityRowSingleItem_, ActivitiesSingleViewHolder> onModelVisibilityChangedListener);

    ActivityRowSingleItemBuilder onVisibilityStateChanged(
            OnModelVisibilityStateChangedListener<ActivityRowSingleItem_, ActivitiesSingleViewHolder> onModelVisibilityStateChangedListener);

    /**
     * A null callback removes any span override.
     */
    ActivityRowSingleItemBuilder spanSizeOverride(
            @Nullable com.airbnb.epoxy.EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);
}
