package com.fendarel.service;

/**
 * Marker of every provider interface that {@link com.fendarel.Router} keeps in its tables.
 */
public interface IProvider {
}
