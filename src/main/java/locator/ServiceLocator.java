package locator;

import com.fendarel.Router;
import com.fendarel.service.IProvider;

import java.util.List;

/**
 * Looks providers up in {@link Router}. getService and getProvider give the single provider of an
 * interface (or its Logger fallback), null when none is registered; getProviders gives every
 * provider registered for the interface through loadMultiplyProvider, such as BuglyProvider.
 */
public class ServiceLocator {

    private static final ServiceLocator INSTANCE = new ServiceLocator();

    private ServiceLocator() {
    }

    public static ServiceLocator getInstance() {
        return INSTANCE;
    }

    public <T extends IProvider> T getService(Class<T> clazz) {
        return Router.getInstance().getSingleProvider(clazz);
    }

    public <T extends IProvider> T getProvider(Class<T> clazz) {
        return getService(clazz);
    }

    public <T extends IProvider> List<T> getProviders(Class<T> clazz) {
        return Router.getInstance().getMultiplyProviders(clazz);
    }
}
