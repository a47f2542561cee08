/*
 * Declares the fluent setters for a carousel row model. Each setter returns the builder itself, so
 * calls can be chained. The listener types are tied to RowCarouselModel_ and RowCarousel, so
 * callbacks receive those concrete types.
 */
package it.quanolio.shopping.ui.rows.helper;

import androidx.annotation.DimenRes;
import androidx.annotation.Dimension;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.Carousel;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import java.util.List;

/**
 * Builder for RowCarousel models.
 */
public interface RowCarouselModelBuilder {

    /**
     * The id overloads are alternative ways to give the model its identity, from strings, numbers,
     * or a string with suffixes.
     */
    RowCarouselModelBuilder id(@Nullable CharSequence id);

    RowCarouselModelBuilder id(@Nullable Number... ids);

    RowCarouselModelBuilder id(@Nullable CharSequence id, long suffix);

    RowCarouselModelBuilder id(@Nullable CharSequence id, @Nullable CharSequence... suffixes);

    RowCarouselModelBuilder id(long id1, long id2);

    RowCarouselModelBuilder id(long id);

    /**
     * Sets the child models the carousel shows.
     */
    RowCarouselModelBuilder models(@NonNull List<? extends EpoxyModel<?>> models);

    RowCarouselModelBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

    /**
     * Bind and unbind listeners run as the carousel row is attached to and detached from its view.
     */
    RowCarouselModelBuilder onBind(OnModelBoundListener<RowCarouselModel_, RowCarousel> onModelBoundListener);

    RowCarouselModelBuilder onUnbind(OnModelUnboundListener<RowCarouselModel_, RowCarousel> onModelUnboundListener);

    RowCarouselModelBuilder onVisibilityStateChanged(
            OnModelVisibilityStateChangedListener<RowCarouselModel_, RowCarousel> onModelVisibilityStateChangedListener);

    RowCarouselModelBuilder onVisibilityChanged(
            OnModelVisibilityChangedListener<RowCarouselModel_, RowCarousel> onModelVisibilityChangedListener);

    /**
     * Padding can be set as a dimension resource, a dp value, or a Carousel.Padding object.
     */
    RowCarouselModelBuilder paddingRes(@DimenRes int paddingRes);

    RowCarouselModelBuilder paddingDp(@Dimension(unit = Dimension.DP) int paddingDp);

    RowCarouselModelBuilder padding(@Nullable Carousel.Padding padding);

    /**
     * A fractional value such as 2.5 sizes items so that two and a half fit on screen.
     */
    RowCarouselModelBuilder numViewsToShowOnScreen(float numViewsToShowOnScreen);

    RowCarouselModelBuilder hasFixedSize(boolean hasFixedSize);

    /**
     * Sets how many items the carousel prefetches before it first scrolls into view.
     */
    RowCarouselModelBuilder initialPrefetchItemCount(int initialPrefetchItemCount);
}
