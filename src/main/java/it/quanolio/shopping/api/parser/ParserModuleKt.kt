/*
 * Registers the row parser and the post and reward item parsers as Koin singletons, so every
 * injection site shares one instance.
 */
@file:JvmName("ParserModuleKt")

package it.quanolio.shopping.api.parser

import it.quanolio.shopping.api.parser.rows.RowsParser
import it.quanolio.shopping.api.parser.rows.items.post.PostItemParser
import it.quanolio.shopping.api.parser.rows.items.reward.RewardItemParser
import org.koin.dsl.module

val parsersModule = module {

    single {
        RowsParser()
    }

    single {
        PostItemParser()
    }

    single {
        RewardItemParser()
    }
}
