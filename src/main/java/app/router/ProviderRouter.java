package app.router;

import com.fendarel.Router;
import com.fendarel.service.IProvider;

/**
 * Looks the single provider of an interface up in {@link Router}; null when none is registered.
 */
public class ProviderRouter {

    private static final ProviderRouter INSTANCE = new ProviderRouter();

    private ProviderRouter() {
    }

    public static ProviderRouter getInstance() {
        return INSTANCE;
    }

    public <T extends IProvider> T getProvider(Class<T> clazz) {
        return Router.getInstance().getSingleProvider(clazz);
    }
}
