/*
 * Wraps the mid-section row as an Epoxy model whose own state is the userFollowsShops flag plus
 * four optional listeners for bind, unbind and visibility events. Each fluent setter calls
 * onMutation before writing and returns this, so calls chain and a change to a model already added
 * can be caught. The controller then calls addTo, handlePreBind, the bind, handlePostBind and
 * later unbind, in that order. equals and hashCode use the flag and only whether each listener is
 * set, and the state checks around binding rely on them. reset puts every field back to its
 * default.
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

/**
 * Generated {@link com.airbnb.epoxy.EpoxyModel} for {@link MidSectionItem}.
 *
 * <p>
 * This class implements builder interface to allow fluent configuration of {@link MidSectionItem_} model.
 */
public class MidSectionItem_ extends MidSectionItem
    implements GeneratedModel<MidSectionViewHolder>, MidSectionItemBuilder  {

  /**
   * Optional callbacks stored by the fluent setters below; null means no callback. Only whether
   * each is set takes part in equals and hashCode, never which instance it is.
   */
  private OnModelBoundListener<MidSectionItem_, MidSectionViewHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<MidSectionItem_, MidSectionViewHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<MidSectionItem_, MidSectionViewHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<MidSectionItem_, MidSectionViewHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  /**
   * Adds the model to the controller first, then registers it for the debug check that its state
   * stays the same from now until it is bound.
   */
  @Override
  public void addTo(EpoxyController modelCollector) {
    super.addTo(modelCollector);
    addWithDebugValidation(modelCollector);
  }

  @Override
  public MidSectionItem_ spanSizeOverride(@Nullable SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  @LayoutRes
  protected int getDefaultLayout() {
    return it.quanolio.shopping.R.layout.item_mid_section_final;
  }

  @Override
  protected MidSectionViewHolder createNewHolder(ViewParent parent) {
    return new MidSectionViewHolder();
  }

  /**
   * Runs before the view is bound and fails with this message if any setter changed the model
   * after addTo.
   */
  @Override
  public void handlePreBind(EpoxyViewHolder epoxyViewHolder, MidSectionViewHolder holder, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  /**
   * The bound listener runs before the second check, so a listener that changes the model during
   * bind is also reported, with the second message.
   */
  @Override
  public void handlePostBind(MidSectionViewHolder holder, int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, holder, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  /**
   * The base fields are compared first through super.equals. Listeners count only by presence, so
   * swapping one listener for another leaves two models equal and will not by itself cause a
   * rebind.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof MidSectionItem_)) return false;
    if (!super.equals(o)) return false;
    MidSectionItem_ that = (MidSectionItem_) o;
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
    if (getUserFollowsShops() != that.getUserFollowsShops()) {
      return false;
    }
    return true;
  }

  /**
   * Mirrors equals: each listener adds 1 if set and 0 if not, and the flag adds 1 for true.
   * Setting a listener after addTo therefore changes the hash, which the state checks notice.
   */
  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (getUserFollowsShops() ? 1 : 0);
    return result;
  }

  /**
   * Shows only the flag before the base description; listeners are left out.
   */
  @Override
  public String toString() {
    return "MidSectionItem_{" +
        "userFollowsShops=" + getUserFollowsShops() +
        "}" + super.toString();
  }

  /**
   * The base unbind runs before the unbound listener, which then gets this model and the same
   * holder.
   */
  @Override
  public void unbind(MidSectionViewHolder holder) {
    super.unbind(holder);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, holder);
    }
  }


  /**
   * onMutation comes before the write, so the base class can reject a change to a model that has
   * already been added to a controller.
   */
  @Override
  public MidSectionItem_ userFollowsShops(boolean userFollowsShops) {
    onMutation();
    super.setUserFollowsShops(userFollowsShops);
    return this;
  }

  /**
   * This no-argument overload reads the flag; the one-argument overload above sets it.
   */
  public boolean userFollowsShops() {
    return super.getUserFollowsShops();
  }

  /**
   * Listener setters also call onMutation, because whether a listener is set changes equals and
   * hashCode.
   */
  @Override
  public MidSectionItem_ onBind(OnModelBoundListener<MidSectionItem_, MidSectionViewHolder> onModelBoundListener_epoxyGeneratedModel) {
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = onModelBoundListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public MidSectionItem_ onUnbind(OnModelUnboundListener<MidSectionItem_, MidSectionViewHolder> onModelUnboundListener_epoxyGeneratedModel) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = onModelUnboundListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public MidSectionItem_ onVisibilityStateChanged(OnModelVisibilityStateChangedListener<MidSectionItem_, MidSectionViewHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public MidSectionItem_ onVisibilityChanged(OnModelVisibilityChangedListener<MidSectionItem_, MidSectionViewHolder> onModelVisibilityChangedListener_epoxyGeneratedModel) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = onModelVisibilityChangedListener_epoxyGeneratedModel;
    return this;
  }

  /**
   * The registered listener hears about the change before the base handler, and both get the same
   * percentages and pixel sizes.
   */
  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, MidSectionViewHolder holder) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, holder, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, holder);
  }

  /**
   * Same order as above: the listener first with the raw visibilityState value, then the base
   * handler.
   */
  @Override
  public void onVisibilityStateChanged(int visibilityState, MidSectionViewHolder holder) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, holder, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, holder);
  }

  /**
   * The id overloads pass their keys to the base id handling unchanged and only narrow the return
   * type so chained calls keep the MidSectionItem_ type.
   */
  @Override
  public MidSectionItem_ id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public MidSectionItem_ id(@Nullable CharSequence key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public MidSectionItem_ id(@Nullable CharSequence key1, @Nullable CharSequence... key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public MidSectionItem_ id(@Nullable Number... otherIds) {
    super.id(otherIds);
    return this;
  }

  @Override
  public MidSectionItem_ id(long key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public MidSectionItem_ id(long id) {
    super.id(id);
    return this;
  }

  /**
   * layout, show and hide delegate as they are and return this typed as MidSectionItem_.
   */
  @Override
  public MidSectionItem_ layout(@LayoutRes int layoutId) {
    super.layout(layoutId);
    return this;
  }

  @Override
  public MidSectionItem_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public MidSectionItem_ show() {
    super.show();
    return this;
  }

  @Override
  public MidSectionItem_ hide() {
    super.hide();
    return this;
  }

  /**
   * Clears all four listeners and sets the flag to false before super.reset, so a reused instance
   * keeps nothing from its previous configuration.
   */
  @Override
  public MidSectionItem_ reset() {
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.setUserFollowsShops(false);
    super.reset();
    return this;
  }
}
