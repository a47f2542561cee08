/*
 * Defines the contract for the conversation details screen: a View, a Routing and an Interactor
 * interface. Fields of an interface are implicitly public static final, so every subject in View
 * is a single process-wide instance shared by all implementations and subscribers. As
 * PublishSubjects they replay nothing, so anything emitted before a subscriber attaches is lost.
 * The Interactor offers conversation loading by cache position or by id, message posting and
 * read-status updates.
 */
package it.quanolio.shopping.ui.conversations.details;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mvp.core.contract.routing.MvpRouting;
import com.mvp.core.contract.view.MvpRouterContext;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import it.quanolio.androidsdk.models.conversation.Conversation;
import it.quanolio.androidsdk.models.conversation.Message;

import java.util.ArrayList;
import java.util.List;

public interface ConversationsDetailsContract {

    interface View extends com.mvp.core.contract.view.MvpView {

        /**
         * Carries the list position of the conversation chosen by the user.
         */
        PublishSubject<Integer> onStart = PublishSubject.create();

        /**
         * Carries a pushed conversation id, from both the launch intent and later local
         * broadcasts.
         */
        PublishSubject<String> onLoadWhenPushNotificationReceived = PublishSubject.create();


        /**
         * Carries the activity so the shop info dialog can be shown from it.
         */
        PublishSubject<Activity> onShopInfoIconClicked = PublishSubject.create();

        PublishSubject<Activity> onCallIconClicked = PublishSubject.create();

        PublishSubject<WriteMessageDialogClicked> onShowWriteMessageDialog = PublishSubject.create();

        /**
         * Emitted by the error dialog's retry button with the original text and action.
         */
        PublishSubject<SubmitMessageClicked> onRetrySubmitMsg = PublishSubject.create();

        Bundle getArgs();

        @Override
        @NonNull
        Context getContext();

        void bindConversationMsgToView(List<Message> messageList);

        void bindShopNameToView(String shopName);

        void bindBottomMsgToView(String msg, int textColor);

        void bindBottomReplayButtonsToView(ArrayList<MessageAction> replayButtonActionList);

        void showErrorDialog(String messageText, MessageAction replayButtonAction);

        void showLoadingErrorDialog();

        void showShopInfoDialog(Conversation conversationItem);

        /**
         * Implementations compare the value with View.VISIBLE.
         */
        void showShopInfoIcon(int iconResourceId);
    }

    interface Routing extends MvpRouting<Activity> {

        @Nullable
        Context getRelatedContext();

        boolean isContextAttached();

        @Override
        void attach(MvpRouterContext context);

        @Override
        void detach(boolean retainInstance);

        void goToDialerActivity(Activity activity, String shopPhone);
    }

    interface Interactor extends com.mvp.core.contract.interactor.MvpInteractor {

        /**
         * Asynchronous lookup by id, unlike the synchronous position overload below.
         */
        Observable<Conversation> getUserConversation(String cnvId);

        Conversation getUserConversation(int cardSelectionPosition);

        Observable<Message> postUserMessage(String messageText, MessageAction replayButtonAction);

        /**
         * The position overload reads the list cache; the Conversation overload also accepts
         * conversations absent from it.
         */
        void updateConversationReadStatus(int cardSelectionPosition);

        void updateConversationReadStatus(Conversation cnvItem);

        @Override
        void attach();

        @Override
        void detach(boolean retainInstance);
    }
}
