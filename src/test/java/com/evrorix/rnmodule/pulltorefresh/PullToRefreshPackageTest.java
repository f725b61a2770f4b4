/*
 * Checks that the package gives exactly two view managers, RCTPullRefresh then
 * RCTPullRefreshClassic, and no native modules, with a null context passed to both factory
 * methods.
 */
package com.evrorix.rnmodule.pulltorefresh;

import com.facebook.react.uimanager.ViewManager;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PullToRefreshPackageTest {
    @Test
    public void givesBothComponentsAndNoNativeModules() {
        PullToRefreshPackage reactPackage = new PullToRefreshPackage();
        List<String> names = new ArrayList<>();
        for (ViewManager manager : reactPackage.createViewManagers(null)) {
            names.add(manager.getName());
        }
        assertEquals(Arrays.asList("RCTPullRefresh", "RCTPullRefreshClassic"), names);
        assertTrue(reactPackage.createNativeModules(null).isEmpty());
    }
}
