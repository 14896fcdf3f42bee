package com.velvotia.serveturelibrary.model.appsetting;

/**
 * The marketplace's "app_settings" general data, parsed as one object. Its keys are read one at a
 * time through ConfigInfo.getAppSettingWithKey, so the object carries no fields of its own.
 */
public class AppSetting {
}
