/*
 * Renders one event into the inflated details layout. updateUI sizes and loads the header image,
 * then setEventDescription fills in the name, place and time, plus an HTML description whose
 * relative links are made absolute against the stored organization's url. Both read views through
 * requireView, so they need the view from onCreateView to exist.
 */
package it.quanolio.shopping.ui.home.events.single

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import it.quanolio.androidsdk.models.Event
import it.quanolio.androidsdk.models.Organization
import it.quanolio.androidsdk.util.QuanolioRealm
import it.quanolio.shopping.R
import it.quanolio.shopping.services.images.ImageHelper
import it.quanolio.shopping.ui.home.DetailsContentFragment
import it.quanolio.shopping.util.HtmlTextHelper
import it.quanolio.shopping.util.TimeHelper
import it.quanolio.shopping.util.widgets.UIUtils

class EventDetailsContentFragment : DetailsContentFragment<Event>() {

    private fun setEventDescription(event: Event) {
        // With no description the content text is shown empty; name, place and time are still filled.
        val realm = QuanolioRealm.getRealm()
        // Reads the first stored Organization, so href="/news" becomes its url followed by /news.
        // With no organization, orgUrl is empty and links keep their leading slash. Each img tag
        // is cut up to its first closing bracket.
        val organization = realm.where(Organization::class.java).findFirst()
        val orgUrl =  organization?.url ?: ""
        // Make relative links absolute and strip inline images
        val temp = (event.description ?: "")
                .replace("href=\"/".toRegex(), "href=\"$orgUrl/")
                .replace("<img .*?>".toRegex(), "")
        requireView().findViewById<TextView>(R.id.tv_event_name)?.text = event.name
        // A null or empty place hides the whole location row instead of showing a blank one.
        if (event.place != null && event.place != "") {
            requireView().findViewById<LinearLayout>(R.id.location_wrapper)?.visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_event_location)?.text = event.place
        } else {
            requireView().findViewById<LinearLayout>(R.id.location_wrapper)?.visibility = View.GONE
        }

        requireView().findViewById<TextView>(R.id.tv_event_time)?.text = TimeHelper.getEventDateString(event.dateStart, event.dateEnd, event.time)
        requireView().findViewById<TextView>(R.id.tv_event_content_text)?.text = HtmlTextHelper.getPrettyString(temp)
        // Lets taps on the links inside the rendered description open them.
        requireView().findViewById<TextView>(R.id.tv_event_content_text)?.movementMethod = LinkMovementMethod.getInstance()
        // The realm is closed only after the organization url has been copied into temp.
        realm.close()
    }

    override fun updateUI(dataObject: Event) {
        val image = dataObject.image
        // The aspect ratio is set only when the event has an image. loadImage below still runs,
        // and it receives a null url when there is no image.
        if (image != null) {
            UIUtils.setAspectRatioForImage(
                    requireView().findViewById(R.id.event_details_constraint_layout),
                    requireView().findViewById(R.id.iv_event_image),
                    image.height,
                    image.width
            )
        }
        ImageHelper.loadImage(image?.urls?.mobile, requireView().findViewById(R.id.iv_event_image))
        setEventDescription(dataObject)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.fragment_event_details, container, false)
}
