package com.fendarel.log

import com.fendarel.service.IProvider

/**
 * Works out column widths for the router table. Every width is the longest text in that column,
 * and the type and keys columns get 10 extra.
 */
internal class ColumnTools(
    private val mapOfSingleRoute: Map<Class<out IProvider>, IProvider>,
    private val mapOfMultiplyRoute: Map<Class<out IProvider>, Map<String, IProvider>>,
    private val mapOfLoggerRoute: Map<Class<out IProvider>, IProvider>
) {
    val typeLength: Int
    val keysLength: Int
    private val _childKeysLength: Int
    private val _childValuesLength: Int
    private val _valuesLength: Int
    val valuesLength: Int
    val childKeysLength: Int
    val childValuesLength: Int
    val totalLength: Int

    init {
        // get columns length ---------------------------------------------------------------------------
        // get type column length of table
        typeLength = getColumnTypeItemMaxLength() + 10
        // get keys column length of table
        keysLength = getColumnKeysItemMaxLength() + 10
        // get child-keys column length of table
        _childKeysLength = getColumnChildKeysItemMaxLength()
        // get child-values column length of table
        _childValuesLength = getColumnChildValuesItemMaxLength()
        // get values column length of table
        _valuesLength = getColumnValuesItemMaxLength()
        // get merged values column length of table(include child-keys and child-values)
        valuesLength = _valuesLength + 21
        // child-keys column and child-values column are merged into a new column
        // the new column is divided into two new sub-columns on average
        childKeysLength = (if (_valuesLength > _childValuesLength + _childKeysLength) _valuesLength / 2 else _childKeysLength) + 10
        // The 1 is the separator, so both sub-columns plus separator always add up to
        // valuesLength.
        childValuesLength = valuesLength - childKeysLength - 1
        // get total row length of table(include merged column)
        totalLength = typeLength + 1 + keysLength + 1 + valuesLength
    }

    private fun getColumnChildKeysItemMaxLength(): Int {
        val list = mutableListOf<String>()
        for (map in mapOfMultiplyRoute.values) {
            list.addAll(map.keys)
        }
        return list.maxOfOrNull { it.length } ?: 0
    }

    private fun getColumnChildValuesItemMaxLength(): Int {
        val list = mutableListOf<IProvider>()
        for (map in mapOfMultiplyRoute.values) {
            list.addAll(map.values)
        }
        return list.maxOfOrNull { it.javaClass.canonicalName.length } ?: 0
    }

    private fun getColumnKeysItemMaxLength(): Int {
        return maxOf(
            mapOfSingleRoute.keys.maxOfOrNull { it.canonicalName.length } ?: 0,
            mapOfMultiplyRoute.keys.maxOfOrNull { it.canonicalName.length } ?: 0,
            mapOfLoggerRoute.keys.maxOfOrNull { it.canonicalName.length } ?: 0
        )
    }

    private fun getColumnTypeItemMaxLength(): Int {
        return maxOf("SingleRoute".length, "MultiplyRoute".length, "Logger".length)
    }

    /**
     * A MultiplyRoute row shows its child key and child value side by side, so their combined
     * length counts here too.
     */
    private fun getColumnValuesItemMaxLength(): Int {
        return maxOf(
            mapOfSingleRoute.values.maxOfOrNull { it.javaClass.canonicalName.length } ?: 0,
            mapOfLoggerRoute.values.maxOfOrNull { it.javaClass.canonicalName.length } ?: 0,
            _childKeysLength + _childValuesLength
        )
    }
}
