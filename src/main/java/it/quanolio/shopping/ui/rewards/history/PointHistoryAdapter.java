/*
 * Shows a list of point transactions, one row each, pairing each transaction with the running
 * balance at the same index of a parallel list. RecyclerView asks getItemCount for the row count,
 * builds rows with onCreateViewHolder, then fills them in onBindViewHolder. Both lists are read by
 * position, so the balances list must have at least as many entries as the transactions list.
 */
package it.quanolio.shopping.ui.rewards.history;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import io.realm.RealmObject;

import it.quanolio.androidsdk.models.Action;
import it.quanolio.androidsdk.models.Redemption;
import it.quanolio.androidsdk.models.Transaction;
import it.quanolio.shopping.R;
import it.quanolio.shopping.util.pluralization.Plural;
import it.quanolio.shopping.util.pluralization.PluralType;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;

public class PointHistoryAdapter extends RecyclerView.Adapter<PointHistoryAdapter.ViewHolder> {

    /**
     * Indexed in step with balancesList: the balance at position i belongs to the transaction at
     * position i.
     */
    private final List<Transaction> transactionList;
    private final List<Integer> balancesList;
    private final Context context;

    PointHistoryAdapter(List<Transaction> transactionList, Context context, List<Integer> balancesList) {
        this.transactionList = transactionList;
        this.balancesList = balancesList;
        this.context = context;
    }


    @Override public int getItemCount() {
        // If reading the size throws IllegalStateException, the adapter reports zero rows instead
        // of crashing the list.
        try {
            return transactionList.size();
        } catch (IllegalStateException e) {
            return 0;
        }
    }


    @SuppressLint("SetTextI18n")
    @Override public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        holder.transaction = transactionList.get(position);
        // A position valid in transactionList but past the end of balancesList throws here.
        holder.balance = balancesList.get(position);

        // Skip transactions whose backing database object is no longer valid
        if((holder.transaction instanceof RealmObject) && !((RealmObject) holder.transaction).isValid()) {
            // Every text is cleared, because a recycled holder would otherwise still show the
            // previous row's values.
            holder.tvPointAction.setText("");
            holder.tvPointDate.setText("");
            holder.tvPointDetails.setText("");
            holder.tvPointBalance.setText("");
            return;
        }



        int points = holder.transaction.getValue();
        // Negative values already carry a minus sign and are shown in red. Zero and positive
        // values get a "+" and are shown in green, so 0 appears as "+0" and 50 as "+50", each
        // followed by the word Plural picks for that count.
        if(points < 0) {
            holder.tvPointDetails.setText(points + " " +
                    Plural.Companion.points
                            (new PluralType.Counted(points)));
            holder.tvPointDetails.setTextColor(context.getResources().
                    getColor(R.color.red));
        }
        else {
            holder.tvPointDetails.setText("+" + points + " " +
                    Plural.Companion.points
                            (new PluralType.Counted(points)));
            holder.tvPointDetails.setTextColor(context.getResources().
                    getColor(R.color.green));
        }


        // Only Action and Redemption set this label; any other Transaction type leaves whatever
        // text the view already had.
        if(holder.transaction instanceof Action)
            holder.tvPointAction.setText(((Action) holder.transaction).getSubjectText());
        else if(holder.transaction instanceof Redemption)
            holder.tvPointAction.setText(holder.transaction.getDescription());


        Date created_at = holder.transaction.getCreated_at();
        // Uses the device's default locale, not QuanolioTime's locale.
        String date = DateFormat.getDateInstance(DateFormat.MEDIUM).format(created_at);
        holder.tvPointDate.setText(date);


        holder.tvPointBalance.setText(holder.balance.toString() + " " +
                Plural.Companion.points
                        (new PluralType.Counted(holder.balance)));
    }


    @NonNull @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view is not attached to the parent here (false), because RecyclerView adds it
        // itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.point_history_item,
                parent, false);
        return new ViewHolder(view);
    }


    /**
     * Looks up the four text views once per inflated row, so each later bind can reuse them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvPointAction;
        TextView tvPointDate;
        TextView tvPointDetails;
        TextView tvPointBalance;

        /**
         * Holds what was bound most recently, replaced on each onBindViewHolder call.
         */
        private Transaction transaction;
        private Integer balance;

        public ViewHolder(View view) {
            super(view);

            tvPointAction = view.findViewById(R.id.tv_point_action);
            tvPointDate = view.findViewById(R.id.tv_point_date);
            tvPointDetails = view.findViewById(R.id.tv_point_details);
            tvPointBalance = view.findViewById(R.id.tv_point_balance);

        }
    }
}
