/*
 * Routing for the email sign-up screen; it adds nothing to the base Activity routing.
 */
package it.quanolio.shopping.ui.signup.email.signup

import android.app.Activity
import com.mvp.core.base.routing.BaseMvpRouting

internal class EmailSignUpFragmentRouting: BaseMvpRouting<Activity>(), EmailSignUpFragmentContract.Routing
