// Stand-in for RealmRecyclerViewAdapter (Realm's android-adapters, not served here): a RecyclerView adapter over a
// Realm collection; with autoUpdate it redraws after every committed write transaction, as the collection may have changed.
package io.realm;

import android.os.Handler;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

public abstract class RealmRecyclerViewAdapter<T extends RealmModel, S extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<S> {
    private final boolean autoUpdate;
    private final Runnable redraw = () -> new Handler(Looper.getMainLooper()).post(this::notifyDataSetChanged);
    private OrderedRealmCollection<T> data;

    public RealmRecyclerViewAdapter(OrderedRealmCollection<T> data, boolean autoUpdate) {
        this(data, autoUpdate, true);
    }

    /**
     * The updateOnModification flag is ignored: any commit redraws every item, while Realm's
     * adapter, given false, sends no change notices for modified items.
     */
    public RealmRecyclerViewAdapter(OrderedRealmCollection<T> data, boolean autoUpdate, boolean updateOnModification) {
        this.data = data;
        this.autoUpdate = autoUpdate;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (autoUpdate) Store.COMMIT_LISTENERS.add(redraw);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        Store.COMMIT_LISTENERS.remove(redraw);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public OrderedRealmCollection<T> getData() {
        return data;
    }

    public T getItem(int index) {
        return data == null ? null : data.get(index);
    }

    public void updateData(OrderedRealmCollection<T> data) {
        this.data = data;
        notifyDataSetChanged();
    }
}
