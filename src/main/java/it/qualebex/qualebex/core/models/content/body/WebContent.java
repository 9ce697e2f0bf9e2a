/*
 * Turns a jsoup Element into an HTML snippet for embedding, choosing the markup by tag name and
 * class. Iframes are stretched to fill the view and tables get an inline style sheet. Twitter and
 * Instagram blockquotes get their embed script appended and are marked with type 12. isWebContent
 * is the matching check for which elements are handled this way.
 */
package it.qualebex.qualebex.core.models.content.body;

import org.jsoup.nodes.Element;

public class WebContent extends BodyItem
{
    // <editor-fold desc="Fields">
    public String html;
    /**
     * Defaults to 13 and is set to 12 only for the tweet and Instagram embeds.
     */
    public int    type = 13;

    // </editor-fold>

    // <editor-fold desc="Public Methods">

    public WebContent(final String id, final Element element)
    {
        // Elements matching no branch leave html null.
        super(id);
        final String type = element.tagName();

        if (type.equals("iframe"))
        {
            // Drops the fixed size so the style below can make the frame cover the whole viewport.
            element.removeAttr("height");
            element.removeAttr("width");
            element.attr("style", "height:100%;width:100%;position:fixed;left:0;top:0");
            this.html = element.toString();
        }
        else if (type.equals("table"))
        {
            // Wraps the table in a full head/body document with border, font and colour rules.
            this.html = "<head>" + "<style>table, th, td { border-top: 1px solid #E0E0E0; font-family: \"Arial\"; " +
                    "color:#212121}</style>" + "</head>" + "<body>" + element.toString() + "</body>";
        }
        else if (type.equals("blockquote") && element.className().equals("twitter-tweet"))
        {
            this.html = element.toString().
                    concat("<script async src=\"//platform.twitter.com/widgets.js\" charset=\"utf-8\"></script>");
            this.type = 12;
        }
        else if (type.equals("blockquote") && element.className().equals("instagram-media"))
        {
            this.html = element.toString().concat("<script async defer " + "src=\"http://platform.instagram.com/en_US/embeds.js\"></script>");
            this.type = 12;
        }
        else if (type.equals("blockquote"))
        {
            // other blockquotes keep their plain markup
            this.html = element.toString();
        }
        else if (element.className().equals("twitter-timeline"))
        {
            // Matches on class alone, so any tag with class "twitter-timeline" gets the widget
            // loader appended.
            this.html = element.toString() +
                    "<script>!function(d,s,id){var js,fjs=d.getElementsByTagName(s)[0],p=/^http:/.test(d.location)?'http':'https';" +
                    "if(!d.getElementById(id)){js=d.createElement(s);js.id=id;js.src=p+\"://platform.twitter.com/widgets.js\";" +
                    "fjs.parentNode.insertBefore(js,fjs);}}(document,\"script\",\"twitter-wjs\");</script>";
        }

    }

    /**
     * Accepts the same cases as the constructor except a plain blockquote, which returns false
     * here.
     */
    public static boolean isWebContent(final Element element)
    {
        final String type = element.tagName();

        return type.equals("iframe") || type.equals("table") || (type.equals("blockquote") && element.className().equals("twitter-tweet")) ||
                (type.equals("blockquote") && element.className().equals("instagram-media")) || element.className().equals("twitter-timeline");

    }

    public String getHtml()
    {
        return this.html;
    }

    public int getType()
    {
        return this.type;
    }

    // </editor-fold>
}
