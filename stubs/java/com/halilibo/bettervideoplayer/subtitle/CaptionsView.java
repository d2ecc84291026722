// Stand-in for BetterVideoPlayer's CaptionsView (a JitPack-only library, not served here): the caption MIME types only.
package com.halilibo.bettervideoplayer.subtitle;

public class CaptionsView {

    public enum CMime {
        SUBRIP
    }
}
