// Stand-in for the CDNBye P2P SDK configuration and its builder.
package com.cdnbye.core.p2p;

import com.cdnbye.core.utils.LogLevel;

public class P2pConfig {

    /**
     * Each setter ignores its argument, while the SDK's builder keeps these settings for build().
     */
    public static class Builder {

        public Builder logEnabled(boolean enabled) {
            return this;
        }

        public Builder logLevel(LogLevel level) {
            return this;
        }

        public Builder p2pEnabled(Boolean enabled) {
            return this;
        }

        public Builder waitForPeer(boolean wait) {
            return this;
        }

        public P2pConfig build() {
            return new P2pConfig();
        }
    }
}
