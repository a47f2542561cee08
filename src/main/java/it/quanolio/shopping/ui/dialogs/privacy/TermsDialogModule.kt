package it.quanolio.shopping.ui.dialogs.privacy

import org.koin.dsl.module

/**
 * Koin module that creates a new TermsDialog for each ITermsDialog request.
 */
val termsDialogModule = module {
    factory<ITermsDialog> { TermsDialog() }
}
