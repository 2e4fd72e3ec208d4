/*
 * Reports whether the check UI was shown and whether an error dialog was shown.
 */
package com.common.route.certification;

public interface CertificationResultCallback {

    void onResult(boolean isUIShowed, boolean isShowErrorDialog);
}
