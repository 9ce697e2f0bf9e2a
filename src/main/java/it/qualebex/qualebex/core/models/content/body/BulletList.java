/*
 * Turns a ul or ol element into a body block holding each row's inner HTML; the static checks
 * recognise the two tags.
 */
package it.qualebex.qualebex.core.models.content.body;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.nodes.Element;

/**
 * A list of the body (ul, or ol when numbered): the inner HTML of each li row, in order.
 */
public class BulletList extends BodyItem
{
    // <editor-fold desc="Fields">
    public final List<String> rows;
    public final boolean      isNumbered;
    // </editor-fold>

    // <editor-fold desc="Public Methods">
    public BulletList(final String baseUrl, final Element element)
    {
        // Without the flag the list is shown bulleted, not numbered.
        this(baseUrl, element, false);
    }

    public BulletList(final String baseUrl, final Element element, final boolean isNumbered)
    {
        super(baseUrl);
        this.isNumbered = isNumbered;
        this.rows = new ArrayList<>();

        // Only direct children count: a nested list stays inside its li's HTML, and non-li
        // children are dropped. Example: <ul><li>a</li><p>b</p></ul> gives rows ["a"].
        for (final Element row : element.children())
        {
            if (row.tagName().equals("li"))
            {
                this.rows.add(row.html());
            }
        }
    }

    public static boolean isBulletList(final Element element)
    {
        return element.tagName().equals("ul");
    }

    public static boolean isNumberedList(final Element element)
    {
        return element.tagName().equals("ol");
    }

    public List<String> getRows()
    {
        return this.rows;
    }
    // </editor-fold>
}
