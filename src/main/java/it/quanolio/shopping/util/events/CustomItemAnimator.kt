package it.quanolio.shopping.util.events

import androidx.recyclerview.widget.DefaultItemAnimator

/**
 * The item animator of the post and reward lists: the default add, remove, move and change
 * animations.
 */
class CustomItemAnimator : DefaultItemAnimator()
