/*
 * Registers one shared SignInSignUpManager as the Koin singleton for ISignInSignUpManager.
 */
package it.quanolio.shopping.ui.signup

import org.koin.dsl.module

val singUpModule = module {
    single<ISignInSignUpManager> { SignInSignUpManager() }
}
