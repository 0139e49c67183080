// Stand-in written for this project for React Native's PermissionAwareActivity (com.facebook.react): an
// activity that asks for permissions on React Native's behalf and hands the answer to the listener.
package com.facebook.react.modules.core;

public interface PermissionAwareActivity {

    void requestPermissions(String[] permissions, int requestCode, PermissionListener listener);
}
