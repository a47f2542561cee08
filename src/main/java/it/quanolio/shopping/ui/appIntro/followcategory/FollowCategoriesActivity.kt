/*
 * Shows shop categories as checkable chips and passes user actions and lifecycle events to its
 * presenter through PublishSubjects instead of direct calls. It offers addCategoryItem to add a
 * chip and presentAllItems to play a scroll hint. injectViews sets up the top bar and looks up the
 * chip group, scroll view and done button. Chips added before that lookup are lost, because
 * categoriesContainer is still null and the safe call skips addView. A hint requested before the
 * lookup is skipped too.
 */
package it.quanolio.shopping.ui.appIntro.followcategory

import android.animation.ObjectAnimator
import android.content.Context
import android.os.Handler
import android.view.LayoutInflater
import android.widget.ScrollView
import com.mvp.core.base.view.activity.mvp.base.BaseActivity
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import io.reactivex.subjects.PublishSubject
import it.quanolio.androidsdk.models.ShopCategory
import it.quanolio.shopping.R
import it.quanolio.shopping.factory.AppStrategiesFactory
import it.quanolio.shopping.ui.base.topbar.StatusbarConfig
import it.quanolio.shopping.ui.base.topbar.ToolbarConfig
import it.quanolio.shopping.util.events.AnalyticsEvent
import it.quanolio.shopping.util.widgets.QuanolioButton

class FollowCategoriesActivity : BaseActivity<FollowCategoriesContract.View>(), FollowCategoriesContract.View {

    private var categoriesContainer: ChipGroup? = null
    private var scrollView: ScrollView? = null
    private var doneButton: QuanolioButton? = null
    /**
     * Emits this activity as the Context on each tap of the done button.
     */
    override val doneButtonClicked: PublishSubject<Context> = PublishSubject.create()
    override val uncheckedCategoryItemClicked: PublishSubject<Pair<Context, Int>> =
            PublishSubject.create()

    override val checkedCategoryItemClicked: PublishSubject<Pair<Context, Int>> =
            PublishSubject.create()
    override val onStartCalled: PublishSubject<Int> = PublishSubject.create()
    override val onStopCalled: PublishSubject<Int> = PublishSubject.create()
    /**
     * A fixed screen value that this view reports alongside its events.
     */
    override val screen: AnalyticsEvent.ScreenEnum
        get() = AnalyticsEvent.ScreenEnum.FOLLOW_SHOP_CATEGORIES

    override fun createPresenter(): com.mvp.core.contract.presenter.MvpPresenter<FollowCategoriesContract.View> {
        return FollowCategoriesPresenter()
    }

    override fun getLayoutId(): Int = R.layout.activity_follow_categories

    override fun injectViews() {
        // Gives a white status bar with dark icons and leaves the toolbar without overrides.
        AppStrategiesFactory.getInstance().uiStrategy.configTopBar(
                null,
                this,
                StatusbarConfig.Builder()
                        .setStatusIconsColor(StatusbarConfig.StatusIconsColor.DARK)
                        .setStatusBarColor(R.color.white)
                        .build(),
                ToolbarConfig.noOverrides)
        categoriesContainer = findViewById(R.id.categories_chips_container)
        scrollView = findViewById(R.id.categories_scroll_wrapper)
        doneButton = findViewById(R.id.done_button)
        doneButton?.setOnClickListener {
            doneButtonClicked.onNext(this)
        }

    }

    private fun createChip(category: ShopCategory): Chip {
        // Inflated with the chip group as parent to get layout params but not attached to it,
        // because addCategoryItem attaches the chip itself.
        return (LayoutInflater.from(this@FollowCategoriesActivity).inflate(
                R.layout.chip_category_selectable, categoriesContainer,
                false) as Chip).apply {
            text = category.name
            setOnClickListener {
                // When isChecked reads true at click time, the chip emits on
                // uncheckedCategoryItemClicked, and otherwise on checkedCategoryItemClicked; both
                // carry this activity and the category id.
                if (isChecked)
                    uncheckedCategoryItemClicked.onNext(
                            Pair(this@FollowCategoriesActivity, category.id))
                else
                    checkedCategoryItemClicked.onNext(
                            Pair(this@FollowCategoriesActivity, category.id))
            }
        }
    }

    override fun addCategoryItem(category: ShopCategory) {

        val item = createChip(category)
        categoriesContainer?.addView(item)
    }

    override fun onStart() {
        super.onStart()
        // The value 1 carries no data, and only the emission itself matters.
        onStartCalled.onNext(1)
    }

    override fun onStop() {
        super.onStop()
        onStopCalled.onNext(1)
    }

    private fun scrollToBottomAndBack(view: ScrollView) {
        // After a 750 ms delay, scrollY animates to the view's height over 750 ms and then
        // reverses once, so the list scrolls down and back up and finishes about 2250 ms after the
        // call.
        Handler().postDelayed({
            ObjectAnimator.ofInt(view, "scrollY", view.height).apply {
                duration = 750
                repeatMode = ObjectAnimator.REVERSE
                repeatCount = 1
                start()
            }
        }, 750)
    }

    override fun presentAllItems() {
        scrollView?.let {
            scrollToBottomAndBack(it)
        }
    }
}
