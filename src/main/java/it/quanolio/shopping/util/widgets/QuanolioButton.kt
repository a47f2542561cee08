/*
 * Builds a custom button from an inflated layout (container, text, icon, spinner) plus a highlight
 * overlay view added on top, and drives its look from three states: ACTIVE, INACTIVE and LOADING.
 * Per-state backgrounds, texts, colours and icons come from XML attributes or the public setters,
 * are kept in fields, and are pushed onto the child views by configButton, which each setter that
 * changes stored state calls again. A touch listener reacts only in ACTIVE. While the button is
 * pressed, it swaps between two cloned ConstraintSets to shrink and lift the container and
 * overlay, and it fires performClick on a release that stayed inside the bounds. The constraint
 * snapshots are taken at the end of setup, so the setup order matters.
 */
package it.quanolio.shopping.util.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.graphics.Outline
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.view.doOnPreDraw
import it.quanolio.shopping.QuanolioApplication
import it.quanolio.shopping.R
import it.quanolio.shopping.util.setTextAndShowIfNotBlank

/**
 * Short aliases so the rest of the file can write STATE.ACTIVE and LAYOUT_TYPE.FULL_WIDTH.
 */
typealias STATE = QuanolioButton.BUTTON_STATE
typealias LAYOUT_TYPE = QuanolioButton.BUTTON_LAYOUT_TYPE

class QuanolioButton : ConstraintLayout {
    private companion object {
        /**
         * Sentinel meaning no colour was given: it is the default passed to getColor and the
         * default textCol of configButtonViews, and configText and setTextColor skip it; an
         * attribute colour equal to it is treated as unset.
         */
        @Deprecated(message = "do not use")
        const val RES_NOT_DEFINED = -2147483647
    }

    /**
     * The numeric values are matched against the integer of the state XML attribute in
     * handleInitialStateAttribute.
     */
    enum class BUTTON_STATE(val value: Int) {
        ACTIVE(0),
        INACTIVE(1),
        LOADING(2),
    }

    enum class BUTTON_LAYOUT_TYPE(val value: Int) {
        FULL_WIDTH(0),
        WRAPPED_WIDTH(1),
        FIXED_WIDTH(2),
    }

    /**
     * Button bounds in parent coordinates, captured on ACTION_DOWN; moves are tested against it to
     * decide whether the release still counts as a click.
     */
    private var rect: Rect? = null
    private var currentState = STATE.ACTIVE
    private var buttonType = LAYOUT_TYPE.WRAPPED_WIDTH


    /* BUTTON HIGHLIGHT */
    private lateinit var lightHighlight: GradientDrawable
    /**
     * Together with the light fill above, these are the overlay fills; highlightButton picks
     * between them by the luminance of the active background.
     */
    private lateinit var darkHighlight: GradientDrawable
    /**
     * Scale applied to the container and overlay while pressed: a 200 px wide button is drawn
     * about 197 px wide.
     */
    private val pressedScale = 0.985f

    /* BUTTON COLORS */
    private var activeBackground: Drawable? = null
    /**
     * A null inactive or loading background makes configButton fall back to a mutated copy of
     * activeBackground.
     */
    private var inactiveBackground: Drawable? = null
    private var loadingBackground: Drawable? = null


    /* BUTTON ICONS */
    private var activeIconDrawable: Drawable? = null
    private var inactiveIconDrawable: Drawable? = null


    /* BUTTON TEXT */
    private var activeText = ""
    private var inactiveText = ""
    /**
     * Pixel size; -1, or any value of zero or below, leaves the text size from the inflated layout
     * untouched, see setTextSize.
     */
    private var textSize = -1
    /**
     * These hold colour resource ids, not resolved colour ints; they are resolved each time a
     * state is shown.
     */
    private var activeTextCol = R.color.white
    private var inactiveTextCol = R.color.white


    /* BUTTON ICONS */
    private var activeIconCol = R.color.white
    private var inactiveIconCol = R.color.white

    /* Button animation */
    private val constraintSetDefault = ConstraintSet()
    /**
     * Filled in configAnimation: the default set restores the resting layout and the pressed set
     * adds scale and elevation. Applying either rewrites the constraints of every child, so both
     * must be taken after the overlay exists.
     */
    private val constraintSetPressed = ConstraintSet()
    /**
     * Cleared when a move leaves the bounds recorded on ACTION_DOWN; only a release with it still
     * set calls performClick.
     */
    private var shouldClick = true
    private var clickEffectEnabled = true
    /**
     * Guards the deferred overlay assignment in highlightButton against a release that arrives
     * before the next draw.
     */
    private var isHighlighted = false
    /**
     * Set when showing the spinner hid a visible icon, so that hiding the spinner brings that icon
     * back.
     */
    private var iconHiddenBySpinner = false

    internal lateinit var buttonContainer: ConstraintLayout
    private lateinit var buttonText: TextView
    private lateinit var buttonIcon: ImageView
    private lateinit var buttonSpinner: ProgressBar
    private lateinit var buttonHighlightOverlay: View

    /**
     * Code-only constructor: no attributes are read, so the button starts ACTIVE with no
     * backgrounds, empty texts, and white text and icon colours.
     */
    constructor(context: Context) : super(context) {
        lightHighlight = GradientDrawable().apply {
            setColor(ContextCompat.getColor(context, R.color.white))
            alpha = 30
            outlineProvider = null
        }

        darkHighlight = GradientDrawable().apply {
            setColor(ContextCompat.getColor(context, R.color.black))
            alpha = 15
            outlineProvider = null
        }

        // The overlay must be created after the container lookup, because its constraints use the
        // container's id.
        ViewGroup.inflate(context, R.layout.quanolio_button, this).also {
            buttonContainer = findViewById(R.id.quanolio_btn_container)
            buttonText = findViewById(R.id.quanolio_btn_text)
            buttonIcon = findViewById(R.id.quanolio_btn_icon)
            buttonSpinner = findViewById(R.id.quanolio_btn_spinner)
            buttonHighlightOverlay = createHighlightOverlay()
            setupButton()
        }
    }

    /**
     * Attributes are applied after the child views exist and before setupButton, so the first
     * configButton already shows the XML values.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        lightHighlight = GradientDrawable().apply {
            setColor(ContextCompat.getColor(context, R.color.white))
            alpha = 30
            outlineProvider = null
        }

        darkHighlight = GradientDrawable().apply {
            setColor(ContextCompat.getColor(context, R.color.black))
            alpha = 15
            outlineProvider = null
        }

        ViewGroup.inflate(context, R.layout.quanolio_button, this).also {
            buttonContainer = findViewById(R.id.quanolio_btn_container)
            buttonText = findViewById(R.id.quanolio_btn_text)
            buttonIcon = findViewById(R.id.quanolio_btn_icon)
            buttonSpinner = findViewById(R.id.quanolio_btn_spinner)
            buttonHighlightOverlay = createHighlightOverlay()
            applyAttributes(attrs)
            setupButton()
        }
    }

    private fun applyAttributes(attrs: AttributeSet?) {
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.QuanolioButton)
        // Takes the raw AttributeSet, since it reads the framework layout_width value directly.
        handleButtonTypeAttribute(attrs)
        handleBgColAttributes(attributes)
        // Gradients are handled after solid colours, so a state given both ends up with the
        // gradient.
        handleBgGradientAttributes(attributes)
        handleTextAttributes(attributes)
        handleIconAttributes(attributes)
        clickEffectEnabled = attributes.getBoolean(R.styleable.QuanolioButton_clickEffectEnabled, clickEffectEnabled)
        handleInitialStateAttribute(attributes)
        // Returns the typed array to the pool; it must not be read after this.
        attributes.recycle()
    }

    private fun handleButtonTypeAttribute(attrs: AttributeSet?) {
        // The raw layout_width value is a string: "-1" for match_parent, "-2" for wrap_content, a
        // dimension otherwise. Example: layout_width="120dp" matches neither and gives
        // FIXED_WIDTH; a null AttributeSet also lands in the else branch.
        attrs?.getAttributeValue("http://schemas.android.com/apk/res/android", "layout_width")
            .also {
                when {
                    it.equals((-1).toString()) -> setButtonLayoutType(LAYOUT_TYPE.FULL_WIDTH)
                    it.equals((-2).toString()) -> setButtonLayoutType(LAYOUT_TYPE.WRAPPED_WIDTH)
                    else -> setButtonLayoutType(LAYOUT_TYPE.FIXED_WIDTH)
                }
            }
    }

    private fun handleBgColAttributes(attributes: TypedArray) {
        // getColor returns the sentinel when the attribute is absent, which leaves that background
        // null.
        attributes.getColor(R.styleable.QuanolioButton_activeBgCol, RES_NOT_DEFINED).also {
            if (it != RES_NOT_DEFINED) activeBackground = ColorDrawable(it)
        }

        attributes.getColor(R.styleable.QuanolioButton_inactiveBgCol, RES_NOT_DEFINED).also {
            if (it != RES_NOT_DEFINED) inactiveBackground = ColorDrawable(it)
        }

        attributes.getColor(R.styleable.QuanolioButton_loadingBgCol, RES_NOT_DEFINED).also {
            if (it != RES_NOT_DEFINED) loadingBackground = ColorDrawable(it)
        }
    }

    private fun handleBgGradientAttributes(attributes: TypedArray) {
        attributes.getDrawable(R.styleable.QuanolioButton_activeBgGrad)?.also {
            // The resource must inflate to a GradientDrawable; any other drawable type fails this
            // cast.
            activeBackground = it as GradientDrawable
        }

        attributes.getDrawable(R.styleable.QuanolioButton_inactiveBgGrad)?.also {
            inactiveBackground = it as GradientDrawable
        }

        attributes.getDrawable(R.styleable.QuanolioButton_loadingBgGrad)?.also {
            loadingBackground = it as GradientDrawable
        }
    }

    private fun handleTextAttributes(attributes: TypedArray) {
        // Falls back to the current value, -1 unless set earlier, when the attribute is absent.
        textSize = attributes.getDimensionPixelSize(R.styleable.QuanolioButton_textSize, textSize)
        attributes.getString(R.styleable.QuanolioButton_text)?.also {
            activeText = it
        }

        attributes.getString(R.styleable.QuanolioButton_textInactive)?.also {
            inactiveText = it
        }

        // Stores resource ids that configText resolves later; absent attributes keep the white
        // default.
        activeTextCol = attributes.getResourceId(R.styleable.QuanolioButton_textCol, activeTextCol)
        inactiveTextCol = attributes.getResourceId(R.styleable.QuanolioButton_textColInactive, inactiveTextCol)
    }

    private fun handleIconAttributes(attributes: TypedArray) {
        // 0 is never a valid resource id, so it marks an absent icon and keeps the drawable null.
        attributes.getResourceId(R.styleable.QuanolioButton_icon, 0).also {
            if (it > 0) activeIconDrawable = ContextCompat.getDrawable(context, it)
        }
        attributes.getResourceId(R.styleable.QuanolioButton_iconInactive, 0).also {
            if (it > 0) inactiveIconDrawable = ContextCompat.getDrawable(context, it)
        }

        activeIconCol = attributes.getResourceId(R.styleable.QuanolioButton_iconCol, activeIconCol)
        inactiveIconCol = attributes.getResourceId(R.styleable.QuanolioButton_iconColInactive, inactiveIconCol)
    }

    private fun handleInitialStateAttribute(attributes: TypedArray) {
        // An integer matching no state value keeps the current state, ACTIVE by default.
        currentState = when (attributes.getInt(R.styleable.QuanolioButton_state, currentState.value)) {
            STATE.ACTIVE.value -> STATE.ACTIVE
            STATE.INACTIVE.value -> STATE.INACTIVE
            STATE.LOADING.value -> STATE.LOADING
            else -> currentState
        }
    }

    private fun createHighlightOverlay(): View {
        return View(context).apply {
            id = generateViewId()
            // Zero size plus constraints to all four edges of the container makes the overlay
            // match the container exactly.
            layoutParams = LayoutParams(0, 0)
            // Raised to the resting button elevation so it draws above the container's content.
            translationZ = context.resources.getDimensionPixelSize(R.dimen.quanolio_button_elevation).toFloat()
            addView(this)

            val constraintSet = ConstraintSet()
            // Cloning this layout first keeps the constraints of the inflated children, because
            // applyTo replaces the constraints of the whole layout with this set.
            constraintSet.clone(this@QuanolioButton)
            constraintSet.connect(id, ConstraintSet.TOP, buttonContainer.id, ConstraintSet.TOP, 0)
            constraintSet.connect(id, ConstraintSet.BOTTOM, buttonContainer.id, ConstraintSet.BOTTOM, 0)
            constraintSet.connect(id, ConstraintSet.START, buttonContainer.id, ConstraintSet.START, 0)
            constraintSet.connect(id, ConstraintSet.END, buttonContainer.id, ConstraintSet.END, 0)
            constraintSet.applyTo(this@QuanolioButton)
        }
    }

    /**
     * configAnimation comes last so that both snapshots capture the overlay constraints and the
     * state set up before it.
     */
    private fun setupButton() {
        setupButtonOutline()
        setupTouchListener()
        configButton(currentState)
        setTextSize(this.textSize)
        configAnimation()
    }

    private fun setupButtonOutline() {
        buttonContainer.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                // The outline follows the background drawable's shape, so the shadow from
                // translationZ matches rounded or gradient backgrounds; with no background the
                // outline is left empty.
                view.background?.getOutline(outline)
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Suppress("SENSELESS_COMPARISON")
    private fun setupTouchListener() {
        // Returns true for every event, so touches are consumed in all states, but only ACTIVE
        // reacts; INACTIVE and LOADING never reach performClick.
        setOnTouchListener { _, event ->
            if (currentState == STATE.ACTIVE) {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        shouldClick = true

                        // left, top, right and bottom are in parent coordinates while event x and
                        // y are relative to this view, hence the offsets added on move. Example:
                        // left 40 and a touch at x 10 test the point 50.
                        rect = Rect(left, top, right, bottom)
                        highlightButton(true)
                        constraintSetPressed.applyTo(this)
                    }
                    MotionEvent.ACTION_MOVE -> {
                        rect?.let {
                            if (!rect!!.contains(left + event.x.toInt(), top + event.y.toInt())) {
                                shouldClick = false
                            }
                        }
                    }
                    // Restores the resting constraints before clicking, so the button is back to
                    // full size when the click handler runs.
                    MotionEvent.ACTION_UP -> {
                        highlightButton(false)
                        constraintSetDefault.applyTo(this)

                        if (shouldClick) {
                            performClick()
                        }
                    }
                    // A cancel only restores the look; no click is fired.
                    MotionEvent.ACTION_CANCEL -> {
                        highlightButton(false)
                        constraintSetDefault.applyTo(this)
                    }
                }
            }

            invalidate()
            true
        }
    }

    private fun highlightButton(isPressed: Boolean) {
        if (isPressed && clickEffectEnabled) {
            // Always samples the active background, even when called for INACTIVE or LOADING,
            // which reuse the overlay as a tint.
            val currentBg = activeBackground

            val intColour = when {
                currentBg is ColorDrawable -> currentBg.color
                // GradientDrawable.getColors needs API 24, hence the version check; a gradient
                // with no colour array, or an older device, falls back to the action colour.
                currentBg is GradientDrawable && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N -> {
                    val buttonCol = currentBg.colors?.first() ?: ContextCompat.getColor(context, R.color.action)
                    buttonCol
                }
                else -> ContextCompat.getColor(context, R.color.action)
            }
            // Luminance runs from 0 to 1: a white background (1.0) gets the dark overlay and a
            // black one (0.0) the light overlay, with the split at 0.2.
            val overlay = if (ColorUtils.calculateLuminance(intColour) > 0.2) darkHighlight else lightHighlight

            // The overlay background is set on the next pre-draw rather than right away, unless the
            // release branch below has cleared it in the meantime.
            isHighlighted = true
            buttonHighlightOverlay.doOnPreDraw {
                if (isHighlighted) buttonHighlightOverlay.background = overlay
            }
        } else {
            // Clearing the flag first cancels any overlay still waiting for the pre-draw.
            isHighlighted = false
            buttonHighlightOverlay.background = ColorDrawable(Color.TRANSPARENT)
        }
    }

    private fun configAnimation() {
        // Clones the current layout, so the default set holds whatever configButton and
        // setTextSize left behind.
        constraintSetDefault.clone(this)

        // The pressed set lifts both views to this elevation as well as scaling them.
        val elevation = context.resources.getDimensionPixelSize(R.dimen.quanolio_button_elevation_pressed).toFloat()
        constraintSetPressed.apply {
            clone(this@QuanolioButton)
            setScaleX(buttonContainer.id, pressedScale)
            setScaleY(buttonContainer.id, pressedScale)
            setTranslationZ(buttonContainer.id, elevation)

            setScaleX(buttonHighlightOverlay.id, pressedScale)
            setScaleY(buttonHighlightOverlay.id, pressedScale)
            setTranslationZ(buttonHighlightOverlay.id, elevation)
        }
    }

    private fun configBackground(stateBackground: Drawable?) {
        buttonContainer.background = stateBackground
    }

    /**
     * The defaults describe LOADING: no text, colour left as is through the sentinel, no new icon,
     * and the spinner shown.
     */
    private fun configButtonViews(
        bgDrawable: Drawable?,
        textString: String = "",
        @ColorRes textCol: Int = RES_NOT_DEFINED,
        iconDrawable: Drawable? = null,
        @ColorRes iconCol: Int = 0,
        displaySpinner: Boolean = false
    ) {
        configBackground(bgDrawable)
        configText(textString, textCol)
        // A null icon leaves the current image and its visibility untouched; the spinner step that
        // follows may still hide it.
        configIcon(iconDrawable, iconCol)
        displayButtonSpinner(displaySpinner)
    }

    /**
     * Only pure black has a luminance of exactly 0.0; every other primary colour counts as not
     * black.
     */
    private fun isPrimaryColorBlack() = ColorUtils.calculateLuminance(
        ContextCompat.getColor(QuanolioApplication.getAppContext(), R.color.colorPrimary)
    ) == 0.0

    private fun setButtonElevation(elevation: Float) {
        buttonContainer.translationZ = elevation
    }

    /**
     * FULL_WIDTH and WRAPPED_WIDTH replace the outer layout params, using measuredHeight at call
     * time as the height, and size the container to match; FIXED_WIDTH keeps the outer params and
     * lets the container fill them.
     */
    private fun setButtonLayoutType(layoutType: LAYOUT_TYPE) {
        when (layoutType) {
            LAYOUT_TYPE.FULL_WIDTH -> {
                buttonType = LAYOUT_TYPE.FULL_WIDTH
                layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, measuredHeight)
                buttonContainer.layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }
            LAYOUT_TYPE.WRAPPED_WIDTH -> {
                buttonType = LAYOUT_TYPE.WRAPPED_WIDTH
                layoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, measuredHeight)
                buttonContainer.layoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }
            LAYOUT_TYPE.FIXED_WIDTH -> {
                buttonType = LAYOUT_TYPE.FIXED_WIDTH
                buttonContainer.layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }
        }
    }

    /**
     * Stores the state and pushes that state's stored values to the child views; setters call it
     * again so stored changes become visible.
     */
    fun configButton(newState: STATE) {
        when (newState) {
            STATE.ACTIVE -> {
                currentState = BUTTON_STATE.ACTIVE
                configButtonViews(activeBackground, activeText, activeTextCol, activeIconDrawable, activeIconCol)
                highlightButton(false)
            }
            STATE.INACTIVE -> {
                currentState = BUTTON_STATE.INACTIVE
                // Without its own inactive background, the state gets a fresh mutated copy of the
                // active one, so the two states do not share drawable state.
                val bgDrawable = inactiveBackground ?: activeBackground?.constantState?.newDrawable()?.mutate()
                configButtonViews(bgDrawable, inactiveText, inactiveTextCol, inactiveIconDrawable, inactiveIconCol)
                // INACTIVE and LOADING keep the pressed overlay on as a tint, when the click
                // effect is enabled.
                highlightButton(true)
            }
            STATE.LOADING -> {
                currentState = BUTTON_STATE.LOADING
                val bgDrawable = loadingBackground ?: activeBackground?.constantState?.newDrawable()?.mutate()
                configButtonViews(bgDrawable, displaySpinner = true)
                highlightButton(true)
            }
        }

        when (newState) {
            // Only ACTIVE keeps the resting elevation; the other states lie flat at 0.
            STATE.ACTIVE -> setButtonElevation(context.resources.getDimensionPixelSize(R.dimen.quanolio_button_elevation).toFloat())
            else -> setButtonElevation(0f)
        }
    }

    /**
     * Changes only the text now shown; the stored texts keep their case, so the next configButton
     * shows them unchanged.
     */
    fun uppercaseText() = buttonText.setText((buttonText.text as String).toUpperCase())

    fun capitalizeText() = buttonText.setText((buttonText.text as String).capitalize())

    private fun configText(textString: String, @ColorRes textCol: Int) {
        buttonText.setTextAndShowIfNotBlank(textString)
        // Only shows the state's colour: setTextColor would store it as the colour of every state.
        if (textCol != RES_NOT_DEFINED) buttonText.setTextColor(ContextCompat.getColor(context, textCol))
    }

    /**
     * A state with an icon always applies its icon colour along with it.
     */
    private fun configIcon(iconDrawable: Drawable?, @ColorRes iconCol: Int) {
        iconDrawable?.let {
            buttonIcon.setImageDrawable(it)
            setIconColor(iconCol)
            displayButtonIcon(true)
        }
    }

    /**
     * Showing the icon also hides the spinner without touching iconHiddenBySpinner; hiding the
     * icon clears the flag, so a later spinner hide won't bring it back.
     */
    fun displayButtonIcon(isDisplayed: Boolean) {
        if (isDisplayed) {
            buttonSpinner.visibility = GONE
            buttonIcon.visibility = VISIBLE
        } else {
            iconHiddenBySpinner = false
            buttonIcon.visibility = GONE
        }
    }

    /**
     * Example: with the icon visible, LOADING shows the spinner and sets the flag; going back to
     * ACTIVE hides the spinner and restores the icon, even if ACTIVE has no icon drawable.
     */
    fun displayButtonSpinner(isDisplayed: Boolean) {
        if (isDisplayed) {
            if (buttonIcon.visibility == VISIBLE) iconHiddenBySpinner = true
            buttonIcon.visibility = GONE
            buttonSpinner.visibility = VISIBLE
        } else {
            buttonSpinner.visibility = GONE
            if (iconHiddenBySpinner) {
                iconHiddenBySpinner = false
                buttonIcon.visibility = VISIBLE
            }
        }
    }

    fun getButtonState() = currentState

    /**
     * Same as setButtonBackground for ACTIVE; the current state is redrawn, so an INACTIVE button
     * without its own background picks up a copy of the new one.
     */
    fun setActiveBackground(activeBackground: Drawable) {
        this.activeBackground = activeBackground
        configButton(getButtonState())
    }

    /**
     * A primary colour that is not black gets the light resource; pure black gets the dark one.
     */
    fun setBackgroundContrastingIcon(@DrawableRes dark: Int, @DrawableRes light: Int) {
        val currentPrimaryCol = if (!isPrimaryColorBlack()) light else dark
        buttonIcon.setImageDrawable(ContextCompat.getDrawable(context, currentPrimaryCol))
        displayButtonIcon(true)
    }

    /**
     * Replaces the drawable for one state and redraws whichever state is current.
     */
    fun setButtonBackground(bgDrawable: Drawable, state: STATE = STATE.ACTIVE) {
        when (state) {
            STATE.ACTIVE -> activeBackground = bgDrawable
            STATE.INACTIVE -> inactiveBackground = bgDrawable
            STATE.LOADING -> loadingBackground = bgDrawable
        }

        configButton(getButtonState())
    }

    fun setIcon(@DrawableRes icon: Int) {
        buttonIcon.setImageDrawable(ContextCompat.getDrawable(context, icon))
        displayButtonIcon(true)
    }

    /**
     * SRC_ATOP tints only the opaque pixels of the icon with the resolved colour.
     */
    fun setIconColor(@ColorRes iconCol: Int) {
        buttonIcon.setColorFilter(ContextCompat.getColor(context, iconCol), PorterDuff.Mode.SRC_ATOP)
    }

    /**
     * Sets the text of the current state; in LOADING the text is dropped.
     */
    fun setText(textString: String) = setText(textString, currentState)

    fun setIcon(iconDrawable: Drawable) {
        buttonIcon.setImageDrawable(iconDrawable)
        displayButtonIcon(true)
    }

    fun setText(@StringRes text: Int, forState: STATE) = setText(context.getString(text), forState)

    fun setBackgroundContrastingIcon(primaryColIcon: Drawable) {
        // Tints opposite to the primary colour: white over a black primary, black otherwise.
        val currentPrimaryCol = if (isPrimaryColorBlack()) R.color.white else R.color.black
        primaryColIcon.setTint(ContextCompat.getColor(context, currentPrimaryCol))
        // 76.5 truncates to 76 out of 255, about 30 percent opacity.
        primaryColIcon.alpha = 76.5.toInt()
        setIcon(primaryColIcon)
    }

    fun setText(textString: String, forState: STATE) {
        // LOADING shows no text, so there is nothing to store for it.
        when (forState) {
            STATE.ACTIVE -> activeText = textString
            STATE.INACTIVE -> inactiveText = textString
            else -> {}
        }

        configButton(getButtonState())
    }

    fun setText(@StringRes text: Int) = setText(context.getString(text))

    fun setTextColor(@ColorRes textCol: Int) {
        if (textCol == RES_NOT_DEFINED) return // ignore, just return.
        // Overwrites both stored colours, so the text keeps this colour across later state
        // changes.
        activeTextCol = textCol
        inactiveTextCol = textCol
        buttonText.setTextColor(ContextCompat.getColor(context, textCol))
    }

    fun setTextSize(textSize: Int) {
        // The size is in pixels, matching the getDimensionPixelSize read of the attribute.
        if (textSize > 0) buttonText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat()) // otherwise use what has been set in xml
    }
}
