/*
 * Serves one HTTP request from a socket by streaming a protected media file as decrypted bytes.
 * run lets one handler work at a time through a shared lock, drops the request if a newer request
 * id has been published, matches the GET request against the expected path and cookie, and works
 * out how many padding bytes to subtract from the content length. writeToStream then sends 206
 * headers and either reuses one of two static StreamBuffers that already holds the file or starts
 * a SonyMediaProducer thread filling one. This thread reads that buffer's pipe and writes to the
 * socket. initBuffers creates the two shared buffers; once a third of the content has been sent,
 * prefetchNextBuffer starts a producer for the next cached file name.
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

/**
 *  Class to convert parse protected content and create Byte Stream
 */
public class MediaRequestHandler2 implements Runnable {
	/**
	 * Chunk size for each pipe read in consumeBuffer (51200 bytes); the consumer also waits for
	 * this many bytes to be available before it sends the first one.
	 */
	public static final int BUFFER_SIZE = 50 * 1024;
	/**
	 * Used as the log tag and as the monitor run synchronizes on; being one static object, it lets
	 * only one handler at a time run the request body.
	 */
	private static final String serverTag = "com.soldevia.security.server.HttpMediaServerForSonyDevice";
	private static final String methodGet = "GET";
	/**
	 * Added to the interceptor's key size to give the number of tail bytes readBlockPadding reads
	 * and decrypts.
	 */
	private static final int sessionKeyLength = 32;
	/**
	 * computeHeaderOffset reads and decrypts exactly this many bytes from the end of the file.
	 */
	private static final int ivLength = 16;
	/**
	 * Subtracted from the file length when readBlockPadding estimates the size of the original
	 * content.
	 */
	private static final int trailerSize =22;
	/**
	 * The two buffers shared by all handlers and producers; they stay null until initBuffers runs.
	 */
	private static StreamBuffer buffer1;
	private static StreamBuffer buffer2;
	/**
	 * Set only while a pipe read is in progress, so initBuffers can tell which buffer a consumer
	 * is blocked on and replace it.
	 */
	private static StreamBuffer activeBuffer;
	private static final int pipeChunkSize=25600;
	/**
	 * initBuffers keeps stopping both buffers until this count reaches zero.
	 */
	static Integer activeThreads=0;
	static long serialCounter=1;
	private RequestInfo request;
	/**
	 * Id of the newest request; a handler whose requestId differs aborts with an IOException, both
	 * at the start of run and while it waits for data.
	 */
	public static Long latestRequestId=new Long(0);
	/**
	 * Every response, ranged or not, starts with a 206 status and declares MP4 content with byte
	 * ranges accepted.
	 */
	private String headerTemplate = "HTTP/1.1 206 Partial Content\n" +
			"Content-Type: video/mp4\n"+
			"Accept-Ranges: bytes\n";
	
	/**
	 * Set as a side effect by computeHeaderOffset and readBlockPadding to the current file's
	 * length.
	 */
	private long fileLength;
	private final Context context;
	private final Socket socket;
	private final String expectedPath;
	/**
	 * Passed together with the file's own content key to ContentDecryptor.
	 */
	private final byte[] key;
	private boolean encrypted=false;
	/**
	 * Written into full-file responses, and compared with the request's cookie when session
	 * checking is enabled.
	 */
	private String sessionCookie=null;
	private ClickTrackingState sessionState;
	ContentProviderInterceptor interceptor=null;
	private List deviceParameters;
	private Long requestId;
	/**
	 * Ordered file names; prefetchNextBuffer looks up the entry after the one being played.
	 */
	private ArrayList cachedFileNames;
	private LicenseType metadata;
	private Thread thread = null;
	private String requestPath="";
	/**
	 * Set from outside through setInterrupted; run gives up before reading the request when it is
	 * true.
	 */
	private boolean interrupted=false;
	/**
	 * Selects how openDecryptor gets the content key: through Ver1FileHeaderParser and the
	 * database, or from the file's own header stream.
	 */
	private boolean isReadOnly=false;
	private MigrationHeaderDbHelper database=null;
	
	public MediaRequestHandler2(Context context, Socket socket,
								String expectedPath, byte[] key,boolean encrypted,String sessionCookie, ClickTrackingState sessionState,ContentProviderInterceptor interceptor,
								ArrayList cachedRandomNames,
								List deviceParameters, LicenseType metadata, long requestId,boolean isReadOnly) {
		this.context = context;
		this.socket = socket;
		this.expectedPath = expectedPath;
		this.key = key;
		this.encrypted=encrypted;
		this.sessionCookie=sessionCookie;
		this.sessionState=sessionState;
		this.interceptor=interceptor;
		this.cachedFileNames = cachedRandomNames;
		this.deviceParameters=deviceParameters;
		this.requestId=requestId;
		this.metadata=metadata;
		this.isReadOnly=isReadOnly;
		// Obtains the database helper here so that openDecryptor can pass it to the header parser
		// in read-only mode.
		database=MigrationHeaderDbHelper.getInstance(context, "scms.db", null, 4);
	}

	/**
	 * Returns the header offset, i.e. the number of padding bytes removed when the last cipher block of the file is decrypted.
	 * @param filePath name of the file
	 * @param cipher Instance of ContentDecryptor.
	 * @return number of padding bytes
	 * @throws IOException
	 * @throws SecurityException
	 */
	int computeHeaderOffset(String filePath, BlockCipher cipher) throws IOException, SecurityException{
		// Besides returning the count, this stores the file length in fileLength. A file shorter
		// than 16 bytes makes the seek position negative, which RandomAccessFile rejects with an
		// IOException.
		RandomAccessFile readwriteAccess=null;
		int offset=0;
		try {
			readwriteAccess=new RandomAccessFile(new File(filePath),"r");
			fileLength=readwriteAccess.length();
			readwriteAccess.seek(fileLength-ivLength);
			byte[] decryptedMetaData=new byte[ivLength];
			readwriteAccess.read(decryptedMetaData, 0, decryptedMetaData.length);
			decryptedMetaData=cipher.decryptRange(decryptedMetaData, 0, decryptedMetaData.length);
			int length=decryptedMetaData.length;
			// The decryptor strips padding, so the shrinkage is the padding count: if the 16 bytes
			// decrypt to 10, the offset is 6.
			offset= ivLength-length;
			readwriteAccess.close();
		}
		finally{
			if(readwriteAccess!=null){
				readwriteAccess.close();
			}
		}
		return offset;
	}

	/**
	 * Interceptor variant of computeHeaderOffset. It decrypts the tail of sessionKeyLength plus
	 * key-size bytes and passes the result through the interceptor. The returned offset is the
	 * bytes lost from the tail plus the padding bytes carried by every full block before it.
	 * Example with a 16-byte key (tail 48), a 10022-byte file and 40 bytes surviving both
	 * decryption and intercept: tail offset 8, headerSize 10022-22-8 = 9992. With a 1024-byte
	 * block and 16 padding bytes per block, floor(9992/1024) = 9, giving 8 + 144 = 152.
	 */
	int readBlockPadding(String filePath, BlockCipher cipher) throws IOException, SecurityException {
		int keySize = interceptor.getKeySize();
		RandomAccessFile readwriteAccess = null;
		int offset = 0;
		int tailSize = sessionKeyLength + keySize;
		try {
			readwriteAccess = new RandomAccessFile(new File(filePath), "r");
			fileLength = readwriteAccess.length();
			readwriteAccess.seek(fileLength - tailSize);
			byte[] decryptedBuffer = new byte[tailSize];
			readwriteAccess.read(decryptedBuffer, 0, decryptedBuffer.length);

			decryptedBuffer = cipher.decryptRange(decryptedBuffer, 0, decryptedBuffer.length);
			//length of original header
			double headerSize = fileLength - trailerSize - (tailSize - decryptedBuffer.length);

			byte[] bytes = interceptor.intercept(decryptedBuffer);

			offset = tailSize - bytes.length;
			// Only whole blocks count, because the cast floors the quotient before it is
			// multiplied by the padding per block.
			offset += (int) Math.floor(headerSize / interceptor.getBlockSize()) * interceptor.getPaddingCountPerBlock();
			readwriteAccess.close();
		} finally {
			if (readwriteAccess != null) {
				readwriteAccess.close();
			}
		}
		return offset;
	}

	/**
	 * Reuses the offset cached on a buffer that already holds this file, and otherwise decrypts
	 * the file's tail. Zero counts as "not cached", so a file whose real offset is zero is worked
	 * out again on every request.
	 */
	private int resolveHeaderOffset(String filePath, StreamBuffer buffer) throws SecurityException, IOException {
		if((buffer==null) || (buffer.getHeaderOffset()==0)){
			BlockCipher cipher=openDecryptor(filePath);
			if(interceptor==null){
				return computeHeaderOffset(filePath, cipher);
			} else
				return readBlockPadding(filePath, cipher);
		} else {
			return buffer.getHeaderOffset();
		}
	}

	/**
	 * Maps a plaintext offset to its offset in the stored stream, where each block carries extra
	 * padding bytes, then seeks to the start of the stored block containing it. With a 1024-byte
	 * block, 16 padding bytes and start 3000: 3000 + 2*16 = 3032; the stored block length is 1040,
	 * and 3032 % 1040 = 952, so it seeks to 2080 and returns 3032, not the seek position.
	 */
	private long alignToBlock(SeekableSource stream, long start) throws SecurityException, IOException {
		//	we may have to skip some bytes before start point
		//	as it might point inside block fragment
		start = start + (int) (Math.floor(start / interceptor.getBlockSize()) * interceptor.getPaddingCountPerBlock());
		stream.seek(start - start % (interceptor.getBlockSize() + interceptor.getPaddingCountPerBlock()));
		return start;
	}

	/**
	 * With no reusable buffer, this claims one and starts a producer thread that fills it from the
	 * given start. It passes the plain range stream when there is no interceptor, and the
	 * block-aligned seekable source otherwise. A reused buffer keeps its contents. Either way the
	 * content length is set, because consumeBuffer stops once that many bytes are sent.
	 */
	private StreamBuffer startProducer(String filePath, StreamBuffer buffer, long start, InputStream fis, SeekableSource streamCiper, long contentLength) throws IOException {
		StreamBuffer innerBuffer=null;
		if(buffer==null){
			// Select the first buffer which is not in use by other producer 
			buffer = SecurityUtility.selectUnfinishedFile(buffer1,buffer2, "");
			// Keeps flagging the buffer as stopped until its earlier producers have left, so it is
			// emptied only after they are gone.
			while(buffer.producerCount>0){
				buffer.setStopped(true);
			}
			buffer.empty();
			SecurityUtility.logWarn(serverTag, "******Before Producer constructor "+requestId);
			SecurityUtility.logWarn(serverTag, "******Content Length "+contentLength);
			SonyMediaProducer producerThread = new SonyMediaProducer(this,  filePath, buffer, start, (interceptor==null)?fis:streamCiper, contentLength);
			(new Thread(producerThread)).start();
			innerBuffer=buffer;
			SecurityUtility.logWarn(serverTag, "******Producer:: new buffer created "+innerBuffer.getBufferName() +" " +innerBuffer.getFileName());
		} else {
			//Reuse the buffer that already holds this file
			innerBuffer=buffer;
			SecurityUtility.logWarn(serverTag, "******Producer:: old buffer used "+innerBuffer.getBufferName()+" " +buffer.getFileName());
		}
		innerBuffer.setContentLength(contentLength);
		return innerBuffer;
	}


	/**
	 * Sends headers, then runs the consumer on this thread. Full requests send the file length
	 * minus headerOffset and include the session cookie. The buffer2 parameter shadows the static
	 * field: nulling it only affects this call. Because of that nulling, a ranged request always
	 * gets a fresh producer, even when a buffer already holds the file.
	 */
	private void writeToStream(SeekableSource streamCiper, OutputStream out, String byteRange, int headerOffSet,StreamBuffer buffer2,String filePath) {
		long contentLength;
		long start = 0;
		InputStream fis;
		try {
			long fullLength = streamCiper.length();
			if (byteRange==null) {
				contentLength = fullLength - headerOffSet;
				writeHeaders(byteRange, contentLength, null, out);
				fis = streamCiper;
			} else {
				if(buffer2!=null){
					buffer2.setStatus(0);
					buffer2=null;
				}
				// The range is parsed against the stored length; the padding offset is subtracted
				// afterwards, so Content-Range and Content-Length are worked out from different
				// lengths.
				ContentRange range = ContentRange.parse(byteRange, fullLength);
				start = range.getStart();
				contentLength = range.getContentLength() - headerOffSet;

				writeHeaders(byteRange, contentLength, range.toHeader(), out);

				// Without an interceptor the range stream already begins at start. With one, the
				// source is seeked to a block boundary and the producer receives the padded start
				// returned by alignToBlock.
				if (interceptor==null) {
					fis = range.openStream(streamCiper);
				} else {
					start = alignToBlock(streamCiper, start);
					fis = streamCiper;
				}
			}

			StreamBuffer buffer=startProducer(filePath, buffer2,start,fis,streamCiper, contentLength);
			SecurityUtility.logElapsed(serverTag, "Before consumer");
			consumeBuffer(buffer.getInputPipe(), out,buffer);

		} catch (IOException e) {
			Log.i(serverTag, "Exception1 :" + e.getMessage(), e);
		} catch (SecurityException e) {
			Log.i(serverTag, "Exception2 :" + e.getMessage(), e);
		}
	}

	/**
	 * Waits until a full chunk is ready, or the producer has finished with data left, then relays
	 * chunks until the buffer's content length has been written. Example: for a length of
	 * 3,000,000 the prefetch fires after the 20th full read, since 20*51200 = 1,024,000 is the
	 * first total to reach 1,000,000.
	 */
	private void consumeBuffer(InputStream pipePointer,OutputStream os, StreamBuffer buffer) {
		try{ 
			SecurityUtility.logWarn(serverTag, "******Before consumer "+requestId);
			int length;
			byte [] buff = new byte [BUFFER_SIZE];
			int totalBytes=0;
			int totalCount=0;
			long t1,t2;
			boolean nextFilePrefetched = false;
			SecurityUtility.logElapsed(serverTag, "Available in pipe" + +pipePointer.available());
			// checkProducerState aborts this wait by throwing when the request is superseded, the
			// socket is closed, or the producer is gone with nothing in the pipe.
			while(pipePointer.available()<BUFFER_SIZE){
				Thread.sleep(100);
				SecurityUtility.logTrace(serverTag, "struck in while above"+requestId);
				if(checkProducerState(buffer, pipePointer))
					break;
			}
			SecurityUtility.logElapsed(serverTag, "Start of while loop");
			SecurityUtility.logWarn(serverTag, "Before do"+requestId);
            	boolean closed=false;
            	do {  
					t1=new Date().getTime();
					Thread.sleep(10);
					// A cancelled buffer makes checkConsumerState return true, which ends the
					// response quietly; socket shutdown or a drained, producer-less pipe throws
					// instead.
					while(pipePointer.available()==0){
	                	Thread.sleep(100);
						SecurityUtility.logTrace(serverTag, "struck in while "+requestId);
						if(checkConsumerState(buffer,pipePointer)){
							closed=true;
							break;
						}
					}
                	if(closed){
                		return;
                	}

					SecurityUtility.logTrace(serverTag, "before read "+requestId);
					activeBuffer=buffer;
					length=pipePointer.read(buff,0,buff.length);
					activeBuffer=null;
					SecurityUtility.logTrace(serverTag,"after read"+requestId);
					totalCount+=length;
					// The timing statistics are split by whether a read filled the whole chunk.
					if(length==buff.length ){
						SecurityUtility.addPhaseOneTime(new Date().getTime()-t1);
					} else SecurityUtility.addPhaseTwoTime(new Date().getTime()-t1);
					if(totalCount >= (buffer.getContentLength()/3) && !nextFilePrefetched){
						prefetchNextBuffer(buffer.getFileName(), buffer.getBufferName());
						nextFilePrefetched = true;
					}
					t2=new Date().getTime();
					os.write(buff, 0, length);
					SecurityUtility.logTrace(serverTag, "Data sent to client "+length);
					if(length==buff.length ){
						SecurityUtility.addPhaseThreeTime(new Date().getTime()-t2);
					} else SecurityUtility.addPhaseFourTime(new Date().getTime()-t2);
					SecurityUtility.addPhaseFiveTime(length);
					os.flush();
					SecurityUtility.logTrace(serverTag, "After flush "+length);

					totalBytes += length;
                
            	} while (totalBytes < buffer.getContentLength());
			} catch (IOException ioExc) {
				SecurityUtility.logTrace(serverTag,"IO Exception");
				// Records on the buffer that the client side failed.
				buffer.setConsumerFailed(true);
				SecurityUtility.logTrace(serverTag,"IO Exception done");
				Log.i(serverTag, ioExc.getLocalizedMessage(), ioExc);
				Log.i(serverTag, "Exception " + ioExc.getMessage(), ioExc);
			} catch (InterruptedException e) {
				Log.e(serverTag, e.getLocalizedMessage(), e);
			}
			finally
            {
				// Resets the buffer on every exit path, so its data is not kept for another
				// request once it has been consumed.
				buffer.setStatus(0);
				buffer.setContentLength(0);
				buffer.setPosition(0);
				buffer.empty();
                SecurityUtility.logTrace(serverTag,"finally completed");
            }
	}

	/**
	 * Full responses add the session cookie and mark the session's headers as sent; ranged
	 * responses add Content-Range instead and leave the session state untouched.
	 */
	private void writeHeaders(String byteRange, long contentLength, String contentRange, OutputStream out) throws IOException{
		if(byteRange==null){
			String template=headerTemplate +"";
			out.write(template.getBytes());
			SecurityUtility.writeSessionCookie(out,sessionCookie);
			template="Content-Length :"+String.valueOf(contentLength)+"\n\n";
			out.write(template.getBytes());
			out.flush();
			sessionState.setHeadersSent(true);
		} else {
			String localTemplate=headerTemplate +
					"Content-Range: " + contentRange + "\n"+
					"Content-Length :"+String.valueOf(contentLength)+"\n\n";
			out.write(localTemplate.getBytes());
			out.flush();
		}

	}

	/**
	 * Accepts only a GET whose random path segment equals expectedPath and, when session checking
	 * is on, whose cookie equals the server's; every other request yields false.
	 */
	private boolean matchesRequest(RequestInfo requestInfo,String expectedPath, boolean checkSession, String serverSessionCookie ) {
			if (requestInfo.getRequestType().equals(MediaRequestHandler2.methodGet)){
				if(!expectedPath.equals(requestInfo.getRandomString())){
					return false;
				}
				if(checkSession){
					return (serverSessionCookie.equals(requestInfo.getCookie()));
				}
				else
				    return true;
			}

		return false;
	}

	/**
	 * Returns true to end the initial wait early when the producer has finished but left data.
	 * Otherwise it either throws to abort the response or returns false to keep waiting.
	 */
	private boolean checkProducerState(StreamBuffer buffer, InputStream pipePointer) throws IOException{
		if(latestRequestId.longValue()!=requestId.longValue()){
			SecurityUtility.logWarn(serverTag, "******Interpeted thread Latest "+requestId);
			throw new IOException("Interpeted Latest");
		}
		if(buffer.producerCount<=0) {
			if (pipePointer.available() > 0) {
				return true;
			} else {
				// With no producer left and nothing to send, the socket is closed before throwing,
				// so the client sees the connection end.
				socket.close();
				throw new IOException("Interpeted closed Latest");
			}

		}
		if(buffer.isCancelled() ){
			if(buffer.producerCount<=0)
				throw new IOException("Interpeted Latest");

		}	
		if(socket.isClosed()){
			SecurityUtility.logWarn(serverTag, "******Socket closed "+requestId);
			throw new IOException("Interpeted Latest");
		}
		return false;
	}

	/**
	 * Polled while the pipe is empty: true means stop silently, an IOException means the
	 * connection or producer is gone, and false means keep waiting.
	 */
	private boolean checkConsumerState(StreamBuffer buffer, InputStream pipePointer)throws IOException{
		if(buffer.isCancelled()==true){
			buffer.empty();
			return true;
		}
		if((socket.isOutputShutdown() || socket.isInputShutdown())){
			SecurityUtility.logWarn(serverTag, "******Write / Read half is closed "+requestId);
			socket.close();
			throw new IOException("Interrupted closed Latest close");
		}
		if((buffer.producerCount<=0 && pipePointer.available()==0) ){
			socket.close();
			throw new IOException("Interrupted closed Latest");
		}
		return false;
	}


	/**
	 * The content key comes either from the parsed header record, when read-only, or from the
	 * header at the front of the file. The decryptor combines it with the handler key, the
	 * encryption flag, device parameters and license metadata.
	 */
	final BlockCipher openDecryptor(String fileName)throws SecurityException, IOException {
		BufferedInputStream inputStream=new BufferedInputStream(new FileInputStream(fileName));
		byte[] mKey;
		if (isReadOnly) {
			Ver1FileHeaderParser fileHeaderParser = new Ver1FileHeaderParser();
			mKey = fileHeaderParser.parseFile(fileName, database, isReadOnly).getContentKey();
		} else {
			mKey = SecurityUtility.readKeyFromHeader(inputStream);
		}

		BlockCipher decryptor = new ContentDecryptor(context, mKey, key,encrypted, deviceParameters, metadata);
		inputStream.close();
		return decryptor;
	}
	
	/**
	 * Drains any unread pipe bytes, marks each buffer as holding no file and flags it stopped. The
	 * buffer objects themselves are kept.
	 */
	public static void destroyBuffers() {
		SecurityUtility.logDebug(serverTag, "Destroy buffers called");
		
	    try {
			if(buffer1!=null)
			{
				buffer1.getInputPipe().skip(buffer1.getInputPipe().available());
		 	    buffer1.setFileName("NO_FILE_PATH");
		 	    buffer1.setStatus(0);
				buffer1.setStopped(true);
			}
			if(buffer2!=null)
			{
				buffer2.getInputPipe().skip(buffer2.getInputPipe().available());
				buffer2.setFileName("NO_FILE_PATH");
				buffer2.setStatus(0);
				buffer2.setStopped(true);
			}
		}
		 catch (IOException closingException) {
			String msg = "Producer -- " + closingException.getMessage();
			Log.e(serverTag, msg, closingException);
		}
		
	}
	
	/**
	 * Blocks, stopping both buffers, until activeThreads reaches zero. It then creates missing
	 * buffers, or drains existing ones and clears their stopped flag so producers can reuse them.
	 */
	public static void initBuffers() {
			try {
				while(activeThreads>0){
					if(buffer1!=null)
						buffer1.setStopped(true);
					if(buffer2!=null)
						buffer2.setStopped(true);
				}
				SecurityUtility.logWarn(serverTag, "All threads destroyed from initializer");
				if(buffer1==null)
					buffer1=new StreamBuffer("buffer1");
				else {
					buffer1.getInputPipe().skip(buffer1.getInputPipe().available());
		 	    	buffer1.setFileName("NO_FILE_PATH");
		 	    	buffer1.setStatus(0);
		 	    	buffer1.setStopped(false);
				}
					
				if(buffer2==null)
					buffer2=new StreamBuffer("buffer2");
				else {
					buffer2.getInputPipe().skip(buffer2.getInputPipe().available());
		 	    	buffer2.setFileName("NO_FILE_PATH");
		 	    	buffer2.setStatus(0);
		 	    	buffer2.setStopped(false);
				}
				//Safely dispose of the active buffer and reinitialise it
				if(activeBuffer!=null){
					// The consumer blocked on the old object keeps its reference, while new
					// requests get a fresh buffer under the same name.
					if(activeBuffer.getBufferName().equals(buffer1.getBufferName())){
						buffer1.getOutputPipe().close();
						buffer1=new StreamBuffer("buffer1");
					} else if(activeBuffer.getBufferName().equals(buffer2.getBufferName())){
						buffer2.getOutputPipe().close();
						buffer2=new StreamBuffer("buffer2");
					}
				}
			} catch (IOException closingException) {
				String msg = "Producer -- " + closingException.getMessage();
				Log.e(serverTag, msg, closingException);
			}
		
	}

	/**
	 * Does nothing when a buffer already holds a valid copy of the next file. Otherwise it takes
	 * the buffer selectByName returns for the current buffer name and restarts it on the next file
	 * from offset 0, reading the raw file with content length 0. With no next file, that buffer is
	 * just marked as holding none.
	 */
	private void prefetchNextBuffer(String fileName, String bufferName) throws IOException {
		String nextFile = SecurityUtility.getItemAfter(cachedFileNames, fileName);
		if (nextFile == null || !SecurityUtility.hasValidFile(buffer1, buffer2, nextFile)) {
			StreamBuffer buffer = SecurityUtility.selectByName(buffer1, buffer2, bufferName);
			SecurityUtility.logDebug(serverTag, "Buffer Already Used:" + bufferName);
			SecurityUtility.logDebug(serverTag, "New Buffer Selected:" + buffer.getBufferName() + ":" + requestId);
			if (buffer != null) {
				if (nextFile != null) {
					// A buffer already producing this same file is left running, so repeated calls
					// do not restart it.
					if(((buffer.getStatus() != 0) && nextFile.equals(buffer.getFileName()) && (buffer.producerCount != 0))) {
					} else {
						while (buffer.producerCount > 0) {
							buffer.setStopped(true);
						}
						buffer.empty();
						FileSource fis = new FileSource(new File(nextFile));
						(new Thread(new SonyMediaProducer(this,  nextFile, buffer, 0, fis, 0))).start();
						try {
							// let the producer thread start
							Thread.sleep(10);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						SecurityUtility.logDebug(serverTag, "Next File is Not Null");
					}
				} else {
					buffer.setFileName("NO_FILE_PATH");
				}
			}

		}

	}
	
	public void setInterrupted(boolean interrupted) {
		this.interrupted = interrupted;
	}
	
	/**
	 * Reads characters only while the reader reports more ready, so it returns whatever arrived in
	 * the first burst, request line and headers alike. Any failure is rethrown as
	 * SecurityException.
	 */
	public String readRequestLine(BufferedReader reader) throws SecurityException{
		StringBuilder stringBuilder = new StringBuilder();
		try {
			int firstChar;
			do {
				firstChar = reader.read();
				if (firstChar < 0) break;
				stringBuilder.append(String.valueOf((char) firstChar));
			} while (reader.ready());
		} catch (Exception e){
			Log.i(serverTag, e.getMessage(),e);
			throw new SecurityException(e.getMessage(),e);
		}
		return stringBuilder.toString();
	}
	
	public boolean isInterrupted() {
		return interrupted;
	}

	@Override
	public void run() {
			SecurityUtility.logWarn(serverTag, "******Started thread "+requestId);
			new Date().getTime();
			SecurityUtility.logDebug(serverTag, "Request processing thread started");
			SecurityUtility.logElapsed(serverTag, "Before Sync");
			// Every handler holds this lock for its whole request, so requests are served one
			// after another.
			synchronized(serverTag){  
				SecurityUtility.logWarn(serverTag, "******Started thread Sync"+requestId);
				SecurityUtility.logElapsed(serverTag, "After Sync");

			BufferedReader bufferedReader=null;
			BufferedOutputStream bos=null;
			StreamBuffer buffer=null;
			String filePath="";
			try{ 
				
					// The check is done while holding latestRequestId, the object that currently
					// holds the newest id.
					synchronized (latestRequestId){
						if(latestRequestId.longValue()!=requestId.longValue()){
							SecurityUtility.logWarn(serverTag, "******Interrupted thread Latest "+requestId);
							throw new IOException("Interrupted Latest");
						}	
					}
					
					if(isInterrupted()){
						SecurityUtility.logWarn(serverTag, "******Interrupted thread "+requestId);
						throw new IOException("Interrupted");
					}
					
					SecurityUtility.logWarn(serverTag, "******Thread crossed all hurdles "+requestId);
					bufferedReader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
					bos = new BufferedOutputStream(socket.getOutputStream());
					request = RequestParser.parse(readRequestLine(bufferedReader), true, false);
					boolean matched=matchesRequest(request,expectedPath,sessionState.isSessionCheckEnabled(),sessionCookie);
					if(!matched)
					{ socket.close();
					return;}

					filePath=request.getFileName();
					filePath=SecurityUtility.getCanonicalPathOf(filePath);
					// Looks for a buffer that already holds the completed file at this canonical
					// path, so its contents and cached offset can be reused.
					buffer=SecurityUtility.selectCompletedFile(buffer1, buffer2,filePath);
					int headerOffset=resolveHeaderOffset(filePath, buffer);
					SeekableSource seekableSource = new FileSource(new File(filePath));
					SecurityUtility.logElapsed(serverTag, "Before writeToStream");
					SecurityUtility.logWarn(serverTag, "******Before writeToStream "+requestId);
					writeToStream(seekableSource, bos,request.getRange(), headerOffset,buffer,filePath);
					
			}
					catch(IOException exception){
						Log.e(serverTag, exception.getMessage()+", File Name ::"+filePath, exception);
					}
					catch(Throwable exception){
						Log.e(serverTag, exception.getMessage()+", File Name ::"+filePath, exception);
					}
				finally{
					// Always marks the buffer released and closes the reader, output stream and
					// socket; close failures are ignored.
					try{
						if(buffer!=null)
							buffer.setReleased(true);
						if(bufferedReader!=null)
							bufferedReader.close();
						SecurityUtility.closeQuietly(bos);
						if (socket != null) {
							socket.close();
						}
						}catch (IOException ex) {
							
					}
					SecurityUtility.logWarn(serverTag, "*******Thread Ended "+requestId);
			}
			}
	}
 }
