/*
 * Registers the two pull-to-refresh view managers with React Native and supplies no native
 * modules.
 */
package com.evrorix.rnmodule.pulltorefresh;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PullToRefreshPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Empty: both components work through view props and events alone.
        return new ArrayList<>();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // Each call makes a new instance of each manager; their getName values must stay distinct.
        return Arrays.<ViewManager>asList(
                new PullRefreshManager(),
                new PullRefreshClassicManager()
                );
    }
}
