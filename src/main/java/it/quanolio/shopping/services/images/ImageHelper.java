/*
 * Loads remote images into ImageViews through Picasso's shared instance, taking either a raw URL
 * string or a URL picked from a Media's Urls. Size-based loads resolve the URL in urlToUse, which
 * falls back to the original URL when the requested one is null. When a ProgressBar is given, it
 * is tinted and shown before the request and hidden in the Picasso callback. On a failure, an
 * error layout is shown, and a click on it hides the layout and retries the same load, so retries
 * can repeat as often as the user taps. preFetchImage fills Picasso's cache without any target
 * view.
 */
package it.quanolio.shopping.services.images;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import it.quanolio.androidsdk.models.Media;
import it.quanolio.androidsdk.models.Urls;
import it.quanolio.shopping.QuanolioApplication;
import it.quanolio.shopping.R;

/**
 * Static-only helper with no fields; each call builds its own Picasso request, so calls share
 * nothing but Picasso's singleton and cache.
 */
public class ImageHelper
{
    /**
     * Loads only when the Media, its Urls and a non-empty mobile URL are all present; otherwise
     * the view is left untouched and keeps whatever it showed before. Null feedback views mean no
     * spinner and no retry.
     */
    public static void loadImage(Context context, @Nullable Media image, ImageView imageView)
    {
        if(image != null && image.getUrls() != null && image.getUrls().getMobile() != null && !image.getUrls().getMobile().isEmpty())
        {
            picassoLoad(context, image.getUrls().getMobile(), imageView, null, null);
        }
    }

    /**
     * Takes the application context from QuanolioApplication for the placeholder colour, so
     * callers need no Context; a null or empty URL is a no-op.
     */
    public static void loadImage(String url, ImageView imageView)
    {
        if(url != null && !url.isEmpty())
        {
            picassoLoad(QuanolioApplication.getAppContext(), url, imageView, null, null);
        }
    }

    /**
     * A null Media clears the view to transparent, removing any earlier image, while a Media
     * without a usable thumbnail leaves the view unchanged; the caller's placeholder is used and
     * no callback is attached.
     */
    public static void loadImageWithCustomPlaceholder(@Nullable Media image, Drawable placeholder, ImageView imageView)
    {
        if(image == null)
            imageView.setImageResource(android.R.color.transparent);
        else
        {
            Urls urls = image.getUrls();
            if (urls != null && urls.getThumbnail() != null && !urls.getThumbnail().isEmpty())
            {
                Picasso
                        .get()
                        .load(urls.getThumbnail())
                        .placeholder(placeholder)
                        .into(imageView);
            }
        }
    }

    /**
     * Resizes the decoded image to exactly width by height in pixels before display, with the
     * light colour as placeholder; there are no feedback views.
     */
    public static void loadImage(Context context, @Nullable Media image, ImageView imageView, int width, int height)
    {
        if(image != null && image.getUrls() != null && image.getUrls().getMobile() != null && !image.getUrls().getMobile().isEmpty())
        {
            Picasso
                    .get()
                    .load(image.getUrls().getMobile())
                    .resize(width, height)
                    .placeholder(new ColorDrawable(context.getResources().getColor(R.color.light)))
                    .into(imageView);
        }
    }

    /**
     * Passes no feedback views, so a null Media or null Urls ends silently, because showError
     * returns at once when errorLayout is null.
     */
    public static void loadImage(Context context, @Nullable Media image, ImageView imageView, ImageSize imageSize)
    {
        picassoLoad(context, image, imageSize, imageView, null, null);
    }

    /**
     * A null Media or null Urls skips loading and shows the error layout straight away; tapping it
     * re-runs this same Media-based path.
     */
    public static void loadImage(Context context, @Nullable Media image, ImageSize imageSize, ImageView imageView, ProgressBar progressBar, LinearLayout errorLayout)
    {
        picassoLoad(context, image, imageSize, imageView, progressBar, errorLayout);
    }

    /**
     * Like the overload above, except that retries after a network failure go back through
     * picassoLoadResizedImage; parentLayout is only carried along into those retries.
     */
    public static void loadResizedImage(Context context, @Nullable Media image, ImageSize imageSize, ImageView imageView, ViewGroup parentLayout, ProgressBar progressBar, LinearLayout errorLayout)
    {
        picassoLoadResizedImage(context, image, imageSize, imageView, parentLayout, progressBar, errorLayout);
    }

    /**
     * Shared string-URL loader; urlToLoad must be non-null, and both feedback views are optional,
     * but hiding and error handling run only when progressBar is non-null.
     */
    private static void picassoLoad(Context context, @NonNull String urlToLoad, ImageView imageView, ProgressBar progressBar, LinearLayout errorLayout)
    {
        if(progressBar != null)
        {
            // Multiplies the spinner's indeterminate drawable by the medium colour before showing
            // it.
            progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(context, R.color.medium), android.graphics.PorterDuff.Mode.MULTIPLY);
            progressBar.setVisibility(View.VISIBLE);
        }
        Picasso
                .get()
                .load(urlToLoad)
                .placeholder(new ColorDrawable(ContextCompat.getColor(context, R.color.light)))
                .into(imageView, new Callback()
                {
                    @Override
                    public void onSuccess()
                    {
                        // The error layout is hidden together with the spinner, so a successful
                        // retry also clears the error shown for the earlier failure.
                        if(progressBar != null)
                        {
                            progressBar.setVisibility(View.GONE);
                            errorLayout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(Exception e)
                    {
                        // Without a ProgressBar the failure passes silently; with one, the spinner
                        // hides and the string-based showError sets up a retry of the exact same
                        // URL.
                        if(progressBar != null)
                        {
                            progressBar.setVisibility(View.GONE);
                            showError(context, urlToLoad, imageView, progressBar, errorLayout);
                        }
                    }
                });
    }

    //loading of resized image
    private static void picassoLoadResizedImage(Context context, @Nullable Media image, ImageSize imageSize, ImageView imageView, ViewGroup parentLayout, ProgressBar progressBar, LinearLayout errorLayout)
    {
        // Checks only Media and Urls; the URL chosen by urlToUse may still be empty or come from
        // the original fallback.
        if(image != null && image.getUrls() != null)
        {
            // For example, FULL picks the large URL, or the original one when large is null.
            String urlToLoad = urlToUse(image, imageSize);
            if(progressBar != null)
            {
                progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(context, R.color.medium), android.graphics.PorterDuff.Mode.MULTIPLY);
                progressBar.setVisibility(View.VISIBLE);
            }
            Picasso
                    .get()
                    .load(urlToLoad)
                    .placeholder(new ColorDrawable(ContextCompat.getColor(context, R.color.light)))
                    .into(imageView, new Callback()
                    {
                        @Override
                        public void onSuccess()
                        {
                            if (progressBar != null)
                            {
                                progressBar.setVisibility(View.GONE);
                                errorLayout.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onError(Exception e)
                        {
                            if (progressBar != null)
                            {
                                progressBar.setVisibility(View.GONE);
                                // The retry set up here re-enters this method, so repeated
                                // failures keep cycling through the resized path.
                                showResizedError(context, image, imageSize, imageView, parentLayout, progressBar, errorLayout);
                            }
                        }
                    });
        }
        else
        {
            // A missing Media or Urls uses the Media-based showError, whose retry goes through
            // picassoLoad instead of this method.
            showError(context, image, imageSize, imageView, progressBar, errorLayout);
        }
    }

    /**
     * Resolves the URL by size and then reuses the string loader; a network failure therefore
     * retries the resolved string, while a missing Media retries this method.
     */
    private static void picassoLoad(Context context, @Nullable Media image, ImageSize imageSize, ImageView imageView, ProgressBar progressBar, LinearLayout errorLayout)
    {
        if(image != null && image.getUrls() != null)
            picassoLoad(context, urlToUse(image, imageSize), imageView, progressBar, errorLayout);
        else
            showError(context, image, imageSize, imageView, progressBar, errorLayout);
    }

    /**
     * Public loader that reports through the caller's Callback. The colours are swapped compared
     * with the other loaders: light tints the spinner and medium is the placeholder.
     */
    public static void picassoLoadShowError(Context context, @NonNull Media image, ImageView imageView, ProgressBar progressBar, Callback callback)
    {
        if(progressBar != null)
        {
            progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(context, R.color.light), android.graphics.PorterDuff.Mode.MULTIPLY);
            // This method never hides the spinner it shows; the caller's Callback has to do that.
            progressBar.setVisibility(View.VISIBLE);
        }
        Urls urls = image.getUrls();
        if (urls != null && urls.getMobile() != null && !urls.getMobile().isEmpty())
        {
            // fit() delays the request until the ImageView has been measured, and centerCrop fills
            // those bounds, cropping the overflow.
            Picasso
                    .get()
                    .load(urls.getMobile())
                    .placeholder(new ColorDrawable(ContextCompat.getColor(context, R.color.medium)))
                    .fit()
                    .centerCrop()
                    .into(imageView, callback);
        }
        else if (callback != null)
        {
            // Without a mobile URL the caller's onError runs synchronously, so the caller can
            // react at once; with a null callback nothing further runs.
            callback.onError(new IllegalArgumentException("Media has no mobile URL"));
        }
    }

    //pre-fetch images
    public static void preFetchImage(String imageUrl)
    {
        // fetch() downloads into Picasso's cache with no target, so a later load of the same URL
        // can be served from the cache.
        if(imageUrl != null && !imageUrl.isEmpty())
            Picasso
                    .get()
                    .load(imageUrl)
                    .fetch();
    }

    /**
     * The early return on a null errorLayout is how the overloads without feedback views end
     * quietly.
     */
    private static void showError(Context context, Media image, ImageSize imageSize, ImageView imageView, ProgressBar progressBar, LinearLayout errorLayout)
    {
        if(errorLayout == null)
            return;

        errorLayout.setVisibility(View.VISIBLE);

        // Setting the listener replaces any earlier one, so each error layout holds a single
        // retry; the retry re-resolves the URL from the same Media and size.
        errorLayout.setOnClickListener(view ->
        {
            errorLayout.setVisibility(View.GONE);
            picassoLoad(context, image, imageSize, imageView, progressBar, errorLayout);
        });
    }

    /**
     * Reached only from a failed resized load, and only when a ProgressBar was supplied.
     */
    private static void showResizedError(Context context, @Nullable Media image, ImageSize imageSize, ImageView imageView, ViewGroup parentLayout, ProgressBar progressBar, LinearLayout errorLayout)
    {
        errorLayout.setVisibility(View.VISIBLE);

        errorLayout.setOnClickListener(view ->
        {
            errorLayout.setVisibility(View.GONE);
            picassoLoadResizedImage(context, image, imageSize, imageView, parentLayout, progressBar, errorLayout);
        });
    }

    /**
     * Unlike the Media-based showError, the retry reuses the exact URL string instead of resolving
     * it again.
     */
    private static void showError(Context context, String urlToLoad, ImageView imageView, ProgressBar progressBar, LinearLayout errorLayout)
    {
        errorLayout.setVisibility(View.VISIBLE);

        errorLayout.setOnClickListener(view ->
        {
            errorLayout.setVisibility(View.GONE);
            picassoLoad(context, urlToLoad, imageView, progressBar, errorLayout);
        });
    }

    /**
     * Callers must ensure that image and its Urls are non-null. For example, THUMBNAIL with
     * thumbnail "t" returns "t", while FULL with a null large URL and original "o" returns "o".
     */
    private static String urlToUse(@Nullable Media image, ImageSize imageSize)
    {
        Urls urls = image.getUrls();
        String urlToUse = null;
        switch (imageSize)
        {
            case THUMBNAIL:
                urlToUse = urls.getThumbnail();
                break;
            case MOBILE:
                urlToUse = urls.getMobile();
                break;
            case FULL:
                urlToUse = urls.getLarge();
                break;
        }
        // Only null falls back to the original URL; an empty string from the chosen field is
        // returned as it is.
        if(urlToUse == null)
            urlToUse = urls.getOriginal();

        return urlToUse;
    }

    /**
     * Each value selects one Urls field in urlToUse: thumbnail, mobile or large.
     */
    public enum ImageSize
    {
        THUMBNAIL,
        MOBILE,
        FULL,
    }
}
