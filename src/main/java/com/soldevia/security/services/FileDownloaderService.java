/*
 * Downloads one file from the server into a local file named packageName_version.apk, resuming
 * from any partial bytes already on disk, and checks the result against an expected MD5 hash.
 * downloadFile records the attempt in a download-detail table, clears cached keys, obtains an auth
 * token, opens an HTTPS connection with a Range header when resuming, posts form parameters,
 * streams the body into the file while broadcasting throttled progress, then verifies it. Any
 * failure inside an attempt goes to retryOrFail, which sleeps and calls downloadFile again. All
 * attempts share the retriesLeft counter and the lastProgressUpdate time. When the counter runs
 * out, the row is marked PENDING and a SecurityException is thrown.
 */
package com.soldevia.security.services;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.soldevia.security.connection.HttpsServiceConnection;
import com.soldevia.security.database.AuditDatabaseHelper;
import com.soldevia.security.database.FileDownloadDetailDbHelper;
import com.soldevia.security.database.RetailerKeyDatabase;
import com.soldevia.security.enums.DownloadStatus;
import com.soldevia.security.enums.UsageScope;
import com.soldevia.security.exceptions.PersistenceException;
import com.soldevia.security.migration.ChallengeValidationHandler;
import com.soldevia.security.model.AppInfo;
import com.soldevia.security.model.AuditEntry;
import com.soldevia.security.network.validate.NetworkUtil;
import com.soldevia.security.util.DeviceInfo2;
import com.soldevia.security.util.SecurityUtility;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.message.BasicNameValuePair;

public class FileDownloaderService {
	private static final String TAG = FileDownloaderService.class.getName();

	/**
	 * Chunk size in bytes for each read in both saveStreamToFile and the download loop.
	 */
	private static final int BUFFER_SIZE = 25600;
	/**
	 * Delimiter that parseFileName splits the Content-Disposition value on.
	 */
	private static final String QUOTE = "'";

	private static final String SD_CARD_PATH = "/mnt/sdcard";
	private static final String CONTENT_DISPOSITION_HEADER = "Content-Disposition";
	private static final int HTTP_OK = 200;
	/**
	 * Placed between downloadDirectory and the local file name to form destinationFilePath.
	 */
	private String pathSeparator = "/";

	/** When there is no update available on server */
	private static final String NO_UPDATE_MARKER = "NO_UPDATE";
	/**
	 * The server's answer when it has nothing to send; downloadFile turns it into a
	 * SecurityException that carries the code.
	 */
	private static final int HTTP_NO_CONTENT = 204;
	/**
	 * Returned when the requested start range is at or past the end of the file, so the local copy
	 * is taken as complete and only verified.
	 */
	private static final int HTTP_RANGE_NOT_SATISFIABLE = 416;
	private List deviceParameters;
	
	private String tentPassCode;
	/**
	 * Form field names written, in this order, by buildRequestParams.
	 */
	private static  final String TENT_PASS_CODE_PARAM = "tentPassCode";
	private static  final String AUTH_TOKEN_PARAM = "authToken";
	private static  final String FILE_NAME_PARAM = "fileName";
	private static  final String FILE_VERSION_PARAM = "fileVersion";
	private static  final String FILE_TYPE_PARAM = "fileType";
	private static  final String FILE_LOCATION_PARAM = "fileLocation";

	private AuditDatabaseHelper auditStore;
	private String downloadDirectory;
	private String fileName;
	private String version;

	private String fileLocation;
	private String serverUrl;
	private String downloadUrl;
	/**
	 * Shared by every recursive attempt and decremented once per failure. Starting at 3, it allows
	 * the first attempt plus three retries; the fourth failure drives it to -1 and ends the chain.
	 */
	private AtomicInteger retriesLeft;
	private long retryWaitMillis;
	/**
	 * Minimum gap between intermediate progress broadcasts. lastProgressUpdate starts at 0, so the
	 * first report always passes the check.
	 */
	private long progressIntervalMillis;
	private long lastProgressUpdate;
	private UsageScope downloadType;
	private String apkHash;
	private FileDownloadDetailDbHelper downloadDetailStore = null;
	private ChallengeValidationHandler authClient;
	private DeviceInfo2 deviceInfo;
	private Context context;
	
	/**
	 * Stores the download inputs and sets the defaults: three retries, a 5000 ms wait before each
	 * retry and a 2000 ms progress interval. It obtains the helpers for the "scms.db" database at
	 * version 4.
	 */
	public FileDownloaderService(Context context,String tentPassCode, String downloadDirectory, String fileName,
			String version, UsageScope downloadType, String fileLocation,
			String serverUrl, String downloadUrl, String apkHash) {
		super();
		this.context = context;
		this.tentPassCode = tentPassCode;
		this.downloadDirectory = downloadDirectory;
		this.fileName = fileName;
		this.version = version;
		this.downloadType = downloadType;
		this.fileLocation = fileLocation;
		this.serverUrl = serverUrl;
		this.downloadUrl = downloadUrl;
		this.apkHash = apkHash;
		
		this.retriesLeft= new AtomicInteger(3);
		this.progressIntervalMillis=2000;
		this.retryWaitMillis=5000;
		
		this.auditStore = AuditDatabaseHelper.getInstance(context,
				"scms.db", null,
				4);
		// Built once and reused by every retry. It receives deviceParameters as it stands at this
		// point in construction.
		this.authClient = new ChallengeValidationHandler(this.context, this.auditStore, this.deviceParameters, this.serverUrl, null, this.tentPassCode);
		this.deviceInfo = DeviceInfo2.getInstance(context);
		this.downloadDetailStore=FileDownloadDetailDbHelper.getInstance(context,"scms.db", null,
				4);;
	}

	/**
	 * Creates a file download detail.
	 * 
	 * @param fileName
	 *            Name of the package to download
	 * @param version
	 *            Version of the package
	 * @param apkHash
	 *            Hash of the file
	 * @param signature
	 *            Status of the download
	 * @return {@link AppInfo} instance
	 */
	private AppInfo createDownloadDetail(String fileName, long version,
			String apkHash, String signature) {
		// AppInfo fields carry download data here: package name holds the file name, size holds
		// the numeric version, version holds the expected hash and signature holds the
		// DownloadStatus text.
		AppInfo downloadDetail = new AppInfo();
		downloadDetail.setPackageName(fileName);
		downloadDetail.setSize(version);
		downloadDetail.setVersion(apkHash);
		downloadDetail.setInstallTime(SecurityUtility.currentTimeMillis());
		downloadDetail.setSignature(signature);
		return downloadDetail;
	}

	/**
	 *  Extract filename from http header
	 * @param connection connection with server
	 * @return fileName received from server
	 */
	private String parseFileName(HttpsServiceConnection connection) {
		// Example: the value attachment; filename='app.apk' splits on "=" into 'app.apk', then on
		// the quote into ["", "app.apk", ""], giving app.apk. Only the text between the first and
		// second "=" is used. A value with no single quote yields one element, so index 1 throws
		// ArrayIndexOutOfBoundsException.
		String contentDisposition = connection
				.getHeader(CONTENT_DISPOSITION_HEADER);
		String fileName = null;
		if (contentDisposition != null
				&& contentDisposition.indexOf("=") != -1) {
			/*
			 * Takes the value after '=' and returns the text between its
			 * first two quotes
			 */
			String rawFileName = contentDisposition.split("=")[1];

			String[] splits = rawFileName.split(QUOTE, -1);
			fileName = splits[1];
		} else {
			Log.i(TAG, "File name not received from server");
		}
		return fileName;
	}

	/**
	 * Will retry if possible
	 * 
	 * @param packageName
	 *            Name of the package to download
	 * @param versionCode
	 *            Version of the package
	 * @param ex
	 *            Cause of the retry
	 * @return Downloaded file path
	 * @throws SecurityException
	 *             If retrying is not possible
	 */
	private String retryOrFail(String packageName, long versionCode,
			Throwable ex) throws com.soldevia.security.exceptions.SecurityException {

		// Trace with the initial 3: failures leave 2, 1 and 0, and each of those still retries;
		// the next failure gives -1 and ends.
		int tried = retriesLeft.decrementAndGet();

		if (tried < 0) {
			Log.i(
					TAG,
					"File download cannot be retried so updating error to server. packageName : "
							+ packageName + "  versoionCode : " + versionCode);
			// Uses the fileName and version fields rather than the parameters. Setting PENDING
			// lets a later call to startDownloadRecord flip the row back to INPROGRESS with a
			// fresh hash.
			updateFileDownloadStatus(fileName, Long.valueOf(version),
					DownloadStatus.PENDING.toString());
			throw new com.soldevia.security.exceptions.SecurityException(ex);
		}

		// 3 - tried numbers the retry: tried = 2 logs Retry : 1, and tried = 0 logs Retry : 3.
		Log.i(TAG,
				"File downloaded can be retried. packageName : " + packageName
						+ "  versionCode : " + versionCode + " Retry : "
						+ (3 - tried));
		Log.d(TAG,
				"Waiting before retrying file download. Wait Time : "
						+ retryWaitMillis);

		try {
			// Blocks the calling thread for retryWaitMillis before the next attempt.
			Thread.sleep(retryWaitMillis);
		} catch (InterruptedException e) {
			Log.e(TAG, e.getMessage(), e);
			throw new com.soldevia.security.exceptions.SecurityException(
					e);
		}
		
		// Recursive call. It runs inside the failed attempt's catch block, so that attempt's
		// connection and file are closed only after this call returns or throws. Its path becomes
		// the caller's return value.
		return downloadFile();

	}

	/**
	 * Writes the stream to a private file of the application.
	 * 
	 * @param fileName
	 *            Name of the file to write
	 * @param in
	 *            Input stream
	 * @return Name of the written file.
	 * @throws SecurityException
	 */
	private String saveStreamToFile(String fileName, InputStream in)
			throws com.soldevia.security.exceptions.SecurityException {
		byte[] buf = new byte[BUFFER_SIZE];
		FileOutputStream out = null;

		try {
			// MODE_PRIVATE writes into the app's private storage and replaces any existing file of
			// that name, so nothing is resumed here.
			out = context.openFileOutput(fileName, Context.MODE_PRIVATE);

			int len;

			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
				out.flush();
				buf = new byte[BUFFER_SIZE];
			}
			out.flush();
			
		} catch (FileNotFoundException e) {
			Log.e(TAG, e.getMessage(), e);
			throw new com.soldevia.security.exceptions.SecurityException(
					e.getMessage(), e);
		} catch (IOException e) {
			Log.e(TAG, e.getMessage(), e);
			throw new com.soldevia.security.exceptions.SecurityException(
					e.getMessage(), e);
		} finally {
			// A failure to close is also turned into a SecurityException, which replaces any
			// exception already leaving the try block.
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					Log.e(TAG, e.getMessage(), e);
					throw new com.soldevia.security.exceptions.SecurityException(
							e.getMessage(), e);
				}
			}
		}

		// Returns the bare name that was passed in, not a full path.
		return fileName;

	}

	/**
	 * tk, at, fn, fv, ft and fl map in that order to the six form fields. A value whose trimmed
	 * length is 0 is sent as an empty string; any other value is sent unchanged, including
	 * surrounding spaces.
	 */
	private List buildRequestParams(String tk, String at, String fn, String fv,
			String ft, String fl) {
		List nameValuePairs = new ArrayList();
		nameValuePairs.add(new BasicNameValuePair(TENT_PASS_CODE_PARAM, SecurityUtility
				.trimmedLength(tk) == 0 ? "" : tk));
		nameValuePairs.add(new BasicNameValuePair(AUTH_TOKEN_PARAM, SecurityUtility
				.trimmedLength(at) == 0 ? "" : at));
		nameValuePairs.add(new BasicNameValuePair(FILE_NAME_PARAM, SecurityUtility
				.trimmedLength(fn) == 0 ? "" : fn));
		nameValuePairs.add(new BasicNameValuePair(FILE_VERSION_PARAM, SecurityUtility
				.trimmedLength(fv) == 0 ? "" : fv));
		nameValuePairs.add(new BasicNameValuePair(FILE_TYPE_PARAM, SecurityUtility
				.trimmedLength(ft) == 0 ? "" : ft));
		nameValuePairs.add(new BasicNameValuePair(FILE_LOCATION_PARAM, SecurityUtility
				.trimmedLength(fl) == 0 ? "" : fl));
		return nameValuePairs;
	}

	/**
	 * Writes the download request parameters to the connection.
	 * 
	 * @param serverConnection
	 *            connection with server
	 * @throws IOException
	 */
	private void writeRequestBody(HttpsServiceConnection serverConnection,
			String tk, String at, String fn, String fv, String ft, String fl)
			throws IOException {
		// Joins the pairs with SecurityUtility.buildQueryString. downloadFile calls this after
		// connect() and before getResponseCode(), so the parameters form the request body.
		String query = SecurityUtility.buildQueryString(buildRequestParams(tk,
				at, fn, fv, ft, fl));

		OutputStream os = serverConnection.openOutputStream();
		// OutputStreamWriter without a charset encodes with the platform default. Closing the
		// writer also closes os.
		BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os));
		writer.write(query);
		writer.close();

		os.close();
	}

	private void reportProgress(String packageName, long downloadedSize,
			long totalFileSize) {

		// Intermediate updates are dropped when less than progressIntervalMillis has passed since
		// the last one. The final update, where downloaded equals total, is always sent and resets
		// the timer.
		long currentTimeMillis = System.currentTimeMillis();
		if (downloadedSize != totalFileSize
				&& (currentTimeMillis - lastProgressUpdate) < progressIntervalMillis) {
			return;
		}
		lastProgressUpdate = currentTimeMillis;

		// Example: 512000 of 2048000 bytes gives 0.25 × 100 = 25 percent. The cast to int
		// truncates the fraction.
		int percent = (int) ((downloadedSize / (float) totalFileSize) * 100);

		Log.d(TAG, "packageName : " + packageName + " Download progress : "
				+ percent + "%");

		String message = downloadedSize == totalFileSize ? "Download Finished : "
				+ packageName : packageName + " : " + percent + "%";

		Intent intent = new Intent();
		// setPackage limits delivery of the broadcast to receivers in this application's own
		// package.
		intent.setAction("com.soldevia.scms.actions.MESSAGE_UPDATE");
		intent.setPackage(context.getPackageName());
		intent.putExtra("message", message);

		context.sendBroadcast(intent);

	}

	/**
	 * Adds or updates details about the downloading process in the database.
	 * 
	 * @param fileName
	 *            Name of the package to download
	 * @param version
	 *            Version of the package
	 * @param apkHash
	 *            Hash of the download
	 * @throws SecurityException
	 */
	private void startDownloadRecord(String fileName, long version, String apkHash)
			throws com.soldevia.security.exceptions.SecurityException {
		// Looks up the row by file name and numeric version. An existing row means this is a
		// resumed or repeated download rather than a fresh one.
		AppInfo downloadDetail = findFileDownloadDetail(fileName, version);

		if (downloadDetail == null) {
			Log.i(TAG, "fileDownloadDetail not found for packageName : "
					+ fileName + " versionCode : " + version
					+ " so it is fresh file download request");
			downloadDetail = createDownloadDetail(fileName, version, apkHash,
					DownloadStatus.INPROGRESS.toString());
			downloadDetailStore.insert(downloadDetail);
			return;
		}

			Log.i(TAG, "File download status is " + downloadDetail.getSignature()
					+ " . packageName : " + fileName + " versionCode : "
					+ version);

			DownloadStatus downloadStatus = DownloadStatus
					.fromString(downloadDetail.getSignature());

			switch (downloadStatus) {
			// A row still INPROGRESS only gets its update time refreshed; its stored hash is kept.
			case INPROGRESS:
				downloadDetail.setUpdateTime(SecurityUtility
						.currentTimeMillis());
				downloadDetailStore.update(downloadDetail);
				break;
			// A row left PENDING by an exhausted retry chain takes the current hash and goes back
			// to INPROGRESS.
			case PENDING:
				downloadDetail.setVersion(apkHash);
				downloadDetail.setSignature(DownloadStatus.INPROGRESS
						.toString());
				downloadDetail
						.setUpdateTime(SecurityUtility.currentTimeMillis());
				downloadDetailStore.update(downloadDetail);
				Log.d(TAG, "File download status is changed from "
						+ downloadDetail.getSignature() + " to "
						+ DownloadStatus.INPROGRESS.toString()
						+ " .packageName : " + fileName + " versionCode : "
						+ version);
				break;
			// Any other status is only logged. The row is left as it is and the download
			// continues.
			default:
				Log.e(TAG, "File download status not supported. packageName : "
						+ fileName + " versionCode : " + version
						+ " status : " + downloadDetail.getSignature());
			}
		

	}

	/**
	 * Checks the downloaded file against the expected hash. A corrupted file
	 * is deleted, otherwise its download detail is deleted.
	 * 
	 * @param destinationFilePath
	 *            Path of the downloaded file
	 * @param packageName
	 *            Name of the package
	 * @param versionCode
	 *            Version of the package
	 * @param APKFileHash
	 *            Expected hash of the file
	 * @throws SecurityException
	 *             If the file is corrupted
	 */
	private void verifyDownloadedFile(String destinationFilePath,
			String packageName, long versionCode, String APKFileHash)
			throws com.soldevia.security.exceptions.SecurityException {
		
		// A mismatch deletes the file, so the next attempt starts from byte 0 instead of resuming
		// corrupt bytes. The thrown exception is caught in downloadFile and sent to retryOrFail.
		if (!isFileIntact(destinationFilePath, APKFileHash)) {
			Log.e(TAG,
					"Deleting the file because file download is corrupted. packageName : "
							+ packageName + " versionCode : " + versionCode);
			SecurityUtility.deleteFileIfExists(destinationFilePath);
			throw new com.soldevia.security.exceptions.SecurityException(
					"File corrupted during download. packageName : "
							+ packageName + " versionCode : " + versionCode);
		} else {
			Log.i(TAG,
					"Deleting the fileDownloadDetail on successful file download. packageName : "
							+ packageName + " versionCode : " + versionCode);
			// On success the row is removed, so a later request for the same file and version
			// inserts a fresh record.
			deleteFileDownloadDetail(packageName, versionCode);
		}
	}

	/**
	 * Will update database to current status
	 * 
	 * @param packageName
	 *            Name of the package to download
	 * @param versionCode
	 *            Version of the package
	 * @param status
	 *            Status to update with
	 * @throws SecurityException
	 */
	private void updateFileDownloadStatus(String packageName, long versionCode,
			String status) throws com.soldevia.security.exceptions.SecurityException {
		AppInfo fileDownloadDetail = findFileDownloadDetail(
				packageName, versionCode);

		// A missing row makes the status update a no-op rather than an error.
		if (fileDownloadDetail == null) {
			Log.d(TAG,
					"In updateFileDownloadStatus() method. fileDownloadDetail not found. packageName : "
							+ packageName + " versionCode : " + versionCode);
			return;
		}
		fileDownloadDetail.setSignature(status);
		fileDownloadDetail.setUpdateTime(SecurityUtility.currentTimeMillis());
		downloadDetailStore.update(fileDownloadDetail);
	}

	private String buildApkFileName(String packageName, long versionCode) {
		// Example: com.example.app with version 12 gives com.example.app_12.apk.
		return packageName + "_" + versionCode + ".apk";
	}

	private long parseVersionCode()
			throws com.soldevia.security.exceptions.SecurityException {
		try {
			// downloadFile calls this before its try block. A non-numeric version therefore fails
			// at once without retries, and the later Long.valueOf(version) calls get a value that
			// has already parsed.
			return Long.valueOf(version);
		} catch (NumberFormatException e) {
			throw new com.soldevia.security.exceptions.SecurityException(
					"Invalid version. packageName : " + fileName
							+ " versionCode : " + version, e);
		}
	}

	private AppInfo findFileDownloadDetail(String packageName,
			long versionCode) throws PersistenceException {
		List<AppInfo> downloadDetails = downloadDetailStore
				.findByPackageAndVersion(packageName, versionCode);
		// Returns the first matching row, or null when the lookup returns no rows.
		return (SecurityUtility.listSize(downloadDetails) != 0) ? downloadDetails
				.get(0) : null;
	}

	private void deleteFileDownloadDetail(String packageName,
			long versionCode) throws PersistenceException {
		AppInfo fileDownloadDetail = findFileDownloadDetail(
				packageName, versionCode);
		if (fileDownloadDetail == null) {
			Log.d(TAG,
					"In deleteFileDownloadDetail() method. fileDownloadDetail not found. packageName : "
							+ packageName + " versionCode : " + versionCode);
			return;
		}
		// Deletes by the row id, taken from the first match only.
		downloadDetailStore.delete(fileDownloadDetail.getId());
	}

	private void clearDatabaseCache() {
		// Deletes the four stored keys on every attempt, before getAuthToken runs.
		RetailerKeyDatabase retailerKeyDatabase = RetailerKeyDatabase
				.getInstance(context, "scms.db", null,
						4);
		retailerKeyDatabase.deleteClientCodeKey();
		retailerKeyDatabase.deleteRandomNumberKey();
		retailerKeyDatabase.deleteRetailerKey();
		retailerKeyDatabase.deleteServerDateKey();
	}

	private boolean isFileIntact(String destinationFilePath, String APKFileHash)
			throws com.soldevia.security.exceptions.SecurityException {
		String errorMessage = null;
		byte[] physicalFileHash = null;
		boolean result = false;

		// A missing file skips the comparison and falls through to the failure log, returning
		// false.
		if (SecurityUtility.fileExists(destinationFilePath)) {
			physicalFileHash = SecurityUtility
					.md5FileDigest(destinationFilePath);
			// The expected hex string is converted to bytes and compared byte by byte with the MD5
			// digest of the file. An empty digest never counts as a match.
			byte[] APKFileHashBytes = SecurityUtility.hexToBytes(APKFileHash);

			if (SecurityUtility.safeByteLength(physicalFileHash) != 0)
				if (Arrays.equals(physicalFileHash, APKFileHashBytes)) {
					Log.i(TAG,
							"Downloaded physicalFileHash and APKHash matched i.e. file downloaded successfully");
					return true;
				}

		}

		// Logs the actual digest as hex, or a single space when there is none.
		errorMessage = SecurityUtility.safeByteLength(physicalFileHash) == 0 ? " "
				: SecurityUtility.toHexString(physicalFileHash);

		Log.e(TAG,
				"File download corrupted. packageName : " + fileName
						+ " versionCode : " + version + " APKFileHash : "
						+ APKFileHash + " physicalFileHash : " + errorMessage);

		return result;
	}

	/**
	 * Protected so that a subclass can supply a different connection; downloadFile opens every
	 * connection through this method.
	 */
	protected HttpsServiceConnection openConnection(String url, long timeout,
			int retryCount) throws Exception {
		return new HttpsServiceConnection(url, context, timeout, retryCount);
	}

	public String downloadFile() throws com.soldevia.security.exceptions.SecurityException {
		String localFileName = null;
		// The hash and version checks run before the try block, so a missing hash or a bad version
		// throws straight to the caller without a retry.
		if(SecurityUtility.trimmedLength(apkHash) != 0){
			localFileName = buildApkFileName(fileName, parseVersionCode());
		} else {
			Log.e(TAG, "apkHash not found. packageName : " + fileName
					+ " versionCode : " + version + " apkHash : "
					+ apkHash);
			throw new com.soldevia.security.exceptions.SecurityException(
					"File hash not found. packageName : " + fileName
							+ " versionCode : " + version + " apkHash : "
							+ apkHash);
		}

		HttpsServiceConnection serverConnection = null;
		RandomAccessFile out = null;
		InputStream in = null;
		String destinationFilePath = null;
		try {

			Log.i(TAG, "In downloadFile() method. packageName : " + fileName
					+ " versionCode : " + version);

			// The row must exist before any network work, so that an exhausted retry chain has a
			// record to mark PENDING.
			startDownloadRecord(fileName, Long.valueOf(version), apkHash);

			// The IMEI and device id go to getAuthToken and, if authentication fails, into the
			// audit entry.
			String deviceSurrogate = this.deviceInfo.getImei();
			String headersignature = this.deviceInfo.getDeviceId();
			// Clear cached keys
			clearDatabaseCache();

			String authToken = authClient.getAuthToken(deviceSurrogate,
					headersignature);

			// An empty token inserts an audit row, logs every stored audit and throws. Because
			// this is inside the try block, the exception is retried like any other.
			if (SecurityUtility.trimmedLength(authToken) == 0) {
				Log.e(TAG,
						"Device authentication failed because auth token is null");
				auditStore.insertAudit(new AuditEntry(
						"Device Authentication failed.", deviceSurrogate,
						headersignature, serverUrl));
				List<AuditEntry> audits = auditStore.getAllAudits();
				for (AuditEntry audit : audits) {
					Log.i("Audit", audit.toString());
				}
				throw new com.soldevia.security.exceptions.SecurityException(
						"Device authentication failed because auth token is null");
			}

			Log.i(TAG, "Starting file download. packageName : " + fileName
					+ " versionCode : " + version);

			
			destinationFilePath = downloadDirectory + pathSeparator
					+ localFileName;

			File file = new File(destinationFilePath);
			// Mode "rw" opens the file for appending writes after a seek.
			out = new RandomAccessFile(file, "rw");
			long startRange = 0L;
			long range = 0l;

			// pick file bytes start range from where it left to resume
			if (SecurityUtility.fileExists(destinationFilePath)) {
				startRange = file.length();
				out.seek(startRange);
				Log.i(TAG, "Resuming the file download. packageName : "
						+ fileName + " version Code : " + version
						+ " startRange : " + startRange);
			} else {
				Log.i(TAG, "New File created");
				file.createNewFile();
			}

			serverConnection = openConnection(downloadUrl, 0L, 30000);

			if (startRange != 0l)
				serverConnection.setRequestProperty("Range", "bytes="
						+ startRange + "-");

			NetworkUtil.checkNtwkAvailable(TAG, context);

			serverConnection.connect();

			// These checks run after connect() but before the body is written. A failure here goes
			// through the same retry path.
			if (downloadType == UsageScope.APPLICATION) {
				if (SecurityUtility.trimmedLength(version) == 0) {
					Log.e(TAG,
							"version number should not be null for application files");
					throw new com.soldevia.security.exceptions.SecurityException(
							"version number should not be null");
				}
			} else {
				if (SecurityUtility.trimmedLength(fileLocation) == 0) {
					Log.i(TAG, "fileLocation should not be null");
					throw new com.soldevia.security.exceptions.SecurityException(
							"file Location should not be null");
				}
			}

			if (SecurityUtility.trimmedLength(downloadDirectory) == 0) {
				Log.i(TAG, "destination file path should not be null");
				throw new com.soldevia.security.exceptions.SecurityException(
						"destination file path should not be null");
			}

			// The download type is sent as the decimal string of its index.
			writeRequestBody(serverConnection, tentPassCode, authToken, fileName,
					version, String.valueOf(this.downloadType.getIndex()),
					fileLocation);
			int responseCode = serverConnection.getResponseCode();

			// Like every exception in this try block, this one is caught below and goes through
			// retryOrFail.
			if (responseCode == HTTP_NO_CONTENT) {
				Log.i(TAG, "Update not found with response code : "
						+ responseCode);
				throw new com.soldevia.security.exceptions.SecurityException(
						"Update not found with response code : " + responseCode,
						responseCode);
			}

			if (responseCode == HTTP_RANGE_NOT_SATISFIABLE) {
				Log.i(TAG, "File already downloaded. packageName : " + fileName
						+ " versionCode : " + version + " Server response code : "+responseCode);
				// Completion is judged only by the hash. A mismatch deletes the partial file and
				// throws.
				verifyDownloadedFile(destinationFilePath, fileName,
						Long.valueOf(version), apkHash);
			} else {

				// For a resumed request the content length covers only the remaining bytes, so the
				// total adds startRange; for example, 1000000 + 3000000 = 4000000.
				long totalFileSize = startRange
						+ serverConnection.getContentLength();
					in = serverConnection.openInputStream();

				// buffer for reading data from input stream
				byte[] buffer = new byte[BUFFER_SIZE];

				int bytesRead = 0;

				// range counts the bytes of this attempt only. range + startRange is the amount on
				// disk that is passed to reportProgress.
				while ((bytesRead = in.read(buffer)) != -1) {
					out.write(buffer, 0, bytesRead);
					range += bytesRead;

					// applied this check if content-length returned is -1.
					if (totalFileSize < 0l)
						totalFileSize = file.length();

					// report progress
					reportProgress(fileName, range + startRange, totalFileSize);
					buffer = new byte[BUFFER_SIZE];
				}

				// Verification runs once the stream reaches its end; a hash mismatch throws and
				// leads to a retry.
				verifyDownloadedFile(destinationFilePath, fileName,
						Long.valueOf(version), apkHash);
			}

		} catch (Throwable e) {
			Log.e(TAG, e.getMessage(), e);
			// Catches every failure, including authentication, HTTP status and hash errors. The
			// path returned by the retry replaces this attempt's path; an exhausted chain throws
			// from here.
			destinationFilePath = retryOrFail(fileName, Long.valueOf(version),
					e);
		} finally {
			// Runs after any nested retry has finished. Close failures on the streams are only
			// logged, so they never replace the result.
			if (serverConnection != null) {
				serverConnection.disconnect();
			}
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					Log.e(TAG, e.getMessage(), e);
				}
			}
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					Log.e(TAG, e.getMessage(), e);
				}
			}
		}

		// The full path of the verified file, from this attempt or from a nested retry.
		return destinationFilePath;
	}
}
