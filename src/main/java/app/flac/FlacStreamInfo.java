/*
 * Holds a FLAC stream's fixed parameters, parsed bit by bit from an info block, plus an optional
 * seek table and metadata. Instances never change: each with* method returns a new copy through
 * the private constructor, so callers must keep the returned object. Helpers derive a frame-size
 * estimate, a duration, a sample index for a seek time, and a media Format.
 */
package app.flac;

import media.Format;
import media.Metadata;
import util.BitReader;
import util.Util;

import java.util.Collections;
import java.util.List;

public final class FlacStreamInfo {

	public final int bitsPerSample;
	/**
	 * Derived from bitsPerSample by the lookup below; a depth with no entry there, such as 10
	 * bits, gives -1.
	 */
	public final int bitsPerSampleCode;
	public final int channelCount;
	public final int maxBlockSize;
	public final int maxFrameSize;
	public final int minBlockSize;
	public final int minFrameSize;
	public final int sampleRate;
	public final int sampleRateCode;
	public final SeekTable seekTable;
	public final long totalSamples;

	private final Metadata metadata;

	/**
	 * The offset is in bytes and is multiplied by 8 because the reader positions in bits. Fields
	 * follow in a fixed order totalling 144 bits, or 18 bytes. Channel count and bit depth are
	 * stored minus one, hence the +1. Seek table and metadata start null here.
	 */
	public FlacStreamInfo(byte[] data, int streamMarkerAndInfoBlockOffset) {
		BitReader scratch = new BitReader(data);
		scratch.setPosition(streamMarkerAndInfoBlockOffset * 8);
		minBlockSize = scratch.readBits(16);
		maxBlockSize = scratch.readBits(16);
		minFrameSize = scratch.readBits(24);
		maxFrameSize = scratch.readBits(24);
		sampleRate = scratch.readBits(20);
		sampleRateCode = sampleRateToCode(sampleRate);
		channelCount = scratch.readBits(3) + 1;
		bitsPerSample = scratch.readBits(5) + 1;
		bitsPerSampleCode = bitsPerSampleToCode(bitsPerSample);
		totalSamples = scratch.readBitsToLong(36);
		seekTable = null;
		metadata = null;

	}

	/**
	 * The two codes are recomputed here from sampleRate and bitsPerSample rather than passed in.
	 */
	private FlacStreamInfo(
			final int minBlockSize,
			final int maxBlockSize,
			final int minFrameSize,
			final int maxFrameSize,
			final int sampleRate,
			final int channelCount,
			final int bitsPerSample,
			final long totalSamples,
			final SeekTable seekTable,
			final Metadata metadata
	) {
		this.minBlockSize = minBlockSize;
		this.maxBlockSize = maxBlockSize;
		this.minFrameSize = minFrameSize;
		this.maxFrameSize = maxFrameSize;
		this.sampleRate = sampleRate;
		sampleRateCode = sampleRateToCode(sampleRate);
		this.channelCount = channelCount;
		this.bitsPerSample = bitsPerSample;
		bitsPerSampleCode = bitsPerSampleToCode(bitsPerSample);
		this.totalSamples = totalSamples;
		this.seekTable = seekTable;

		this.metadata = metadata;
	}

	/**
	 * With a known maxFrameSize, this returns the midpoint of min and max plus one, so min 14 and
	 * max 16000 give 8008. Otherwise it sizes one uncompressed block: the block size if min equals
	 * max and is positive, else 4096 samples, times channels, times bytes per sample, plus 64. Two
	 * 16-bit channels with 4608-sample blocks give 18432 + 64 = 18496.
	 */
	public long getApproxBytesPerFrame() {
		long approxBytesPerFrame;
		if (maxFrameSize > 0) {
			approxBytesPerFrame = ((long) maxFrameSize + minFrameSize) / 2 + 1;
		} else {
			int maxDecodedFrameSize = minBlockSize == maxBlockSize && minBlockSize > 0 ? minBlockSize : 4096;
			approxBytesPerFrame = (long) maxDecodedFrameSize * channelCount * bitsPerSample / 8;
			approxBytesPerFrame += 64;
		}
		return approxBytesPerFrame;
	}

	/**
	 * Returns the duration of the stream in microseconds.
	 */
	public long getDurationUs() {
		// Returns Long.MIN_VALUE + 1 when totalSamples is 0. Multiplying before dividing keeps
		// sub-second precision: 441000 samples at 44100 Hz give 10000000 microseconds.
		return totalSamples == 0 ? -9223372036854775807L : totalSamples * 1000000L / sampleRate;
	}

	public Format createFormat(final byte[] streamMarkerAndInfoBlock, Metadata id3Metadata) {
		// Writes 0x80 into byte 4 of the caller's array in place. That same array becomes the
		// initialization data, so the caller sees the change.
		streamMarkerAndInfoBlock[4] = (byte) 0x80;
		// A positive maxFrameSize becomes the max input size; zero or less passes -1.
		int bitrate = maxFrameSize <= 0 ? -1 : maxFrameSize;
		final Metadata frameworkMetadata = appendMetadata(id3Metadata);
		return new Format.Builder().setSampleMimeType("audio/flac").setMaxInputSize(bitrate)
				.setChannelCount(channelCount).setSampleRate(sampleRate)
				.setPcmEncoding(Util.getPcmEncoding(bitsPerSample))
				.setInitializationData(Collections.singletonList(streamMarkerAndInfoBlock))
				.setMetadata(frameworkMetadata).build();
	}

	/**
	 * With no stored metadata, this returns the argument as is, which may be null.
	 */
	public Metadata appendMetadata(Metadata id3Metadata) {
		if (this.metadata == null) {
			return id3Metadata;
		}
		return this.metadata.copyWithAppendedEntriesFrom(id3Metadata);
	}

	public long timeToSampleIndex(long timeUs) {
		// For example, 1500000 microseconds at 44100 Hz gives 66150, which is passed to
		// Util.constrainValue with 0 and totalSamples - 1 as the bounds.
		long sampleIndex = timeUs * sampleRate / 1000000L;
		return Util.constrainValue(sampleIndex, 0, totalSamples - 1);
	}

	// Maps a bit depth to its code, or -1 if it has none.
	private static int bitsPerSampleToCode(final int bitsPerSample) {
		switch (bitsPerSample) {
			case 8:
				return 1;
			case 12:
				return 2;
			case 16:
				return 4;
			case 20:
				return 5;
			case 24:
				return 6;
			case 32:
				return 7;
			default:
				return -1;
		}
	}

	// Maps a sample rate in Hz to its code, or -1 if it has none.
	private static int sampleRateToCode(final int sampleRate) {
		switch (sampleRate) {
			case 8000:
				return 4;
			case 16000:
				return 5;
			case 22050:
				return 6;
			case 24000:
				return 7;
			case 32000:
				return 8;
			case 44100:
				return 9;
			case 48000:
				return 10;
			case 88200:
				return 1;
			case 96000:
				return 11;
			case 176400:
				return 2;
			case 192000:
				return 3;
			default:
				return -1;
		}
	}

	/**
	 * New entries go after any metadata already held; all other fields carry over unchanged.
	 */
	public FlacStreamInfo withVorbisComments(List vorbisComments) {
		final Metadata metadata = appendMetadata(new Metadata(vorbisComments));
		return new FlacStreamInfo(
				minBlockSize,
				maxBlockSize,
				minFrameSize,
				maxFrameSize,
				sampleRate,
				channelCount,
				bitsPerSample,
				totalSamples,
				seekTable,
				metadata);

	}

	/**
	 * Only the seek table changes; metadata gathered earlier carries over.
	 */
	public FlacStreamInfo withSeekTable(SeekTable seekTable) {
		return new FlacStreamInfo(
				minBlockSize,
				maxBlockSize,
				minFrameSize,
				maxFrameSize,
				sampleRate,
				channelCount,
				bitsPerSample,
				totalSamples,
				seekTable,
				metadata);
	}

	public FlacStreamInfo withId3Comments(List<String> replayGainInfo) {
		final Metadata metadata = appendMetadata(CommentParser.parse(replayGainInfo));
		return new FlacStreamInfo(
				minBlockSize,
				maxBlockSize,
				minFrameSize,
				maxFrameSize,
				sampleRate,
				channelCount,
				bitsPerSample,
				totalSamples,
				seekTable,
				metadata);
	}

	/**
	 * Two parallel arrays read by the same index. The constructor takes sample numbers first and
	 * keeps both arrays without copying them.
	 */
	public static class SeekTable {

		public final long[] offsets;
		public final long[] sampleNumbers;

		public SeekTable(final long[] sampleNumbers, final long[] offsets) {
			this.sampleNumbers = sampleNumbers;
			this.offsets = offsets;
		}
	}
}
