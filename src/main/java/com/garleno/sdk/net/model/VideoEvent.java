/*
 * Holds the event name strings for video playback and interaction, such as start, the quartile
 * points, complete, pause, mute, skip, close and click. These are plain String constants, so code
 * that matches them against incoming keys must use the same exact text and case.
 */
package com.garleno.sdk.net.model;

public class VideoEvent {
    public static final String EVENT_CREATIVE_VIEW = "creativeView";

    public static final String EVENT_START = "start";

    public static final String EVENT_FIRST_QUARTILE = "firstQuartile";

    public static final String EVENT_MIDPOINT = "midpoint";

    public static final String EVENT_THIRD_QUARTILE = "thirdQuartile";

    public static final String EVENT_COMPLETE = "complete";

    /**
     * Unlike the other values, this one begins with a capital letter, so a lowercase match will
     * fail.
     */
    public static final String EVENT_CLICK_THROUGH = "ClickThrough";

    public static final String EVENT_PAUSE = "pause";

    public static final String EVENT_RESUME = "resume";

    public static final String EVENT_MUTE = "mute";

    public static final String EVENT_UNMUTE = "unmute";

    public static final String EVENT_REWIND = "rewind";

    public static final String EVENT_EXPAND = "expand";

    public static final String EVENT_COLLAPSE = "collapse";

    public static final String EVENT_ACCEPT_INVITATION = "acceptInvitation";

    public static final String EVENT_FULL_SCREEN = "fullscreen";

    public static final String EVENT_CLOSE = "close";

    public static final String EVENT_SKIP = "skip";

    public static final String EVENT_IMPRESSION = "impression";

    public static final String EVENT_CLICK = "click";
}
