/*
 * Fetches a shop by the id carried in an intent, along with its beacons' posts, content and post
 * periods, then caches the HTML of each active post. The call blocks on the IntentService worker
 * thread. Every error is only printed and is never reported anywhere, including a bad status, an
 * empty body or a failure while caching.
 */
package it.quanolio.shopping.services.content;

import android.app.IntentService;
import android.content.Intent;

import i.a.e.a;

import it.quanolio.androidsdk.models.Post;
import it.quanolio.androidsdk.models.Shop;
import it.quanolio.shopping.api.quanolio.IQuanolioApi;
import it.quanolio.shopping.util.PostHTMLCacheManager;

import retrofit2.Response;

public class GetPostsWithContentForShop extends IntentService {

    public final static String SHOP_ID_PARAM = "shop_id";
    private final static String TAG = "GetPostsWithContentForShop";

    public GetPostsWithContentForShop() {
        super("GetPostsWithContentForShop");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        if(intent == null) {
            return;
        }

        // The default of -1 stands for an absent extra, so an intent without a shop id is ignored.
        int shopId = intent.getIntExtra(SHOP_ID_PARAM, -1);

        if(shopId == -1) {
            return;
        }

        try {
            IQuanolioApi quanolioApi = a.a(IQuanolioApi.class);
            Response<Shop> response = quanolioApi.shopsIdGet(shopId, "beacons.posts.content,beacons.posts.postperiods").execute();

            // A non-success response or a null body raises an exception that the catch below turns
            // into a printed stack trace.
            if (response.isSuccessful() || response.code() == 200) {
                Shop shop = response.body();

                if(shop == null) {
                    throw new RuntimeException("No shop returned");
                }

                for (Post post : shop.getActivePosts()) {
                    PostHTMLCacheManager.saveHtmlForPost(this, post);
                }

            } else {
                throw new RuntimeException("Something went wrong with the call, status code: " + response.code());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
