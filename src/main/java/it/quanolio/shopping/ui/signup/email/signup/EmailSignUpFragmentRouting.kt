package it.quanolio.shopping.ui.signup.email.signup

import android.app.Activity
import c.h.a.a.c.a

/**
 * Declares no members of its own, so every contract method must come from a default or the
 * inherited class.
 */
internal class EmailSignUpFragmentRouting: a<Activity>(), EmailSignUpFragmentContract.Routing
