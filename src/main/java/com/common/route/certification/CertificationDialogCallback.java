package com.common.route.certification;

/**
 * Handed to CertificationProvider.startCheck with the dialog.
 */
public interface CertificationDialogCallback {
}
