// Stand-in written for this project for React Native's PermissionListener (com.facebook.react).
package com.facebook.react.modules.core;

public interface PermissionListener {

    /** Returns true when the listener is done and may be dropped. */
    boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
