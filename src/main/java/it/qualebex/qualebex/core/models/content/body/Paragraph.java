/*
 * Builds a text paragraph block either from a p element with its images stripped or from ready
 * HTML.
 */
package it.qualebex.qualebex.core.models.content.body;

import org.jsoup.nodes.Element;

/**
 * A text paragraph of the body: the inner HTML of a p element without its images (ContentBody
 * adds those as Image items of their own), or a given HTML text.
 */
public class Paragraph extends BodyItem
{
    // <editor-fold desc="Fields">
    public final String html;
    // </editor-fold>

    // <editor-fold desc="Public Methods">
    public Paragraph(final String baseUrl, final Element element)
    {
        super(baseUrl);
        // Works on a clone, so removing the img tags leaves the source document intact for the
        // Image items made from it.
        final Element copy = element.clone();
        copy.select("img").remove();
        this.html = copy.html();
    }

    public Paragraph(final String baseUrl, final String html)
    {
        super(baseUrl);
        this.html = html;
    }

    /**
     * A p element with some text; one that only wraps an image or an embed is not a paragraph.
     */
    public static boolean isParagraph(final Element element)
    {
        // hasText ignores markup, so <p><img></p> has no text and is not a paragraph.
        return element.tagName().equals("p") && element.hasText();
    }

    public String getHtml()
    {
        return this.html;
    }
    // </editor-fold>
}
