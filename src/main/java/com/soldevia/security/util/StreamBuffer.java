/*
 * Wraps a connected pipe pair: one thread writes bytes into outputStream and another reads them
 * from inputStream. Alongside the pipe it keeps a position, a content length, a status code
 * (EMPTY, LOADING or LOADED) and two groups of boolean flags. Apart from empty and
 * closeOutputStream, each method only stores or returns a field, so the threads coordinate by
 * setting and polling these values themselves. Several accessors are aliases for one field: getId
 * and getName return bufferName, getPadding and getHeaderOffset share padding with setPadding and
 * setOffset, and setStopProducer and setStopTheProducer both set stopTheProducer.
 */
package com.soldevia.security.util;

import android.util.Log;

import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;

public class StreamBuffer {
	private static final String TAG = "com.soldevia.security.util.Buffer";
	public static final int EMPTY = 0;
	public static final int LOADED = 1;
	public static final int LOADING = 2;
	public static final String DEFAULT_FILE_NAME = "NO_FILE_PATH";

	private PipedInputStream inputStream = null;
	private PipedOutputStream outputStream = null;

	private long position;
	private int status;
	private boolean full;
	private boolean loaded;
	private boolean closed;
	private boolean reading;
	private boolean writing;
	private boolean drained;
	public int readCount;
	private String fileName;
	private long contentLength;
	private String bufferName;

	public StreamBuffer(String bufferName) {
		this.bufferName = bufferName;
		this.status = StreamBuffer.EMPTY;
		this.setFileName(StreamBuffer.DEFAULT_FILE_NAME);

		try {
			// The pipe holds 1024 × 3 × 1024 = 3,145,728 bytes. A writer blocks once that many
			// bytes are unread. If connecting fails, the IOException is only logged and
			// outputStream stays null.
			this.inputStream = new PipedInputStream(1024 * 3 * 1024);

			this.outputStream = new PipedOutputStream(this.inputStream);
		} catch (IOException ioe) {
			Log.e(TAG, ioe.getMessage(), ioe);
		}
	}

	public void setPosition(long position) {
		this.position = position;
	}

	public void setFull(boolean full) {
		this.full = full;
	}

	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}

	public void setClosed(boolean closed) {
		this.closed = closed;
	}

	public void setReading(boolean reading) {
		this.reading = reading;
	}

	public void setWriting(boolean writing) {
		this.writing = writing;
	}

	public void setDrained(boolean drained) {
		this.drained = drained;
	}

	public void setInputStream(PipedInputStream inputStream) throws IOException {
		this.inputStream = inputStream;
		// The given input is linked to whichever outputStream is in place at this moment, so
		// calling setOutputStream afterwards does not connect the new output.
		this.inputStream.connect(outputStream);
	}

	public void setOutputStream(PipedOutputStream outputStream) {
		this.outputStream = outputStream;
	}

	public void setBufferName(String bufferName) {
		this.bufferName = bufferName;
	}

	public void empty() {
		try {
			// This discards only the bytes buffered right now, and data written afterwards stays
			// readable. It then clears drained rather than setting it.
			this.getInputStream().skip(this.getInputStream().available());
		} catch (IOException ioe) {
			Log.e("Buffer", ioe.getMessage(), ioe);
		}

		this.setDrained(false);
	}

	public long getContentLength() {
		return contentLength;
	}

	public String getFileName() {
		return fileName;
	}

	public int getStatus() {
		return this.status;
	}

	public boolean isDrained() {
		return drained;
	}

	public PipedInputStream getInputStream() {
		return this.inputStream;
	}

	public PipedOutputStream getOutputStream() {
		return outputStream;
	}

	public void closeOutputStream() throws IOException {
		// Once the writer end is closed, a reader of the input pipe gets end of stream after the
		// remaining bytes are read.
		SecurityUtility.closeQuietly(outputStream);
	}

	public String getBufferName() {
		return bufferName;
	}

	public boolean isFull() {
		return full;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public long getPosition() {
		return position;
	}

	public boolean isClosed() {
		return closed;
	}

	public boolean isReading() {
		return reading;
	}

	public boolean isWriting() {
		return writing;
	}

	public void setContentLength(long contentLength) {
		this.contentLength = contentLength;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	// State shared by the media server's producer and consumer threads.
	public int producerCount;
	public int threadCount;
	private int padding;
	/**
	 * These flags are volatile, so a value one thread sets is seen by the other thread's next
	 * read. A check followed by a set is still not atomic.
	 */
	private volatile boolean acknowledged;
	private volatile boolean cancelled;
	private volatile boolean consumerStopped;
	private volatile boolean readCompleted;
	private volatile boolean shutdown;
	private volatile boolean stopAndEmpty;
	private volatile boolean stopped;
	private volatile boolean consumed;
	private volatile boolean consumerFailed;
	private volatile boolean fillerWritten;
	private volatile boolean interrupted;
	private volatile boolean released;
	private volatile boolean dataReady;
	private volatile boolean fileComplete;
	private volatile boolean aborted;
	private volatile boolean finished;
	private volatile boolean stopTheProducer;

	public String getId() {
		return bufferName;
	}

	public String getName() {
		return bufferName;
	}

	public PipedInputStream getInputPipe() {
		return inputStream;
	}

	public PipedOutputStream getOutputPipe() {
		return outputStream;
	}

	/** Padding bytes before the content, the header offset of the file being served. */
	public int getPadding() {
		return padding;
	}

	public int getHeaderOffset() {
		return padding;
	}

	public void setPadding(int padding) {
		this.padding = padding;
	}

	public void setOffset(int padding) {
		this.padding = padding;
	}

	/** The producer has put the file's data in the pipe. */
	public boolean isInitialLimitReached() {
		// This returns dataReady, which setDataReady sets.
		return dataReady;
	}

	public void setStopProducer(boolean stop) {
		this.stopTheProducer = stop;
	}

	public boolean isAcknowledged() {
		return acknowledged;
	}

	public void setAcknowledged(boolean acknowledged) {
		this.acknowledged = acknowledged;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public boolean isConsumerStopped() {
		return consumerStopped;
	}

	public void setConsumerStopped(boolean consumerStopped) {
		this.consumerStopped = consumerStopped;
	}

	public boolean isReadCompleted() {
		return readCompleted;
	}

	public void setReadCompleted(boolean readCompleted) {
		this.readCompleted = readCompleted;
	}

	public boolean isShutdown() {
		return shutdown;
	}

	public void setShutdown(boolean shutdown) {
		this.shutdown = shutdown;
	}

	public boolean isStopAndEmpty() {
		return stopAndEmpty;
	}

	public void setStopAndEmpty(boolean stopAndEmpty) {
		this.stopAndEmpty = stopAndEmpty;
	}

	public boolean isStopped() {
		return stopped;
	}

	public void setStopped(boolean stopped) {
		this.stopped = stopped;
	}

	public void setConsumed(boolean consumed) {
		this.consumed = consumed;
	}

	public void setConsumerFailed(boolean consumerFailed) {
		this.consumerFailed = consumerFailed;
	}

	public void setFillerWritten(boolean fillerWritten) {
		this.fillerWritten = fillerWritten;
	}

	public boolean isInterrupted() {
		return interrupted;
	}

	public void setInterrupted(boolean interrupted) {
		this.interrupted = interrupted;
	}

	public void setReleased(boolean released) {
		this.released = released;
	}

	public void setDataReady(boolean dataReady) {
		this.dataReady = dataReady;
	}

	public void setFileComplete(boolean fileComplete) {
		this.fileComplete = fileComplete;
	}

	public boolean isAborted() {
		return aborted;
	}

	public void setAborted(boolean aborted) {
		this.aborted = aborted;
	}

	public boolean isFinished() {
		return finished;
	}

	public void setFinished(boolean finished) {
		this.finished = finished;
	}

	public boolean isStopTheProducer() {
		return stopTheProducer;
	}

	public void setStopTheProducer(boolean stopTheProducer) {
		this.stopTheProducer = stopTheProducer;
	}
}
