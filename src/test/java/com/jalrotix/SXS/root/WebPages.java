package com.jalrotix.SXS.root;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The pages a screen's web view loads, read from the stand-in server as the web view reads them
 * (Robolectric's web view draws nothing), and a click on one of their links.
 */
public final class WebPages {

    private WebPages() {
    }

    /** The page at url, as the server serves it. */
    public static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    /** Where the link with this text on the page at pageUrl goes, resolved as a web view does. */
    public static String link(String pageUrl, String text) throws Exception {
        Matcher m = Pattern.compile("<a href=\"([^\"]*)\">" + Pattern.quote(text) + "</a>").matcher(get(pageUrl));
        assertTrue("no link " + text + " on " + pageUrl, m.find());
        String href = m.group(1).replace("&amp;", "&");
        // A link of a query alone keeps the page's path (java.net.URL would drop its last segment).
        return href.startsWith("?") ? pageUrl.split("\\?")[0] + href : new URL(new URL(pageUrl), href).toString();
    }

    /** The system web view behind the screen's web view (X5WebView falls back to it). */
    public static WebView system(Object webView) {
        return webView instanceof X5WebView ? (WebView) ((X5WebView) webView).getView() : (WebView) webView;
    }

    /** The page the web view was told to load last. */
    public static String loaded(Object webView) {
        return shadowOf(system(webView)).getLastLoadedUrl();
    }

    /** A tap on the link to url: the web view asks the screen's client whether it takes over. */
    public static boolean click(Object webView, String url) {
        WebView view = system(webView);
        return shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url);
    }
}
