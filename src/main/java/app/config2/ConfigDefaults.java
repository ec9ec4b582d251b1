/*
 * Puts the shared AppConfig back into signed-out values: the passport becomes an empty string and
 * loggedIn false, while the other setters receive blank or zero arguments. The class is itself a
 * lazily created singleton that uses the same double-checked creation as AppConfig.
 */
package app.config2;

public class ConfigDefaults {
    public static ConfigDefaults instance;

    public static ConfigDefaults getInstance() {
        if (instance == null) {
            synchronized (ConfigDefaults.class) {
                if (instance == null) {
                    instance = new ConfigDefaults();
                }
            }
        }
        return instance;
    }

    public void resetDefaults() {
        AppConfig.getInstance().setBaseUrl("");
        AppConfig.getInstance().setPassport("");
        AppConfig.getInstance().setLoggedIn(false);
        AppConfig.getInstance().setEventLimit(0);
        AppConfig.getInstance().setTrackerName("");
        AppConfig.getInstance().setUsername("");
        AppConfig.getInstance().setUserId("");
        AppConfig.getInstance().setLoggedIn(false);
    }
}
