// Stand-in for the BidMachine SDK's init callback (see BidMachine).
package io.bidmachine;

public interface InitializationCallback {
    void onInitialized();
}
