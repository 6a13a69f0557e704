/*
 * Keeps shared static values: a downloaded file and its destination URI, both null until assigned,
 * and the web addresses the app opens for sharing, rating, privacy, help, about and editing pages.
 */
package com.belrera.timepasskatta.Utils;

import android.net.Uri;

import java.io.File;

public class StaticConst {
    public static File downloadedFile = null;
    public static Uri destinationURI = null;

    //Hosted URl's
    public static String appLink = "https://play.google.com/store/apps/details?id=com.belrera.timepasskatta";
    public static String privacyPolicy = "https://www.app-host.example/privacy/";
    /**
     * Same address as appLink.
     */
    public static String rateUs = "https://play.google.com/store/apps/details?id=com.belrera.timepasskatta";
    public static String help = "https://www.app-host.example/help/";
    public static String aboutUs = "https://www.app-host.example/about-us/";
    public static String howToEdit = "https://www.app-host.example/how-to-edit/";
}
