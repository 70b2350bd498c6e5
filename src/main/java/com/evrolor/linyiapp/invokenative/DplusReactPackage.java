/*
 * Registers this app's native pieces with React Native. createViewManagers supplies the ShowBanner
 * and RNVideoPlayer view managers, and createNativeModules builds one instance of each bridge
 * module against the given context. JS reaches each module by the string its getName returns, not
 * by its class name.
 */
package com.evrolor.linyiapp.invokenative;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.evrolor.linyiapp.player.RNVideoPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DplusReactPackage implements ReactPackage {

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // Arrays.asList gives a fixed-size list, so a new view manager has to be added to this
        // argument list.
        return Arrays.<ViewManager>asList(
                new ShowBanner(),
                new RNVideoPlayer()
        );
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Each call creates new module instances. Modules that keep the context in a static field,
        // such as EventVideoPlayerState and NotificationEvent, then point at the context of the
        // latest call. Two modules with the same getName would clash, so a new module needs a
        // distinct name.
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new ShareModule(reactContext));
        modules.add(new AnalyticsModule(reactContext));
        modules.add(new GetDeviceInfo(reactContext));
        modules.add(new GetNotifications(reactContext));
        modules.add(new ShowAd(reactContext));
        modules.add(new OpenSelectSource(reactContext));
        modules.add(new UploadStart(reactContext));
        modules.add(new Pay(reactContext));
        modules.add(new PayEventEmitter(reactContext));
        modules.add(new NotificationEvent(reactContext));
        modules.add(new VideoOption(reactContext));
        modules.add(new VideoPlayerOpera(reactContext));
        modules.add(new OpenMiniProgram(reactContext));
        modules.add(new BaiChuanJump(reactContext));
        modules.add(new PushToken(reactContext));
        modules.add(new ClientOpera(reactContext));
        modules.add(new AppSearch(reactContext));
        modules.add(new FileOpera(reactContext));
        modules.add(new EventVideoPlayerState(reactContext));
        return modules;
    }
}
