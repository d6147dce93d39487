// Stand-in for javiersantos' AppUpdater (com.github.javiersantos.appupdater, not served by any
// registry): the store an update would come from. Only the store the app names.
package com.github.javiersantos.appupdater.enums;

public enum UpdateFrom {
    GOOGLE_PLAY
}
