/*
 * Counts how often each element occurs in an array and returns a map from element to count, so
 * {"a","b","a"} gives a=2, b=1.
 */
package counting;

import java.util.HashMap;
import java.util.Map;

public final class CharSequenceCounter {

    public static Map<CharSequence, Integer> countOccurrences(CharSequence[] words) {
        Map<CharSequence, Integer> wordCount = new HashMap<>();
        for (CharSequence w : words) {
            // Keys match by the element's equals and hashCode, so equal Strings merge but two
            // separate StringBuilders with the same text count apart.
            wordCount.put(w, wordCount.containsKey(w) ? wordCount.get(w) + 1 : 1);
        }
        
        return wordCount;
    }
}
