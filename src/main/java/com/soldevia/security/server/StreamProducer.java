/*
 * Feeds a shared StreamBuffer from an input stream. Each chunk of up to 25 KB is read, passed
 * through the BlockCipher's encryptRange and written to the pipe's output stream. The first chunk
 * is trimmed so output begins at the requested offset inside its 16-byte block. run holds the
 * pipe's monitor for the whole transfer and resets the pipe's flags and contents first. The
 * producer pauses while more than 2 MB waits unread in the pipe, and it stops on finish, abort,
 * end of input or any Throwable. It then records a status code and decrements the pipe's
 * producerCount.
 */
package com.soldevia.security.server;

import android.util.Log;

import com.soldevia.security.crypto.BlockCipher;
import com.soldevia.security.util.SecurityUtility;
import com.soldevia.security.util.StreamBuffer;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;

public class StreamProducer implements Runnable {
	final StreamServerThread hclient;
	private StreamBuffer pipe;
	private InputStream fin;
	private long total_length;
	private BlockCipher dec;
	private long start;
	private long startTime;

	/**
	 * start is the absolute byte offset the client asked for; its remainder modulo 16 sets how
	 * many leading bytes of the first chunk are skipped.
	 */
	public StreamProducer(StreamServerThread client, StreamBuffer pipe, BlockCipher decr, InputStream fin, long start,
			long total_length) {
		hclient = client;
		this.pipe = pipe;
		this.fin = fin;
		this.total_length = total_length;
		this.dec = decr;
		this.start = start;
	}

	private void decryptAndWrite(BlockCipher dec, InputStream fin, OutputStream out, long start, StreamBuffer pipe) {
		try {
			try {
				byte buffer[] = new byte[25 * 1024];

				// While current_start still equals start, the block-offset trim applies; for
				// example, start 100 gives rem 4, so the first 4 bytes of the first chunk are not
				// written.
				long current_start = start;
				long rem = start % 16L;
				// bytes of the first 16-byte block that lie before the requested start
				int rindex = (int) rem;
				int diff = 0;
				// sleep doubles as a flag: it is set to 10 before the back-pressure wait and
				// becomes 0 only when the pipe is aborted during that wait.
				int sleep = 0;
				while (true) {
					try {
						readLoop: {
							SecurityUtility.logTrace("com.soldevia.security.server.HttpStreamServer",
									"Reading data in Producer");
							int count = fin.read(buffer, 0, buffer.length);
							SecurityUtility.logTrace("com.soldevia.security.server.HttpStreamServer",
									"AfterReading data in Producer:" + count);

							// End of input leaves the labelled block and falls through to the
							// status step below.
							if (count < 0)
								break readLoop;
							buffer = dec.encryptRange(buffer, 0, count);

							sleep = 10;

							// only the first chunk is written from the block offset
							if (current_start == start) {
								diff = rindex;
							} else
								diff = 0;

							Log.i("com.soldevia.security.server.HttpStreamServer",
									"In Producer, before checking whether data is available more than 2 MB in Pipe");

							// Back-pressure: polls every 10 ms until the reader drains the pipe to
							// 2 MB or less; an abort empties the pipe and ends the wait.
							while (pipe.getInputStream().available() > (2 * 1024 * 1024)) {
								Log.i("com.soldevia.security.server.HttpStreamServer",
										"In Producer, Data is available more than 2MB");
								Thread.sleep(sleep);

								if (pipe.isAborted()) {
									sleep = 0;
									pipe.empty();
									break;
								}
							}
							// a zero sleep means the pipe was aborted while waiting
							if (sleep == 0)
								break readLoop;
							out.write(buffer, diff, (buffer.length - diff));

							out.flush();
							StreamServerThread.nextThreadId += count;
							// Advances by exactly what was written, so once the first chunk is
							// out, diff is 0 and later chunks are written whole.
							current_start += buffer.length - diff;

							if (pipe.isFinished()) {
								break readLoop;
							}
							if (pipe.isAborted()) {
								break readLoop;
							}
							// buffer now holds encryptRange's result, so a fresh 25 KB array is
							// allocated before the next read.
							buffer = new byte[25 * 1024];

							if (!pipe.isInterrupted()) {
								continue;
							}
						}
						// An interrupt, finish or abort gives status 0 and clears the interrupt
						// flag; plain end of input appends the cipher's random bytes and sets
						// status 1.
						if ((pipe.isInterrupted()) || (pipe.isFinished()) || (pipe.isAborted())) {
							pipe.setInterrupted(false);
							pipe.setStatus(0);
						} else {

							byte[] randomData = dec.generateRandomBytes();
							out.write(randomData, 0, randomData.length);
							pipe.setStatus(1);
						}
						out.flush();
						break;
					} catch (Throwable e) {
						Log.i("com.soldevia.security.server.HttpStreamServer", "Producer-----" + e.getMessage(), e);
						break;
					}

				}
			} finally {
				SecurityUtility.closeQuietly(fin);
			}
		} finally {
			// Runs even on failure, balancing the producerCount increment made in run.
			this.pipe.producerCount--;
			SecurityUtility.closeQuietly(fin);
			Log.i("com.soldevia.security.server.HttpStreamServer", "Producer in Finally Block");
		}
	}

	public void run() {
		// Because the monitor is held for the whole transfer, a second producer on the same pipe
		// waits until this one returns.
		synchronized (pipe) {
			synchronized (StreamServerThread.threadCount) {
				StreamServerThread.threadCount++;
			}
			pipe.producerCount++;
			pipe.setFinished(false);
			pipe.setInterrupted(false);
			pipe.setAborted(false);
			// Clears flags and contents left over from a previous transfer before writing begins.
			pipe.empty();

			startTime = new Date().getTime();
			SecurityUtility.logWarn("com.soldevia.security.server.HttpStreamServer",
					"Producer Thread started :" + startTime + " " + pipe.getName());

			decryptAndWrite(dec, fin, pipe.getOutputStream(), start, pipe);
			SecurityUtility.logWarn("com.soldevia.security.server.HttpStreamServer",
					"After DecryptAndWrite() Method in Producer");

			synchronized (StreamServerThread.threadCount) {
				StreamServerThread.threadCount--;
			}
		}
	}
}
