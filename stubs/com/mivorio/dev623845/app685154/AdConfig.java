/*
 * Stand-in for the ad service's configuration: the ad service is not part of this app and is not
 * rebuilt here. It names the placements that the screens ask for.
 */
package com.mivorio.dev623845.app685154;

public final class AdConfig {

    private AdConfig() {
    }

    public enum Placement {
        CONTENT
    }
}
