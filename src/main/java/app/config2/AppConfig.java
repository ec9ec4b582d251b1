package app.config2;

import android.content.Context;

/**
 * Shared configuration for the whole process. Fields are public, so code can read or write them
 * without the accessors.
 */
public class AppConfig {
    public static AppConfig instance;

    // Configuration fields
    public int logLevel;
    public String defaultTracker;
    public String externalId;
    public String deviceId;

    public boolean isDebugMode;
    /**
     * Stays false until setEnabled(true) is called.
     */
    public boolean enabled = false;

    public String processName;
    public String environment;
    public String referrer;

    public String appToken;
    public String secret;
    public String fbAppId;
    public String userAgent;
    public String sdkPrefix;

    /**
     * The instance is created on first use. The second null check runs under the class lock, so a
     * thread that waited there does not replace an instance another thread just created.
     */
    public static  AppConfig getInstance() {
        // Implement the singleton pattern to ensure only one instance exists
        if (instance == null) {
            synchronized (AppConfig.class) {
                if (instance == null) {
                    instance = new AppConfig();
                }
            }
        }
        return instance;
    }

    public String getSdkPrefix() {
        return sdkPrefix;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserId(String device_id2) {
    }

    public String getAppToken() {
        return appToken;
    }

    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }

    public void initialize(Context applicationContext) {
    }

    public void setDelay(long l) {
    }

    public void setAppToken(String appToken) {
        this.appToken = appToken;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setPriority(int i) {
    }

    public void setSdkPrefix(String sdk_prefix) {
        this.sdkPrefix = sdk_prefix;
    }

    public void setDebugMode(boolean debugMode) {
        this.isDebugMode = debugMode;
    }

    public void setSessionTimeout(int sessionTimeout) {
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setCallbackUrl(String tenjin_url) {
    }

    public String getReferrer() {
        return referrer;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setEventLimit(int i) {
    }

    public String getEnvironment() {
        return environment;
    }

    /**
     * Returns 0 until setLogLevel is called.
     */
    public int getLogLevel() {
        return logLevel;
    }

    public void setEnvironment(String environment) {
        this.environment = environment;
    }

    public void setQueueSize(int i) {
    }

    public void setReferrer(String referrer) {
        this.referrer = referrer;
    }

    /**
     * Like the other String getters, this returns null until the matching setter stores a value.
     */
    public String getSecret() {
        return secret;
    }

    public void setBaseUrl(String livingSDK) {
    }

    public  void setEndpoint(String conversionApi) {
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public String getProcessName() {
        return processName;
    }

    public String getExternalId() {
        return externalId;
    }

    public void setUserAgent(String sdk_user_agent) {
        this.userAgent = sdk_user_agent;
    }

    public void setDefaultTracker(String defaultTracker) {
        this.defaultTracker = defaultTracker;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getDefaultTracker() {
        return defaultTracker;
    }

    public void setTrackerToken(String trackerToken) {
    }

    public void setTrackerName(String trackerName) {
    }

    public String getFbAppId () {
        return fbAppId;
    }

    public void setSource(String source) {
    }

    /**
     * Reads the same field that setDebugMode writes.
     */
    public boolean isDebugMode() {
        return isDebugMode;
    }

    public void setProcessName(String processName) {
        this.processName = processName;
    }

    public void setExternalId(String externalId) {
        this.externalId = externalId;
    }

    public void setAppName(String appName) {
    }

    public void setAppVersion(String version) {
    }

    public void setFbAppId(String fbAppId) {
        this.fbAppId = fbAppId;
    }
}
