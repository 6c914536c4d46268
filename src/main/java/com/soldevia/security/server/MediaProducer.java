/*
 * Runs on its own thread to fill a shared StreamBuffer. It reads an input stream in chunks,
 * encrypts each chunk with a BlockCipher obtained from the MediaRequestHandler, passes the result
 * through the handler's interceptor, and writes it into the buffer's output stream. A consumer
 * reads it back through the buffer's input stream. The constructor records the file, offset and
 * stream and sets status 2. run then locks the buffer, clears its stop flags, sets the padding
 * once through initBuffer, and calls produce. Producer and consumer coordinate through flags on
 * the buffer, which are polled with short sleeps.
 */
package com.soldevia.security.server;

import android.os.Build;
import android.util.Log;

import com.soldevia.security.crypto.BlockCipher;
import com.soldevia.security.spi.interceptors.ContentProviderInterceptor;
import com.soldevia.security.util.SecurityUtility;
import com.soldevia.security.util.StreamBuffer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;

/**
 * Thread class which handles encryption of media chunks and writing it to the buffer.
 */
class MediaProducer implements Runnable {

    private static final String TAG = "com.soldevia.security.server.HttpMediaServer";

    final MediaRequestHandler server;
    /**
     * Source of plaintext; produce reads from it and its finally block closes it, so it is used
     * for one pass only.
     */
    private InputStream inputStream = null;
    private StreamBuffer buffer;
    /**
     * Position in the encrypted output where this stream begins; produce uses it to trim the first
     * chunk it writes.
     */
    private long startOffset = 0;
    /**
     * Set when run starts and used only to tag log lines.
     */
    private long startTime;

    /**
     * Constructor.
     *
     * @param _server
     *            Reference to MediaRequestHandler
     * @param _fileName
     *            Name of the encrypted file.
     * @param _buffer
     *            StreamBuffer which needs to be filled.
     * @param _startOffset
     *            Offset from where encryption should start
     * @param _inputStream
     *            Stream which needs to be encrypted and filled in buffer.
     * @param _contentLength
     *            Content length of Buffer
     * @throws IOException
     */
    public MediaProducer(MediaRequestHandler _server, String _fileName, StreamBuffer _buffer, long _startOffset, InputStream
            _inputStream, long _contentLength) throws IOException {
        this.server = _server;
        this.buffer = _buffer;
        this.buffer.setFileName(_fileName);
        // Status 2 is set here; produce later sets 1 when the stream ends normally or 0 when it is
        // stopped.
        this.buffer.setStatus(2);
        buffer.setContentLength(_contentLength);
        this.startOffset = _startOffset;
        this.inputStream = _inputStream;
        // Cleared so a consumer stop left on this shared buffer does not end the new stream at
        // once; run clears it again before producing.
        buffer.setConsumerStopped(false);
    }

    /**
     * Produce method which does actual encryption and writing into buffer.
     *
     * @param _cipher
     *            Cipher which does encryption.
     * @param _netIs
     *            Stream input which needs to be encrypted.
     * @param _netOs
     *            Stream where encrypted stream needs to be written.
     * @param _startOffset
     *            Offset from where encryption should start.
     * @param _buffer
     *            StreamBuffer which needs to be filled.
     */
    private void produce(BlockCipher _cipher, InputStream _netIs, OutputStream _netOs, long
            _startOffset, StreamBuffer _buffer) throws com.soldevia.security.exceptions.SecurityException {

        final int BUFFER = 0x6400; // 25600

        int decReadSize = BUFFER;
        byte[] data;
        ContentProviderInterceptor interceptor = server.interceptor;
        int actualBlockSize = 0;

        // Chunk size is 25600 bytes without a usable interceptor, otherwise one interceptor block
        // plus its per-block padding. For example, block 4096 with padding 16 reads 4112 bytes per
        // chunk.
        if (interceptor == null || interceptor.getBlockSize() == 0) {
            decReadSize = BUFFER;
        } else {
            actualBlockSize = interceptor.getBlockSize();
            decReadSize = actualBlockSize + interceptor.getPaddingCountPerBlock();
        }

        if (interceptor != null) {
            // With an interceptor, only the first read buffer has 16 spare bytes; from the second
            // chunk on, data is reallocated at decReadSize without them.
            data = new byte[decReadSize + 16];
        } else {
            data = new byte[decReadSize];
        }

        int firstBlockOffset = 16;
        if (interceptor != null) {
            firstBlockOffset = actualBlockSize + interceptor.getPaddingCountPerBlock();
        }
        // Bytes to drop from the first chunk so output begins at the requested offset; for
        // example, startOffset 100 with no interceptor gives 100 % 16 = 4.
        firstBlockOffset = (int) (_startOffset % firstBlockOffset);
        // Tracks the output position; it equals _startOffset until the first write, which is how
        // the loop recognises the first chunk.
        long totalBytesSent = _startOffset;
        int bytesRead = 0;
        long previousDataPosition = _startOffset / (1024 * 1024);

        try {
            SecurityUtility.logElapsed(TAG, "Before while of producer");
            SecurityUtility.logPlayList(TAG, "Producer: Buffer produce started for buffer " + _buffer.getId() + " " + startTime);
            int offset = 0;
            boolean brokenInLoop = false;
            while (true) {
                // A read returning zero or less ends the stream; dataReady is set before leaving
                // the loop.
                bytesRead = _netIs.read(data, 0, data.length);
                if (bytesRead <= 0) {
                    _buffer.setDataReady(true);
                    break;
                }

                // Only the bytesRead bytes just read are encrypted, so a short last read does not
                // pull in stale bytes left in the array.
                byte[] _encData = _cipher.encryptRange(data, 0, bytesRead);
                Log.i(TAG, "This intecepter before" + _encData.length);
                // The interceptor may change the length, so the skip offset and totalBytesSent
                // below use _encData.length rather than bytesRead.
                _encData = SecurityUtility.postIntercept(_encData, server.interceptor);

                if (_encData == null || _encData.length == 0) {
                    Log.i(TAG, "This intecepter is null nulllllllllll after");
                }
                // Only the first block written skips the bytes before the requested offset.
                if (totalBytesSent == _startOffset) {
                    offset = firstBlockOffset;
                } else {
                    offset = 0;
                }

                // Wait while the consumer has not drained the pipe.
                while (_buffer.getInputStream().available() > 2097152) {
                    // While more than 2 MiB wait unread in the pipe, dataReady is re-signalled and
                    // the pipe is polled every 10 ms. A stopAndEmpty request empties the buffer
                    // and leaves both loops through brokenInLoop.
                    _buffer.setDataReady(true);
                    Thread.sleep(10);
                    if (buffer.isStopAndEmpty() == true) {
                        buffer.empty();
                        brokenInLoop = true;
                        break;
                    }
                }

                if (brokenInLoop)
                    break;

                SecurityUtility.logPlayList(TAG, "Producer: Before write to PipeOutputStream, Available in Pipe " + _buffer
                        .getId() + " " + startTime + " " +
                        _buffer.getInputStream().available());

                _netOs.write(_encData, offset, _encData.length - offset);
                _netOs.flush();

                // The handler's static counter grows by plaintext bytes read, while totalBytesSent
                // grows by encrypted bytes written.
                MediaRequestHandler.serialCounterDefault += bytesRead;

                totalBytesSent += _encData.length - offset;
                int mb = (int) (totalBytesSent / (1024 * 1024));

                // Stop flags are checked after each write, so a stop request takes effect at the
                // next chunk boundary.
                if (buffer.isStopTheProducer() || buffer.isStopAndEmpty()) {
                    SecurityUtility.logPlayList(TAG, "Producer: isStopTheProducer or isStopAndEmpty is true " + _buffer.getId(
                    ) + " " + startTime);
                    break;
                }

                data = new byte[decReadSize];
                if(buffer.isConsumerStopped()){
                    break;
                }
            }

            // Any stop flag leaves the output unfinished and sets status 0. Above API level 19 the
            // handler's static buffer1 is replaced by a new StreamBuffer if its id matches this
            // buffer; otherwise buffer2 is replaced.
            if (buffer.isConsumerStopped() || buffer.isStopTheProducer() || buffer.isStopAndEmpty()) {
                buffer.setStopTheProducer(false);
                buffer.setStatus(0);
                if (Build.VERSION.SDK_INT > 19) {
                    if (buffer.getId().equals(MediaRequestHandler.buffer1.getId())) {
                        MediaRequestHandler.buffer1 = new StreamBuffer("buffer1");
                    } else {
                        MediaRequestHandler.buffer2 = new StreamBuffer("buffer2");
                    }
                }
                SecurityUtility.logPlayList(TAG, "Producer: InSideElse, writing to buffer is waiting but consumer is stopped. SHOULD_NEVER_HAPPEN, so buffer is reinitialized." + buffer.isConsumerStopped() + " " + buffer.getId() + " " + buffer.isStopAndEmpty());
            } else {
                // On a normal end, the cipher's generateRandomBytes output is appended after the
                // stream, passed through the interceptor when not empty, and status 1 is set.
                byte[] finalData = _cipher.generateRandomBytes();
                if (finalData.length != 0) {
                    finalData = SecurityUtility.postIntercept(finalData, server.interceptor);
                }
                _netOs.write(finalData, 0, finalData.length);
                buffer.setStatus(1);
                SecurityUtility.logPlayList(TAG, "Producer: InSideIf after while loop " + startTime);
                waitForConsumer:
                {
                    // Polls every 50 ms until the consumer reports readCompleted. A stopAndEmpty
                    // request instead empties the buffer, writes a 4 MiB zero filler and leaves
                    // the labelled block, skipping the resets below.
                    do {
                        Thread.sleep(50);
                        if (buffer.isStopAndEmpty() == true) {
                            buffer.empty();
                            byte[] temp = new byte[4194304];
                            buffer.setFillerWritten(true);
                            _netOs.write(temp, 0, temp.length);
                            break waitForConsumer;
                        }
                    } while (!buffer.isReadCompleted());
                    buffer.setReadCompleted(false);
                    // After a completed read, readCompleted is cleared for the next run, then 4
                    // MiB of zero bytes are written, fillerWritten is set and the buffer is
                    // emptied.
                    byte[] temp = new byte[4194304];
                    _buffer.setFillerWritten(true);
                    _netOs.write(temp, 0, temp.length);
                    buffer.empty();
                    buffer.setStopTheProducer(false);
                }
            }
            _netOs.flush();
        } catch (IOException ex) {
            Log.i(TAG, "Producer -- " + ex.getMessage(), ex);
            SecurityUtility.logPlayList(TAG, "Producer: IO Exception occured. " + _buffer.getId() + " " + startTime + " " + ex
                    .getMessage
                            ());
        } catch (Throwable ex) {
            Log.i(TAG, "Producer -- " + ex.getMessage(), ex);
            SecurityUtility.logPlayList(TAG, "Producer: Exception occured. " + _buffer.getId() + " " + startTime + " " +
                    ex
                    .getMessage
                            ());
        } finally {
            SecurityUtility.closeQuietly(inputStream);
            SecurityUtility.logPlayList(TAG, "Producer: Buffer writing completed. " + _buffer.getId() + " " + startTime +
                    "");
        }

    }

    /**
     * Padding is looked up only while the buffer's padding is 0, so a nonzero value from an
     * earlier producer is kept and a computed 0 is looked up again on the next run.
     */
    public void initBuffer(BlockCipher decryptor, String fileName) throws com.soldevia.security.exceptions.SecurityException, IOException {
        if (buffer.getPadding() != 0)
            return;

        new Date().getTime();
        int offset = 0;
        // Compute padded size as well as per block padding sized.
        if(server.interceptor==null)
            offset = server.getPaddingForFile(fileName, decryptor);
        else
            offset = server.getPaddedLength(fileName, decryptor);
        buffer.setPadding(offset);
    }

    @Override
    public void run() {
        // Holding the buffer's lock for the whole run makes a second MediaProducer on the same
        // buffer wait until this one finishes.
        synchronized (buffer) {
            synchronized (MediaRequestHandler.activeThreadCount) {
                MediaRequestHandler.activeThreadCount++;
            }
            buffer.producerCount++;
            // Flags left by a previous producer or consumer are cleared, and the buffer is
            // emptied, before the new stream starts.
            buffer.setStopAndEmpty(false);
            buffer.setStopTheProducer(false);
            buffer.setConsumerStopped(false);
            buffer.empty();

            startTime = new Date().getTime();
            SecurityUtility.logWarn(TAG, "Producer Thread started " + startTime + " " + buffer.getId());
            try {
                // The cipher is loaded for the file name set in the constructor, and initBuffer
                // sets the buffer's padding before any bytes are produced.
                BlockCipher cipher = server.loadDecryptedStream(buffer.getFileName());
                initBuffer(cipher, buffer.getFileName());
                produce(cipher, inputStream, buffer.getOutputStream(), startOffset, buffer);
            } catch (com.soldevia.security.exceptions.SecurityException ex) {
                Log.e(TAG, "Producer -- " + ex.getMessage(), ex);
            } catch (IOException ex) {
                Log.e(TAG, "Producer -- " + ex.getMessage(), ex);
            } finally {
                SecurityUtility.logWarn(TAG, "Producer Thread completed " + startTime + " " + buffer.getId());
                // Decremented in finally so producerCount stays balanced even when loading the
                // cipher or the padding fails.
                buffer.producerCount--;
            }

            synchronized (MediaRequestHandler.activeThreadCount) {
                MediaRequestHandler.activeThreadCount--;
            }

        }
    }
}
