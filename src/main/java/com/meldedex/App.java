package com.meldedex;

import android.app.Application;

import com.meldedex.services.AppSettingsManager;
import com.meldedex.services.CustomSettingsManager;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;

/**
 * The app's start: opens DBFlow over the app's databases before any screen queries them, and loads the
 * app and custom settings (version, branding) the screens read.
 */
public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        FlowManager.init(new FlowConfig.Builder(this).build());
        AppSettingsManager.getInstance().init(this);
        CustomSettingsManager.getInstance().init(this);
    }
}
