/*
 * Runs the conversation detail screen. On attachView it binds the conversation it already holds,
 * then subscribes to the static event streams on the View contract: start with a request id,
 * push-notification reload, shop-info click, call click, write-message dialog and retry. Load
 * events replace the shared conversationItem field and rebind the toolbar and message list. Click
 * events open a dialog or the dialer. A sent message goes from the dialog to submitMsg and the
 * interactor on the io scheduler; on the main thread the reply is appended to the held
 * conversation and the list is rebound.
 */
package it.quanolio.shopping.ui.conversations.details;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.mvp.core.base.presenter.BaseMvpPresenter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import it.quanolio.androidsdk.models.conversation.Conversation;
import it.quanolio.androidsdk.models.conversation.Message;
import it.quanolio.shopping.QuanolioApplication;
import it.quanolio.shopping.R;
import it.quanolio.shopping.ui.conversations.ReservationState;

/**
 * Presenter Mvp
 * this class sends data to interactor (get/send) and sends data to view
 */
public class ConversationsDetailsPresenter extends BaseMvpPresenter<ConversationsDetailsContract.View,
        ConversationsDetailsContract.Interactor, ConversationsDetailsContract.Routing>
        implements com.mvp.core.contract.presenter.MvpPresenter<ConversationsDetailsContract.View> {
    /**
     * The application context, not an activity, is used only to read strings and colors, so it
     * outlives any attached view.
     */
    private final Context context = QuanolioApplication.getAppContext();
    /**
     * Starts as an empty Conversation so attachView can bind before any load, and every handler
     * reads and replaces this one shared field.
     */
    private Conversation conversationItem = new Conversation();

    ConversationsDetailsPresenter() {}

    /**
     * private method that call the View method
     */
    private void bindToolBarData() {
        // The info icon is hidden first and shown again only when the shop has non-empty hours or
        // a non-empty phone.
        if (getView() != null) {
            getView().showShopInfoIcon(android.view.View.GONE);
        }

        if (conversationItem.getShop() != null) {
            if (conversationItem.getShop().getName() != null) {
                getView().bindShopNameToView(conversationItem.getShop().getName());
            }

            // Example: hours "" and phone "0123" make the second test true, so the icon is shown;
            // null or empty values for both leave it hidden.
            if ((conversationItem.getShop().getHours() != null && !conversationItem.getShop().getHours().isEmpty())
                    || (conversationItem.getShop().getPhone() != null && !conversationItem.getShop().getPhone().isEmpty())) {
                getView().showShopInfoIcon(android.view.View.VISIBLE);
            }
        }
    }

    /**
     * Character.toChars turns a code point into one char, or two chars for a code point above
     * 0xFFFF, so large code points still form a valid String.
     */
    private String getEmoji(int unicode) {
        return new String(Character.toChars(unicode));
    }

    // calls routing to open calling activity
    private void onCallIconClicked(Activity activity) {
        // The routing opens the dialer with a tel: URI built from the shop phone; it does not
        // place the call itself.
        getRouting().goToDialerActivity(activity, conversationItem.getShop().getPhone());
    }

    // called when user clicks on info icon in toolbar
    private void onShowShopInfoIconClicked() {
        if (getView() != null) {
            getView().showShopInfoDialog(conversationItem);
        }
    }

    // calls interactor and gets information about message
    private Observable<Message> sendMessage(String message, MessageAction action) {
        return getInteractor().postUserMessage(message, action);
    }

    // binds data to view to show and calls action to post
    private void showMessageDialog(Activity activity, MessageAction action, String shopName) {

        // The title resource is formatted with the given name as its argument; the cancel button
        // always uses the action color, and the primary button uses the color the action supplies.
        final ConversationMessageDialog dialog = new ConversationMessageDialog(activity, context.getResources().getString(action.dialogTitle, shopName), action.dialogSubtitle,
                context.getResources().getString(action.dialogCancelButton),
                context.getResources().getColor(R.color.action),
                context.getResources().getString(action.dialogPrimaryButton),
                context.getResources().getColor(action.dialogRightButtonColor), action.isDestructive);

        dialog.setClickDialogButtonListener(new ConversationMessageDialog.OnClickDialogButtonListener() {

            @Override
            public void onClickLeftButton(android.view.View view) {
                dialog.dismissDialog();
            }

            @Override
            public void onClickRightButton(android.view.View view) {
                // The dialog is dismissed before sending, and the text the user typed is submitted
                // with the same action that opened the dialog.
                dialog.dismissDialog();
                submitMsg(dialog.getMsg(), action);
            }

        });

        dialog.showDialog();
    }

    // this method decides which shop name to show according to the action
    // to take place. Invokes main event sender
    private void showWriteMessageDialog(WriteMessageDialogClicked writeMessageDialogClicked) {
        // Destructive actions name the post in the dialog title; all other actions name the shop.
        if (writeMessageDialogClicked.getAction().isDestructive) {
            showMessageDialog(writeMessageDialogClicked.getActivity(), writeMessageDialogClicked.getAction(), conversationItem.getPost().getName());
        } else {
            showMessageDialog(writeMessageDialogClicked.getActivity(), writeMessageDialogClicked.getAction(), conversationItem.getShop().getName());
        }
    }

    // this method makes interaction between the model and view
    private void submitMsg(String msg, MessageAction action) {
        // The send runs on the io scheduler and its result is observed on the main thread, so
        // changes to conversationItem and calls to the view happen there.
        addSubscription(sendMessage(msg, action)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(message -> {
                    // For a guest cancel the state changes before the list is rebound, so
                    // bindMessagesList takes its resolved branch and shows the bottom message
                    // instead of reply buttons.
                    if (action == MessageAction.guestCancel) {
                        conversationItem.setState(ReservationState.GUEST_CANCELED.getState());
                    }

                    conversationItem.getMessages().add(message);
                    if (getView() != null) {
                        bindMessagesList(conversationItem);
                    }
                }, error -> {
                    if (getView() != null) {
                        // The failed text and action are handed to the view; a retry comes back
                        // through onRetrySubmitMsg and calls submitMsg again.
                        getView().showErrorDialog(msg, action);
                    }
                }));
    }

    /**
     * This method is used to set the conversations messages into the general view
     *
     * @param conversation The data of the conversations
     */
    public void bindMessagesList(Conversation conversation) {
        // A null or empty message list binds nothing at all, including the bottom buttons or
        // message.
        if (conversation.getMessages() != null && !conversation.getMessages().isEmpty()) {
            if (getView() != null) {
                getView().bindConversationMsgToView(conversation.getMessages());
            }

            /**
             * Shows the the bottom button according to the reservation state
             */
            if (!ReservationState.isResolved(conversation.getState()) && !conversation.getState().equals(ReservationState.UNKNOWN.getState())) {
                // Unresolved states other than UNKNOWN get reply buttons chosen by
                // MessageAction.fromState; resolved or unknown states fall through to a fixed
                // bottom message.
                getView().bindBottomReplayButtonsToView(MessageAction.fromState(conversation.getState()));
            } else {
                String bottomMsg;
                int bottomMsgColor;

                // Each known final state maps to its own string plus an emoji. Only PICKED_UP uses
                // the state color; the others use the medium color. The default case adds no
                // emoji.
                switch (ReservationState.lookup(conversation.getState())) {
                    case PICKED_UP:
                        bottomMsgColor = context.getResources().getColor(R.color.state);
                        bottomMsg = context.getResources().getString(R.string.you_picked_up_item) + " " + getEmoji(0x1F389);
                        break;
                    case NOT_PICKED_UP:
                        bottomMsgColor = context.getResources().getColor(R.color.medium);
                        bottomMsg = context.getResources().getString(R.string.item_not_picked_up) + " " + getEmoji(0x1F44E);
                        break;
                    case GUEST_CANCELED:
                        bottomMsgColor = context.getResources().getColor(R.color.medium);
                        bottomMsg = context.getResources().getString(R.string.request_cancelled_by_you) + " " + getEmoji(0x1F44E);
                        break;
                    case SHOP_DECLINED:
                        bottomMsgColor = context.getResources().getColor(R.color.medium);
                        bottomMsg = context.getResources().getString(R.string.request_cancelled_by_shop) + " " + getEmoji(0x1F44E);
                        break;
                    default:
                        bottomMsgColor = context.getResources().getColor(R.color.medium);
                        bottomMsg = context.getResources().getString(R.string.unknown_state);
                }

                getView().bindBottomMsgToView(bottomMsg, bottomMsgColor);
            }

        }
    }

    /**
     * This method is called to attach the view for show the conversations details
     *
     * @param view The general view
     */
    @Override
    public void attachView(ConversationsDetailsContract.View view) {
        super.attachView(view);

        // On reattach, the previously held conversation is shown at once, before onStart emits a
        // new id.
        if (getView() != null && conversationItem != null) {
            bindToolBarData();
            bindMessagesList(conversationItem);
        }
        // onStart emits a numeric id. The conversation is fetched on the main thread here, marked
        // read, and bound only if the fetch returned one.
        addSubscription(ConversationsDetailsContract.View.onStart
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(requestId -> {
                    if (getView() != null) {
                        conversationItem = getInteractor().getUserConversation(requestId.intValue());

                        //making the unread badge count as 0
                        getInteractor().updateConversationReadStatus(requestId.intValue());

                        if (conversationItem != null) {
                            bindToolBarData();
                            bindMessagesList(conversationItem);
                        }
                    }
                }));

        /**
         * Subscribe to the onLoadWhenPushNotificationReceived event
         * that reloads the conversation named by the received id
         */
        addSubscription(ConversationsDetailsContract.View.onLoadWhenPushNotificationReceived.flatMap(requestId -> {
            // If a conversation is loaded and the pushed id matches it, that conversation is
            // reloaded on io. If the id differs, the current conversation is re-emitted unchanged.
            // If none is loaded yet, the pushed one is fetched. Example: while showing 42, a push
            // for "42" reloads it and a push for "7" keeps 42.
            if (conversationItem.getId() != null) {
                if (requestId.equals(String.valueOf(conversationItem.getId()))) {
                    return getInteractor().getUserConversation(requestId).subscribeOn(Schedulers.io());
                }

                return Observable.just(conversationItem);
            }

            return getInteractor().getUserConversation(requestId).subscribeOn(Schedulers.io());
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(conversationItem -> {
                    // The lambda parameter shadows the field, so this. is needed to store it; read
                    // status is updated for whichever conversation was emitted.
                    getInteractor().updateConversationReadStatus(conversationItem);
                    this.conversationItem = conversationItem;

                    if (conversationItem != null) {
                        bindToolBarData();
                        bindMessagesList(this.conversationItem);
                    }
                }, error -> {
                    // After an error the RxJava stream terminates, so this subscription handles no
                    // further push events.
                    if (getView() != null) {
                        getView().showLoadingErrorDialog();
                    }

                    error.printStackTrace();
                }));

        addSubscription(ConversationsDetailsContract.View.onShopInfoIconClicked
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(activity -> {
                    onShowShopInfoIconClicked();
                })
        );

        addSubscription(ConversationsDetailsContract.View.onCallIconClicked
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onCallIconClicked)
        );

        addSubscription(ConversationsDetailsContract.View.onShowWriteMessageDialog
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showWriteMessageDialog)
        );

        // A retry resubmits the message text and action carried by the event.
        addSubscription(ConversationsDetailsContract.View.onRetrySubmitMsg
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(writeMessageDialogClicked -> submitMsg(writeMessageDialogClicked.getMsg(), writeMessageDialogClicked.getAction()))
        );

    }

    /**
     * This method create interactor
     *
     * @see ConversationsDetailsInteractor
     */
    @Override
    @NonNull
    public ConversationsDetailsContract.Interactor createInteractor() {
        return new ConversationsDetailsInteractor();
    }

    /**
     * This method create routing
     *
     * @see ConversationsDetailsRouting
     */
    @Override
    @NonNull
    public ConversationsDetailsContract.Routing createRouting() {
        return new ConversationsDetailsRouting();
    }

}
