package it.quanolio.shopping.ui.base.topbar

/**
 * An activity holding the centered top bar, which its fragments configure through it.
 */
interface CenteredTopBarOwner {

	fun hideToolbar()

	fun showToolbar()

	fun configToolbarBackButton(type: BackButtonType)

	fun configTopbar(statusBarConfig: StatusbarConfig, toolbarConfig: ToolbarConfig)
}
