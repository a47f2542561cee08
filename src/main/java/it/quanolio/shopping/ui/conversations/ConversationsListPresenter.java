package it.quanolio.shopping.ui.conversations;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.mvp.core.base.presenter.BaseMvpPresenter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import it.quanolio.androidsdk.models.conversation.Conversation;
import it.quanolio.shopping.ui.conversations.cache.UnreadConversationsNumberCache;
import it.quanolio.shopping.util.events.model.Events;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Lazy;

public class ConversationsListPresenter extends BaseMvpPresenter<ConversationsListContract.View, ConversationsListContract.Interactor, ConversationsListContract.Routing>
        implements com.mvp.core.contract.presenter.MvpPresenter<ConversationsListContract.View> {
    private List<ConversationViewModel> conversationViewModelList;

    private final Lazy<UnreadConversationsNumberCache> unreadConversationsNumberCache = i.a.e.a.e(UnreadConversationsNumberCache.class);

    ConversationsListPresenter() {
        super();
    }

    private void displayList(List<Conversation> conversationList) {
        getInteractor().setUserCacheData(conversationList);
        this.conversationViewModelList = this.mapModelToViewModel(conversationList);
        getView().bindConversationsToView(this.conversationViewModelList);
    }

    @Override
    public void attachView(ConversationsListContract.View view) {
        super.attachView(view);

        if (getView() != null) {
            getView().setUnreadNotificationBadge(unreadConversationsNumberCache.getValue().getUnReadMsg());

            if (this.conversationViewModelList != null) {
                getView().bindConversationsToView(this.conversationViewModelList);
            }

        }

        addSubscription(Observable.merge(ConversationsListContract.View.onResume, ConversationsListContract.View.onConversationUpdated)
                .observeOn(Schedulers.io())
                .throttleFirst(1, TimeUnit.SECONDS)
                .flatMap(fragment -> getInteractor().getUserConversationsList())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(conversations -> {
                    if (getView() != null) {
                        displayList(conversations);
                    }
                }, throwable -> {
                    if (getView() != null) {
                        getView().handleErrorMsg();
                    }
                    throwable.printStackTrace();
                }));

        addSubscription(ConversationsListContract.View.onHomeClicked.observeOn(AndroidSchedulers.mainThread()).subscribe( fragment -> onHomeClicked(fragment)));
        addSubscription(ConversationsListContract.View.onHowToReserveClicked.observeOn(AndroidSchedulers.mainThread()).subscribe( fragment -> onHowToReserveClicked(fragment)));
        addSubscription(ConversationsListContract.View.onListItemSelected.observeOn(AndroidSchedulers.mainThread()).subscribe( clicked -> onListItemSelected(clicked.getFragment(), clicked.getIndex())));
    }

    @NonNull
    @Override
    public ConversationsListContract.Interactor createInteractor() {
        return new ConversationsListInteractor();
    }

    @NonNull
    @Override
    public ConversationsListContract.Routing createRouting() {
        return new ConversationsListRouting();
    }

    List<ConversationViewModel> mapModelToViewModel(List<Conversation> conversationList) {
        List<ConversationViewModel> conversationViewModelList = new ArrayList<>();
        int unreadConversationCount = 0;

        if (conversationList == null || conversationList.isEmpty()) {
            return conversationViewModelList;
        }

        for (Conversation conversation : conversationList) {
            boolean isRead = getInteractor().isRead(conversation);
            ConversationViewModel conversationViewModel = new ConversationViewModel(conversation, isRead);
            if (!isRead) {
                unreadConversationCount++;
            }
            conversationViewModelList.add(conversationViewModel);
        }

        if (getView() != null) {
            getView().setUnreadNotificationBadge(unreadConversationCount);
        }

        return conversationViewModelList;
    }

    private void onHomeClicked(Fragment fragment) {

        getRouting().goToHomeFragment(fragment.getActivity());
    }

    private void onHowToReserveClicked(Fragment fragment) {
        // analytics
        Events.showReservationIntroList();
        getRouting().goToReservationGuideUp(fragment.getActivity());
    }

    private void onListItemSelected(Fragment fragment, int id) {
        getRouting().goToConversationsDetailsActivity(fragment, id);
    }
}
