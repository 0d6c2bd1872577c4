// Stand-in for the Millennial Media ad SDK (not served by any registry): the display options of
// a placement's ad.
package com.millennialmedia.internal;

public class AdPlacement {

    public static class DisplayOptions {
        private boolean mImmersive;

        public DisplayOptions setImmersive(boolean immersive) {
            mImmersive = immersive;
            return this;
        }
    }
}
