package it.quanolio.shopping.util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri

import androidx.appcompat.app.AlertDialog

import it.quanolio.androidsdk.models.Guest
import it.quanolio.androidsdk.util.QuanolioTime
import it.quanolio.shopping.R

import java.util.Calendar
import java.util.concurrent.TimeUnit

/**
 * Asks a signed-in guest, once, to rate the app in the store, after a week of use counted from
 * the first launch.
 */
class Ratings {

    /**
     * Keeps the first launch's time; later launches leave it as it is.
     */
    fun registerFirstLaunch() {
        if (!SharedPrefs.contains(SharedPrefs.Key.FIRST_LAUNCH)) {
            SharedPrefs.put(SharedPrefs.Key.FIRST_LAUNCH, QuanolioTime.prettyTime(Calendar.getInstance()))
        }
    }

    fun shouldShowDialog(guest: Guest): Boolean {
        if (guest.email.isNullOrEmpty() || SharedPrefs.getBoolean(SharedPrefs.Key.IN_APP_REVIEW_ASKED)) {
            return false
        }
        val firstLaunch = SharedPrefs.getString(SharedPrefs.Key.FIRST_LAUNCH) ?: return false
        val usedFor = System.currentTimeMillis() - QuanolioTime.dateFromPrettyTimestring(firstLaunch).time
        return usedFor >= TimeUnit.DAYS.toMillis(DAYS_BEFORE_ASKING)
    }

    /**
     * The guest is asked only this once, whatever the answer. Rating opens the app's store page.
     */
    fun showInAppReviewDialog(activity: Activity) {
        SharedPrefs.put(SharedPrefs.Key.IN_APP_REVIEW_ASKED, true)
        AlertDialog.Builder(activity)
            .setTitle(R.string.rate_app_title)
            .setMessage(R.string.rate_app_message)
            .setPositiveButton(R.string.rate_app_now) { _, _ -> openStorePage(activity) }
            .setNegativeButton(R.string.rate_app_later, null)
            .show()
    }

    private fun openStorePage(activity: Activity) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.packageName))
        try {
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // No store app on the device: nothing to open.
        }
    }

    private companion object {
        const val DAYS_BEFORE_ASKING = 7L
    }
}
