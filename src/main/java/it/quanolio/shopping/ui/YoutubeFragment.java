/*
 * Dialog fragment that plays a YouTube video whose ID arrives in the "Url" argument. It inflates
 * its layout, removes the dialog title, adds a YouTubePlayerSupportFragment into the youtube_view
 * container and initializes it with the API key. On success it starts the video unless the player
 * was restored; on failure it shows the result in a toast.
 */
package it.quanolio.shopping.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;

import it.quanolio.shopping.R;

public class YoutubeFragment extends DialogFragment
{
    private static final String API_KEY = "YOUR_YOUTUBE_API_KEY";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.youtube_fragment, container, false);

        // requestFeature has to run before the window's content is set, which still holds at this
        // point because the dialog's content view is added only after onCreateView returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // The arguments must hold "Url"; its value goes straight to loadVideo, which takes a video
        // ID.
        final String VIDEO_ID = getArguments().getString("Url");

        YouTubePlayerSupportFragment fragment = YouTubePlayerSupportFragment.newInstance();
        getChildFragmentManager().beginTransaction().add(R.id.youtube_view, fragment).commit();

        fragment.initialize(API_KEY, new YouTubePlayer.OnInitializedListener()
        {

            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult)
            {
                String errorMessage = youTubeInitializationResult.toString();
                // The initialization result's text is shown in a long toast, and no player is set
                // up.
                Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer yTPlayer, boolean wasRestored)
            {
                // A restored player keeps its earlier state, so the video is loaded and played
                // only on a fresh start.
                if (!wasRestored)
                {
                    yTPlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
                    yTPlayer.loadVideo(VIDEO_ID);
                    yTPlayer.play();
                }
            }
        });
        return view;
    }
}
