/*
 * Collects the outcome of one payment transaction as strings plus a success flag, and hands them
 * out through IPaymentResponseDetails. Each value is filled by its setter and returned unchanged.
 * Amounts, times and identifiers are never parsed or checked here.
 */
package com.quanenia.mtservicelib.valueobjects;

import com.quanenia.mtservicelib.interfaces.IPaymentResponseDetails;

public class PaymentResponseDetailsVO implements IPaymentResponseDetails {

	/**
	 * This flag is set only by setTransactionSuccess and is independent of mTxnStatus. Setting one
	 * does not update the other, so callers that need them to agree must set both.
	 */
	private boolean mIsTransactionSuccess;
	private String mTxnStatus;
	private String mTxnMessage;
	private String mTxnErrorMessage;
	private String mTransactionID;
	private String mToken;
	/**
	 * Amounts are held as the text received, so decimals or symbols are kept as given and no
	 * arithmetic happens in this class.
	 */
	private String mTxnAmount;
	private String mBalanceAmount;
	private String mTxnRef;
	/**
	 * Each mTpsl field has one getter and one setter and stays null until set.
	 */
	private String mTpslBankCd;
	private String mTpslTxnId;
	private String mClientReqMeta;
	private String mTpslTxnTime;
	private String mTpslRfndId;

	/**
	 * Returns the string stored by setTxnStatus, or null if that setter was never called.
	 */
	@Override
	public String getTxnStaus() {
		return mTxnStatus;
	}

	public void setTxnStatus(String txnStatus) {
		this.mTxnStatus = txnStatus;
	}

	@Override
	public String getTxnMsg() {
		return mTxnMessage;
	}

	public void setTxnMsg(String mTxnMsg) {
		this.mTxnMessage = mTxnMsg;
	}

	@Override
	public String getTxnErrorMessage() {
		return this.mTxnErrorMessage;
	}

	public void setTxnErrorMessage(String mTxnErrorMsg) {
		this.mTxnErrorMessage = mTxnErrorMsg;
	}

	@Override
	public String getTxnRef() {
		return this.mTxnRef;
	}

	public void setTxnRef(String mTxnRef) {
		this.mTxnRef = mTxnRef;
	}

	@Override
	public String getTpslBankCD() {
		return this.mTpslBankCd;
	}

	public void setTpslBankCD(String mTpslBankCd) {
		this.mTpslBankCd = mTpslBankCd;
	}

	@Override
	public String getTpslTxnID() {
		return this.mTpslTxnId;
	}

	public void setTpslTxnID(String mTpslTxnId) {
		this.mTpslTxnId = mTpslTxnId;
	}

	/**
	 * Paired with setmTxnAmount, the setter that writes mTxnAmount.
	 */
	@Override
	public String getTxnAmount() {
		return this.mTxnAmount;
	}

	public void setmTxnAmount(String mTxnAmount) {
		this.mTxnAmount = mTxnAmount;
	}

	@Override
	public String getClntReqMeta() {
		return this.mClientReqMeta;
	}

	public void setClientReqMeta(String mClientReqMeta) {
		this.mClientReqMeta = mClientReqMeta;
	}

	@Override
	public String getTpslTxnTime() {
		return this.mTpslTxnTime;
	}

	public void setTpslTxnTime(String mTpslTxnTime) {
		this.mTpslTxnTime = mTpslTxnTime;
	}

	@Override
	public String getTpslRfndID() {
		return this.mTpslRfndId;
	}

	public void setTpslRfndID(String mTpslRfndId) {
		this.mTpslRfndId = mTpslRfndId;
	}

	@Override
	public String getBalanceAmount() {
		return this.mBalanceAmount;
	}

	public void setBalanceAmount(String mBalanceAmount) {
		this.mBalanceAmount = mBalanceAmount;
	}

	@Override
	public String getToken() {
		return this.mToken;
	}

	public void setToken(String mToken) {
		this.mToken = mToken;
	}

	@Override
	public String getTransactionID() {
		return this.mTransactionID;
	}

	public void setTransactionID(String mTransactionID) {
		this.mTransactionID = mTransactionID;
	}

	/**
	 * Returns false until setTransactionSuccess(true) is called, because boolean fields start
	 * false.
	 */
	public boolean IsTransactionSuccess() {
		return this.mIsTransactionSuccess;
	}

	public void setTransactionSuccess(boolean mIsTransactionSuccess) {
		this.mIsTransactionSuccess = mIsTransactionSuccess;
	}

}
