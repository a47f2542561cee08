/*
 * Shows a paged reservation tutorial. A ViewPager is fed by ReservationFragmentAdapter, and a
 * TabLayout linked to it serves as the page indicator. On the last page the indicator is swapped
 * for a button that finishes the activity. onStart and onStop report the start and stop of the
 * same analytics screen to Events, and the presenter it creates holds no screen logic.
 */
package it.quanolio.shopping.ui.conversations.reservationGuide;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.mvp.core.base.view.activity.MvpActivity;

import com.google.android.material.tabs.TabLayout;

import it.quanolio.shopping.R;
import it.quanolio.shopping.util.events.AnalyticsEvent;
import it.quanolio.shopping.util.events.model.Events;
import it.quanolio.shopping.util.widgets.QuanolioButton;

/**
 * This class is an activity to show the reservation tutorial slides to the user.
 */
public class ReservationGuideUpActivity extends MvpActivity<ReservationGuideUpContract.View,
        ReservationGuideUpContract.Presenter> implements ReservationGuideUpContract.View {

    private ViewPager appIntroViewPager;
    private TabLayout tlIntroTabLayout;
    private QuanolioButton btnGetStarted;
    private ReservationFragmentAdapter pagerAdapter;

    /**
     * A single source for the screen value keeps the start and stop reports paired.
     */
    private AnalyticsEvent.ScreenEnum getScreen() {
        return AnalyticsEvent.ScreenEnum.CNC_SLIDES;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_reservation_guide_up);

        btnGetStarted = findViewById(R.id.introViewButton);
        appIntroViewPager = findViewById(R.id.app_intro_viewPager);

        pagerAdapter = new ReservationFragmentAdapter(getSupportFragmentManager());
        appIntroViewPager.setAdapter(pagerAdapter);

        tlIntroTabLayout = findViewById(R.id.tab_layout_intro);
        // setupWithViewPager creates one tab per adapter page, so the adapter must be set first,
        // as done above.
        tlIntroTabLayout.setupWithViewPager(appIntroViewPager);

        btnGetStarted.setBackgroundContrastingIcon(R.drawable.arrow_right_icon_opacity_30_white,
                R.drawable.arrow_right_icon_opacity_30);

        appIntroViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            /**
             * This method manages the page selection
             * showing the right side button
             *
             * @param position The position of the selected page
             */
            @Override
            public void onPageSelected(int position) {

                // Example: with 3 pages, position 2 hides the tabs and shows the button, and
                // swiping back to 1 restores the tabs. Visibility before the first page change
                // comes from the layout.
                if (position == pagerAdapter.getCount() - 1) {
                    tlIntroTabLayout.setVisibility(View.GONE);
                    btnGetStarted.setVisibility(View.VISIBLE);
                } else {
                    tlIntroTabLayout.setVisibility(View.VISIBLE);
                    btnGetStarted.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // The button only finishes the activity and sets no result, so control returns to the
        // previous screen.
        btnGetStarted.setOnClickListener(view -> {
            finish();
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        Events.startView(getScreen());
    }

    @Override
    protected void onStop() {
        super.onStop();
        Events.stopView(getScreen());
    }

    /**
     * This method create the Mvp presenter
     *
     * @see ReservationGuideUpPresenter
     */
    @Override
    @NonNull
    public ReservationGuideUpContract.Presenter createPresenter() {
        return new ReservationGuideUpPresenter();
    }
}
