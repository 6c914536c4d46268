/*
 * Serves one HTTP GET for a local encrypted media file over an accepted socket, streaming the
 * decrypted content to the client. run rejects requests that are no longer the latest or whose
 * path and cookie don't match, works out the trailing padding, writes 206 headers and then pairs a
 * MediaProducer thread with consumeBuffer through one of two static StreamBuffers. While the
 * consumer copies buffer data to the socket, it starts a producer for the next playlist item in
 * the other buffer once a third of the content is sent. buffer1, buffer2, activeBuffer and
 * latestRequestId are static and shared by every handler, and run locks on TAG so only one handler
 * streams at a time.
 */
package com.soldevia.security.server;

import android.content.Context;
import android.util.Log;

import com.soldevia.security.crypto.BlockCipher;
import com.soldevia.security.cipher.impl.ContentDecryptor;
import com.soldevia.security.database.MigrationHeaderDbHelper;
import com.soldevia.security.exceptions.SecurityException;
import com.soldevia.security.parsers.Ver1FileHeaderParser;
import com.soldevia.security.stream.range.ContentRange;
import com.soldevia.security.stream.range.FileSource;
import com.soldevia.security.stream.range.SeekableSource;
import com.soldevia.security.spi.interceptors.ContentProviderInterceptor;
import com.soldevia.security.util.ClickTrackingState;
import com.soldevia.security.util.LicenseType;
import com.soldevia.security.util.SecurityUtility;
import com.soldevia.security.util.StreamBuffer;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MediaRequestHandler implements Runnable {


    /**
     * Chunk size for each consumer read: 50 KiB, 51200 bytes. The consumer also waits until this
     * much data is buffered before it starts sending.
     */
    public static final int BUFFER_SIZE = 50 * 1024;
    private static final int SMALL_BUFFER_SIZE = 25 * 1024;
    /**
     * Besides tagging log lines, this interned string is the monitor run locks on, so every
     * handler instance shares the same lock.
     */
    private static final String TAG = "com.soldevia.security.server.HttpMediaServer";
    private final Context context;
    private final Socket socket;
    private final String requestPath;
    private final byte[] key;
    /**
     * Length of the final block read from the file's end when no interceptor is set.
     */
    private static final int IV_LENGTH = 16;
    /**
     * Fixed byte count subtracted from the file size in getPaddedLength when estimating the
     * content size.
     */
    private static final int TRAILER_LENGTH = 22;
    static long DEFAULT_ID = 1;
    /**
     * initBuffers loops until this count is zero before it resets or creates the buffers.
     */
    static Integer activeThreadCount = 0;
    /**
     * Id of the newest request; a handler whose requestId differs aborts in run and while waiting
     * for the first chunk in shouldContinueConsuming.
     */
    static public Long latestRequestId = new Long(0);
    static long serialCounterDefault = 1;
    /**
     * Status line and fixed headers sent for every response, even without a Range header;
     * writeHeaders appends the length lines and the blank line that ends the header block.
     */
    private String responseHeader = "HTTP/1.1 206 Partial Content\n" +
            "Content-Type: video/mp4\n" +
            "Accept-Ranges: bytes\n";
    private boolean encrypted = false;
    private ClickTrackingState session;
    private RequestInfo request;
    private static final String HTTP_GET = "GET";
    private String clientId = null;
    ContentProviderInterceptor interceptor = null;
    /**
     * Set only around the consumer's blocking read, so initBuffers can tell which shared buffer a
     * consumer is reading from.
     */
    private static StreamBuffer activeBuffer;
    private Thread workerThread = null;
    private String cookie = "";
    /**
     * The two shared buffers, alternated between the file being served and the prefetched next
     * playlist item.
     */
    static StreamBuffer buffer1, buffer2;
    private ArrayList playlist;
    private List deviceParameters;
    private Long requestId;
    private boolean stopRequested = false;
    private LicenseType deviceInfo;
    private boolean isReadOnly = false;
    private MigrationHeaderDbHelper dbHelper = null;
    /**
     * Added to the interceptor's key size to get the length of the trailer read in
     * getPaddedLength.
     */
    private static final int HASH_LENGTH = 32;
    /**
     * Buffer handed to the prefetch producer; consumeBuffer waits on its initial fill before
     * returning.
     */
    private StreamBuffer nextBuffer;
    /**
     * File size recorded as a side effect of either padding calculation.
     */
    private long fileLength;

    public MediaRequestHandler(
            final Context context,
            final Socket socket,
            final String requestPath,
            final byte[] key,
            boolean encrypted,
            String clientId,
            ClickTrackingState session,
            ContentProviderInterceptor interceptor,
            final ArrayList playList,
            List deviceParameters,
            LicenseType deviceInfo,
            final long requestId,
            boolean isReadOnly
    ) {
        this.context = context;
        this.socket = socket;
        this.requestPath = requestPath;
        this.key = key;
        this.encrypted = encrypted;
        this.clientId = clientId;
        this.session = session;
        this.interceptor = interceptor;
        this.playlist = playList;
        this.deviceParameters = deviceParameters;
        this.requestId = requestId;
        this.deviceInfo = deviceInfo;
        this.isReadOnly = isReadOnly;
        // Database helper used by loadDecryptedStream to read the IV from stored headers when the
        // handler is read-only.
        dbHelper = MigrationHeaderDbHelper.getInstance(context, "scms.db", null, 4);
    }

    /**
     * Returns the calculated padding for given file.
     *
     * @param fileNameWithPath
     * @param decryptedStream
     * @return padding
     * @throws SecurityException
     * @throws IOException
     */
    int getPaddingForFile(String fileNameWithPath, BlockCipher decryptedStream) throws IOException, SecurityException {

        RandomAccessFile randomAccessfile = null;
        byte[] twoBlock = new byte[IV_LENGTH];
        try {
            randomAccessfile = new RandomAccessFile(new File(fileNameWithPath), "r");
            long fileTotalLength = randomAccessfile.length();
            fileLength = fileTotalLength;
            // Reads the last 16 bytes as the final cipher block; the file must hold at least 16
            // bytes, since seek rejects a negative offset.
            randomAccessfile.seek(fileTotalLength - IV_LENGTH);
            randomAccessfile.read(twoBlock, 0, IV_LENGTH);
            byte[] decryptedContent = decryptedStream.decryptRange(twoBlock, 0, twoBlock.length);
            // Padding is the block length minus what decryption kept, e.g. a last block decrypting
            // to 10 bytes gives 16 - 10 = 6.
            return IV_LENGTH - decryptedContent.length;
        } finally {
            if (randomAccessfile != null) {
                randomAccessfile.close();
            }
        }
    }

    /**
     * Returns the calculated padding for given file when a content interceptor is set.
     * Includes the trailer padding and the padding added to every content block.
     *
     * @param fileNameWithPath
     * @param decryptedStream
     * @return padding
     * @throws SecurityException
     * @throws IOException
     */
    int getPaddedLength(String fileNameWithPath, BlockCipher decryptedStream) throws IOException, SecurityException {

        RandomAccessFile randomAccessfile = null;
        try {
            // Requires a non-null interceptor. With a key size of 16 the trailer is 16 + 32 = 48
            // bytes, read from the end of the file.
            int trailerSize = interceptor.getKeySize() + HASH_LENGTH;
            randomAccessfile = new RandomAccessFile(new File(fileNameWithPath), "r");
            long fileTotalLength = randomAccessfile.length();
            fileLength = fileTotalLength;
            randomAccessfile.seek(fileTotalLength - trailerSize);
            byte[] trailer = new byte[trailerSize];
            randomAccessfile.read(trailer, 0, trailerSize);
            byte[] decryptedContent = decryptedStream.decryptRange(trailer, 0, trailerSize);
            // E.g. a 10070-byte file whose 48-byte trailer decrypts to 40 bytes: 10070 - 22 - 8 =
            // 10040 bytes of content.
            double contentSize = fileTotalLength - TRAILER_LENGTH - (trailerSize - decryptedContent.length);
            // Bytes the interceptor removes from the decrypted trailer, e.g. 48 - 44 = 4.
            int trailerPadding = trailerSize - interceptor.intercept(decryptedContent).length;
            int blockCount = (int) Math.floor(contentSize / interceptor.getBlockSize());
            // Continuing the example with block size 1000 and 4 padding bytes per block:
            // floor(10040 / 1000) = 10 blocks, so 4 + 10 * 4 = 44.
            return trailerPadding + blockCount * interceptor.getPaddingCountPerBlock();
        } finally {
            if (randomAccessfile != null) {
                randomAccessfile.close();
            }
        }
    }

    /**
     * Returns the calculated padding for given StreamBuffer.
     *
     * @param fileNameWithPath
     * @param buffer
     * @return padding
     * @throws SecurityException
     * @throws IOException
     */
    private int getPaddingForFile(String fileNameWithPath, StreamBuffer buffer) throws SecurityException, IOException {

        // A cached padding of zero is treated as not yet known, so a file whose padding really is
        // zero is recomputed on every request.
        if (buffer != null && buffer.getPadding() != 0) {
            return buffer.getPadding();
        } else {
            BlockCipher decryptedStream = loadDecryptedStream(fileNameWithPath);
            // Uses the block-padded calculation when an interceptor is set, otherwise the single
            // final-block calculation.
            return interceptor == null ? getPaddingForFile(fileNameWithPath, decryptedStream) : getPaddedLength(fileNameWithPath, decryptedStream);
        }

    }

    /**
     * Aligns seek pointer to a specific block position. Seek Pointer movement may not be dynamic jump,
     * it may be of one block at a time. value returned is aligned start position.
     *
     * @param seekableInputStream
     * @param start
     * @return aligned start position
     * @throws SecurityException
     * @throws IOException
     */
    private long alignToBlock(SeekableSource seekableInputStream, long start) throws SecurityException, IOException {
        // start / getBlockSize() is already integer division, so floor only converts the result.
        // E.g. block size 1000, 4 padding bytes per block, start 2500: 2 whole blocks give padding
        // 8.
        int padding = (int) (Math.floor(start / interceptor.getBlockSize()) * interceptor.getPaddingCountPerBlock());
        long newStartWithZeroStart = start + padding;
        // Rounds down to the start of a stored block of blockSize + padding bytes: 2508 - (2508 %
        // 1004) = 2508 - 500 = 2008, the start of the third block.
        long lengthToSkip = newStartWithZeroStart - (newStartWithZeroStart % (interceptor.getBlockSize() + interceptor.getPaddingCountPerBlock()));
        seekableInputStream.seekTo(lengthToSkip);
        // Returns the padded offset (2508 in the example), not the seek position, so the producer
        // can skip the part of the block before the requested byte.
        return newStartWithZeroStart;
    }

    /**
     * Returns the producer with buffer. Used to get instance of already running producer with provided stream buffer.
     * @param fileNameWithPath
     * @param buffer
     * @param start
     * @param bufferedInputStream
     * @param seekableInputStream
     * @param contentLength
     * @return buffer
     * @throws IOException
     */
    private StreamBuffer getOrStartProducer(String fileNameWithPath, StreamBuffer buffer, long start, InputStream bufferedInputStream, SeekableSource seekableInputStream, long contentLength) throws IOException {

        // With no reusable buffer, takes one the helper reports as unfinished. It loops without
        // sleeping, setting the stop flag, until its producers have exited, then empties it before
        // a new producer writes to it.
        if (buffer == null) {
            buffer = SecurityUtility.selectUnfinishedFile(buffer1, buffer2, "");
            while (buffer.producerCount > 0) {
                buffer.setStopProducer(true);
            }
            buffer.empty();
            SecurityUtility.logWarn(TAG, "******Before Producer constructor " + requestId);
            SecurityUtility.logWarn(TAG, "******Content Length " + contentLength);
            SecurityUtility.logPlayList(TAG, "Consumer: Starting new producer for buffer " + buffer.getName() + " " + requestId);
            // The producer reads the seekable source, already positioned by alignToBlock, when an
            // interceptor is set; otherwise it reads the stream opened for the byte range.
            MediaProducer producer = new MediaProducer(this, fileNameWithPath, buffer, start, interceptor != null ? seekableInputStream : bufferedInputStream, contentLength);
            Thread pr = new Thread(producer);
            pr.start();
            SecurityUtility.logWarn(TAG, "******Producer:: new buffer created " + buffer.getName() + " " + buffer.getFileName());
        } else {
            SecurityUtility.logWarn(TAG, "******Producer:: old buffer used " + buffer.getName() + " " + buffer.getFileName());
            SecurityUtility.logPlayList(TAG, "Consumer: Using buffered buffer " + buffer.getName() + " " + requestId);
        }
        // Set on both paths, so a reused buffer takes the length this request computed.
        buffer.setContentLength(contentLength);
        return buffer;
    }

    /**
     * writes producer stream buffer to Media server. Offsets are considered from decryptionStream and padding, count to keep validation Content-Range end.
     * @param decryptionStream
     * @param bufferedOutputStream
     * @param rangeHeader
     * @param padding
     * @param buffer
     * @param fileNameWithPath
     */
    private void writeToStream(SeekableSource decryptionStream, OutputStream bufferedOutputStream, String rangeHeader, int padding, StreamBuffer buffer, String fileNameWithPath) {
        try {

            long contentLength = 0;
            long start = 0;
            InputStream bufferedInputStream;
            long fileSize = decryptionStream.length();


            // Without a Range header the whole file is sent from offset 0. E.g. a 1,000,000-byte
            // file with 6 bytes of padding gives Content-Length 999994, and any cached buffer is
            // kept.
            if (rangeHeader == null) {
                bufferedInputStream = decryptionStream;
                contentLength = fileSize - padding;
                writeHeaders(rangeHeader, contentLength, null, bufferedOutputStream);
            } else {
                // A range request never reuses a cached buffer: it is reset to status 0 and
                // dropped, so getOrStartProducer starts a fresh producer at the range start.
                if (buffer != null) {
                    buffer.setStatus(0);
                    buffer = null;
                }
                ContentRange range = ContentRange.parse(rangeHeader, fileSize);
                start = range.getStart();
                // The padding is subtracted from the range length, so the declared length excludes
                // the padding bytes.
                contentLength = range.getContentLength() - padding;
                writeHeaders(rangeHeader, contentLength, range.toHeader(), bufferedOutputStream);
                if (interceptor == null) {
                    bufferedInputStream = range.openStream(decryptionStream);
                } else {
                    // With an interceptor the range stream is not used; the producer reads from
                    // the block boundary that alignToBlock seeks to, starting from the padded
                    // offset.
                    start = alignToBlock(decryptionStream, start);
                    bufferedInputStream = decryptionStream;
                }
            }

            buffer = getOrStartProducer(fileNameWithPath, buffer, start, bufferedInputStream, decryptionStream, contentLength);
            SecurityUtility.logElapsed(TAG, "Before consumer");

            consumeBuffer(buffer.getInputStream(), bufferedOutputStream, buffer);
        } catch (IOException e) {
            Log.i(TAG, "Exception1 :" + e.getMessage(), e);
        } catch (SecurityException e) {
            Log.i(TAG, "Exception2 :" + e.getMessage(), e);
        }
    }

    /**
     * Consumer thread reads producer and writes to media server.
     * exits or terminates a process when consumer is completed or socket is closed.
     *
     * @param in
     * @param bufferedOutputStream
     * @param buffer
     */
    private void consumeBuffer(InputStream in, OutputStream bufferedOutputStream, StreamBuffer buffer) {
        try {
            SecurityUtility.logWarn(TAG, "******Before consumer " + requestId);
            byte[] b = new byte[BUFFER_SIZE];
            int total = 0;
            boolean consumerFinished = false;
            boolean thresholdSignalled = false;
            long start = 0;
            SecurityUtility.logElapsed(TAG, "Available in pipe" + in.available());
            // Waits in 100 ms steps until a full 50 KiB chunk is buffered. The wait ends early
            // when shouldContinueConsuming returns true, and it stops with an exception when the
            // request is superseded or the socket closes.
            while (in.available() < BUFFER_SIZE) {
                Thread.sleep(100);
                SecurityUtility.logTrace(TAG, "struck in while above" + requestId);
                if (shouldContinueConsuming(buffer, in)) {
                    break;
                }

            }
            SecurityUtility.logElapsed(TAG, "Start of while loop");
            SecurityUtility.logWarn(TAG, "Before do" + requestId);
            SecurityUtility.logPlayList(TAG, "Consumer: Buffer consume started. " + buffer.getName() + " " + requestId);
            do {
                start = (new Date()).getTime();
                Thread.sleep(10);
                // Waits for any data at all. checkConsumerExit ends the loop when the buffer is
                // stopped and throws when the socket is half closed or the producers are gone with
                // nothing left.
                while (in.available() == 0) {
                    Thread.sleep(100);
                    SecurityUtility.logTrace(TAG, "struck in while " + requestId);
                    if (checkConsumerExit(buffer, in)) {
                        consumerFinished = true;
                        break;
                    }
                }
                if (!consumerFinished) {
                    SecurityUtility.logTrace(TAG, "before read " + requestId);
                    // Marks this buffer as being read so initBuffers can replace it while this
                    // read is blocked.
                    activeBuffer = buffer;
                    int rlen = in.read(b, 0, b.length);
                    activeBuffer = null;
                    SecurityUtility.logTrace(TAG, "after read" + requestId);
                    total = total + rlen;
                    long diff = (new Date()).getTime() - start;
                    // Full and short reads are timed separately; the same split is used for the
                    // write timings below.
                    if (rlen == BUFFER_SIZE) {
                        SecurityUtility.addPhaseOneTime(diff);
                    } else {
                        SecurityUtility.addPhaseTwoTime(diff);
                    }
                    // When consumer reaches a third of the content length then producer starts filling another buffer.
                    if ((total >= buffer.getContentLength() / 3) && !thresholdSignalled) {
                        prefetchNextBuffer(buffer.getFileName(), buffer.getName());
                        thresholdSignalled = true;
                    }
                    start = (new Date()).getTime();

                    ////////WRITING TO OUTPUTSTREAM
                    bufferedOutputStream.write(b, 0, rlen);

                    SecurityUtility.logTrace(TAG, "Data sent to client " + rlen);
                    diff = (new Date()).getTime() - start;
                    if (rlen == BUFFER_SIZE) {
                        SecurityUtility.addPhaseThreeTime(diff);
                    } else {
                        SecurityUtility.addPhaseFourTime(diff);
                    }
                    SecurityUtility.addPhaseFiveTime(rlen);
                    bufferedOutputStream.flush();
                    SecurityUtility.logTrace(TAG, "After flush " + rlen);
                    // Stops once the declared content length has been sent; a read may overshoot
                    // it, since reads are not limited to the remaining length.
                    if (total >= buffer.getContentLength()) {
                        break;
                    }
                } else {
                    break;
                }
            } while (true);

            SecurityUtility.logPlayList(TAG, "Consumer: Buffer consume while loop completed. " + requestId);

            // Signals the producer that all data was consumed, then polls every 100 ms until the
            // buffer reports acknowledged and clears that flag for the next use.
            buffer.setConsumed(true);
            do {
                Thread.sleep(100);
            } while (!buffer.isAcknowledged());
            buffer.setAcknowledged(false);
            // If a prefetch producer is running, spins without sleeping until it reports its
            // initial fill, so the next request finds data waiting.
            if (nextBuffer != null && nextBuffer.producerCount > 0 && nextBuffer.isInitialLimitReached() == false) {
                while (nextBuffer.isInitialLimitReached() == false) {
                }
                SecurityUtility.logPlayList(TAG, "Consumer: Initial buffer limit achived for nextBuffer " + nextBuffer.getName() + " " + requestId);
            }
        } catch (IOException e) {
            SecurityUtility.logPlayList(TAG, "Consumer: IO exception occured in consumer writing. " + requestId);
            SecurityUtility.logTrace(TAG, "IO Exception");
            // Flags the write failure on the shared buffer; a client closing the connection ends
            // up here.
            buffer.setConsumerFailed(true);
            SecurityUtility.logTrace(TAG, "IO Exception done");
            Log.i(TAG, e.getLocalizedMessage(), e);
            Log.i(TAG, "Exception " + e.getMessage(), e);
        } catch (InterruptedException e) {
            Log.e(TAG, e.getLocalizedMessage(), e);
        } catch (Throwable e) {
            Log.e(TAG, e.getLocalizedMessage(), e);
        } finally {
            // Always resets the shared buffer (status, length, offset, contents) so the next
            // request starts from an empty buffer.
            buffer.setStatus(0);
            buffer.setContentLength(0);
            buffer.setOffset(0);
            buffer.empty();
            SecurityUtility.logTrace(TAG, "finally completed");
            SecurityUtility.logPlayList(TAG, "Consumer: Buffer consume completed. " + buffer.getName() + " " + requestId);
        }
    }

    /**
     * write's response header and start Content-Range in outputStream.
     * otherwise without range sends header and attach cookie.
     * @param rangeHeader
     * @param contentLength
     * @param contentRange
     * @param bufferedOutputStream
     * @throws IOException
     */
    private void writeHeaders(String rangeHeader, long contentLength, String contentRange, OutputStream bufferedOutputStream) throws IOException {

        // Header lines end with a bare "\n". Only a full response carries the session cookie, and
        // it marks the session's stream as started.
        if (rangeHeader == null) {
            bufferedOutputStream.write(responseHeader.getBytes());
            SecurityUtility.writeSessionCookie(bufferedOutputStream, clientId);
            bufferedOutputStream.write(("Content-Length :" + String.valueOf(contentLength) + "\n\n").getBytes());
            bufferedOutputStream.flush();
            session.setStreamStarted(true);

        } else {
            bufferedOutputStream.write(responseHeader.getBytes());
            // A range response adds Content-Range from the parsed range; no cookie is written.
            bufferedOutputStream.write(("Content-Range: " + contentRange + "\n" + "Content-Length :" + String.valueOf(contentLength) + "\n\n").getBytes());
            bufferedOutputStream.flush();
        }

    }

    /**
     * used to differentiate between request type GET and its matches.
     * @param requestInfo
     * @param requestPath
     * @param isValidSession
     * @param clientId
     * @return true if matches otherwise false
     */
    private boolean matchesRequest(RequestInfo requestInfo, String requestPath, boolean isValidSession, String clientId) {

        // Only GET matches. The path must equal the request's random string, and the cookie is
        // compared with clientId only while the session is valid, so an invalid session accepts
        // any cookie.
        if (requestInfo.getRequestType().equals(HTTP_GET)) {

            if (!requestPath.equals(requestInfo.getRandomString())) {
                return false;
            }

            if (isValidSession && !clientId.equals(requestInfo.getCookie())) {
                return false;
            }

            return true;
        }
        return false;
    }

    /**
     * check's consumer still active and to stop consumer depends socket,buffer and thread status.
     * @param buffer
     * @param in
     * @return true if no producer is running and data is still available, otherwise false.
     * @throws IOException
     */
    private boolean shouldContinueConsuming(StreamBuffer buffer, InputStream in) throws IOException {

        // A newer request has taken over, so this consumer gives up.
        if (latestRequestId.longValue() != requestId.longValue()) {
            SecurityUtility.logWarn(TAG, "******Interpeted thread Latest " + requestId);
            throw new IOException("Interpeted Latest");
        }

        // Despite the name, true ends the wait early: every producer has exited but some data
        // remains to send. With no producer and no data, the socket is closed and an exception is
        // thrown.
        if (buffer.producerCount <= 0) {
            if (in.available() <= 0) {
                socket.close();
                throw new IOException("Interpeted closed Latest");
            }
            return true;
        }

        if (buffer.isStopped()) {
            if (buffer.producerCount <= 0) {
                throw new IOException("Interpeted Latest");
            }
        }
        // false means no exit condition holds yet and the caller keeps waiting for a full chunk.
        if (socket.isClosed()) {
            SecurityUtility.logWarn(TAG, "******Socket closed " + requestId);
            throw new IOException("Interpeted Latest");
        }
        return false;
    }

    /**
     * check's consumer still active and to stop consumer depends socket,buffer and thread status.
     * @param buffer
     * @param in
     * @return true if the buffer was stopped, otherwise false.
     * @throws IOException
     */
    private boolean checkConsumerExit(StreamBuffer buffer, InputStream in) throws IOException {

        // A stopped buffer is emptied and true is returned, which ends the consumer loop normally
        // rather than by exception.
        if (buffer.isStopped()) {
            buffer.empty();
            return true;
        }
        // Either half of the socket being shut down means the client can't receive more, so the
        // socket is closed and the consumer fails with IOException.
        if (socket.isOutputShutdown() || socket.isInputShutdown()) {
            SecurityUtility.logWarn(TAG, "******Write / Read half is closed " + requestId);
            socket.close();
            throw new IOException("Interrupted closed Latest close");
        }
        // No running producer and no buffered data means nothing more can arrive.
        if (buffer.producerCount <= 0 && in.available() == 0) {
            socket.close();
            SecurityUtility.logPlayList(TAG, "Consumer: Exit Thread condition occured. This should never happen. SHOULD_NEVER_HAPPEN");
            throw new IOException("Interrupted closed Latest");
        }
        return false;
    }

    /**
     * returns loaded decrypted BlockCipher
     * @param decryptedFile
     * @return loaded decrypted BlockCipher
     * @throws SecurityException
     * @throws IOException
     */
    final BlockCipher loadDecryptedStream(String decryptedFile) throws SecurityException, IOException {

        BufferedInputStream is = new BufferedInputStream(new FileInputStream(decryptedFile));
        byte[] existingIV;
        // Read-only handlers take the IV from the header stored in the database; others read it
        // from the start of the file itself.
        if (isReadOnly) {
            existingIV = new Ver1FileHeaderParser().parseFile(decryptedFile, dbHelper, isReadOnly).getIv();
        } else {
            existingIV = SecurityUtility.readKeyFromHeader(is);
        }
        ContentDecryptor decipheringInStream = new ContentDecryptor(context, existingIV, key, encrypted, deviceParameters, deviceInfo);
        // The stream is needed only to read the IV, so it is closed before the decryptor is
        // returned.
        is.close();
        return decipheringInStream;
    }

    /**
     * clears both the Buffers.
     */
    static public void destroyBuffers() {
        SecurityUtility.logDebug(TAG, "Destroy buffers called");

        try {
            if (buffer1 != null) {

                // Discards unread bytes by skipping everything currently available, then marks the
                // buffer as holding no file. Its stop flag stays set, unlike in initBuffers.
                buffer1.getInputStream().skip(buffer1.getInputStream().available());
                buffer1.setFileComplete(false);
                buffer1.setFileName("NO_FILE_PATH");
                buffer1.setStatus(0);
                buffer1.setStopProducer(true);
            }

            if (buffer2 != null) {

                buffer2.getInputStream().skip(buffer2.getInputStream().available());
                buffer2.setFileComplete(false);
                buffer2.setFileName("NO_FILE_PATH");
                buffer2.setStatus(0);
                buffer2.setStopProducer(true);
            }
        } catch (IOException e) {
            Log.e(TAG, "Producer -- " + e.getMessage(), e);
        }


    }

    /**
     * used for creating new instances of StreamBuffer. Threads may not exists, if they exists they are destroyed; existing StreamBuffers are reset, missing ones are created.
     */
    static public void initBuffers() {
        try {
            // Spins without sleeping, flagging both buffers to stop, until activeThreadCount
            // reaches zero.
            while (activeThreadCount > 0) {
                if (buffer1 != null) {
                    buffer1.setStopProducer(true);
                }
                if (buffer2 != null) {
                    buffer2.setStopProducer(true);
                }
            }
            SecurityUtility.logWarn(TAG, "All threads destroyed from initializer");
            // A missing buffer is created; an existing one is drained and reset with its stop flag
            // cleared so new producers may run.
            if (buffer1 == null) {
                buffer1 = new StreamBuffer("buffer1");
            } else {

                buffer1.getInputStream().skip(buffer1.getInputStream().available());
                buffer1.setFileComplete(false);
                buffer1.setFileName("NO_FILE_PATH");
                buffer1.setStatus(0);
                buffer1.setStopProducer(false);

            }


            if (buffer2 == null) {
                buffer2 = new StreamBuffer("buffer2");
            } else {
                buffer2.getInputStream().skip(buffer2.getInputStream().available());
                buffer2.setFileComplete(false);
                buffer2.setFileName("NO_FILE_PATH");
                buffer2.setStatus(0);
                buffer2.setStopProducer(false);
            }
            // If a consumer is blocked reading one of the buffers, that buffer's output side is
            // closed and the shared field gets a fresh instance, so the consumer keeps only the
            // old object.
            if (activeBuffer != null) {
                if (activeBuffer.getName().equals(buffer1.getName())) {
                    buffer1.getOutputStream().close();
                    buffer1 = new StreamBuffer("buffer1");
                } else if (activeBuffer.getName().equals(buffer2.getName())) {
                    buffer2.getOutputStream().close();
                    buffer2 = new StreamBuffer("buffer2");
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "Producer -- " + e.getMessage(), e);
        }
    }

    /**
     * if producer has reached threshold, then producer of next buffer will be started.
     * @param currentFile
     * @param selectedBuffer
     * @throws IOException
     */
    private void prefetchNextBuffer(String currentFile, String selectedBuffer) throws IOException {

        // Looks up the playlist item after the current file. Nothing is done when such an item
        // exists and one of the two buffers already holds it.
        String fileNameWithPath = SecurityUtility.getItemAfter(playlist, currentFile);
        if (!(fileNameWithPath != null && SecurityUtility.hasValidFile(buffer1, buffer2, fileNameWithPath))) {

            // Picks the buffer that selectByName returns for the current buffer's name.
            StreamBuffer nextBuffer = SecurityUtility.selectByName(buffer1, buffer2, selectedBuffer);
            SecurityUtility.logDebug(TAG, "Buffer Already Used:" + selectedBuffer);
            SecurityUtility.logDebug(TAG, "New Buffer Selected:" + nextBuffer.getName() + ":" + requestId);
            if (nextBuffer != null) {
                if (fileNameWithPath != null) {
                    // A buffer with nonzero status already filling this same file with a live
                    // producer is left alone.
                    if (nextBuffer.getStatus() != 0 && (fileNameWithPath.equals(nextBuffer.getFileName())) && (nextBuffer.producerCount != 0)) {
                        return;
                    } else {
                        // Otherwise stops the buffer's producers (spinning until none remain),
                        // empties it and starts a producer for the whole next file from offset 0
                        // with content length 0.
                        while (nextBuffer.producerCount > 0) {
                            nextBuffer.setStopProducer(true);
                        }
                        nextBuffer.empty();
                        SeekableSource inputStream = new FileSource(new File(fileNameWithPath));

                        final StreamBuffer finalNextBuffer = nextBuffer;
                        SecurityUtility.logPlayList(TAG, "Consumer: Next producer is starting for buffer. " + nextBuffer.getName());
                        Thread producer=new Thread(new MediaProducer(this, fileNameWithPath, finalNextBuffer, 0, inputStream, 0));
                        producer.start();
                        // Records the prefetch buffer in the field (the local variable hides it),
                        // so consumeBuffer can wait for its initial fill.
                        this.nextBuffer = finalNextBuffer;
                        try {
                            Thread.sleep(10);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    SecurityUtility.logDebug(TAG, "Next File is Not Null");
                } else {
                    // At the end of the playlist the buffer is marked as holding no file.
                    nextBuffer.setFileName("NO_FILE_PATH");
                }
            }
        }
    }

    /**
     * used for stopping request when request is cancelled
     * @param stopRequested
     */
    public void setStopRequested(boolean stopRequested) {
        // Checked only in run, before the socket is read; setting it later has no effect in this
        // class.
        this.stopRequested = stopRequested;
    }

    /**
     * reads request from BufferReader.
     * @param br
     * @return request from BufferReader
     * @throws SecurityException
     */
    public String readRequestLine(BufferedReader br) throws SecurityException {
        int readInt;
        StringBuilder requestLine = new StringBuilder();
        try {
            // Reads characters until the stream ends or no more are ready. The result is whatever
            // has already arrived, which may be several header lines or a partial request.
            while ((readInt = br.read()) >= 0) {
                requestLine.append(String.valueOf((char) readInt));
                if (!br.ready()) {
                    break;
                }
            }
        } catch (Exception e) {
            Log.i(TAG, e.getMessage(), e);
            // Any read failure is rethrown as SecurityException.
            throw new SecurityException(e.getMessage(), e);
        }
        return requestLine.toString();
    }

    public boolean isStopRequested() {
        return stopRequested;
    }

    /**
     * Thread run method at which this instance is started, Generate stream producer then consumer.
     * And clears all thread and leaks.
     */
    @Override
    public void run() {
        SecurityUtility.logWarn(TAG, "******Started thread " + requestId);
        long start = (new Date()).getTime();
        SecurityUtility.logDebug(TAG, "Request processing thread started");
        StreamBuffer buffer = null;
        BufferedOutputStream bufferedOutputStream = null;
        BufferedReader bufferedInputStream = null;
        String fileNameWithPath = "";
        SecurityUtility.logElapsed(TAG, "Before Sync");
        // Serializes all handlers on the shared TAG string, so the static buffers are worked on by
        // one request at a time.
        synchronized (TAG) {
            SecurityUtility.logWarn(TAG, "******Started thread Sync" + requestId);

            SecurityUtility.logElapsed(TAG, "After Sync");
            try {
                // A request superseded while it waited for the lock is dropped before it touches
                // the socket.
                synchronized (latestRequestId) {
                    if (latestRequestId.longValue() != requestId.longValue()) {
                        SecurityUtility.logWarn(TAG, "******Interrupted thread Latest " + requestId);
                        throw new IOException("Interrupted Latest");
                    }

                }
                if (isStopRequested()) {
                    SecurityUtility.logWarn(TAG, "******Interrupted thread " + requestId);
                    throw new IOException("Interrupted");
                }
                SecurityUtility.logWarn(TAG, "******Thread crossed all hurdles " + requestId);

                bufferedInputStream = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                bufferedOutputStream = new BufferedOutputStream(socket.getOutputStream());
                request = RequestParser.parse(readRequestLine(bufferedInputStream), true, false);

                // A request that fails matchesRequest has its socket closed and returns; finally
                // still runs and closes it again.
                if (!matchesRequest(request, requestPath, session.isSessionValid(), clientId)) {
                    socket.close();
                    return;
                }
                fileNameWithPath = request.getFileName();
                // The canonical path is what the shared buffers are matched against, so two
                // spellings of one file can reuse the same buffer.
                fileNameWithPath = SecurityUtility.getCanonicalPathOf(fileNameWithPath);
                // Reuses a buffer that already holds this whole file, which also provides its
                // cached padding.
                buffer = SecurityUtility.selectCompletedFile(buffer1, buffer2, fileNameWithPath);

                int padding = getPaddingForFile(fileNameWithPath, buffer);
                SeekableSource decryptionStream = new FileSource(new File(fileNameWithPath));
                SecurityUtility.logElapsed(TAG, "Before writeToStream");
                SecurityUtility.logWarn(TAG, "******Before writeToStream " + requestId);
                // The source is opened here and consumed by the producer threads started inside
                // writeToStream.
                writeToStream(decryptionStream, bufferedOutputStream, request.getRange(), padding, buffer, fileNameWithPath);
            } catch (IOException e) {
                Log.e(TAG, e.getMessage() + ", File Name ::" + fileNameWithPath, e);
            } catch (Throwable e) {
                Log.e(TAG, e.getMessage() + ", File Name ::" + fileNameWithPath, e);
            } finally {
                try {
                    // Only the buffer chosen in run is marked released; a buffer that
                    // writeToStream picked or started is not seen here.
                    if (buffer != null)
                        buffer.setReleased(true);
                    if (bufferedInputStream != null)
                        bufferedInputStream.close();
                    SecurityUtility.closeQuietly(bufferedOutputStream);
                    if (socket != null)
                        socket.close();
                } catch (IOException e) {
                }
                SecurityUtility.logWarn(TAG, "*******Thread Ended " + requestId);
            }
        }
    }

}
