/*
 * Combines the shop, demographics and sign-up Koin modules with plus into one value.
 */
package it.quanolio.shopping.ui

import it.quanolio.shopping.ui.demographics.demographicsModule
import it.quanolio.shopping.ui.shops.viper.shopModule
import it.quanolio.shopping.ui.signup.singUpModule

val uiModule = shopModule + demographicsModule + singUpModule
