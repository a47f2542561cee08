package it.quanolio.shopping.ui.conversations.details;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mvp.core.base.view.activity.mvp.base.BaseActivity;

import it.quanolio.androidsdk.models.conversation.Conversation;
import it.quanolio.androidsdk.models.conversation.Message;
import it.quanolio.shopping.QuanolioApplication;
import it.quanolio.shopping.R;
import it.quanolio.shopping.factory.AppStrategiesFactory;
import it.quanolio.shopping.services.images.ImageHelper;
import it.quanolio.shopping.services.push.ConversationLocalBroadcastManager;
import it.quanolio.shopping.ui.base.topbar.BackButtonType;
import it.quanolio.shopping.ui.base.topbar.StatusbarConfig;
import it.quanolio.shopping.ui.base.topbar.ToolbarConfig;
import it.quanolio.shopping.ui.base.topbar.TopBarFunctionsKt;
import it.quanolio.shopping.util.widgets.QuanolioButton;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen for one conversation's messages. The bottom bar holds either an info text or two reply
 * buttons. It opens with a list position or a pushed conversation id, and it also reacts to pushes
 * that arrive while it is open.
 */
public class ConversationsDetailsActivity extends BaseActivity<ConversationsDetailsContract.View> implements ConversationsDetailsContract.View {

    private RecyclerView mConversationMsgListRecyclerView;

    private ConversationMsgListItemAdapter mConversationsMsgAdapter;

    private LinearLayout bottomLayout;

    private boolean showMenu = false;

    private AlertDialog alertDialog = null;

    private ConversationLocalBroadcastManager conversationLocalBroadcastManager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_conversations_details;
    }

    @Override
    @NonNull
    public com.mvp.core.contract.presenter.MvpPresenter<ConversationsDetailsContract.View> createPresenter() {
        return new ConversationsDetailsPresenter();
    }

    public AlertDialog getAlertDialog() {
        return alertDialog;
    }

    public LinearLayout getBottomLayout() {
        return bottomLayout;
    }

    /**
     * Retry re-emits the same text and action, so the same submission is attempted again. Cancel
     * only closes the dialog.
     */
    @Override
    public void showErrorDialog(final String messageText,
                                final MessageAction replayButtonAction) {
        android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(this);

        alert.setTitle(getString(R.string.error))
             .setMessage(getString(R.string.error_occurred))
             .setNegativeButton(getContext().getText(R.string.cancel),
                                (dialog, which) -> {if (dialog != null) {
                                                        dialog.dismiss();}})
             .setPositiveButton(getString(R.string.try_again),
                                (dialog, which) -> {ConversationsDetailsContract.View.onRetrySubmitMsg.onNext(new SubmitMessageClicked(messageText,
                                                                                                                                        replayButtonAction));
                                                    if (dialog != null) {
                                                        dialog.dismiss();}});

        alert.create().show();
    }

    @Override
    public void showShopInfoDialog(final Conversation conversationItem) {
        // The dialog is kept in alertDialog so the close button and getAlertDialog can reach it
        // after it is shown.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        View view = getLayoutInflater().inflate(R.layout.dialog_shop_info, null);
        builder.setView(view);

        ImageView btnCloseDialog = view.findViewById(R.id.shop_info_close_btn);
        // The field is read when the button is clicked, not when the listener is set, so it
        // dismisses the dialog assigned below.
        btnCloseDialog.setOnClickListener(v -> {if (alertDialog != null) {
                                                    alertDialog.dismiss();}});
        btnCloseDialog.setEnabled(true);

        bindShopLogo(view, conversationItem);
        bindOpeningHours(view, conversationItem);
        bindCallShop(view, conversationItem);
        // Runs after bindOpeningHours. Both test the same hours condition, so the logo is
        // re-anchored only when hours are present.
        setLayoutConstraint(view, conversationItem);

        builder.setCancelable(true);
        alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    public void showShopInfoIcon(int iconResourceId) {
        // The flag must be set before invalidating. Invalidating makes the menu get rebuilt
        // through onCreateOptionsMenu, which then leaves the items visible.
        showMenu = true;
        this.invalidateOptionsMenu();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversations_details);

        mConversationMsgListRecyclerView = findViewById(R.id.rv_single_conversation_list);
        bottomLayout = findViewById(R.id.ll_single_conversation_bottom);
        // If both extras are present, the position extra takes precedence. With neither extra,
        // nothing is emitted and nothing is loaded.
        if (getIntent() != null && getIntent().hasExtra("EXTRA_SELECTED_ITEM_POSITION")) {
            int selectedCardPosition = getIntent().getIntExtra("EXTRA_SELECTED_ITEM_POSITION", 0);
            ConversationsDetailsContract.View.onStart.onNext(selectedCardPosition);
        } else if (getIntent() != null && getIntent().hasExtra("EXTRA_PUSHED_CONVERSATION_ID")) {
            String cnvId = getIntent().getStringExtra("EXTRA_PUSHED_CONVERSATION_ID");
            ConversationsDetailsContract.View.onLoadWhenPushNotificationReceived.onNext(cnvId);
        }
        // A push for a conversation that arrives while the screen is open reloads through the same
        // stream as a launch from a push. Registered here and unregistered in onDestroy; the two
        // calls must stay paired.
        conversationLocalBroadcastManager = new ConversationLocalBroadcastManager() {
            @Override
            public void onMessageReceive(Context context, Intent intent) {
                if (intent.hasExtra("EXTRA_PUSHED_CONVERSATION_ID")) {
                    String cnvId = intent.getStringExtra("EXTRA_PUSHED_CONVERSATION_ID");
                    ConversationsDetailsContract.View.onLoadWhenPushNotificationReceived.onNext(cnvId);
                }
            }
        };
        conversationLocalBroadcastManager.registerLocalBroadcastManager(getContext());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.menu_contact_shop, menu);
        // Items are inflated and then hidden rather than left out. This lets a later rebuild,
        // after showShopInfoIcon, reveal them.
        if (!showMenu) {
            for (int i = 0; i < menu.size(); i++) {
                menu.getItem(i).setVisible(false);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.shop_info) {
            ConversationsDetailsContract.View.onShopInfoIconClicked.onNext(this);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void bindShopNameToView(String shopName) {
        TopBarFunctionsKt.configTopBar(this, findViewById(R.id.topBar),
                     StatusbarConfig.Companion.getNoOverrides(),
                     new ToolbarConfig.Builder().setTitle(shopName)
                                                .setBackButtonType(new BackButtonType.CustomBackButton(R.drawable.close_cross,
                                                                                                       R.color.colorToolbarIcons,
                                                                                                       (View v) -> finish()))
                                                .build());
    }

    @Override
    public void bindBottomMsgToView(String infoMsg, int textColor) {
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                                                ViewGroup.LayoutParams.WRAP_CONTENT);
        mLayoutParams.gravity = Gravity.CENTER;

        TextView mTextView = new TextView(this);
        mTextView.setText(infoMsg);
        mTextView.setTextSize(13f);
        mTextView.setLayoutParams(mLayoutParams);
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setTextColor(textColor);

        // Clearing first keeps exactly one text view in the bar, even across repeated calls.
        bottomLayout.removeAllViews();
        bottomLayout.addView(mTextView);
    }

    @Override
    public void bindBottomReplayButtonsToView(final ArrayList<MessageAction> replayButtonActionList) {
        bottomLayout.removeAllViews();

        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // With weight 0.5 each, the two buttons split the row's leftover width equally.
        mLayoutParams.weight = 0.5f;

        Button mButton = (Button) getLayoutInflater().inflate(R.layout.single_conversation_button, null);
        mButton.setLayoutParams(mLayoutParams);
        mButton.setText(replayButtonActionList.get(0).buttonTitle);
        bottomLayout.addView(mButton);

        mButton.setOnClickListener(view -> ConversationsDetailsContract.View.onShowWriteMessageDialog.onNext(new WriteMessageDialogClicked(this,
                                                                                                                                           replayButtonActionList.get(0))));

        Button mButton2 = (Button) getLayoutInflater().inflate(R.layout.single_conversation_button, null);
        mLayoutParams.setMargins(16, 0, 16, 0);
        mButton2.setLayoutParams(mLayoutParams);
        mButton2.setText(replayButtonActionList.get(1).buttonTitle);

        mButton2.setOnClickListener(view -> ConversationsDetailsContract.View.onShowWriteMessageDialog.onNext(new WriteMessageDialogClicked(this,
                                                                                                                   replayButtonActionList.get(1))));
        bottomLayout.addView(mButton2);
    }

    @Override
    public void bindConversationMsgToView(List<Message> messageList) {
        // An empty list leaves any earlier adapter and its messages in place.
        if (!messageList.isEmpty()) {
            mConversationsMsgAdapter = new ConversationMsgListItemAdapter(this);
            mConversationsMsgAdapter.setConversationMsgModel(messageList);

            if (mConversationMsgListRecyclerView != null) {
                final LinearLayoutManager layoutManager = new LinearLayoutManager(this,
                                                                                  LinearLayoutManager.VERTICAL,
                                                                                  false);
                // Stacking from the end and scrolling to the last index keeps the newest message
                // in view at the bottom. For example, 12 messages scroll to position 11.
                layoutManager.setStackFromEnd(true);
                mConversationMsgListRecyclerView.setLayoutManager(layoutManager);
                mConversationMsgListRecyclerView.setItemAnimator(new DefaultItemAnimator());
                mConversationMsgListRecyclerView.setAdapter(mConversationsMsgAdapter);
                mConversationMsgListRecyclerView.scrollToPosition(messageList.size() - 1);
            }
        }
    }

    @Override
    public void showLoadingErrorDialog() {
        android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(this);

        alert.setTitle(getString(R.string.could_not_load_reservation_title))
             .setMessage(getString(R.string.could_not_load_reservation_msg))
             .setPositiveButton(getString(R.string.ok),
                                (dialog, which) -> {if (dialog != null) {
                                                        dialog.dismiss();}
                                                    // The screen is closed after OK because there is
                                                    // nothing to show without a loaded conversation.
                                                    finish();});

        alert.create().show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        conversationLocalBroadcastManager.unregisterLocalBroadcastManager(getContext());
    }

    /**
     * Valid only after bindConversationMsgToView has received a non-empty list; before that the
     * adapter field is null.
     */
    public int getConversationAdapterSize() {
        return mConversationsMsgAdapter.getItemCount();
    }

    /**
     * A logo replaces the name. With a logo, the name text is hidden. Without one, the name stays
     * visible.
     */
    private void bindShopLogo(View parentView, final Conversation conversationItem) {
        final ImageView shopLogoIv = parentView.findViewById(R.id.shop_info_logo_iv);
        final TextView shopNameTv = parentView.findViewById(R.id.shop_info_shop_name_iv);
        shopNameTv.setVisibility(View.VISIBLE);
        if (conversationItem.getShop() != null && conversationItem.getShop().getName() != null) {
            shopNameTv.setText(conversationItem.getShop().getName());
        }
        if (conversationItem.getShop().getLogo() != null) {
            shopLogoIv.setVisibility(View.VISIBLE);
            shopNameTv.setVisibility(View.GONE);
            ImageHelper.loadImage(this, conversationItem.getShop().getLogo(), shopLogoIv);
        }
    }

    private void bindOpeningHours(View parentView, final Conversation conversationItem) {
        final TextView shopInfoTitleTv = parentView.findViewById(R.id.shop_info_title_iv);
        final TextView shopInfoDetailsTv = parentView.findViewById(R.id.shop_info_details_iv);
        if (conversationItem.getShop().getHours() != null && !conversationItem.getShop().getHours().isEmpty()) {
            shopInfoTitleTv.setText(getString(R.string.opening_hours));
            // The title text is set before the try, but both views become visible only when
            // formatting succeeds. A failure is logged and the dialog still opens.
            try {
                shopInfoDetailsTv.setText(AppStrategiesFactory.Companion.getInstance()
                        .createOpeningHoursStrategy(QuanolioApplication.getAppContext())
                        .getFormattedHours(conversationItem.getShop(), this));
                shopInfoTitleTv.setVisibility(View.VISIBLE);
                shopInfoDetailsTv.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                timber.log.Timber.e("Failed parsing opening hours");
            }
        }
    }

    private void bindCallShop(View parentView, final Conversation conversationItem) {
        final LinearLayout buttonLayout = parentView.findViewById(R.id.shop_info_call_ll);
        // The call row is shown only when the phone number is non-empty; otherwise it keeps its
        // inflated visibility.
        if (conversationItem.getShop().getPhone() != null && !conversationItem.getShop().getPhone().isEmpty()) {
            buttonLayout.setVisibility(View.VISIBLE);
            final QuanolioButton btnCallShop = parentView.findViewById(R.id.shop_info_call_btn);
            btnCallShop.setBackgroundContrastingIcon(R.drawable.cnc_dialog_info_call, R.drawable.cnc_dialog_info_call);
            btnCallShop.setText(getString(R.string.call_shop) + " " + conversationItem.getShop().getName());
            btnCallShop.setOnClickListener(view -> ConversationsDetailsContract.View.onCallIconClicked.onNext(this));
        }
    }

    private void setLayoutConstraint(View parentView, final Conversation conversationItem) {
        final ConstraintSet constraintSet = new ConstraintSet();
        final ConstraintLayout constraintLayout = parentView.findViewById(R.id.shop_info_dialog_cl);
        // Cloning copies the layout's existing constraints, so applyTo changes only the one
        // connection made below.
        constraintSet.clone(constraintLayout);
        // With opening hours shown, the logo block sits directly above the call button
        if (conversationItem.getShop().getHours() != null && !conversationItem.getShop().getHours().isEmpty()) {
            constraintSet.connect(R.id.shop_info_logo_ll, ConstraintSet.BOTTOM, R.id.shop_info_call_ll, ConstraintSet.TOP, 32);
            constraintSet.applyTo(constraintLayout);
        }
    }
}
