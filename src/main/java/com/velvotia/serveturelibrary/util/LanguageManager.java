package com.velvotia.serveturelibrary.util;

import android.content.res.Resources;

import androidx.annotation.StringRes;

import java.util.HashMap;
import java.util.Map;

/**
 * Screen texts from the language file downloaded from POEditor at launch (see SplashPresenter).
 * The file's keys are the string resource names; a key the file lacks falls back to the
 * resource text.
 */
public class LanguageManager {

    /** The API token and project id sent to POEditor. */
    public static final String POEDITOR_API_TOKEN = "app-language-token";
    public static final String POEDITOR_PROJECT_ID = "staffmark";

    private static final LanguageManager instance = new LanguageManager();

    private Map<String, String> dictionary = new HashMap<>();

    public static LanguageManager getInstance() {
        return instance;
    }

    public void setDictionary(Map<String, String> dictionary) {
        this.dictionary = new HashMap<>(dictionary);
    }

    public String getString(@StringRes int id) {
        Resources resources = DataManager.getContext().getResources();
        String text = dictionary.get(resources.getResourceEntryName(id));
        return text != null ? text : resources.getString(id);
    }

    public String getString(@StringRes int id, Object... args) {
        return String.format(getString(id), args);
    }

    /**
     * The text of a language-file key, or the key itself when the file lacks it.
     */
    public String getString(String key) {
        String text = dictionary.get(key);
        return text != null ? text : key;
    }

    public String getString(String key, String... args) {
        return String.format(getString(key), (Object[]) args);
    }
}
