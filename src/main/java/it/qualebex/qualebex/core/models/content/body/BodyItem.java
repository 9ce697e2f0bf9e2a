/*
 * Base of every body block. It holds the article's API base url and tells, by comparing hosts,
 * whether the article comes from the national portal.
 */
package it.qualebex.qualebex.core.models.content.body;

import android.util.Log;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * One block of an article body (paragraph, heading, image, quote, list, gallery, video or web
 * content), keeping the API base url of the article it comes from.
 */
public class BodyItem
{
    // <editor-fold desc="Fields">
    public final String baseUrl;
    // </editor-fold>

    // <editor-fold desc="Public Methods">
    public BodyItem(final String baseUrl)
    {
        this.baseUrl = baseUrl;
    }

    /**
     * True when the article comes from the national portal, as ContentDetails.isToday. A base url
     * that is null or cannot be parsed counts as not matching.
     */
    public boolean isToday()
    {
        try
        {
            final URI todayUrl = new URI("https://www.national-portal.example");
            final URI url = new URI(this.baseUrl);
            // Hosts must match exactly, so a base url whose host lacks the www prefix gives false.
            // So does a base url without a scheme, which has no host.
            return todayUrl.getHost().equals(url.getHost());
        }
        catch (URISyntaxException | NullPointerException e)
        {
            // new URI(null) throws NullPointerException, which is caught here along with syntax
            // errors.
            Log.d(getClass().getSimpleName(), String.format("Failed to get URI %s", e.getLocalizedMessage()));
        }

        return false;
    }
    // </editor-fold>
}
