// Stand-in for the CleverTap 3.x SDK's CleverTapPermissionsNotSatisfied.
package com.clevertap.android.sdk.exceptions;

public class CleverTapPermissionsNotSatisfied extends Exception {
}
