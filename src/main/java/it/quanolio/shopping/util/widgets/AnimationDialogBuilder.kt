/*
 * Collects the steps and callbacks for the sheet. step turns a StepBuilder block into a Step, and
 * plus joins two steps into a list.
 */
package it.quanolio.shopping.util.widgets

class AnimationDialogBuilder {
    /**
     * Must be set, by singleStepFlow or directly, before the sheet is built.
     */
    lateinit var steps: List<Step>
    var onSkip: () -> Unit = {}
    var onDismiss: () -> Unit = {}

    fun singleStepFlow(step: Step) {
        steps = listOf(step)
    }

    fun step(block: StepBuilder.() -> Unit): Step {
        val builder = StepBuilder()
        builder.block()
        return Step(
            title = builder.title,
            description = builder.description,
            onNext = builder.onNext,
            onStepStart = builder.onStepStart
        )
    }

    operator fun Step.plus(step: Step): List<Step> {
        return listOf(this, step)
    }
}
