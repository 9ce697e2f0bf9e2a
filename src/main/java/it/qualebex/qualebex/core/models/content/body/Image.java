/*
 * Describes an image block made either from an img element's src and caption or from a
 * ContentImage already built, which gets an empty title.
 */
package it.qualebex.qualebex.core.models.content.body;

import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;

import org.jsoup.nodes.Element;

/**
 * An image of the body: the src of an img element with its title (or alt) text, or an attachment
 * image without a title.
 */
public class Image extends BodyItem
{
    // <editor-fold desc="Fields">
    public final ContentImage source;
    public final String       title;
    // </editor-fold>

    // <editor-fold desc="Public Methods">
    public Image(final String baseUrl, final Element element)
    {
        super(baseUrl);
        this.source = new ContentImage(element.attr("src"));
        // title wins over alt, and with neither attribute the title is "", as jsoup's attr gives
        // for an absent key.
        this.title = element.hasAttr("title") ? element.attr("title") : element.attr("alt");
    }

    public Image(final String baseUrl, final ContentImage source)
    {
        super(baseUrl);
        this.source = source;
        // Never null, so callers can test for an empty title.
        this.title = "";
    }

    public ContentImage getSource()
    {
        return this.source;
    }

    public String getTitle()
    {
        return this.title;
    }
    // </editor-fold>
}
