/*
 * Binds conversation view models to list rows and forwards row taps by position. Each row shows
 * the shop name and post name. The post name is bold when the conversation is unread, and the row
 * is faded and made unclickable when it is read and resolved. A thumbnail is loaded through
 * Picasso, and a status line's text and colour depend on the reservation state, with a countdown
 * for items waiting to be picked up. The constructor copies the list, so changes the caller makes
 * to its own list later do not reach the adapter.
 */
package it.quanolio.shopping.ui.conversations;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import it.quanolio.shopping.R;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link RecyclerView.Adapter} that displays conversations and reports item clicks to the
 * {@link OnConversationsItemClicked} listener.
 */
public class ConversationsListAdapter extends RecyclerView.Adapter<ConversationsListAdapter.ConversationsAdapterViewHolder> {

   private final Context context;
   private final List<ConversationViewModel> conversationViewModel;
   private OnConversationsItemClicked onClick;

   ConversationsListAdapter(Context context, List<ConversationViewModel> conversations) {
      this.context = context;
      // ArrayList's copy constructor makes a new list, so the adapter's items stay fixed after
      // construction.
      this.conversationViewModel = new ArrayList<>(conversations);
   }

   @Override
   public int getItemCount() {
      return conversationViewModel != null ? conversationViewModel.size() : 0;
   }

   /**
    * Replaces any earlier listener; onBindViewHolder's click lambdas read the field when a tap
    * happens.
    */
   void setOnClick(ConversationsListAdapter.OnConversationsItemClicked listener) {
      onClick = listener;
   }

   @Override
   public void onBindViewHolder(@NonNull ConversationsAdapterViewHolder holder, int position) {
      // Reports the holder's current adapter position. setOnClick must be called before any item
      // can be tapped. Set first: setting a listener makes the row clickable again, and read,
      // resolved rows below are made unclickable.
      holder.constraintLayout
            .setOnClickListener(v -> onClick.onConversationsClick(holder.getAdapterPosition()));
      holder.conversationShopNameTextView
            .setText(conversationViewModel.get(holder.getAdapterPosition()).getShopName());
      holder.conversationPostTextView
            .setText(conversationViewModel.get(holder.getAdapterPosition()).getPostName());
      if(!conversationViewModel.get(holder.getAdapterPosition()).isRead()) {
         holder.conversationPostTextView.setTypeface(null, Typeface.BOLD);
         // Alpha is reset to 1 in both branches because holders are recycled; a row faded for an
         // earlier item would otherwise stay faded.
         holder.constraintLayout.setAlpha(1f);
      } else {
         holder.conversationPostTextView.setTypeface(null, Typeface.NORMAL);
         holder.constraintLayout.setAlpha(1f);
         // Only rows that are both read and resolved get faded and disabled.
         if (ReservationState.isResolved(conversationViewModel.get(holder.getAdapterPosition()).getState().getState())) {
            holder.constraintLayout.setAlpha(0.5f);
            holder.constraintLayout.setClickable(false);

         }
      }

      // With no thumbnail URL, the image view is cleared. Images are resized to 92x92
      // pixels.
      if (conversationViewModel.get(holder.getAdapterPosition()).getThumbnailUrl() != null) {
         Picasso.get()
                .load(conversationViewModel.get(holder.getAdapterPosition()).getThumbnailUrl())
                .resize(92, 92)
                .centerCrop()
                .into(holder.conversationPostImageView);
      } else {
         // Cancelling stops a load started for an earlier item bound to this recycled view from
         // filling it in later.
         Picasso.get().cancelRequest(holder.conversationPostImageView);
         holder.conversationPostImageView.setImageDrawable(null);
      }

      switch (conversationViewModel.get(holder.getAdapterPosition()).getState()) {
         case WAITING_FOR_SHOP:
            holder.conversationStatusTextView
                  .setText(context.getResources().getText(R.string.waiting_on_a_response));
            holder.conversationStatusTextView
                  .setTextColor(context.getResources().getColor(R.color.medium));
            break;
         // RFP_WFS falls through and shows the same ready-for-pickup status.
         case RFP_WFS:
         case READY_FOR_PICKUP:
            // The status starts with the ready-for-pickup text and a " - " separator, followed by
            // the time left.
            String statusText = context.getResources().getText(R.string.ready_for_pickup)
                                       .toString() + " - ";
            // A value above 1 shows the count (3 gives the x_hours_left text with 3), exactly 1
            // uses the singular string, and 0 or below says less than one hour.
            if (conversationViewModel.get(holder.getAdapterPosition()).hoursLeft() > 1) {
               statusText += context.getString(R.string.x_hours_left,
                                               conversationViewModel.get(holder.getAdapterPosition())
                                                                    .hoursLeft());
            } else if (conversationViewModel.get(holder.getAdapterPosition()).hoursLeft() == 1) {
               statusText += context.getString(R.string.one_hour_left);
            } else {
               statusText += context.getString(R.string.less_than_one_hour_left);
            }

            holder.conversationStatusTextView.setText(statusText);

            // Colour follows urgency: under 6 hours is red (3 → red), under 24 is orange (10 →
            // orange), and 24 or more is green (30 → green).
            if (conversationViewModel.get(holder.getAdapterPosition()).hoursLeft() < 6) {
               holder.conversationStatusTextView
                     .setTextColor(context.getResources().getColor(R.color.red));
            } else if (conversationViewModel.get(holder.getAdapterPosition()).hoursLeft() < 24) {
               holder.conversationStatusTextView
                     .setTextColor(context.getResources().getColor(R.color.orange));
            } else if (conversationViewModel.get(holder.getAdapterPosition()).hoursLeft() >= 24) {
               holder.conversationStatusTextView
                     .setTextColor(context.getResources().getColor(R.color.green));
            }
            break;
         case WAITING_FOR_GUEST:
            holder.conversationStatusTextView
                  .setText(context.getResources().getText(R.string.new_msg));
            holder.conversationStatusTextView
                  .setTextColor(context.getResources().getColor(R.color.state));
            break;
         case PICKED_UP:
            holder.conversationStatusTextView
                  .setText(context.getResources().getText(R.string.picked_up));
            holder.conversationStatusTextView
                  .setTextColor(context.getResources().getColor(R.color.medium));
            break;
         case NOT_PICKED_UP:
            holder.conversationStatusTextView
                  .setText(context.getResources().getText(R.string.not_picked_up));
            holder.conversationStatusTextView
                  .setTextColor(context.getResources().getColor(R.color.medium));
            break;
         case GUEST_CANCELED:
            holder.conversationStatusTextView
                  .setText(context.getResources().getText(R.string.canceled_by_you));
            holder.conversationStatusTextView
                  .setTextColor(context.getResources().getColor(R.color.medium));
            break;
         case SHOP_DECLINED:
            holder.conversationStatusTextView
                  .setText(context.getResources().getText(R.string.canceled_by_store));
            holder.conversationStatusTextView
                  .setTextColor(context.getResources().getColor(R.color.medium));
            break;
         case UNKNOWN:
            holder.conversationStatusTextView
                  .setText(context.getResources().getText(R.string.unknown_state));
            holder.conversationStatusTextView
                  .setTextColor(context.getResources().getColor(R.color.medium));
            break;
      }

   }

   @NonNull
   @Override
   public ConversationsAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // Passing the parent with attachToRoot false gives the row the parent's layout params
      // without attaching it; RecyclerView adds the view itself.
      View view = LayoutInflater.from(parent.getContext())
                                .inflate(R.layout.conversation_list_item, parent, false);
      return new ConversationsAdapterViewHolder(view);
   }

   /**
    * Interface to catch click events on a conversation item.
    */
   public interface OnConversationsItemClicked {
      /**
       * position is getAdapterPosition() at tap time, which is RecyclerView.NO_POSITION when the
       * holder is no longer bound to an item.
       */
      void onConversationsClick(int position);
   }

   /**
    * ViewHolder that represents a conversation item in the list.
    */
   class ConversationsAdapterViewHolder extends RecyclerView.ViewHolder {

      ImageView conversationPostImageView;
      TextView conversationShopNameTextView;
      TextView conversationPostTextView;
      TextView conversationStatusTextView;
      ConstraintLayout constraintLayout;

      /**
       * Looks up the row's views once per holder, so rebinding a recycled holder only sets their
       * content.
       */
      ConversationsAdapterViewHolder(View view) {
         super(view);
         conversationPostImageView = view.findViewById(R.id.conversation_post_image);
         conversationShopNameTextView = view.findViewById(R.id.conversation_shop_name);
         conversationPostTextView = view.findViewById(R.id.conversation_post_tv);
         conversationStatusTextView = view.findViewById(R.id.conversation_status_tv);
         constraintLayout = view.findViewById(R.id.conversation_list_item_layout);
      }
   }
}
