package it.quanolio.shopping.ui.rows.types.posts;

import androidx.annotation.Nullable;

import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

/**
 * Builder interface for creating {@link MidSectionItem_} model instances.
 * <p>
 * It provides a fluent API for configuring the {@code MidSectionItem} with its properties.
 */
public interface MidSectionItemBuilder {

  /**
   * Sets whether the user follows shops.
   *
   * @param userFollowsShops True if the user follows one or more shops; false otherwise.
   */
  MidSectionItemBuilder userFollowsShops(boolean userFollowsShops);

  /**
   * Defines how the item is represented in the *RecyclerView* grid.
   *
   * @param spanSizeLookup The callback that decides the span size of this model.
   */
  MidSectionItemBuilder spanSizeOverride(@Nullable com.airbnb.epoxy.EpoxyModel.SpanSizeOverrideCallback spanSizeLookup);
  /**
   * Sets the layout used by this model.
   *
   * @param layoutRes The main layout used to represent this model.
   */
  MidSectionItemBuilder layout(@androidx.annotation.LayoutRes int layoutRes);
  /**
   * Adds a listener to be executed when the visible part of the view changes.
   *
   * @param onVisibilityChanged Model visibility listener.
   */
  MidSectionItemBuilder onVisibilityChanged(OnModelVisibilityChangedListener<MidSectionItem_, MidSectionViewHolder> onVisibilityChanged);
  /**
   * Adds a listener to be executed when the visibility state of the view changes.
   *
   * @param onVisibilityStateChanged Model visibility state listener.
   */
  MidSectionItemBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<MidSectionItem_, MidSectionViewHolder> onVisibilityStateChanged);
  /**
   * Adds a listener to be executed when this model has been bound to a view.
   */
  MidSectionItemBuilder onBind(OnModelBoundListener<MidSectionItem_, MidSectionViewHolder> onModelBoundListener_epoxyGeneratedModel);

  /**
   * Adds a listener to be executed when this model has been unbound from a view.
   */
  MidSectionItemBuilder onUnbind(OnModelUnboundListener<MidSectionItem_, MidSectionViewHolder> onModelUnboundListener_epoxyGeneratedModel);

  /**
   * Set a stable ID for the model
   *
   * @param id The ID to use
   */
  MidSectionItemBuilder id(long id);

  /**
   * Set a stable ID for the model
   *
   * @param key1 key param used to generate the ID
   * @param key2 key param used to generate the ID
   */
  MidSectionItemBuilder id(long key1, long key2);

  /**
   * Set a stable ID for the model
   *
   * @param key key used to generate the ID
   */
  MidSectionItemBuilder id(@Nullable CharSequence key);

  /**
   * Set a stable ID for the model
   *
   * @param key1 key param used to generate the ID
   * @param key2 key param used to generate the ID
   */
  MidSectionItemBuilder id(@Nullable CharSequence key1, long key2);

  /**
   * Set a stable ID for the model
   *
   * @param key key param used to generate the ID
   * @param otherKeys further key params used to generate the ID
   */
  MidSectionItemBuilder id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys);

  /**
   * Set a stable ID for the model
   *
   * @param ids numbers used to generate the ID
   */
  MidSectionItemBuilder id(@Nullable Number... ids);
}
