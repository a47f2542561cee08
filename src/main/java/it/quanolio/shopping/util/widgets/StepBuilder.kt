/*
 * Mutable holder of Step's fields, with empty or no-op defaults.
 */
package it.quanolio.shopping.util.widgets

class StepBuilder {
    var title: String = ""
    var description: String = ""
    var onNext: ()->Unit = {}
    var onStepStart: ()->Unit = {}
}
