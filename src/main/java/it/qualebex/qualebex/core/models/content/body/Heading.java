/*
 * Builds a heading block from an h1 to h6 element, keeping its inner HTML, its level and whether
 * it has the evidence class.
 */
package it.qualebex.qualebex.core.models.content.body;

import org.jsoup.nodes.Element;

/**
 * A heading of the body (h1 to h6). The priority is the heading level; a heading with the class
 * "evidence" is shown as a highlighted block.
 */
public class Heading extends BodyItem
{
    // <editor-fold desc="Fields">
    public final String  html;
    public final int     priority;
    public final boolean evidence;
    // </editor-fold>

    // <editor-fold desc="Public Methods">
    public Heading(final String baseUrl, final Element element)
    {
        super(baseUrl);
        this.html = element.html();
        // The level is the digit after "h", so "h3" gives 3. Callers must check isHeading first,
        // because any other tag makes parseInt throw.
        this.priority = Integer.parseInt(element.tagName().substring(1));
        this.evidence = element.hasClass("evidence");
    }

    public static boolean isHeading(final Element element)
    {
        // matches needs the whole tag name to fit, so "h7" or "hr" is rejected.
        return element.tagName().matches("h[1-6]");
    }

    public String getHtml()
    {
        return this.html;
    }

    public int getPriority()
    {
        return this.priority;
    }

    public boolean isEvidence()
    {
        return this.evidence;
    }
    // </editor-fold>
}
