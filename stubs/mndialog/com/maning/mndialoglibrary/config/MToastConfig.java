/*
 * Stand-in for MNProgressHUD's toast config (not served by a registry): only the gravity is kept.
 */
package com.maning.mndialoglibrary.config;

public class MToastConfig {

    public enum MToastGravity { CENTRE, BOTTOM }

    public MToastGravity gravity = MToastGravity.BOTTOM;

    public static class Builder {
        private final MToastConfig config = new MToastConfig();

        public Builder setGravity(MToastGravity gravity) {
            config.gravity = gravity;
            return this;
        }

        public MToastConfig build() {
            return config;
        }
    }
}
