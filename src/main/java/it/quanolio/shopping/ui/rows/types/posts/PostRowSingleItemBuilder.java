package it.quanolio.shopping.ui.rows.types.posts;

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
 * Builder interface for creating {@link PostRowSingleItem_} model instances.
 * <p>
 * It provides a fluent API for configuring the {@code PostRowSingleItem} with its properties.
 */
public interface PostRowSingleItemBuilder {

  /**
   * Sets the {@link it.quanolio.shopping.api.model.rows.Loadable} model containing the post
   *
   * @param item The loadable item containing the post data
   */
  PostRowSingleItemBuilder item(Loadable<RowItem.Post> item);

  /**
   * Sets the aspect ratio of the post's image.
   *
   * @param imageRatio The aspect ratio of the image
   */
  PostRowSingleItemBuilder imageRatio(float imageRatio);

  /**
   * Sets a callback to handle click actions on the post item.
   *
   * @param clickAction The function to be executed when the post is clicked
   */
  PostRowSingleItemBuilder clickAction(
      Function0<Unit> clickAction);

  /**
   * Defines how the item is represented in the *RecyclerView* grid.
   *
   * @param spanSizeLookup The callback that decides the span size of this model.
   */
  PostRowSingleItemBuilder spanSizeOverride(@Nullable com.airbnb.epoxy.EpoxyModel.SpanSizeOverrideCallback spanSizeLookup);
  /**
   * Sets the layout used by this model.
   *
   * @param layoutRes The main layout used to represent this model.
   */
  PostRowSingleItemBuilder layout(@androidx.annotation.LayoutRes int layoutRes);
  /**
   * Adds a listener to be executed when the visible part of the view changes.
   *
   * @param onVisibilityChanged Model visibility listener.
   */
  PostRowSingleItemBuilder onVisibilityChanged(OnModelVisibilityChangedListener<PostRowSingleItem_, PostsSingleViewHolder> onVisibilityChanged);
  /**
   * Adds a listener to be executed when the visibility state of the view changes.
   *
   * @param onVisibilityStateChanged Model visibility state listener.
   */
  PostRowSingleItemBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<PostRowSingleItem_, PostsSingleViewHolder> onVisibilityStateChanged);
  /**
   * Adds a listener to be executed when this model has been bound to a view.
   */
  PostRowSingleItemBuilder onBind(OnModelBoundListener<PostRowSingleItem_, PostsSingleViewHolder> onModelBoundListener_epoxyGeneratedModel);

  /**
   * Adds a listener to be executed when this model has been unbound from a view.
   */
  PostRowSingleItemBuilder onUnbind(OnModelUnboundListener<PostRowSingleItem_, PostsSingleViewHolder> onModelUnboundListener_epoxyGeneratedModel);

  /**
   * Set a stable ID for the model
   *
   * @param id The ID to use
   */
  PostRowSingleItemBuilder id(long id);

  /**
   * Set a stable ID for the model
   *
   * @param key1 key param used to generate the ID
   * @param key2 key param used to generate the ID
   */
  PostRowSingleItemBuilder id(long key1, long key2);

  /**
   * Set a stable ID for the model
   *
   * @param key key used to generate the ID
   */
  PostRowSingleItemBuilder id(@Nullable CharSequence key);

  /**
   * Set a stable ID for the model
   *
   * @param key1 key param used to generate the ID
   * @param key2 key param used to generate the ID
   */
  PostRowSingleItemBuilder id(@Nullable CharSequence key1, long key2);

  /**
   * Set a stable ID for the model
   *
   * @param key key param used to generate the ID
   * @param otherKeys further key params used to generate the ID
   */
  PostRowSingleItemBuilder id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys);

  /**
   * Set a stable ID for the model
   *
   * @param ids numbers used to generate the ID
   */
  PostRowSingleItemBuilder id(@Nullable Number... ids);
}
