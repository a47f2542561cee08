/*
 * Inflates the list-item layout for a post ViewType and wraps it in the matching holder, returned
 * as PostContract.View. Each branch turns off outline clipping on its card and passes the
 * lifecycle subject on to the holder.
 */
package it.quanolio.shopping.factory.strategies.ui.uistrategy.listitems.post

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.cardview.widget.CardView

import io.reactivex.subjects.PublishSubject

import it.quanolio.shopping.R
import it.quanolio.shopping.ui.posts.listitem.PostContract

class PostItemFactory {

    companion object {

        fun createView(viewType: ViewType, parent: ViewGroup, parentOnDestroy: PublishSubject<Context>): PostContract.View {
            return when (viewType) {
                ViewType.DETAILED -> {
                    // attachToRoot is false: the parent only supplies layout params, and the list
                    // attaches the view itself.
                    val v = LayoutInflater.from(parent.context).inflate(R.layout.post_detailed_list_item, parent, false)
                    v.findViewById<CardView>(R.id.list_cardview).clipToOutline = false
                    DetailedPostItem(v, parentOnDestroy)
                }
                ViewType.IMAGE -> {
                    val v = LayoutInflater.from(parent.context).inflate(R.layout.post_image_list_item, parent, false)
                    // The two layouts use different card IDs, so each branch looks up its own.
                    v.findViewById<CardView>(R.id.post_vh_card_view).clipToOutline = false
                    ImagePostItem(v, parentOnDestroy)
                }
            }
        }
    }

    /**
     * createView uses an exhaustive when, so adding a value here stops it from compiling until a
     * matching branch is added.
     */
    enum class ViewType{
        DETAILED,
        IMAGE
    }
}
