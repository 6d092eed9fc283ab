/*
 * Key names for click counters; the tests read STATUS_CLICKS back through CounterPrefs.
 */
package com.dorririo.splitvideo.Utils;

public class PrefKeys {
    public static final String AUDIO_CLICKS = "AudioClicks";
    public static final String DOWNLOAD_CLICKS = "DownloadClicks";
    public static final String STATUS_CLICKS = "StatusClicks";
    public static final String FULL_VIDEO_CLICKS = "FullVideoClicks";
}
