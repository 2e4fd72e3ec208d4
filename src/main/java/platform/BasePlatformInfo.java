package platform;

import com.fendarel.service.IProvider;

/**
 * Base of the platform info interfaces, looked up through the router.
 */
public interface BasePlatformInfo extends IProvider {
}
