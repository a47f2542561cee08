package it.quanolio.shopping.factory.strategies.map

import android.content.Context
import androidx.fragment.app.Fragment
import com.quadarix.mapssdk.QuadaRix
import it.quanolio.shopping.R
import it.quanolio.shopping.ui.map.MapFragment

class MapsPeople : MapStrategy {

    /**
     * QuadaRix is initialized before the Google key and language are set. All three values come
     * from string resources.
     */
    override fun init(context: Context) {
        QuadaRix.initialize(context, context.getString(R.string.maps_people_api_key))
        QuadaRix.setGoogleAPIKey(context.getString(R.string.google_maps_api_key))
        QuadaRix.setLanguage(context.getString(R.string.locale))
    }

    override fun getMap(context: Context): Fragment {
        // A new MapFragment on every call; context is not used.
        return MapFragment()
    }

}
