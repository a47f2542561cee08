/*
 * Wraps a single post row as an Epoxy model holding a Loadable post, an image aspect ratio and a
 * click callback, plus four optional listeners for bind, unbind and visibility events. Fluent
 * setters call onMutation, store the value and return this. The controller adds the model, checks
 * before binding that nothing changed, runs the bound listener and checks again, and later unbinds
 * it. equals and hashCode compare the three properties by value and the listeners only by
 * presence, and the change checks depend on those results. reset returns every field to null or
 * zero.
 */
package it.quanolio.shopping.ui.rows.types.posts;

import android.view.ViewParent;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import it.quanolio.shopping.api.model.rows.Loadable;
import it.quanolio.shopping.api.model.rows.RowItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Generated {@link com.airbnb.epoxy.EpoxyModel} for {@link PostRowSingleItem}.
 *
 * <p>
 * This class implements builder interface to allow fluent configuration of {@link PostRowSingleItem_} model.
 */
public class PostRowSingleItem_ extends PostRowSingleItem
    implements GeneratedModel<PostsSingleViewHolder>, PostRowSingleItemBuilder  {

  /**
   * Optional callbacks set through the fluent setters; null means none. Only whether each is set
   * counts in equals and hashCode.
   */
  private OnModelBoundListener<PostRowSingleItem_, PostsSingleViewHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<PostRowSingleItem_, PostsSingleViewHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<PostRowSingleItem_, PostsSingleViewHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<PostRowSingleItem_, PostsSingleViewHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  /**
   * Adds the model first, then registers it for the debug check that nothing changes between now
   * and binding.
   */
  @Override
  public void addTo(EpoxyController modelCollector) {
    super.addTo(modelCollector);
    addWithDebugValidation(modelCollector);
  }

  @Override
  public PostRowSingleItem_ spanSizeOverride(@Nullable SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  @LayoutRes
  protected int getDefaultLayout() {
    return it.quanolio.shopping.R.layout.row_post_single_item;
  }

  @Override
  protected PostsSingleViewHolder createNewHolder(ViewParent parent) {
    return new PostsSingleViewHolder();
  }

  /**
   * Fails with this message if a setter touched the model after addTo and before the bind.
   */
  @Override
  public void handlePreBind(EpoxyViewHolder epoxyViewHolder, PostsSingleViewHolder holder, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  /**
   * The listener runs before the second check, so a listener that changes the item, ratio or click
   * action during bind is reported with the second message.
   */
  @Override
  public void handlePostBind(PostsSingleViewHolder holder, int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, holder, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  /**
   * item and clickAction use equals, and two nulls count as equal. imageRatio uses Float.compare,
   * so NaN equals NaN but 0.0f and -0.0f differ. A click action that is a new function object on
   * every build and does not override equals makes otherwise identical models unequal.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof PostRowSingleItem_)) return false;
    if (!super.equals(o)) return false;
    PostRowSingleItem_ that = (PostRowSingleItem_) o;
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if (getItem() != null ? !getItem().equals(that.getItem()) : that.getItem() != null) {
      return false;
    }
    if (Float.compare(that.getImageRatio(), getImageRatio()) != 0) {
      return false;
    }
    if (getClickAction() != null ? !getClickAction().equals(that.getClickAction()) : that.getClickAction() != null) {
      return false;
    }
    return true;
  }

  /**
   * Listeners add 1 or 0 by presence. The ratio test uses ==, under which -0.0f equals +0.0f, so
   * both hash to 0. That stays consistent with equals, which treats them as different, because
   * unequal objects may share a hash. Example: a ratio of 1.5f adds floatToIntBits(1.5f) =
   * 1069547520 after the multiply by 31.
   */
  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (getItem() != null ? getItem().hashCode() : 0);
    result = 31 * result + (getImageRatio() != +0.0f ? Float.floatToIntBits(getImageRatio()) : 0);
    result = 31 * result + (getClickAction() != null ? getClickAction().hashCode() : 0);
    return result;
  }

  /**
   * Shows item and imageRatio only; clickAction and the listeners are left out.
   */
  @Override
  public String toString() {
    return "PostRowSingleItem_{" +
        "item=" + getItem() +
        ", imageRatio=" + getImageRatio() +
        "}" + super.toString();
  }

  /**
   * The base unbind runs first, then the unbound listener, if one is set, with the same holder.
   */
  @Override
  public void unbind(PostsSingleViewHolder holder) {
    super.unbind(holder);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, holder);
    }
  }


  /**
   * onMutation comes before setItem, so the base class can reject changing a model that is already
   * added to a controller.
   */
  @Override
  public PostRowSingleItem_ item(Loadable<RowItem.Post> item) {
    onMutation();
    super.setItem(item);
    return this;
  }

  public Loadable<RowItem.Post> item() {
    return super.getItem();
  }

  /**
   * The ratio is stored as given, with no range check here. 0 is the value reset leaves behind.
   */
  @Override
  public PostRowSingleItem_ imageRatio(float imageRatio) {
    onMutation();
    super.setImageRatio(imageRatio);
    return this;
  }

  public float imageRatio() {
    return super.getImageRatio();
  }

  /**
   * The callback takes part in equals and hashCode, so passing a different function object changes
   * the model and can cause a rebind.
   */
  @Override
  public PostRowSingleItem_ clickAction(
      Function0<Unit> clickAction) {
    onMutation();
    super.setClickAction(clickAction);
    return this;
  }

  /**
   * The no-argument overloads above and here read the stored values; the one-argument forms set
   * them.
   */
  public Function0<Unit> clickAction() {
    return super.getClickAction();
  }

  /**
   * Listener setters call onMutation too, because setting or clearing a listener changes equals
   * and hashCode.
   */
  @Override
  public PostRowSingleItem_ onBind(OnModelBoundListener<PostRowSingleItem_, PostsSingleViewHolder> onModelBoundListener_epoxyGeneratedModel) {
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = onModelBoundListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public PostRowSingleItem_ onUnbind(OnModelUnboundListener<PostRowSingleItem_, PostsSingleViewHolder> onModelUnboundListener_epoxyGeneratedModel) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = onModelUnboundListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public PostRowSingleItem_ onVisibilityStateChanged(OnModelVisibilityStateChangedListener<PostRowSingleItem_, PostsSingleViewHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public PostRowSingleItem_ onVisibilityChanged(OnModelVisibilityChangedListener<PostRowSingleItem_, PostsSingleViewHolder> onModelVisibilityChangedListener_epoxyGeneratedModel) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = onModelVisibilityChangedListener_epoxyGeneratedModel;
    return this;
  }

  /**
   * The registered listener is told before the base handler, and both get the same percentages and
   * pixel sizes.
   */
  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, PostsSingleViewHolder holder) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, holder, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, holder);
  }

  /**
   * Same order: the listener first with the raw visibilityState, then the base handler.
   */
  @Override
  public void onVisibilityStateChanged(int visibilityState, PostsSingleViewHolder holder) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, holder, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, holder);
  }

  /**
   * The id overloads pass keys straight to the base id handling and only narrow the return type
   * for chaining.
   */
  @Override
  public PostRowSingleItem_ id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public PostRowSingleItem_ id(@Nullable CharSequence key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public PostRowSingleItem_ id(@Nullable CharSequence key1, @Nullable CharSequence... key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public PostRowSingleItem_ id(@Nullable Number... otherIds) {
    super.id(otherIds);
    return this;
  }

  @Override
  public PostRowSingleItem_ id(long key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public PostRowSingleItem_ id(long id) {
    super.id(id);
    return this;
  }

  /**
   * layout, show and hide delegate unchanged and return this typed as PostRowSingleItem_.
   */
  @Override
  public PostRowSingleItem_ layout(@LayoutRes int layoutId) {
    super.layout(layoutId);
    return this;
  }

  @Override
  public PostRowSingleItem_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public PostRowSingleItem_ show() {
    super.show();
    return this;
  }

  @Override
  public PostRowSingleItem_ hide() {
    super.hide();
    return this;
  }

  /**
   * Clears the listeners, sets item and clickAction to null and the ratio to 0, then calls
   * super.reset, so a reused instance matches a newly built one.
   */
  @Override
  public PostRowSingleItem_ reset() {
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.setItem(null);
    super.setImageRatio(0);
    super.setClickAction(null);
    super.reset();
    return this;
  }
}
