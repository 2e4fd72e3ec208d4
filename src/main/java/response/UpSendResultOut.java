package response;

import androidx.annotation.Keep;

import com.common.ad.googlepay.NetResultBean;

/**
 * The pay server's reply to a given-gift result report.
 */
@Keep
public class UpSendResultOut extends NetResultBean {
}
