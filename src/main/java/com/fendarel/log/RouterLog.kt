package com.fendarel.log

import android.util.Log
import com.fendarel.service.IProvider

private const val TAG = "Router"

/**
 * Logs one router message at debug level.
 */
fun logD(message: String) {
    Log.d(TAG, message)
}

/**
 * Logs the three provider tables as one text table: type, interface and provider columns, where
 * a MultiplyRoute row splits the provider column into the provider's key and its class.
 */
fun logRouterMaps(
    mapOfSingleRoute: Map<Class<out IProvider>, IProvider>,
    mapOfMultiplyRoute: Map<Class<out IProvider>, Map<String, IProvider>>,
    mapOfLoggerRoute: Map<Class<out IProvider>, IProvider>
) {
    val columns = ColumnTools(mapOfSingleRoute, mapOfMultiplyRoute, mapOfLoggerRoute)
    val border = "+" + "-".repeat(columns.totalLength) + "+"
    fun row(type: String, key: String, value: String) =
        "|" + type.padEnd(columns.typeLength) + "|" + key.padEnd(columns.keysLength) + "|" + value.padEnd(columns.valuesLength) + "|"

    logD(border)
    logD(row("Type", "Interface", "Provider"))
    logD(border)
    for ((clazz, provider) in mapOfSingleRoute) {
        logD(row("SingleRoute", clazz.canonicalName, provider.javaClass.canonicalName))
    }
    for ((clazz, providers) in mapOfMultiplyRoute) {
        for ((name, provider) in providers) {
            logD(row("MultiplyRoute", clazz.canonicalName, name.padEnd(columns.childKeysLength) + "|" + provider.javaClass.canonicalName))
        }
    }
    for ((clazz, provider) in mapOfLoggerRoute) {
        logD(row("Logger", clazz.canonicalName, provider.javaClass.canonicalName))
    }
    logD(border)
}
