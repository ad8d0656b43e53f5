// Stand-in for Firebase Remote Config (not served here): the app's defaults, and fetched values from the properties file named by -Dremote.config.file or REMOTE_CONFIG_FILE.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Pattern;

public class FirebaseRemoteConfig {
    public static final String DEFAULT_VALUE_FOR_STRING = "";
    public static final double DEFAULT_VALUE_FOR_DOUBLE = 0;
    public static final boolean DEFAULT_VALUE_FOR_BOOLEAN = false;

    private static final Pattern TRUE = Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);
    private static final Pattern FALSE = Pattern.compile("^(0|false|f|no|n|off|)$", Pattern.CASE_INSENSITIVE);
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();
    private Map<String, String> defaults = new HashMap<>();
    private Map<String, String> fetched;
    private Map<String, String> active = new HashMap<>();

    private FirebaseRemoteConfig() {
    }

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    /**
     * The settings are kept but never read, so no fetch interval or timeout applies, unlike
     * Firebase.
     */
    public synchronized Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return Tasks.forResult(null);
    }

    public synchronized Task<Void> setDefaultsAsync(Map<String, Object> defaults) {
        Map<String, String> map = new HashMap<>();
        for (Map.Entry<String, Object> e : defaults.entrySet()) map.put(e.getKey(), String.valueOf(e.getValue()));
        this.defaults = map;
        return Tasks.forResult(null);
    }

    /**
     * Unlike Firebase, no server is contacted and the file is read synchronously on the calling
     * thread; with no path set the task succeeds yet stores nothing, so activate then gives false,
     * and a read failure gives a failed task.
     */
    public Task<Void> fetch() {
        String path = System.getProperty("remote.config.file", System.getenv("REMOTE_CONFIG_FILE"));
        if (path == null) return Tasks.forResult(null);
        Properties properties = new Properties();
        try (Reader reader = Files.newBufferedReader(Paths.get(path), StandardCharsets.UTF_8)) {
            properties.load(reader);
        } catch (IOException e) {
            return Tasks.forException(e);
        }
        Map<String, String> map = new HashMap<>();
        for (String key : properties.stringPropertyNames()) map.put(key, properties.getProperty(key));
        synchronized (this) {
            fetched = map;
        }
        return Tasks.forResult(null);
    }

    public synchronized Task<Boolean> activate() {
        if (fetched == null) return Tasks.forResult(false);
        active = fetched;
        fetched = null;
        return Tasks.forResult(true);
    }

    public synchronized Map<String, FirebaseRemoteConfigValue> getAll() {
        Map<String, FirebaseRemoteConfigValue> all = new HashMap<>();
        for (String key : defaults.keySet()) all.put(key, valueOf(getString(key)));
        for (String key : active.keySet()) all.put(key, valueOf(getString(key)));
        return all;
    }

    public synchronized String getString(String key) {
        for (Map<String, String> source : sources()) {
            String value = source.get(key);
            if (value != null) return value;
        }
        return DEFAULT_VALUE_FOR_STRING;
    }

    public synchronized boolean getBoolean(String key) {
        for (Map<String, String> source : sources()) {
            String value = source.get(key);
            if (value == null) continue;
            if (TRUE.matcher(value).matches()) return true;
            if (FALSE.matcher(value).matches()) return false;
        }
        return DEFAULT_VALUE_FOR_BOOLEAN;
    }

    public synchronized double getDouble(String key) {
        for (Map<String, String> source : sources()) {
            String value = source.get(key);
            if (value == null) continue;
            try {
                return Double.parseDouble(value);
            } catch (NumberFormatException ignored) {
            }
        }
        return DEFAULT_VALUE_FOR_DOUBLE;
    }

    private List<Map<String, String>> sources() {
        return Arrays.asList(active, defaults);
    }

    private static FirebaseRemoteConfigValue valueOf(String value) {
        return () -> value;
    }
}
