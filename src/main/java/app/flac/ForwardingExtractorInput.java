/*
 * Wraps another ExtractorInput and passes each call shown straight through to it, unchanged,
 * returning its result. It keeps no state of its own, so read position, peek position and length
 * all live in the wrapped input. A subclass can override single methods while the rest keep
 * delegating.
 */
package app.flac;

import java.io.IOException;

public abstract class ForwardingExtractorInput implements ExtractorInput {

	/**
	 * Set once and not null-checked here, so a null passed in fails on the first call.
	 */
	private final ExtractorInput input;

	public ForwardingExtractorInput(final ExtractorInput input) {
		this.input = input;
	}

	/**
	 * The *OrEof variants return the wrapped input's boolean as is, so end-of-input handling is
	 * decided entirely there.
	 */
	@Override
	public boolean advancePeekPositionOrEof(final int length, final boolean allowEndOfInput) throws IOException {
		return input.advancePeekPositionOrEof(length, allowEndOfInput);
	}

	@Override
	public boolean readFullyOrEof(final byte[] target, final int offset, final int length, final boolean allowEndOfInput)
			throws IOException {
		return input.readFullyOrEof(target, offset, length, allowEndOfInput);
	}

	@Override
	public boolean skipFullyOrEof(final int length, final boolean allowEndOfInput) throws IOException {
		return input.skipFullyOrEof(length, allowEndOfInput);
	}

	@Override
	public long getPosition() {
		return input.getPosition();
	}

	@Override
	public long getPeekPosition() {
		return input.getPeekPosition();
	}

	@Override
	public void advancePeekPosition(final int length) throws IOException {
		input.advancePeekPosition(length);
	}

	@Override
	public void resetPeekPosition() {
		input.resetPeekPosition();
	}

	@Override
	public long getLength() {
		return input.getLength();
	}

	@Override
	public int read(final byte[] target, final int offset, final int length) throws IOException {
		return input.read(target, offset, length);
	}

	@Override
	public void readFully(final byte[] target, final int offset, final int length) throws IOException {
		input.readFully(target, offset, length);
	}

	@Override
	public int skip(final int length) throws IOException {
		return input.skip(length);
	}

	@Override
	public void skipFully(final int length) throws IOException {
		input.skipFully(length);
	}

	/**
	 * Peeking moves only the wrapped input's peek position. Because that state is shared,
	 * resetting the peek position through either object affects what both report.
	 */
	@Override
	public int peek(final byte[] target, final int offset, final int length) throws IOException {
		return input.peek(target, offset, length);
	}

	@Override
	public void peekFully(final byte[] target, final int offset, final int length) throws IOException {
		input.peekFully(target, offset, length);
	}

	@Override
	public boolean peekFullyOrEof(final byte[] target, final int offset, final int length, final boolean allowEndOfInput)
			throws IOException {
		return input.peekFullyOrEof(target, offset, length, allowEndOfInput);
	}
}
