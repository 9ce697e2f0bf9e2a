/*
 * Keeps the inner HTML of a blockquote as one body block.
 */
package it.qualebex.qualebex.core.models.content.body;

import org.jsoup.nodes.Element;

/**
 * A quotation of the body: the inner HTML of a blockquote element, read before ContentBody
 * empties the element.
 */
public class BlockQuote extends BodyItem
{
    // <editor-fold desc="Fields">
    public final String html;
    // </editor-fold>

    // <editor-fold desc="Public Methods">
    public BlockQuote(final String baseUrl, final Element element)
    {
        super(baseUrl);
        // Copied now as a string, so later changes to the element, such as ContentBody emptying
        // it, do not reach this item.
        this.html = element.html();
    }

    public String getHtml()
    {
        return this.html;
    }
    // </editor-fold>
}
