// Stand-in written for this project for React Native's DefaultHardwareBackBtnHandler (com.facebook.react):
// the host's own back, used when JavaScript doesn't handle the back button.
package com.facebook.react.modules.core;

public interface DefaultHardwareBackBtnHandler {

    void invokeDefaultOnBackPressed();
}
