package mp4;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.extractor.mp4.Track;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Util;

/**
 * Holds data corresponding to a single track.
 */
public final class TrackSampleTable {

	/**
	 * The track corresponding to this sample table.
	 */
	public final Track track;
	/**
	 * Sample offsets.
	 */
	public final long[] offsets;

	/**
	 * The sample count.
	 */
	public final int sampleCount;
	/**
	 * Sample sizes in bytes.
	 */
	public final int[] sizes;
	/**
	 * Maximum size of a sample in the table.
	 */
	public final int maximumSize;
	/**
	 * Sample timestamps in microseconds.
	 */
	public final long[] timestamps;
	/**
	 * Sample flags.
	 */
	public final int[] flags;
	/**
	 * The duration of the track sample table in microseconds.
	 */
	public final long durationUs;

	/**
	 * @param durationUs    The duration of the track sample table in microseconds.
	 * @param track         The track corresponding to this sample table.
	 * @param offsets       Sample offsets.
	 * @param sizes         Sample sizes in bytes.
	 * @param maximumSize   Maximum size of a sample in the table.
	 * @param timestamps    Sample timestamps in microseconds.
	 * @param flags         Sample flags.
	 */
	public TrackSampleTable(Track track, long[] offsets, int[] sizes, int maximumSize,
							long[] timestamps, int[] flags, long durationUs) {
		// All four arrays must have equal length. sampleCount is taken from offsets on that basis.
		Assertions.checkArgument(sizes.length == timestamps.length);
		Assertions.checkArgument(offsets.length == timestamps.length);
		Assertions.checkArgument(flags.length == timestamps.length);
		this.track = track;
		this.offsets = offsets;
		this.sizes = sizes;
		this.maximumSize = maximumSize;
		this.timestamps = timestamps;
		this.flags = flags;
		this.durationUs = durationUs;
		this.sampleCount = offsets.length;

		// An empty table gets no last-sample flag. Otherwise the caller's flags array itself is
		// changed in place.
		if (flags.length > 0) {
			flags[flags.length - 1] |= C.BUFFER_FLAG_LAST_SAMPLE;
		}
	}

	/**
	 * Returns the index of the synchronization sample before or at {@code timeUs}, or
	 * {@link C#INDEX_UNSET} if there is no such synchronization sample.
	 *
	 * @param timeUs The time in microseconds.
	 * @return The index of the synchronization sample before or at {@code timeUs}, or
	 * {@link C#INDEX_UNSET} if there is no such synchronization sample.
	 */
	public int findSyncSampleBefore(long timeUs) {
		// timestamps must be ascending for this search. With stayInBounds false, a time before the
		// first sample yields -1, so the loop is skipped and INDEX_UNSET is returned.
		int newIndex = Util.binarySearchFloor(timestamps, timeUs, true, false);
		// Walks back to the nearest key frame at or before the found sample.
		for (int i = newIndex; i >= 0; i--) {
			if ((flags[i] & C.BUFFER_FLAG_KEY_FRAME) != 0) {
				return i;
			}
		}
		return C.INDEX_UNSET;
	}

	/**
	 * Returns the index of the synchronization sample after or at {@code timeUs}, or
	 * {@link C#INDEX_UNSET} if there is no such synchronization sample.
	 *
	 * @param timeUs The time in microseconds.
	 * @return The index of the synchronization sample after or at {@code timeUs}, or
	 * {@link C#INDEX_UNSET} if there is no such synchronization sample.
	 */
	public int findSyncSampleAfter(long timeUs) {
		// A time after the last sample yields timestamps.length, so the loop is skipped and
		// INDEX_UNSET is returned.
		int newIndex = Util.binarySearchCeil(timestamps, timeUs, true, false);
		for (int i = newIndex; i < timestamps.length; i++) {
			if ((flags[i] & C.BUFFER_FLAG_KEY_FRAME) != 0) {
				return i;
			}
		}
		return C.INDEX_UNSET;
	}
}
