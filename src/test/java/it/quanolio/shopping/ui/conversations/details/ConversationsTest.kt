/*
 * Builds a Retrofit IQuanolioApi against the backend that BackendStandIn starts at urls.baseUrl.
 * It puts that API into Koin with conversationModule and drives the conversation interactors
 * through it. Order matters: the interceptor reads the token variable on every request, so the
 * login must fill it before any authorised call. The ConversationCache must also hold the list
 * before the read status changes. tearDown stops Koin and the backend so the next test can start
 * its own.
 */
package it.quanolio.shopping.ui.conversations.details

import it.quanolio.androidsdk.models.auth.EmailLoginBundle
import it.quanolio.shopping.api.UrlProvider
import it.quanolio.shopping.api.createGson
import it.quanolio.shopping.api.createRetrofit
import it.quanolio.shopping.api.quanolio.IQuanolioApi
import it.quanolio.shopping.ui.conversations.GetConversationsListInteractor
import it.quanolio.shopping.ui.conversations.ReservationState
import it.quanolio.shopping.ui.conversations.cache.ConversationCache
import it.quanolio.shopping.ui.conversations.cache.UnreadConversationsNumberCache
import it.quanolio.shopping.ui.conversations.cache.conversationModule
import it.quanolio.shopping.util.SharedPrefs
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.koin.java.KoinJavaComponent
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import start.AppStart
import stubs.backend.BackendStandIn

@RunWith(RobolectricTestRunner::class)
class ConversationsTest {

    private val app = RuntimeEnvironment.getApplication()
    private val urls = UrlProvider(app)
    /**
     * Started in the field initializer, so every test in the class runs with the backend already
     * listening.
     */
    private val backend = BackendStandIn().start(urls.baseUrl)

    @After
    fun tearDown() {
        stopKoin()
        backend.stop()
    }

    @Test
    fun listPutsTheUnreadReservationFirstAndAReplyCancelsIt() {
        SharedPrefs.init(app)
        // Empty until the login below. The interceptor reads this var on each request, so the
        // login itself goes out with an empty bearer value and every later call carries the
        // returned token.
        var token = ""
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            chain.proceed(chain.request().newBuilder().header("Authorization", "Bearer $token").build())
        }.build()
        AppStart.retrofitOnMainThread()
        val api = createRetrofit(client, createGson(), urls.baseUrl + urls.version).create(IQuanolioApi::class.java)
        // Only the api single is added here, so the caches taken from Koin below come from
        // conversationModule.
        startKoin { modules(conversationModule, module { single { api } }) }
        token = api.loginEmail(EmailLoginBundle("anna@example.test", "correct-horse", null)).blockingGet().token

        val conversations = GetConversationsListInteractor().getUserConversations().blockingFirst()
        // Conversation 601 is expected before 602.
        assertEquals(listOf(601, 602), conversations.map { it.id })

        // The cache gets a copy of the list, which puts 601 at index 0, the index the read status
        // update below is given.
        KoinJavaComponent.get(ConversationCache::class.java).setData(ArrayList(conversations))
        // Starting the counter at 1 lets the update show as a drop to 0.
        val unread = KoinJavaComponent.get(UnreadConversationsNumberCache::class.java).apply { unReadMsg = 1 }
        val interactor = ConversationsDetailsInteractor()
        interactor.updateConversationReadStatus(0)
        assertEquals(0, unread.unReadMsg)

        // No conversation id is passed here. The result is read back from 601, the conversation
        // marked read above, and its state and last message text must reflect the guest's cancel.
        interactor.postUserMessage("Sorry, I can't come", MessageAction.guestCancel).blockingFirst()
        val cancelled = interactor.getUserConversation("601").blockingFirst()
        assertEquals(ReservationState.GUEST_CANCELED, ReservationState.lookup(cancelled.state))
        assertEquals("Sorry, I can't come", cancelled.messages.last().content)
    }
}
