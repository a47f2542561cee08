/*
 * Holds the settings a toast is drawn with, and a nested builder that fills them in. The public
 * setters are private, so only build() changes a QuanolioToastData. Each setting starts from a
 * default: an empty message and title, 2000 display time, R.color.action background, cancelable,
 * no icon, not loading and no buttons. The builder keeps nullable fields, and build() copies only
 * those that were set, so anything left unset keeps its default.
 */
package it.quanolio.shopping.util.widgets.emplatetoast

import android.content.Context
import android.text.SpannableString
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import it.quanolio.shopping.R

class QuanolioToastData {

    internal var message: SpannableString = SpannableString.valueOf("")
        private set
    internal var title: SpannableString = SpannableString.valueOf("")
        private set
    internal var displayTime = 2000
        private set

    @ColorRes
    internal var backgroundColorRes = R.color.action
        private set
    internal var cancelable = true
        private set

    @DrawableRes
    internal var drawableRes = 0
        private set

    internal var loading = false
        private set

    /**
     * build() assigns the builder's list itself rather than a copy. Later changes to a list passed
     * to setToastButtons therefore show up here.
     */
    internal var toastButtonData = mutableListOf<QuanolioToastButtonData>()
        private set

    class ToastDataBuilder {

        private var mText: SpannableString? = null
        private var title: SpannableString? = null
        /**
         * This flag is only consulted by setDisplayTime. Calling makeInfinite after setDisplayTime
         * is allowed and overwrites the time; the reverse order throws.
         */
        private var mInfiniteToast: Boolean = false
        private var mDisplayTime: Int? = null
        private var mCancelable: Boolean? = null

        @ColorRes
        private var mBackgroundColor: Int? = null
        private var mLoading = false
        private var mToastButtonData: MutableList<QuanolioToastButtonData>? = null

        @DrawableRes
        private var mDrawable: Int? = null

        /**
         * The three setMessage overloads share mText, so the last call with a usable value wins. A
         * null argument leaves the earlier message in place.
         */
        fun setMessage(body: String?) = apply {
            if (body != null) {
                this.mText = SpannableString.valueOf(body)
            }
        }

        fun setMessage(body: SpannableString?) = apply {
            if (body != null) {
                this.mText = body
            }
        }

        fun setTitle(title: String?) = apply {
            if (title != null) {
                this.title = SpannableString.valueOf(title)
            }
        }

        fun addToastButton(@StringRes messageRes: Int, onClickListener: View.OnClickListener) =
            apply {
                val toastButtonData = QuanolioToastButtonData(messageRes, onClickListener)
                // The list is created on the first add. If setToastButtons ran earlier, new
                // buttons are appended to that caller-supplied list.
                mToastButtonData?.add(toastButtonData) ?: run {
                    mToastButtonData = mutableListOf(toastButtonData)
                }
            }

        /**
         * Replaces any buttons added so far.
         */
        fun setToastButtons(toastButtonData: MutableList<QuanolioToastButtonData>) = apply {
            this.mToastButtonData = toastButtonData
        }

        /**
         * A null context, or a resource that resolves to an empty string, leaves the message
         * unchanged.
         */
        fun setMessage(context: Context?, @StringRes id: Int) = apply {
            val body = context?.getString(id)
            if (!body.isNullOrEmpty()) {
                this.mText = SpannableString.valueOf(body)
            }
        }

        fun setDisplayTime(millis: Int) = apply {
            if (mInfiniteToast) throw IllegalArgumentException("Cant set displayTime, when toast is Infinite")
            // For example, setDisplayTime(500) throws IllegalArgumentException, while
            // setDisplayTime(1000) is accepted.
            require(millis >= 1000) { "Duration time must be set to at least 1000ms" }
            this.mDisplayTime = millis
        }

        fun makeInfinite() = apply {
            mInfiniteToast = true
            // Int.MAX_VALUE is stored as the display time, so build() copies it like any other
            // duration.
            mDisplayTime = Int.MAX_VALUE
        }

        fun setCancelable(isCancelable: Boolean) = apply {
            this.mCancelable = isCancelable
        }

        fun setIcon(@DrawableRes drawable: Int) = apply {
            this.mDrawable = drawable
        }

        fun setLeftBackgroundColor(@ColorRes colorResId: Int) = apply {
            this.mBackgroundColor = colorResId
        }

        fun setLoading(isLoading: Boolean) = apply {
            this.mLoading = isLoading
        }

        fun build(): QuanolioToastData {
            val quanolioToastData = QuanolioToastData()

            if (mText != null) {
                quanolioToastData.message = mText!!
            }

            if (title != null) {
                quanolioToastData.title = title!!
            }

            if (mDrawable != null) {
                quanolioToastData.drawableRes = mDrawable!!
            }

            // Copied unconditionally because mLoading is never null and its default matches the
            // data class's default of false.
            quanolioToastData.loading = this.mLoading

            if (mDisplayTime != null) {
                quanolioToastData.displayTime = mDisplayTime!!
            }

            if (mBackgroundColor != null) {
                quanolioToastData.backgroundColorRes = mBackgroundColor!!
            }

            if (mCancelable != null) {
                quanolioToastData.cancelable = mCancelable!!
            }

            if (mToastButtonData != null) {
                quanolioToastData.toastButtonData = mToastButtonData!!
            }

            return quanolioToastData
        }

    }
}
