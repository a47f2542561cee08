package it.quanolio.shopping.ui.signup.holder

/**
 * A page of the sign-in and sign-up wizard, in the order the pages stand; handed to a step fragment as a Serializable
 * argument. page counts from 1, so the last step's page is the wizard's page count.
 */
enum class StepKey(val page: Int) {
    STEP_1(1), STEP_2(2), STEP_3(3)
}
