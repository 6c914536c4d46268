/*
 * Fills a shared StreamBuffer on its own thread for MediaRequestHandler2. Chunks of the input
 * stream are encrypted, passed through the handler's interceptor, and written to the buffer's
 * output stream, trimmed so output starts at the requested offset. The constructor records the
 * file, offset and stream and sets status 2. run locks the buffer, clears its flags, sets the
 * padding once through initBuffer, and calls produce. Unlike MediaProducer, a normal end only
 * appends the cipher's random bytes and sets status 1, with no wait for the consumer and no zero
 * filler.
 */
package com.soldevia.security.server;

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
class SonyMediaProducer implements Runnable {

    private static final String TAG = "com.soldevia.security.server.HttpMediaServerForSonyDevice";

    final MediaRequestHandler2 server;
    private InputStream inputStream = null;
    private StreamBuffer buffer;
    private long startOffset = 0;
    /**
     * Set in run and used only in the start and end log lines.
     */
    private long startTime;

    /**
     * Constructor.
     *
     * @param _server
     *            Reference to MediaRequestHandler2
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
    public SonyMediaProducer(MediaRequestHandler2 _server, String _fileName, StreamBuffer _buffer, long _startOffset, InputStream
            _inputStream, long _contentLength) throws IOException {
        this.server = _server;
        this.buffer = _buffer;
        this.buffer.setFileName(_fileName);
        // Status 2 is set here; produce sets 1 on a normal end or 0 when a stop flag ended it.
        this.buffer.setStatus(2);
        buffer.setContentLength(_contentLength);
        this.startOffset = _startOffset;
        this.inputStream = _inputStream;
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

        final int BUFFER = 0x6400;

        int decReadSize = BUFFER;
        byte[] data;
        ContentProviderInterceptor interceptor = server.interceptor;
        int actualBlockSize = 0;

        // Chunk size is 25600 bytes without a usable interceptor, otherwise one interceptor block
        // plus its per-block padding.
        if (interceptor == null || interceptor.getBlockSize() == 0) {
            decReadSize = BUFFER;
        } else {
            actualBlockSize = interceptor.getBlockSize();
            decReadSize = actualBlockSize + interceptor.getPaddingCountPerBlock();
        }

        if (interceptor != null) {
            // The 16 spare bytes exist only in the first read buffer; data is reallocated without
            // them after each chunk.
            data = new byte[decReadSize + 16];
        } else {
            data = new byte[decReadSize];
        }

        int firstBlockOffset = 16;
        if (interceptor != null) {
            firstBlockOffset = actualBlockSize + interceptor.getPaddingCountPerBlock();
        }
        // For example, an interceptor block of 4096 with 16 padding bytes and startOffset 10000
        // gives 10000 % 4112 = 1776 bytes skipped in the first chunk.
        firstBlockOffset = (int) (_startOffset % firstBlockOffset);
        long totalBytesSent = _startOffset;
        int bytesRead = 0;
        long previousDataPosition = _startOffset / (1024 * 1024);

        try {
            SecurityUtility.logElapsed(TAG, "Before while of producer");
            int offset = 0;
            boolean brokenInLoop = false;
            while (true) {
                bytesRead = _netIs.read(data, 0, data.length);
                if (bytesRead <= 0) {
                    _buffer.setDataReady(true);
                    break;
                }

                // Only the bytes just read are encrypted; the interceptor may change the length,
                // so the later counts use _encData.length.
                byte[] _encData = _cipher.encryptRange(data, 0, bytesRead);
                _encData = SecurityUtility.postIntercept(_encData, server.interceptor);

                // Only the first block written skips the bytes before the requested offset.
                if (totalBytesSent == _startOffset) {
                    offset = firstBlockOffset;
                } else {
                    offset = 0;
                }

                // Wait while the consumer has not drained the pipe.
                while (_buffer.getInputStream().available() > 2097152) {
                    // Polls every 10 ms while more than 2 MiB is unread; unlike MediaProducer,
                    // dataReady is not set here.
                    Thread.sleep(10);
                    if (buffer.isStopAndEmpty() == true) {
                        buffer.empty();
                        brokenInLoop = true;
                        break;
                    }
                }

                if (brokenInLoop)
                    break;

                _netOs.write(_encData, offset, _encData.length - offset);
                _netOs.flush();

                // The handler's static counter counts plaintext bytes read, while totalBytesSent
                // counts encrypted bytes written.
                MediaRequestHandler2.serialCounter += bytesRead;

                totalBytesSent += _encData.length - offset;
                int mb = (int) (totalBytesSent / (1024 * 1024));

                // Stop requests are acted on only between chunks, after the current chunk is
                // written.
                if (buffer.isStopTheProducer() || buffer.isStopAndEmpty()) {
                    break;
                }

                data = new byte[decReadSize];
                if(buffer.isConsumerStopped()){
                    break;
                }
            }

            // A stop sets status 0 with no trailing bytes; the handler's buffers are not replaced
            // here.
            if (buffer.isConsumerStopped() || buffer.isStopTheProducer() || buffer.isStopAndEmpty()) {
                buffer.setStopTheProducer(false);
                buffer.setStatus(0);
            } else {
                // On a normal end, the random bytes follow the data, passed through the
                // interceptor when not empty, and status 1 is set.
                byte[] finalData = _cipher.generateRandomBytes();
                if (finalData.length != 0) {
                    finalData = SecurityUtility.postIntercept(finalData, server.interceptor);
                }
                _netOs.write(finalData, 0, finalData.length);
                buffer.setStatus(1);
            }
            _netOs.flush();
        } catch (Throwable ex) {
            Log.i(TAG, "Producer -- " + ex.getMessage(), ex);
        } finally {
            SecurityUtility.closeQuietly(inputStream);
        }

    }

    /**
     * Padding is computed only while the buffer's padding is 0: through computeHeaderOffset
     * without an interceptor, or through readBlockPadding with one.
     */
    public void initBuffer(BlockCipher decryptor, String fileName) throws com.soldevia.security.exceptions.SecurityException, IOException {
        if (buffer.getPadding() != 0)
            return;

        new Date().getTime();
        int offset = 0;
        // Compute padded size as well as per block padding sized.
        if(server.interceptor==null)
            offset = server.computeHeaderOffset(fileName, decryptor);
        else
            offset = server.readBlockPadding(fileName, decryptor);

        buffer.setPadding(offset);
    }

    @Override
    public void run() {
        // The buffer lock makes SonyMediaProducer runs on the same buffer take turns; stale flags
        // are cleared and the buffer emptied before producing.
        synchronized (buffer) {
            synchronized (MediaRequestHandler2.activeThreads) {
                MediaRequestHandler2.activeThreads++;
            }
            buffer.producerCount++;
            buffer.setStopAndEmpty(false);
            buffer.setStopTheProducer(false);
            buffer.setConsumerStopped(false);
            buffer.empty();

            startTime = new Date().getTime();
            SecurityUtility.logWarn(TAG, "Producer Thread started " + startTime + " " + buffer.getId());

            try {
                BlockCipher cipher = server.openDecryptor(buffer.getFileName());
                initBuffer(cipher, buffer.getFileName());
                produce(cipher, inputStream, buffer.getOutputStream(), startOffset, buffer);
            } catch (com.soldevia.security.exceptions.SecurityException ex) {
                Log.e(TAG, "Producer -- " + ex.getMessage(), ex);
            } catch (IOException ex) {
                Log.e(TAG, "Producer -- " + ex.getMessage(), ex);
            } finally {
                SecurityUtility.logWarn(TAG, "Producer Thread completed " + startTime + " " + buffer.getId());
                // Decremented in finally so the count stays balanced when opening the decryptor or
                // the padding lookup fails.
                buffer.producerCount--;
            }

            synchronized (MediaRequestHandler2.activeThreads) {
                MediaRequestHandler2.activeThreads--;
            }

        }
    }
}
