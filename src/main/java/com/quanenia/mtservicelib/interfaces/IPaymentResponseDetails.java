/*
 * Read-only payment response fields: transaction ids, token, status, messages, bank code, amounts
 * and time, all as Strings.
 */
package com.quanenia.mtservicelib.interfaces;

public interface IPaymentResponseDetails {
    String getTransactionID();

    String getToken();

    String getTxnRef();

    String getTxnStaus();

    String getTxnMsg();

    String getTxnErrorMessage();

    String getClntReqMeta();

    String getTpslBankCD();

    String getTpslTxnID();

    String getTxnAmount();

    String getTpslRfndID();

    String getBalanceAmount();

    String getTpslTxnTime();
}
