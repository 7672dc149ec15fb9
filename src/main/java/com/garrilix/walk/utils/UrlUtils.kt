package com.garrilix.walk.utils

/**
 * The task list's in-app routes, "walk://<type>?<parameters>" (a JD deep link is one too, which its
 * caller opens itself); any other url is a web page or another app's link.
 */
object UrlUtils {
    private const val ROUTE = "walk://"

    fun isRouteUrl(url: String) = url.startsWith(ROUTE) || url.startsWith("openapp.jdmobile:")

    fun getUrlType(url: String) = url.removePrefix(ROUTE).substringBefore('?')
}
