/*
 * Builds an initials placeholder from an author name: the upper-cased first letters of the first
 * two space-separated words, or the first letter alone when there is one word; for example, "mario
 * rossi" gives "MR" and "Cher" gives "C".
 */
package it.qualebex.qualebex.ui.profile;

public class UserUtils
{

    public static String getAuthorPlaceholder(final String authorName)
    {

        if (authorName == null || authorName.isEmpty())
        {
            return "";
        }

        // A double space such as "a  b" splits into an empty second word, so charAt throws and the
        // catch returns an empty result.
        try
        {
            String placeholder = String.valueOf(authorName.toUpperCase().charAt(0));
            if (authorName.contains(" "))
            {
                final String[] authorNames = authorName.split(" ");
                // A trailing space such as "abc " splits into one word, because split drops
                // trailing empty strings, so the single letter "A" is kept.
                if (authorNames.length > 1)
                {
                    placeholder = String.valueOf(authorNames[0].toUpperCase().charAt(0)) +
                            authorNames[1].toUpperCase().charAt(0);
                }
            }
            return placeholder;
        }
        catch (Exception e)
        {
            return "";
        }
    }

}
