/*
 * Declares the chainable setters a caller uses to configure an activities list-row model: its id,
 * the Loadable activity item, a loading-state flag, an image ratio, a click callback, a layout,
 * lifecycle and visibility listeners, and a span-size override. Each setter returns the builder,
 * so a whole row is configured in one chained expression. ActivitiesRowListItem_ implements this
 * interface and returns itself from each setter.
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
 * Builder for creating ActivitiesRowListItem models.
 */
public interface ActivitiesRowListItemBuilder {
    /**
     * Epoxy folds each form of key or number into one long id, so rows given the same keys end up
     * with the same id.
     */
    ActivitiesRowListItemBuilder id(@Nullable CharSequence key, long id);

    ActivitiesRowListItemBuilder id(@Nullable CharSequence key,
            @Nullable CharSequence... otherKeys);

    ActivitiesRowListItemBuilder id(long id);

    ActivitiesRowListItemBuilder id(@Nullable Number... ids);

    ActivitiesRowListItemBuilder id(long id1, long id2);

    ActivitiesRowListItemBuilder id(@Nullable CharSequence key);

    ActivitiesRowListItemBuilder item(Loadable<RowItem.Activity> item);

    ActivitiesRowListItemBuilder enableLoadingStates(boolean enableLoadingStates);

    ActivitiesRowListItemBuilder imageRatio(float imageRatio);

    ActivitiesRowListItemBuilder clickAction(Function0<Unit> clickAction);

    ActivitiesRowListItemBuilder layout(@androidx.annotation.LayoutRes int layoutRes);

    /**
     * Listener setters are typed to ActivitiesRowListItem_ and ActivitiesRowViewHolder, so each
     * callback receives the concrete model and its holder.
     */
    ActivitiesRowListItemBuilder onBind(
            OnModelBoundListener<ActivitiesRowListItem_, ActivitiesRowViewHolder> onModelBoundListener);

    ActivitiesRowListItemBuilder onUnbind(
            OnModelUnboundListener<ActivitiesRowListItem_, ActivitiesRowViewHolder> onModelUnboundListener);

    ActivitiesRowListItemBuilder onVisibilityChanged(
            OnModelVisibilityChangedListener<ActivitiesRowListItem_, ActivitiesRowViewHolder> onModelVisibilityChangedListener);

    ActivitiesRowListItemBuilder onVisibilityStateChanged(
            OnModelVisibilityStateChangedListener<ActivitiesRowListItem_, ActivitiesRowViewHolder> onModelVisibilityStateChangedListener);

    /**
     * Passing null removes any span override.
     */
    ActivitiesRowListItemBuilder spanSizeOverride(
            @Nullable com.airbnb.epoxy.EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);
}
