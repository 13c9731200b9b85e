package com.zenvenor.huaweisdk;

import java.util.function.Consumer;

/**
 * The constructor's configJson argument is unused. accept passes its own argument, which must be a
 * String, to handleConfigFile.
 */
public final class ConfigSaveCallback implements Consumer {
    public final CustomAppActivity activity;

    public ConfigSaveCallback(CustomAppActivity activity, String configJson) {
        this.activity = activity;
    }

    @Override
    public final void accept(Object configJson) {
        CustomAppActivity.handleConfigFile(this.activity, "huawei-config.json", (String) configJson);
    }

}
