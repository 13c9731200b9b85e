/*
 * Adapts CustomAppActivity's static handleConfigFile to a Consumer of String, binding to every
 * call the activity given at construction and the fixed file name "huawei-config.json".
 */
package com.zenvenor.huaweisdk;

import java.util.function.Consumer;

/**
 * accept passes the fetched config to handleConfigFile.
 */
public final class ConfigSaveCallback implements Consumer<String> {
    public final CustomAppActivity activity;

    public ConfigSaveCallback(CustomAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(String configJson) {
        CustomAppActivity.handleConfigFile(this.activity, "huawei-config.json", configJson);
    }

}
