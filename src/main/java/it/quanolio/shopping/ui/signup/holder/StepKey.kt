package it.quanolio.shopping.ui.signup.holder

/**
 * A page of the sign-in and sign-up wizard, in the order the pages stand; handed to a step fragment as a Serializable
 * argument.
 */
enum class StepKey {
    STEP_1, STEP_2, STEP_3
}
