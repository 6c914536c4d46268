// Stand-in for the CleverTap 3.x SDK's CleverTapMetaDataNotFoundException.
package com.clevertap.android.sdk.exceptions;

public class CleverTapMetaDataNotFoundException extends Exception {
}
