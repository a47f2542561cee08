/*
 * Binds a reward's image, title and limits message into a row whose concrete views are supplied by
 * subclasses. bindData runs the three steps in order and, being @CallSuper, must be called by any
 * override. Because holders are recycled, each step both sets and clears: the image is cancelled
 * and emptied when the reward has no mobile URL, and the limits text is hidden when there is
 * nothing to show.
 */
package it.quanolio.shopping.ui.rewards.old.list.reward

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import it.quanolio.androidsdk.models.Reward
import it.quanolio.shopping.R
import it.quanolio.shopping.services.images.ImageHelper
import it.quanolio.shopping.util.widgets.UIUtils

abstract class RewardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    protected abstract val clRewardImage: ConstraintLayout

    protected abstract val ivRewardImage: ImageView

    protected abstract val tvRewardLimit: TextView

    protected abstract val tvRewardTitle: TextView


    private fun hideRewardLimits() {
        tvRewardLimit.visibility = View.GONE
    }

    private fun loadRewardThumbnail(reward: Reward) {
        // The image is loaded at mobile size, and its container is given the image's aspect ratio,
        // passed as height then width.
        reward.image?.urls?.mobile?.let {
            val width = reward.image.width
            val height = reward.image.height

            ImageHelper.loadImage(
                itemView.context,
                reward.image,
                ivRewardImage,
                ImageHelper.ImageSize.MOBILE
            )

            UIUtils.setAspectRatioForImage(clRewardImage, ivRewardImage, height, width)
        }
        // With no mobile URL, any Picasso load still pending on this recycled ImageView is
        // cancelled and the old picture removed, so the previous reward's image can't show here.
        if (reward.image?.urls?.mobile == null) {
            Picasso.get().cancelRequest(ivRewardImage)
            ivRewardImage.setImageDrawable(null)
        }
    }

    private fun setAndShowRewardLimitsText(string: SpannableString) {
        tvRewardLimit.visibility = View.VISIBLE
        tvRewardLimit.text = string
    }

    private fun setRewardTitleText(reward: Reward) {
        tvRewardTitle.text = reward.title
    }

    private fun setupInfoMessage(reward: Reward) {
        val limits = reward.limits
        val infoMessage = reward.info_message

        // The limits line is shown only when limits holds something other than blank or "[]" and
        // an info message exists. Otherwise it is hidden, so a recycled row doesn't keep an
        // earlier message.
        if (!limits.isNullOrEmpty() && !limits.isBlank() && limits != "[]" && !infoMessage.isNullOrEmpty()) {
            infoMessage?.let { title ->
                if (title.isNotEmpty()) {
                    if (title.contains("|")) {
                        // Every "|" separator is drawn in the state colour
                        val string = SpannableString(title)
                        // Example: "5 left | 2 days" gets one coloured span covering index 7 up to
                        // 8.
                        var position = title.indexOf("|")
                        while (position >= 0) {
                            string.setSpan(
                                ForegroundColorSpan(
                                    ContextCompat.getColor(
                                        itemView.context,
                                        R.color.state
                                    )
                                ), position, position + 1,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            position = title.indexOf("|", position + 1)
                        }
                        setAndShowRewardLimitsText(
                            string
                        )
                    } else {
                        setAndShowRewardLimitsText(
                            SpannableString(title)
                        )
                    }
                }
            }
        } else {
            hideRewardLimits()
        }
    }

    @CallSuper
    open fun bindData(rewardItem: RewardsListItem.RewardItem) {
        loadRewardThumbnail(rewardItem.reward)
        setRewardTitleText(rewardItem.reward)
        setupInfoMessage(rewardItem.reward)
    }


}
