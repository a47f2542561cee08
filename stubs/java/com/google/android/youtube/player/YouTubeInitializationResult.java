// Stand-in for the YouTube Android Player API (not served): the results a player's initialisation can end with.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    SUCCESS, SERVICE_MISSING
}
