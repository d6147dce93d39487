// Stand-in for javiersantos' AppUpdater (com.github.javiersantos.appupdater, not served by any
// registry): the details of a found update. The app never reads them and this stand-in never
// finds an update, so it has no members.
package com.github.javiersantos.appupdater.objects;

public class Update {
}
