/*
 * Groups the placement values passed to AdLoader.loadBanner, of which CONTENT is the only one.
 */
package com.mivorio.dev650813.app776035;

final class AdSettings {
    /** Where a banner goes on a screen. */
    enum Placement {
        CONTENT
    }
}
