/*
 * Declares a boolean recall query and a call that opens the recall screen.
 */
package com.common.route.privacy;

import com.fendarel.service.IProvider;

/**
 * Privacy recall (withdrawing consent).
 */
public interface PrivacyRecallProvider extends IProvider {

    boolean showPrivacyRecall();

    void openPrivacyRecallAct();
}
