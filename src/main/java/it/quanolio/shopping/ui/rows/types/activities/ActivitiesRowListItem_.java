/*
 * Implements the activities list-row model that Epoxy binds into a RecyclerView. Each data setter
 * first calls onMutation, then writes the value into the parent ActivitiesRowListItem, and returns
 * this for chaining. Four listener fields hold optional callbacks that run around the parent's
 * bind, unbind and visibility handling. equals and hashCode cover the item, the loading flag, the
 * image ratio, the click action and whether each listener is set; Epoxy diffs rows by that hash
 * and compares it, through validateStateHasNotChangedSinceAdded, against the hash recorded when
 * the model was added. The required order is to configure the model, call addTo, and then leave it
 * unchanged while it is bound.
 */
package it.quanolio.shopping.ui.rows.types.activities;

import android.view.ViewParent;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import it.quanolio.shopping.R;
import it.quanolio.shopping.api.model.rows.Loadable;
import it.quanolio.shopping.api.model.rows.RowItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Generated file. Do not modify!
 */
public class ActivitiesRowListItem_ extends ActivitiesRowListItem implements GeneratedModel<ActivitiesRowViewHolder>, ActivitiesRowListItemBuilder {
    /**
     * Each listener field stays null until set and counts in equals and hashCode only by whether
     * it is present, so swapping one listener for another does not mark the row as changed.
     */
    private OnModelBoundListener<ActivitiesRowListItem_, ActivitiesRowViewHolder> onModelBoundListener_epoxyGeneratedModel;
    private OnModelUnboundListener<ActivitiesRowListItem_, ActivitiesRowViewHolder> onModelUnboundListener_epoxyGeneratedModel;
    private OnModelVisibilityStateChangedListener<ActivitiesRowListItem_, ActivitiesRowViewHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    private OnModelVisibilityChangedListener<ActivitiesRowListItem_, ActivitiesRowViewHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        // This runs after super.addTo and records the hash the model has at this moment, which the
        // later validation calls compare against.
        addWithDebugValidation(controller);
    }

    @Override
    protected ActivitiesRowViewHolder createNewHolder(ViewParent parent) {
        // The parent view is not used here; every call returns a fresh holder.
        return new ActivitiesRowViewHolder();
    }

    @Override
    public void handlePreBind(final EpoxyViewHolder holder,
            final ActivitiesRowViewHolder viewHolder, final int position) {
        // Before binding, the current hash is compared with the one recorded on add, so a setter
        // called between add and bind makes this check fail and report the position.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public void handlePostBind(ActivitiesRowViewHolder holder, int position) {
        if (onModelBoundListener_epoxyGeneratedModel != null) {
            // The bound listener runs before the check below, so the check also catches a listener
            // that changes the model while it handles the bind.
            onModelBoundListener_epoxyGeneratedModel.onModelBound(this, holder, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public ActivitiesRowListItem_ id(long id) {
        // The id, layout and span setters delegate to the parent and narrow the return type to
        // this class, so chained calls keep the concrete type.
        super.id(id);
        return this;
    }

    @Override
    public ActivitiesRowListItem_ id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

    @Override
    public ActivitiesRowListItem_ id(@Nullable CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public ActivitiesRowListItem_ id(@Nullable CharSequence key1, long id2) {
        super.id(key1, id2);
        return this;
    }

    @Override
    public ActivitiesRowListItem_ id(@Nullable CharSequence key1,
            @Nullable CharSequence... otherKeys) {
        super.id(key1, otherKeys);
        return this;
    }

    @Override
    public ActivitiesRowListItem_ id(@Nullable Number... otherIds) {
        super.id(otherIds);
        return this;
    }

    @Override
    public ActivitiesRowListItem_ layout(@LayoutRes int layoutRes) {
        super.layout(layoutRes);
        return this;
    }

    @Override
    public ActivitiesRowListItem_ spanSizeOverride(
            @Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
        super.spanSizeOverride(spanSizeOverride);
        return this;
    }

    @Override
    public ActivitiesRowListItem_ item(Loadable<RowItem.Activity> item) {
        // onMutation runs before the write, so a change made after the model was added is rejected
        // before any state changes.
        onMutation();
        super.setItem(item);
        return this;
    }

    /**
     * The no-argument getters read back through the parent and skip onMutation, because reading
     * changes nothing.
     */
    public Loadable<RowItem.Activity> item() {
        return super.getItem();
    }

    @Override
    public ActivitiesRowListItem_ enableLoadingStates(boolean enableLoadingStates) {
        onMutation();
        super.setEnableLoadingStates(enableLoadingStates);
        return this;
    }

    public boolean enableLoadingStates() {
        return super.getEnableLoadingStates();
    }

    @Override
    public ActivitiesRowListItem_ imageRatio(float imageRatio) {
        onMutation();
        super.setImageRatio(imageRatio);
        return this;
    }

    public float imageRatio() {
        return super.getImageRatio();
    }

    @Override
    public ActivitiesRowListItem_ clickAction(Function0<Unit> clickAction) {
        onMutation();
        super.setClickAction(clickAction);
        return this;
    }

    public Function0<Unit> clickAction() {
        return super.getClickAction();
    }

    @Override
    @SuppressWarnings({"unchecked", "UnnecessaryLocalVariable"})
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof ActivitiesRowListItem_)) return false;
        if (!super.equals(o)) return false;
        ActivitiesRowListItem_ that = (ActivitiesRowListItem_) o;
        // Listeners match only on whether each one is set, so two models that both have a bound
        // listener compare equal here even if the listeners differ.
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
        if (getEnableLoadingStates() != that.getEnableLoadingStates()) {
            return false;
        }
        // Float.compare tells 0.0f and -0.0f apart and treats NaN as equal to itself, which ==
        // does not.
        if (Float.compare(that.getImageRatio(), getImageRatio()) != 0) {
            return false;
        }
        // The click action is compared with its own equals, so two distinct function objects that
        // lack a value-based equals make otherwise identical rows unequal.
        if (getClickAction() != null ? !getClickAction().equals(that.getClickAction()) : that.getClickAction() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Each step multiplies by 31 and adds one field's share, in the same field order as
        // equals; a set listener adds 1 and a null one adds 0.
        result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (getItem() != null ? getItem().hashCode() : 0);
        result = 31 * result + (getEnableLoadingStates() ? 1 : 0);
        // For both +0.0f and -0.0f the != +0.0f test is false, so they add 0 and hash alike, which
        // stays consistent because equals already tells them apart; a ratio of 1.5f instead adds
        // Float.floatToIntBits(1.5f).
        result = 31 * result + (getImageRatio() != +0.0f ? Float.floatToIntBits(getImageRatio()) : 0);
        result = 31 * result + (getClickAction() != null ? getClickAction().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // The text leaves out the click action and the listeners, and the parent's own description
        // follows the closing brace.
        return "ActivitiesRowListItem_{" +
                "item=" + getItem() +
                ", enableLoadingStates=" + getEnableLoadingStates() +
                ", imageRatio=" + getImageRatio() +
                "}" + super.toString();
    }

    @Override
    public void unbind(ActivitiesRowViewHolder holder) {
        // The parent unbinds first, so the unbind listener only runs once that cleanup is done.
        super.unbind(holder);
        if (onModelUnboundListener_epoxyGeneratedModel != null) {
            onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, holder);
        }
    }

    @Override
    public ActivitiesRowListItem_ show() {
        // The visibility toggles delegate to the parent and return this for chaining.
        super.show();
        return this;
    }

    @Override
    public ActivitiesRowListItem_ show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public ActivitiesRowListItem_ hide() {
        super.hide();
        return this;
    }

    @Override
    public ActivitiesRowListItem_ onBind(
            OnModelBoundListener<ActivitiesRowListItem_, ActivitiesRowViewHolder> onModelBoundListener) {
        onMutation();
        // Storing null clears the listener; onMutation runs first because whether a listener is
        // set is part of the hash.
        this.onModelBoundListener_epoxyGeneratedModel = onModelBoundListener;
        return this;
    }

    @Override
    public ActivitiesRowListItem_ onUnbind(
            OnModelUnboundListener<ActivitiesRowListItem_, ActivitiesRowViewHolder> onModelUnboundListener) {
        onMutation();
        this.onModelUnboundListener_epoxyGeneratedModel = onModelUnboundListener;
        return this;
    }

    @Override
    public ActivitiesRowListItem_ onVisibilityStateChanged(
            OnModelVisibilityStateChangedListener<ActivitiesRowListItem_, ActivitiesRowViewHolder> onModelVisibilityStateChangedListener) {
        onMutation();
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = onModelVisibilityStateChangedListener;
        return this;
    }

    @Override
    public ActivitiesRowListItem_ onVisibilityChanged(
            OnModelVisibilityChangedListener<ActivitiesRowListItem_, ActivitiesRowViewHolder> onModelVisibilityChangedListener) {
        onMutation();
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = onModelVisibilityChangedListener;
        return this;
    }

    @Override
    public ActivitiesRowListItem_ reset() {
        // Every field this class and its setters touch goes back to null, false or 0.0, and then
        // the parent resets its own state, so a reused model starts blank.
        onModelBoundListener_epoxyGeneratedModel = null;
        onModelUnboundListener_epoxyGeneratedModel = null;
        onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
        onModelVisibilityChangedListener_epoxyGeneratedModel = null;
        super.setItem(null);
        super.setEnableLoadingStates(false);
        super.setImageRatio(0.0F);
        super.setClickAction(null);
        super.reset();
        return this;
    }

    @Override
    @LayoutRes
    protected int getDefaultLayout() {
        // This layout is used whenever no value has been set through layout(...).
        return R.layout.row_activity_list_item;
    }

    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
            int visibleHeight, int visibleWidth, ActivitiesRowViewHolder holder) {
        // Both visibility handlers notify their listener before the parent handles the same
        // values.
        if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, holder, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, holder);
    }

    @Override
    public void onVisibilityStateChanged(int visibilityState,
            ActivitiesRowViewHolder holder) {
        if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, holder, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, holder);
    }

}
