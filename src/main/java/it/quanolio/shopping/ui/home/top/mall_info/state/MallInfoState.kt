/*
 * States for the mall info screen: either loaded opening hours or an error wrapping the failing
 * Throwable.
 */
package it.quanolio.shopping.ui.home.top.mall_info.state

import it.quanolio.shopping.model.OpeningHourModelObject
import it.quanolio.shopping.ui.common.state.UiState

sealed class MallInfoState : UiState {
    data class OpenHoursState(val openHours: OpeningHourModelObject) : MallInfoState()
    data class ErrorState(val err: Throwable) : MallInfoState()
}
