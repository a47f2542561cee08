/*
 * Registers both conversation caches as Koin singletons; every injection shares one instance.
 */
package it.quanolio.shopping.ui.conversations.cache

import org.koin.dsl.module

val conversationModule = module {
    single<ConversationCache> { ConversationCacheImpl() }
    single<UnreadConversationsNumberCache> { UnreadConversationsNumberCacheImpl() }
}
