package com.fendarel

import com.fendarel.log.logD
import com.fendarel.log.logRouterMaps
import com.fendarel.routes.`Router$$Logger$$module_dl`
import com.fendarel.routes.`Router$$Route$$module_dl`
import com.fendarel.service.IProvider

/**
 * Holds the provider tables filled by the generated loaders. Single and Logger keep one provider
 * per interface, while MultiplyRoute keeps several per interface, keyed by the provider's simple
 * class name.
 */
public class Router private constructor() {

    public companion object {
        @Volatile private var instance: Router? = null
        private var loading: Router? = null

        @JvmStatic
        public fun getInstance(): Router {
            // Double-checked locking on the @Volatile field, so the loaders run at most once even
            // when several threads call this together.
            if (instance == null) {
                synchronized(this) {
                    // A generated loader calling back in on this thread gets the router being loaded.
                    loading?.let { return it }
                    if (instance == null) {
                        // Reachable by the generated loaders through loading, and published only
                        // once loading has finished.
                        val router = Router()
                        loading = router
                        // A duplicate registration inside a loader throws IllegalArgumentException
                        // out of this call.
                        try {
                            router.init()
                        } finally {
                            loading = null
                        }
                        router.logRouterMaps()
                        instance = router
                    }
                }
            }
            // Never null here, because it was assigned under the lock above.
            return instance!!
        }
    }

    private val mapOfSingleRoute = mutableMapOf<Class<out IProvider>, IProvider>()
    private val mapOfMultiplyRoute = mutableMapOf<Class<out IProvider>, MutableMap<String, IProvider>>()
    private val mapOfLoggerRoute = mutableMapOf<Class<out IProvider>, IProvider>()

    private fun init() {
        // Load the generated @Logger and route tables.
        `Router$$Logger$$module_dl`().loadInto()
        `Router$$Route$$module_dl`().loadInto()
    }

    /**
     * Get a multiply provider instance.
     * Looks up @MultiplyRoute providers first, then falls back to @Logger.
     *
     * @param clazz Class<I> The target interface.
     * @param name The provider's simple class name
     * @return specified interface instance, or null if none is found.
     */
    public fun <I : IProvider> getMultiplyProvider(clazz: Class<I>, name: String): I? {
        require(clazz.isInterface) { "class must be a Interface!" }
        // Logger is used only when the interface has no MultiplyRoute entry at all. If the
        // interface is present but the name is not, the result is null with no fallback.
        val provider = if (mapOfMultiplyRoute.containsKey(clazz)) {
            mapOfMultiplyRoute[clazz]?.run { if (containsKey(name)) clazz.cast(get(name)) else null }
        } else if (mapOfLoggerRoute.containsKey(clazz)) {
            clazz.cast(mapOfLoggerRoute[clazz])
        } else {
            null
        }
        if (provider != null) {
            logD("@MultipleRoute: interface ${clazz.name} get provider successfully: ${provider.javaClass.canonicalName}.")
        } else {
            logD("@MultipleRoute: interface ${clazz.name} get provider failed.")
        }
        return provider
    }

    /**
     * Get all multiply provider instances.
     * Looks up @MultiplyRoute providers first, then falls back to @Logger.
     *
     * @param clazz Class<I> The target interface.
     * @return all provider instances of the specified interface.
     */
    public fun <I : IProvider> getMultiplyProviders(clazz: Class<I>): List<I> {
        require(clazz.isInterface) { "class must be a Interface!" }
        val list: MutableList<I> = mutableListOf()
        // Order follows registration order, because mutableMapOf keeps insertion order. The list
        // is empty when neither table has the interface.
        if (mapOfMultiplyRoute.containsKey(clazz)) {
            mapOfMultiplyRoute[clazz]?.values?.forEach { list.add(clazz.cast(it)) }
        } else if (mapOfLoggerRoute.containsKey(clazz)) {
            list.add(clazz.cast(mapOfLoggerRoute[clazz]))
        }
        logD("@MultipleRoute: interface ${clazz.name} get provider successfully: ${list.joinToString(", ") { it.javaClass.canonicalName }}.")
        return list
    }

    /**
     * Get a single provider instance.
     * Looks up @SingleRoute providers first, then falls back to @Logger.
     *
     * @param clazz Class<I> The target interface.
     * @return specified interface instance, or null if none is found.
     */
    public fun <I : IProvider> getSingleProvider(clazz: Class<I>): I? {
        require(clazz.isInterface) { "class must be a Interface!" }
        // A SingleRoute entry hides any Logger entry for the same interface.
        return if (mapOfSingleRoute.containsKey(clazz)) {
            val provider = mapOfSingleRoute[clazz]
            logD("@SingleRoute: interface ${clazz.name} get provider successfully: ${provider?.javaClass?.name}")
            provider?.let { clazz.cast(it) }
        } else if (mapOfLoggerRoute.containsKey(clazz)) {
            val provider = mapOfLoggerRoute[clazz]
            logD("@SingleRoute: interface ${clazz.name} get provider successfully: ${provider?.javaClass?.name}")
            provider?.let { clazz.cast(it) }
        } else {
            logD("@SingleRoute: interface ${clazz.name} get provider failed.")
            null
        }
    }

    /**
     * Load the provider of specified @Logger interface into [Router].
     *
     * @param clazz    The class of map key
     * @param provider The provider instance of map value
     */
    public fun <I : IProvider> loadLoggerProvider(clazz: Class<I>, provider: I?) {
        // A null provider is ignored before the interface check, so it never throws.
        if (provider == null) return
        require(clazz.isInterface) { "class must be a Interface!" }
        // A second Logger for the same interface throws IllegalArgumentException.
        require(!mapOfLoggerRoute.containsKey(clazz)) { "@Logger: interface ${clazz.name} should only be added once." }
        mapOfLoggerRoute[clazz] = provider
        logD("@Logger: interface ${clazz.name} has been Loaded ${provider.javaClass.name} successfully.")
    }

    /**
     * Load the providers of specified @MultiplyRoute interface into [Router].
     *
     * @param clazz    The class of map key
     * @param provider The provider instance of map value
     */
    public fun <I : IProvider> loadMultiplyProvider(clazz: Class<I>, provider: I?) {
        if (provider == null) return
        require(clazz.isInterface) { "class must be a Interface!" }
        // The key is the simple name, so a.Foo and b.Foo implementing one interface collide and
        // the second throws.
        val note = provider.javaClass.simpleName
        val subRouteMap = mapOfMultiplyRoute[clazz]
        if (subRouteMap != null) {
            if (subRouteMap.containsKey(note))
                // Always throws, so an existing entry is never replaced.
                require(false) { "@MultiplyRoute: The implementation class $note of interface ${clazz.name} can only be added once, or you should ensure that ${subRouteMap[note]?.javaClass?.canonicalName} and ${provider.javaClass.canonicalName} have different simple names." }
            else subRouteMap[note] = provider
        } else {
            mapOfMultiplyRoute[clazz] = mutableMapOf(note to provider)
        }
        logD("@MultiplyRoute: interface ${clazz.name} has been Loaded ${clazz.canonicalName} successfully.")
    }

    /**
     * Load the provider of specified @SingleRoute interface into [Router].
     *
     * @param clazz    The class of map key
     * @param provider The provider instance of map value
     */
    public fun <I : IProvider> loadSingleProvider(clazz: Class<I>, provider: I?) {
        if (provider == null) return
        require(clazz.isInterface) { "class must be a Interface!" }
        // A second SingleRoute for the same interface throws, and the first stays registered.
        require(!mapOfSingleRoute.containsKey(clazz)) { "@SingleRoute: interface ${clazz.name} should only be added once. maybe you should use @MultiplyRoute." }
        mapOfSingleRoute[clazz] = provider
        logD("@SingleRoute: interface ${clazz.name} has been Loaded ${provider.javaClass.name} successfully.")
    }

    /**
     * Log all routed maps.
     */
    public fun logRouterMaps() {
        logRouterMaps(mapOfSingleRoute, mapOfMultiplyRoute, mapOfLoggerRoute)
    }

}
