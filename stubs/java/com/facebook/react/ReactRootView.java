// Stand-in written for this project for React Native's ReactRootView (com.facebook.react): the view that a
// React Native component is drawn into. With no JavaScript engine in this app (see ReactInstanceManager), the
// view keeps the component's name and initial properties and draws nothing.
package com.facebook.react;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

public class ReactRootView extends FrameLayout {

    private ReactInstanceManager reactInstanceManager;
    private String jsModuleName;
    private Bundle appProperties;

    public ReactRootView(Context context) {
        super(context);
    }

    public void startReactApplication(ReactInstanceManager reactInstanceManager, String moduleName, Bundle initialProperties) {
        this.reactInstanceManager = reactInstanceManager;
        this.jsModuleName = moduleName;
        this.appProperties = initialProperties;
    }

    public void unmountReactApplication() {
        this.reactInstanceManager = null;
        this.jsModuleName = null;
        this.appProperties = null;
    }
}
