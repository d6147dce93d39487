// Stand-in for javiersantos' AppUpdater (com.github.javiersantos.appupdater, not served by any
// registry): why an update check failed. Only the reason this stand-in reports.
package com.github.javiersantos.appupdater.enums;

public enum AppUpdaterError {
    NETWORK_NOT_AVAILABLE
}
