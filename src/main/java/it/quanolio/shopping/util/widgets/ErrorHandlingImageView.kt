/*
 * A FrameLayout that shows a remote image in a layout with a constrained image view and an error
 * overlay, and tracks whether the image is loading, loaded or failed. The public loadImage
 * overloads store the URL and an aspect-ratio string, then enter LOADING. LOADING applies the
 * ratio and starts a Picasso request, whose callback moves the view to SUCCESS or ERROR. ERROR
 * fades in the overlay, and once the fade ends, a tap on the container re-enters LOADING with the
 * same URL. Every state change goes through setLoadingState, which keeps the public state field in
 * step with the UI.
 */
package it.quanolio.shopping.util.widgets

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import it.quanolio.shopping.R

class ErrorHandlingImageView : FrameLayout {

    private lateinit var imageContainer: ConstraintLayout
    internal lateinit var imageView: ImageView
    private lateinit var errorOverlay: View

    /**
     * Holds the sentinel urlNotSet when no URL was given, and loadImage() treats that sentinel or
     * a blank string as an immediate ERROR.
     */
    internal var imageUrl = urlNotSet
    /**
     * Kept in ConstraintLayout dimensionRatio string form, such as "16:9", and shared by
     * setImageResource and every loadImage path.
     */
    private var imageAspectRatio = defaultRatio

    var state = LoadingState.LOADING
        private set

    /**
     * The programmatic constructor reads no attributes, so the ratio stays at the "16:9" default
     * until a loadImage overload changes it.
     */
    constructor(context: Context) : super(context) {
        View.inflate(context, R.layout.error_handling_image_view, this)
        imageContainer = findViewById(R.id.imageContainer)
        imageView = findViewById(R.id.imageView)
        errorOverlay = findViewById(R.id.failedLoadingOverlay)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(context, R.layout.error_handling_image_view, this)
        imageContainer = findViewById(R.id.imageContainer)
        imageView = findViewById(R.id.imageView)
        errorOverlay = findViewById(R.id.failedLoadingOverlay)
        applyAttributes(attrs)
    }

    private fun applyAttributes(attrs: AttributeSet?) {
        val arr = context.obtainStyledAttributes(attrs, R.styleable.ErrorHandlingImageView)
        handleImageAttributes(arr)
        arr.recycle()
    }

    private fun handleImageAttributes(arr: TypedArray) {
        // First styleable attribute holds the aspect ratio
        imageAspectRatio = arr.getString(0) ?: defaultRatio
    }

    /**
     * The cast requires imageView to sit directly inside a ConstraintLayout. When this view's
     * minimumHeight is positive, the container's constraints are cloned and reapplied with that
     * minimum height for the image.
     */
    private fun setAspectRatioForImage() {
        val params = imageView.layoutParams as ConstraintLayout.LayoutParams
        params.dimensionRatio = imageAspectRatio
        imageView.layoutParams = params

        val minHeight = minimumHeight
        if(minHeight > 0) {
            ConstraintSet().let { constraints ->
                constraints.clone(imageContainer)
                constraints.constrainMinHeight(R.id.imageView, minHeight)
                constraints.applyTo(imageContainer)
            }
        }
    }

    internal fun setLoadingState(state: LoadingState) {
        // Set first, so a state that the branch below sets in turn (LOADING with no URL ends in
        // ERROR) is the one that stays.
        this.state = state
        when(state) {
            // The placeholder colour and a clickable container with no listener swallow taps while
            // the request runs.
            LoadingState.LOADING -> {
                imageView.setImageResource(R.color.light)
                errorOverlay.gone()
                consumeClicks(true)
                loadImage()
            }
            LoadingState.SUCCESS -> {
                errorOverlay.gone()
                consumeClicks(false)
            }
            // After the 250 ms fade, the container gets a listener that retries the load with the
            // unchanged imageUrl.
            LoadingState.ERROR -> {
                imageView.setImageResource(R.color.light)
                errorOverlay.alpha = 0f
                errorOverlay.animate()
                    .alpha(1f)
                    .setDuration(250)
                    .setInterpolator(AccelerateDecelerateInterpolator())
                    .withEndAction{ consumeClicks(true) { setLoadingState(LoadingState.LOADING) } }
                errorOverlay.show()
            }
        }
    }

    /**
     * Shows a local drawable without Picasso and leaves state unchanged.
     */
    fun setImageResource(@DrawableRes resourceId: Int) {
        imageView.setImageResource(resourceId)
        setAspectRatioForImage()
        errorOverlay.gone()
    }
    fun loadImage(url: String?) = loadImage(url, imageAspectRatio)
    /**
     * A null side becomes 1, so (url, null, 3) gives "1:3".
     */
    fun loadImage(url: String?, width: Int?, height: Int?) = loadImage(url, "${width ?: 1}:${height ?: 1}")
    /**
     * The float is written through toString, so 1.5f becomes "1.5".
     */
    fun loadImage(url: String?, ratio: Float) = loadImage(url, "${ratio}")
    /**
     * A null url is stored as the sentinel, so the LOADING state that follows ends straight in
     * ERROR.
     */
    private fun loadImage(url: String?, aspectRatio: String = imageAspectRatio) {
        imageUrl = url ?: urlNotSet
        if(aspectRatio != imageAspectRatio)
            imageAspectRatio = aspectRatio
        setLoadingState(LoadingState.LOADING)
    }
    /**
     * The Picasso request is posted to the image view's queue rather than started inline, and its
     * callbacks re-enter setLoadingState.
     */
    private fun loadImage() {
        setAspectRatioForImage()
        imageUrl.takeUnless { it == urlNotSet || it.isBlank() }
            ?.let {
                imageView.post {
                    Picasso.get().load(imageUrl).fit().centerCrop()
                        .into(imageView, object : Callback {
                            override fun onSuccess() = setLoadingState(LoadingState.SUCCESS)
                            override fun onError(e: Exception) = setLoadingState(LoadingState.ERROR)
                        })
                }
            } ?: setLoadingState(LoadingState.ERROR)
    }
    /**
     * A null onClick clears any listener. With clickable set to true, the container then takes
     * taps without acting on them.
     */
    internal fun consumeClicks(clickable: Boolean, onClick: ((View)->Unit)? = null) {
        imageContainer.setOnClickListener( onClick?.let { View.OnClickListener(it) })
        imageContainer.isClickable = clickable
    }

    enum class LoadingState { LOADING, SUCCESS, ERROR }
    companion object {
        private const val urlNotSet = "NOT_SET"
        private const val defaultRatio = "16:9"
    }
}
