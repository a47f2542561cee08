/*
 * A pager adapter with one page per string resource in SLIDES, shown in array order. Each page is
 * a SlideFragment that stores its string id in its arguments and inflates a single TextView to
 * show it. The page count follows the array's length, so adding a string to SLIDES adds a page
 * with no other change.
 */
package it.quanolio.shopping.ui.conversations.reservationGuide;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import it.quanolio.shopping.R;

/**
 * The slides of the reservation guide: reserve, wait for the shop, pick up.
 */
public class ReservationFragmentAdapter extends FragmentPagerAdapter {

    /**
     * The array order is the page order, and getCount reads the length, so the two cannot
     * disagree.
     */
    private static final int[] SLIDES = {
            R.string.reservation_guide_reserve,
            R.string.reservation_guide_wait,
            R.string.reservation_guide_pickup
    };

    public ReservationFragmentAdapter(FragmentManager fragmentManager) {
        // With this behavior only the visible page reaches the resumed state; the other pages stop
        // at started.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // The pager asks only for positions 0 to getCount() - 1. Any other position would throw on
        // the array access.
        return SlideFragment.newInstance(SLIDES[position]);
    }

    @Override
    public int getCount() {
        return SLIDES.length;
    }

    /** One slide: its text. */
    public static class SlideFragment extends Fragment {
        private static final String TEXT_KEY = "slide_text";

        /**
         * The text id goes into the arguments rather than a field because the framework recreates
         * fragments with the no-argument constructor and gives them back their arguments.
         */
        static SlideFragment newInstance(int text) {
            SlideFragment fragment = new SlideFragment();
            Bundle args = new Bundle();
            args.putInt(TEXT_KEY, text);
            fragment.setArguments(args);
            return fragment;
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                                 @Nullable Bundle savedInstanceState) {
            // The layout's root must be a TextView or the cast fails. attachToRoot is false
            // because the pager adds the view itself.
            TextView view = (TextView) inflater.inflate(R.layout.reservation_guide_slide, container, false);
            // requireArguments throws if the fragment was created without newInstance.
            view.setText(requireArguments().getInt(TEXT_KEY));
            return view;
        }
    }
}
