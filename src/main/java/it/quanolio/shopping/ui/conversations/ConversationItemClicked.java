package it.quanolio.shopping.ui.conversations;

import androidx.fragment.app.Fragment;

/** A row of the conversations list tapped, by its position. */
public class ConversationItemClicked {
    private final Fragment fragment;
    private final int index;

    public ConversationItemClicked(Fragment fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public int getIndex() {
        return index;
    }
}
