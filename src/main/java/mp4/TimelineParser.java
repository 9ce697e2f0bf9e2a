/*
 * Keeps static splitters on ':' and '*' next to a mutable list of offset-and-size segments, a
 * count and an index cursor that starts at zero.
 */
package mp4;

import com.google.common.base.Splitter;

import java.util.ArrayList;
import java.util.List;

public final class TimelineParser {
    public static final Splitter colonSplitter = Splitter.on( ':');
    public static final Splitter asteriskSplitter = Splitter.on('*');

    public int count;
    public final List<Segment> entries = new ArrayList<>();
    public int index = 0;

    public static final class Segment {
        public final long offset;
        public final int size;

        public Segment(int index, long offset, int size) {
            this.offset = offset;
            this.size = size;
        }
    }
}
