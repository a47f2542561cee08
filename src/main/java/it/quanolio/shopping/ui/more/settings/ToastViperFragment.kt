/*
 * Turns an update state and a string resource into styled toast data and passes it to the host
 * activity's toast manager. showUpdateToast resolves the message text, chooses one of three
 * private builders by type, then checks the host activity and shows the result. The private
 * builders display nothing themselves; they only build QuanolioToastData.
 */
package it.quanolio.shopping.ui.more.settings

import androidx.annotation.StringRes

import com.hannesdorfmann.mosby.mvp.MvpView
import com.mvp.core.base.view.android.support.fragment.MvpFragment

import it.quanolio.shopping.R
import it.quanolio.shopping.ui.QuanolioToastActivity
import it.quanolio.shopping.util.widgets.emplatetoast.QuanolioToastData

/**
 * Base for settings fragments that show update toasts through the host activity's toast manager.
 * The host must be an QuanolioToastActivity.
 */
abstract class ToastViperFragment<ViewType : MvpView?> : MvpFragment<ViewType>(), UpdateToastView {
    private fun showUpdateErrorToast(message: String): QuanolioToastData {
        return QuanolioToastData.ToastDataBuilder()
                .setMessage(message)
                .setIcon(R.drawable.error_toast)
                .setLeftBackgroundColor(R.color.red)
                .build()
    }

    private fun showUpdateSuccessToast(message: String): QuanolioToastData {
        return QuanolioToastData.ToastDataBuilder()
                .setMessage(message)
                .setIcon(R.drawable.checkin_no_circle)
                .setLeftBackgroundColor(R.color.toast_success)
                .build()
    }

    /**
     * Unlike the error and success builders, this one sets no icon. It uses a loading indicator
     * and makeInfinite instead of the builder's default duration.
     */
    private fun showUpdatingToast(message: String): QuanolioToastData {
        return QuanolioToastData.ToastDataBuilder()
                .setMessage(message)
                .setLoading(true)
                .makeInfinite()
                .setLeftBackgroundColor(R.color.toast_loading)
                .build()
    }

    override fun showUpdateToast(type: UpdateToastType, @StringRes messageRes: Int) {
        // The when is an expression with no else branch, so every UpdateToastType value must be
        // listed here for the code to compile.
        val data = when (type) {
            UpdateToastType.UPDATING -> showUpdatingToast(getString(messageRes))
            UpdateToastType.SUCCESS -> showUpdateSuccessToast(getString(messageRes))
            UpdateToastType.ERROR -> showUpdateErrorToast(getString(messageRes))
        }

        // The data is built before this check, so getString still runs on a fragment whose host is
        // the wrong activity type. A null activity also fails the is test and throws.
        val parent = activity
        if (parent !is QuanolioToastActivity) {
            throw IllegalArgumentException("Parent activity is not an instance of QuanolioToastActivity.")
        }

        // After the check above, parent is smart-cast to QuanolioToastActivity, so its
        // quanolioToastManager can be reached without a cast.
        parent.quanolioToastManager.show(data)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
