package com.soldevia.security.util;

import android.util.Log;

import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;

/**
 * Holds a piped stream pair plus status flags. The flags are plain fields with no locking, so
 * threads sharing a buffer must coordinate themselves.
 */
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
			// Pipe capacity is 1024 * 3 * 1024 = 3,145,728 bytes (3 MiB), so a writer blocks once
			// that many unread bytes are queued.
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
		// Connects the new reader to the current output stream, so setOutputStream must come
		// before this call to pair the two.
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
			// Discards only the bytes available at this moment; anything written afterwards stays
			// in the pipe. The drained flag is cleared as well.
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
}
