package com.fendarel.service;

/**
 * A generated route table: registers its providers with {@link com.fendarel.Router}.
 */
public interface IRouterService {
    void loadInto();
}
