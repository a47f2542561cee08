/*
 * Fills the shop details layout from one Shop: updateUI runs a fixed series of handlers, and each
 * one shows or hides a row and wires its click action depending on whether the matching field is
 * present. The click actions leave the screen through intents for the dialer, an email chooser,
 * the Facebook app, a Custom Tab or MapActivity. Opening hours and the find-shop button are handed
 * to strategies from AppStrategiesFactory. The shop field is assigned only after every handler has
 * run, and the location click checks whether it is set.
 */
package it.quanolio.shopping.ui.shops.details

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Spanned
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.core.net.toUri

import it.quanolio.androidsdk.models.Organization
import it.quanolio.androidsdk.models.Shop
import it.quanolio.androidsdk.util.QuanolioRealm
import it.quanolio.shopping.QuanolioApplication
import it.quanolio.shopping.R
import it.quanolio.shopping.factory.AppStrategiesFactory
import it.quanolio.shopping.manager.storage.IStorageManager
import it.quanolio.shopping.services.images.ImageHelper
import it.quanolio.shopping.ui.home.DetailsContentFragment
import it.quanolio.shopping.ui.shops.MapActivity
import it.quanolio.shopping.ui.shops.UrlRectifier
import it.quanolio.shopping.ui.shops.shopposts.startShopPosts
import it.quanolio.shopping.util.HtmlTextHelper

import timber.log.Timber

import kotlinx.android.synthetic.main.fragment_shop_details_container.*

import org.koin.android.ext.android.inject

class ShopDetailsContentFragment: DetailsContentFragment<Shop>() {
    /**
     * Set at the end of updateUI; the location click reads whether it has been initialized.
     */
    private lateinit var shop: Shop

    // Injection
    private val storageManager by inject<IStorageManager>()
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_shop_details_container, container, false)
    }

    /**
     * Handlers run in this order and each touches only its own views, so all views are updated for
     * every new Shop.
     */
    override fun updateUI(dataObject: Shop) {
        handleShopImage(dataObject)
        setShopTitleAndLogo(dataObject)
        handleOpeningHours(dataObject)
        handleShopPosts(dataObject)
        setPhoneCall(dataObject)
        handleShopHomepageActions(dataObject)
        handleShopEmail(dataObject)
        handleShopFacebookPage(dataObject)
        handleShopLocation(dataObject)
        setShopDescription(dataObject)
        // Assigned last, so while the handlers above run the field still holds the previous shop
        // or is uninitialized.
        shop = dataObject
    }

    private fun handleShopPosts(dataObject: Shop) {
        // A null activePosts list counts as empty and hides the posts row.
        if ((dataObject.activePosts?.isNotEmpty()) ?: false) {
            ll_shop_posts.visibility = View.VISIBLE
            tv_shop_posts_label.text =
                String.format(getString(R.string.posts_from_shopname), dataObject.name)
            ll_shop_posts.setOnClickListener {
                activity?.let { it.startShopPosts(dataObject) }
            }
        }else {
            ll_shop_posts.visibility = View.GONE
        }
    }

    private fun handleShopImage(dataObject: Shop) {
        // Either branch calls loadImage; with no mobile URL it gets null and a 0 by 0 size.
        if(dataObject.image != null && dataObject.image?.urls?.mobile != null){
            iv_shop_detail_image.loadImage(dataObject.image?.urls?.mobile,dataObject.image?.width,dataObject.image?.height)
        }else{
            iv_shop_detail_image.loadImage(null,0,0)
        }
    }

    private fun setShopDescription(shop: Shop) {
        if (shop.description?.isNotEmpty() == true) {
            tv_shop_description.visibility = View.VISIBLE

            // The first stored Organization supplies the base URL; with none, the prefix is empty
            // and relative links stay as they are.
            val organization = QuanolioRealm.getRealm().where(Organization::class.java).findFirst()
            val url = organization?.url ?: ""
            // For example, with url U, href="/shop/3" becomes href="U/shop/3". The second regex
            // drops any paragraph holding exactly one character, because '.' matches any single
            // character, so both <p>.</p> and <p>x</p> are removed.
            val description = shop.description
                                .replace("href=\"/".toRegex(),"href=\"$url/")
                                .replace("<p>.<\\/p>".toRegex(),"")
            tv_shop_description.text = HtmlTextHelper.getPrettyString(description)
            // Needed so that links in the rendered HTML react to taps.
            tv_shop_description.movementMethod = LinkMovementMethod.getInstance()
        }else{
            tv_shop_description.visibility = View.GONE
        }
    }

    private fun setShopTitleAndLogo(shop: Shop) {
        // A null or empty name leaves the title text the view already had.
        if(shop.name?.isNotEmpty() == true) {
            tv_shop_detail_title.text = shop.name
        }
        if (shop.logo != null) {
            iv_shop_details_logo.visibility = View.VISIBLE
            ImageHelper.loadImage(context,shop.logo,iv_shop_details_logo,ImageHelper.ImageSize.THUMBNAIL)
        }else{
            iv_shop_details_logo.visibility = View.GONE
        }
    }


    private fun setPhoneCall(shop: Shop) {
        if (shop.phone?.isNotEmpty() == true) {
            ll_shop_call.visibility = View.VISIBLE
            ll_shop_call.setOnClickListener {
                // ACTION_VIEW with a tel: URI opens the dialer with the number filled in and does
                // not place the call.
                val callDialer = Intent(Intent.ACTION_VIEW, Uri.parse("tel:${shop.phone}"))
                startActivity(callDialer)
            }
        }else{
            ll_shop_call.visibility = View.GONE
        }
    }

    private fun handleShopFacebookPage(shop: Shop) {
        // Runs only while the fragment has a context; without one, the Facebook row's visibility
        // and listener stay unchanged.
        context?.run {
            if (shop.facebook?.isNotEmpty() == true) {
                ll_shop_facebook.visibility = View.VISIBLE
                ll_shop_facebook.setOnClickListener {
                    // The URL and the installed check are both worked out at click time, so they
                    // reflect the Facebook app as installed at that moment.
                    val facebookUrl = getFacebookPageURL(this, shop)
                    if (isFacebookInstalled(this)) {
                        val facebookIntent = Intent(Intent.ACTION_VIEW)
                        facebookIntent.data = Uri.parse(facebookUrl)
                        // Qualified because inside run the receiver is the Context, not the
                        // fragment.
                        this@ShopDetailsContentFragment.startActivity(facebookIntent)
                    }else{
                        openCustomTabs(facebookUrl)
                    }
                }
            }else{
                ll_shop_facebook.visibility = View.GONE
            }
        }
    }

    private fun handleShopEmail(shop: Shop) {
        if(shop.email?.isNotEmpty() == true){
            ll_shop_email.visibility = View.VISIBLE
            ll_shop_email.setOnClickListener {
                // Uri.fromParts builds a mailto URI from the address, and ACTION_SENDTO limits the
                // chooser to apps that handle it.
                val emailIntent = Intent(
                    Intent.ACTION_SENDTO,
                    Uri.fromParts("mailto", shop.email, null)
                )
                startActivity(Intent.createChooser(emailIntent, "Choose an Email client :"))
            }
        }else{
            ll_shop_email.visibility = View.GONE
        }
    }

    private fun handleShopHomepageActions(shop: Shop) {
        // A null homepage and an empty homepage both hide the website row.
        shop.homepage?.run {
            if (isNotEmpty()) {
                ll_shop_website.visibility = View.VISIBLE
                ll_shop_website.setOnClickListener {
                    openCustomTabs(shop.homepage)
                }
            } else {
                ll_shop_website.visibility = View.GONE
            }
        } ?: run {
            ll_shop_website.visibility = View.GONE
        }
    }


    /**
     * Works in two stages: the strategy fills the daily-hours views and returns a summary text,
     * and that text is then styled line by line.
     */
    private fun handleOpeningHours(shop: Shop){
        // Any exception from the strategy hides the whole opening-hours layout and yields null,
        // which in turn hides the formatted-hours view below.
        val formattedText = try{
            AppStrategiesFactory.getInstance()
                .createOpeningHoursStrategy(QuanolioApplication.getAppContext())
                .apply {
                    setOpeningHours(
                        dataObject = shop,
                        dailyOpeningHoursTextView = tv_shop_opening_hours_details,
                        rootLayout = ll_shop_opening_hours
                    )
                }.formattedText(shop)
        }catch(e: Exception) {
            Timber.w("Failed parsing opening hours")
            ll_shop_opening_hours.visibility = View.GONE
            null
        }
        // A null result from the strategy also reaches the hiding branch at the end.
        formattedText?.run {
            tv_shop_details_formatted_hours.visibility = View.VISIBLE
            try {
                // Each line is appended followed by a newline, and the trailing one is removed
                // after the loop.
                val lines = split("\n").toTypedArray()
                val spannable = SpannableStringBuilder()
                for (line in lines) {
                    // The bold span covers the line from its start through its first colon. For
                    // example, "Mon: 9-18" appended at offset 0 has indexOf 3, so endIdx is 4 and
                    // "Mon:" is bold. A line with no colon gives indexOf -1, so endIdx equals
                    // startIdx.
                    val startIdx = spannable.length
                    val endIdx = startIdx + line.indexOf(":")+1
                    spannable.append(line).append("\n")
                    spannable.setSpan(StyleSpan(Typeface.BOLD), startIdx, endIdx, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                if (spannable.isNotEmpty()) {
                    spannable.delete(spannable.length - 1, spannable.length) // remove last '\n'
                }
                tv_shop_details_formatted_hours.text = spannable
            } catch (e: Exception) {
                // Failed to split, just print the string
                tv_shop_details_formatted_hours.text = this
            }
        } ?: run {
            tv_shop_details_formatted_hours.visibility = View.GONE
        }
    }

    @Suppress("DEPRECATION")
    private fun handleShopLocation(shop: Shop){
        val shopDetailsStrategy = AppStrategiesFactory.getInstance().shopDetailsStrategy
        // The strategy sets up the find-shop button; the lambda runs only when it is clicked.
        shopDetailsStrategy.setupFindShopButton(shop,ll_shop_location){
            // Once the field is set, the parameter's locationId (empty when null) is stored under
            // "map_location_id" before MapActivity starts. Before that, a click only sets
            // RESULT_OK on the host activity and does not finish it.
            if(this::shop.isInitialized) {
                storageManager.saveString("map_location_id",shop.locationId ?: "")
                val showMapIntent = Intent(this.context, MapActivity::class.java)
                startActivity(showMapIntent)
            }else{
                activity?.setResult(Activity.RESULT_OK, null)
            }
        }
    }

    private fun getFacebookPageURL(context: Context, shop: Shop): String {
        val packageManager = context.packageManager
        return try {
            val versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode
            // Builds with a version code at or above this value get the wrapped link; older builds
            // and a missing app get the raw page address.
            if (versionCode >= 3002850) { //newer versions of fb app
                "fb://facewebmodal/f?href=${shop.facebook}"
            } else { //older versions of fb app
                shop.facebook
            }
        } catch (e: PackageManager.NameNotFoundException) {
            shop.facebook
        }
    }

    /**
     * True only when the package lookup succeeds; a missing package throws NameNotFoundException,
     * which maps to false.
     */
    private fun isFacebookInstalled(context: Context) = try {
        context.packageManager.getPackageInfo("com.facebook.katana", PackageManager.GET_ACTIVITIES)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    /**
     * Does nothing when the fragment has no context. Otherwise it opens the URL in a Custom Tab
     * whose toolbar uses the alternative_background color.
     */
    private fun openCustomTabs(url: String)  = context?.let { context ->
        val tabBuilder = CustomTabsIntent.Builder()
        when {
            // Context.getColor exists only from API 23; older devices read the same color through
            // ContextCompat.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> tabBuilder.setToolbarColor(context.getColor(R.color.alternative_background))
            else -> tabBuilder.setToolbarColor(ContextCompat.getColor(context, R.color.alternative_background))
        }
        // The URL is passed through UrlRectifier before it is parsed into a Uri.
        tabBuilder.build().launchUrl(context, UrlRectifier.rectify(url).toUri())
    }
}
