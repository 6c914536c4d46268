/*
 * Reads device identifiers, either from the platform or, when LicenseManager.isOverrideEnabled()
 * is true, by joining two override parts through ValueCombiner. It keeps them in two static shared
 * objects and joins them into "~"-separated strings. getInstance fills all eight values through
 * the private constructor. getInstanceWithParameters fills only the listed ones through
 * applyParameters. Each factory copies any value the other object already holds before reading the
 * device, so whichever object is built first does the reads. While forceRefresh is true, every
 * call of either factory rebuilds its object, but non-null values held by the other object are
 * still copied, not re-read.
 */
package com.soldevia.security.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.soldevia.security.deviceparametershandlers.DeviceParameters;
import com.soldevia.security.license.LicenseManager;
import com.soldevia.security.override.ValueCombiner;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Device information collector is a singleton class
 * to get the device specific information such as IMEI, mac address, bluetooth mac address, cpu ID, model number, android ID, serial number
 */
public class DeviceInfo2{

	/**
	 * These start null. The selected-parameter constructor leaves every unlisted one null, and
	 * formatSelectedWithCustomId and formatAllParameters print null as NA.
	 */
	private String bluetoothMacAddress;
	private String macAddress;
	private String serialNumber;
	private String imei;
	private String cpuId;
	private String androidId;
	private String modelNumber;
	private String customId;

	/**
	 * This serves as the monitor for the wifi toggle in readMacAddress and as the hex input of
	 * readCustomId. Being a string literal, it is interned, so any code that synchronizes on an
	 * equal literal shares this lock.
	 */
	private static final String SYNC_LOCK = "2140756a40242335393526706c6174666f726d25";
	private static final String LOG_TAG = "com.soldevia.security.util.DeviceInfoCollector";

	/**
	 * This is a raw list expected to hold DeviceParameters values. Only the second constructor
	 * sets it, and only applyParameters reads it.
	 */
	private List deviceParameters;

	private static DeviceInfo2 instance;

	public static boolean forceRefresh = false;

	private static final String DEFAULT_VALUE = "NA";

	private Context context;
	/**
	 * This holds only the parameters listed on the first getInstanceWithParameters call, or on a
	 * call made while forceRefresh is true.
	 */
	private static DeviceInfo2 parameterInstance;
	private static final String DELIMITER = "~";

	/**
	 * Each value comes from parameterInstance when that object exists and holds a non-null copy;
	 * otherwise it is read now. Construction can block for a long time, because readMacAddress may
	 * sleep up to 20 s per retry loop.
	 */
	private DeviceInfo2(Context context){
		this.context = context;
		this.setImei(
					parameterInstance != null && parameterInstance.getImei() != null ? parameterInstance.getImei() : this.readImei());

		this.setCpuId(parameterInstance != null && parameterInstance.getCpuId() != null ? parameterInstance.getCpuId() : this.readCpuId());

		this.setSerialNumber(parameterInstance != null && parameterInstance.getSerialNumber() != null ? parameterInstance.getSerialNumber()
						: this.readSerialNumber());

		this.setMacAddress(parameterInstance != null && parameterInstance.getMacAddress() != null ? parameterInstance.getMacAddress() : this.readMacAddress());

		this.setBluetoothMacAddress(
						parameterInstance != null && parameterInstance.getBluetoothMacAddress() != null ? parameterInstance.getBluetoothMacAddress()
										: this.readBluetoothMacAddress());

		this.setAndroidId(parameterInstance != null && parameterInstance.getAndroidId() != null ? parameterInstance.getAndroidId()
						: this.readAndroidId());

		this.setModelNumber(parameterInstance != null && parameterInstance.getModelNumber() != null ? parameterInstance.getModelNumber()
						: this.readModelNumber());
		this.setCustomId(parameterInstance != null && parameterInstance.getCustomId() != null ? parameterInstance.getCustomId()
						: this.readCustomId());
	}

	/**
	 * This stores the list only, and all values stay null until applyParameters runs.
	 */
	DeviceInfo2(Context context, List selectedParameterList ){
		this.context = context;
		this.deviceParameters = selectedParameterList;
	}

	/**
	 * Returns the shared instance, creating it on first use or when a refresh is forced.
	 * @param context
	 * @return the device information instance
	 */
	public static DeviceInfo2 getInstance(Context context){

		// Without a forced refresh, only the context from the first call is kept, and later
		// contexts are ignored.
		if(instance == null || forceRefresh == true){
			instance = new DeviceInfo2(context);
		}
		return instance;

	}

	/**
	 * Re-reads the wifi mac while it is empty, up to four times with a pause between tries.
	 */
	private String retryWifiMac(String macAddress, WifiInfo info){
		int mCount = 0;
		// The loop makes at most 4 extra reads, so it waits at most 4 × 5000 ms = 20 s. It can
		// still return an empty or null value.
		while(SecurityUtility.trimmedLength(macAddress) == 0 && mCount < 4){
			Log.i(LOG_TAG, "Wifi mac is null");
			try{
				Thread.sleep(5000);
			}catch(final InterruptedException ie){
				Log.i(LOG_TAG, "Interrupted exception occured when getting wifi mac");
			}
			macAddress = info.getMacAddress();
			mCount++;
		}
		return macAddress;
	}

	/**
	 * Returns the instance holding only the selected parameters.
	 * @param context
	 * @param selectedParameterList
	 * @return the device information instance for the selected parameters
	 */
	public static DeviceInfo2 getInstanceWithParameters(Context context, List selectedParameterList){
		
		if(parameterInstance == null || forceRefresh == true){
			// The assignment must come before applyParameters, because that method writes through
			// the static parameterInstance field rather than this.
			parameterInstance = new DeviceInfo2(context, selectedParameterList);
			parameterInstance.applyParameters();
		}
		return parameterInstance;

	}
	
	/**
	 * method returns cpu id
	 * @return CPU id.
	 */
	private String readCpuId(){

		if(LicenseManager.isOverrideEnabled()){
			return ValueCombiner.combine(com.soldevia.security.override.first.CpuIdPart.getCpuId(),
							com.soldevia.security.override.second.CpuIdPart.getCpuId());
		}

		// Without the override, the CPU id is the value of Build.SERIAL.
		return Build.SERIAL;
	}

	/**
	 * method returns model number.
	 * @return Model number.
	 */
	private String readModelNumber(){

		if(LicenseManager.isOverrideEnabled()){
			return ValueCombiner.combine(com.soldevia.security.override.first.ModelNumberPart.getModelNumber(),
							com.soldevia.security.override.second.ModelNumberPart.getModelNumber());
		}
		return Build.MODEL;
	}

	/**
	 * method returns serial number
	 * @return serial number
	 */
	private String readSerialNumber(){
		if(LicenseManager.isOverrideEnabled()){
			return ValueCombiner.combine(com.soldevia.security.override.first.SerialNumberPart.getSerialNumber(),
							com.soldevia.security.override.second.SerialNumberPart.getSerialNumber());
		}
		String serialnum = null;
		Class clazz = null;
		Method get;
		try{

			// This calls the platform's hidden SystemProperties.get(key, default) through
			// reflection. Because the method is static, the target passed to invoke is ignored.
			clazz = Class.forName("android.os.SystemProperties");
			get = clazz.getMethod("get", String.class, String.class);
			serialnum = (String) get.invoke(clazz, "ril.serialnumber", "unknown");
			// The value "unknown" is the default passed above, so it means ril.serialnumber was
			// not set, and sys.serialnumber is tried next. If both are missing, "unknown" is
			// returned.
			if(serialnum.equals("unknown")){
				serialnum = (String) get.invoke(clazz, "sys.serialnumber", "unknown");
			}
		}catch(final Exception e){
			// A reflection failure before the first invoke returns null, while a failure on the
			// second lookup returns "unknown".
			return serialnum;
		}
		return serialnum;
	}

	/**
	 * Method returns imei
	 * @return IMEI number
	 */
	private String readImei(){
		final String androidImei = this.readDeviceId(context);
		// A null device id becomes NA, so the stored IMEI is never null.
		return androidImei == null ? DEFAULT_VALUE : androidImei;
	}

	/**
	 * method returns mac address.
	 * @return mac address
	 */
	private String readMacAddress(){

		if(LicenseManager.isOverrideEnabled()){
			return ValueCombiner.combine(com.soldevia.security.override.first.MacAddressPart.getMacAddress(),
							com.soldevia.security.override.second.MacAddressPart.getMacAddress());
		}

		final WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

		// With wifi already on, the address is read directly and its state is left alone.
		if(wifiManager.isWifiEnabled()){
			final WifiInfo info = wifiManager.getConnectionInfo();
			String macadd = info.getMacAddress();
			macadd = this.retryWifiMac(macadd, info);
			return macadd;
		}

		// Wifi is switched on only for the read and then off again. The lock keeps two readers in
		// this class from interleaving these toggles, and the read can take up to 20 s while wifi
		// stays on.
		synchronized (SYNC_LOCK){
			wifiManager.setWifiEnabled(true);
			final WifiInfo info = wifiManager.getConnectionInfo();
			String macadd = info.getMacAddress();
			macadd = this.retryWifiMac(macadd, info);
			wifiManager.setWifiEnabled(false);
			return macadd;
		}
	}
	
	/**
	 * method returns MAC of the bluetooth
	 * @return MAC of the bluetooth
	 */
	private String readBluetoothMacAddress(){

		// The Bluetooth address is always NA, whatever the override setting.
		return DeviceInfo2.DEFAULT_VALUE;
	}
	
	/**
	 * Method returns the android ID
	 * @return Android ID
	 */
	private String readAndroidId(){

		if(LicenseManager.isOverrideEnabled()){
			return ValueCombiner.combine(com.soldevia.security.override.first.AndroidIdPart.getAndroidId(),
							com.soldevia.security.override.second.AndroidIdPart.getAndroidId());
		}
		// Android ID comes from Settings.Secure and is not mapped to NA when null.
		return Settings.Secure.getString(this.context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * method returns android manufacturer
	 * @return Manufacturer id
	 */
	private String readManufacturer(){
		return Build.MANUFACTURER;
	}
	
	/**
	 * method returns custom id
	 * @return Custom ID
	 */
	private String readCustomId(){
	   // The hex pairs of SYNC_LOCK become bytes, then a String in the platform default charset,
	   // so the result is the same on every device.
	   byte[] bytes = SecurityUtility.hexToBytes(SYNC_LOCK);
	   String strtest = new String(bytes);
	   return strtest;
	}

	private void applyParameters(){
		// For each listed parameter, the value is copied from instance if it exists, otherwise
		// read now. Duplicate entries just set the same value again. A null element fails unboxing
		// in the switch with a NullPointerException, and a non-DeviceParameters element throws
		// ClassCastException.
		Iterator iter = this.deviceParameters.iterator();

		while(iter.hasNext()){
			switch ((DeviceParameters) iter.next()) {
				case IMEI:
					parameterInstance.setImei(instance == null ? this.readImei() : instance.getImei());
					break;
				case CPU_ID:
					parameterInstance.setCpuId(instance == null ? this.readCpuId() : instance.getCpuId());
					break;
				case SERIAL_NO:
					parameterInstance.setSerialNumber(instance == null ? this.readSerialNumber() : instance.getSerialNumber());
					break;
				case MAC_ADDRESS:
					parameterInstance.setMacAddress(instance == null ? this.readMacAddress() : instance.getMacAddress());
					break;
				case MODEL_NUMBER:
					parameterInstance.setModelNumber(instance == null ? this.readModelNumber() : instance.getModelNumber());
					break;
				case BLUETOOTH_MAC_ADDRESS:
					parameterInstance.setBluetoothMacAddress(
									instance == null ? this.readBluetoothMacAddress() : instance.getBluetoothMacAddress());
					break;
				case ANDROID_ID:
					parameterInstance.setAndroidId(instance == null ? this.readAndroidId() : instance.getAndroidId());
					break;
				case CUSTOM_ID:
					parameterInstance.setCustomId(instance == null ? this.readCustomId() : instance.getCustomId());
					break;
			}
		}
	}
	
	/**
	 * method which will read the device ID
	 * @param context
	 * @return device ID.
	 */
	private String readDeviceId(Context context){
		
		if(LicenseManager.isOverrideEnabled()){
			return ValueCombiner.combine(com.soldevia.security.override.first.DeviceIdPart.getDeviceId(),
							com.soldevia.security.override.second.DeviceIdPart.getDeviceId());
		}
		
		final TelephonyManager devIdManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// The override branch above applies here too, so readImei and getDeviceId both see
		// override values.
		return devIdManager.getDeviceId();
	}

	public void setImei(String imei){
		this.imei = imei;
	}

	public void setCpuId(String cpuId){
		this.cpuId = cpuId;
	}

	public void setSerialNumber(String serialNumber){
		this.serialNumber = serialNumber;
	}

	public void setMacAddress(String macAddress){
		this.macAddress = macAddress;
	}

	public void setBluetoothMacAddress(String bluetoothMacAddress){
		this.bluetoothMacAddress = bluetoothMacAddress;
	}

	public void setAndroidId(String androidId){
		this.androidId = androidId;
	}

	public void setModelNumber(String modelNumber){
		this.modelNumber = modelNumber;
	}

	public void setCustomId(String customId){
		this.customId = customId;
	}
	
	/** The device id the telephony service reports (or the overriding value). */
	public String getDeviceId(){
		// This reads the device again on every call, while getImei returns the value stored at
		// construction, with null already mapped to NA.
		return readDeviceId(context);
	}

	public String getImei(){
		return imei;
	}

	public String getBluetoothMacAddress(){
		return bluetoothMacAddress;
	}

	public String getMacAddress(){
		return macAddress;
	}

	public String getSerialNumber(){
		return serialNumber;
	}
	
	/**
	 * method formatted paramter
	 * @param selectedParameterList
	 * @return the selected values joined by the delimiter
	 */
	public String formatSelected(List selectedParameterList){
		Iterator iter = selectedParameterList.iterator();
		StringBuilder deviceParamAppended = new StringBuilder();
		// There are seven slots in the fixed order IMEI, CPU id, serial, MAC, Bluetooth MAC,
		// Android ID and model. List order does not matter. For example, [MODEL_NUMBER, IMEI]
		// gives "imei~NA~NA~NA~NA~NA~model".
		String[] deviceParamsArr = new String[7];
		for(int index = 0; index < deviceParamsArr.length; index++){
			deviceParamsArr[index] = DeviceInfo2.DEFAULT_VALUE;
		}
		while(iter.hasNext()){
			switch ((DeviceParameters) iter.next()) {
				case IMEI:
					deviceParamsArr[0] = this.getImei();
					break;
				case CPU_ID:
					deviceParamsArr[1] = this.getCpuId();
					break;
				case SERIAL_NO:
					deviceParamsArr[2] = this.getSerialNumber();
					break;
				case MAC_ADDRESS:
					deviceParamsArr[3] = this.getMacAddress();
					break;
				case BLUETOOTH_MAC_ADDRESS:
					deviceParamsArr[4] = this.getBluetoothMacAddress();
					break;
				case ANDROID_ID:
					deviceParamsArr[5] = this.getAndroidId();
					break;
				case MODEL_NUMBER:
					deviceParamsArr[6] = this.getModelNumber();
					break;
				// CUSTOM_ID has no slot here and falls into this branch, so it is left out. A
				// selected null value is appended by StringBuilder as the text "null".
				default:
					continue;
			}
		}

		for(int index = 0; index < deviceParamsArr.length; index++){
			deviceParamAppended.append(deviceParamsArr[index]).append(DeviceInfo2.DELIMITER);
		}

		// Every value is followed by "~", so the last "~" is always the one just appended.
		// Deleting from it to the end removes exactly that trailing delimiter, even when a value
		// itself contains "~".
		deviceParamAppended.delete(deviceParamAppended.lastIndexOf(DeviceInfo2.DELIMITER), deviceParamAppended.length());
		return deviceParamAppended.toString();
	}

	/**
	 * Joins the selected values, custom ID included.
	 * @param selectedParamterList
	 * @return the selected values joined by the delimiter
	 */
	public String formatSelectedWithCustomId(List selectedParamterList){
		Iterator iter = selectedParamterList.iterator();
		StringBuilder deviceParamAppended = new StringBuilder();
		// Collections.nCopies returns an unmodifiable list, so it is copied into an ArrayList to
		// allow set. Slot 7 holds the custom ID, after the same seven slots formatSelected uses.
		List deviceParamsArr = new ArrayList(Collections.nCopies(8, DEFAULT_VALUE));
		while(iter.hasNext()){
			switch ((DeviceParameters) iter.next()) {
				case IMEI:
					deviceParamsArr.set(0, this.getImei());
					break;
				case CPU_ID:
					deviceParamsArr.set(1, this.getCpuId());
					break;
				case SERIAL_NO:
					deviceParamsArr.set(2, this.getSerialNumber());
					break;
				case MAC_ADDRESS:
					deviceParamsArr.set(3, this.getMacAddress());
					break;
				case BLUETOOTH_MAC_ADDRESS:
					deviceParamsArr.set(4, this.getBluetoothMacAddress());
					break;
				case ANDROID_ID:
					deviceParamsArr.set(5, this.getAndroidId());
					break;
				case MODEL_NUMBER:
					deviceParamsArr.set(6, this.getModelNumber());
					break;
				case CUSTOM_ID:
					deviceParamsArr.set(7, this.getCustomId());
					break;
			}
		}

		for(Iterator it = deviceParamsArr.iterator(); it.hasNext();){
			String deviceParamObj = (String) it.next();
			String deviceData = deviceParamObj == null ? "NA" : deviceParamObj;
			deviceParamAppended.append(deviceData).append(DeviceInfo2.DELIMITER);
		}
		deviceParamAppended.delete(deviceParamAppended.lastIndexOf(DeviceInfo2.DELIMITER), deviceParamAppended.length());
		return deviceParamAppended.toString();
	}

	public String getCpuId(){
		return cpuId;
	}

	public String getAndroidId(){
		return androidId;
	}

	public String getModelNumber(){
		return modelNumber;
	}

	public String getCustomId(){
		return customId;
	}

	/**
	 * method formatted paramter
	 * @return deviceParamAppended
	 */
	public String formatAllParameters(){
		// This always joins the seven stored values, in formatSelected's slot order and without
		// the custom ID. It does not read the device again.
		StringBuilder deviceParamAppended = new StringBuilder();
		List deviceParams = new ArrayList();
		deviceParams.add(this.getImei());
		deviceParams.add(this.getCpuId());
		deviceParams.add(this.getSerialNumber());
		deviceParams.add(this.getMacAddress());
		deviceParams.add(this.getBluetoothMacAddress());
		deviceParams.add(this.getAndroidId());
		deviceParams.add(this.getModelNumber());
		for(Iterator it = deviceParams.iterator(); it.hasNext();){
			String deviceParamObj = (String) it.next();
			String deviceData = deviceParamObj == null ? "NA" : deviceParamObj;
			deviceParamAppended.append(deviceData).append(DeviceInfo2.DELIMITER);
		}
		deviceParamAppended.delete(deviceParamAppended.lastIndexOf(DeviceInfo2.DELIMITER), deviceParamAppended.length());
		return deviceParamAppended.toString();
	}
}
