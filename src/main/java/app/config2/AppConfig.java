/*
 * Holds process-wide session and device values in one lazily created instance that other classes
 * reach through getInstance, then read or change with getters and setters. The fields are public
 * as well, so code can change them without going through the accessors. Only the creation of the
 * instance is synchronized; reads and writes of the fields take no lock.
 */
package app.config2;

import android.content.Context;

public class AppConfig {
    /**
     * Null until the first getInstance call creates the shared object.
     */
    public static AppConfig instance;

    // Configuration fields
    public int packageVersion;
    public String randomNumber;
    public String siteCode;
    public String ck;

    /**
     * Starts false and is set back to false by ConfigDefaults.resetDefaults, so isLoggedIn reports
     * false until something calls setLoggedIn(true).
     */
    public boolean loggedIn;
    public boolean enabled = false;

    public String serverCode;
    public String googleId;
    public String gameCode;

    public String deviceId;
    public String packageName;
    public String t;
    public String passport;
    public String adjustId;

    /**
     * The outer null check skips the lock on every call after creation; the inner check repeats it
     * under the lock because another thread may have created the instance between the first check
     * and taking the lock, which would otherwise produce two instances.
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

    public String getAdjustId() {
        return adjustId;
    }

    public String getPassport() {
        return passport;
    }

    public void setUserId(String userId) {
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setPackageVersion(int packageVersion) {
        this.packageVersion = packageVersion;
    }

    public void initialize(Context applicationContext) {
    }

    public void setExcTime(long excTime) {
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Because enabled starts false, isEnabled reports false until this is called with true.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setScreenHeight(int screenHeight) {
    }

    public void setAdjustId(String adjustId) {
        this.adjustId = adjustId;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public void setOpenFbButton(int openFbButton) {
    }

    public String getCk() {
        return ck;
    }

    public void setAndroidId(String androidId) {
    }

    public String getGameCode() {
        return gameCode;
    }

    public void setCk(String ck) {
        this.ck = ck;
    }

    public void setEventLimit(int eventLimit) {
    }

    public String getGoogleId() {
        return googleId;
    }

    /**
     * Returns 0 until setPackageVersion is called.
     */
    public int getPackageVersion() {
        return packageVersion;
    }

    public void setGoogleId(String googleId) {
        this.googleId = googleId;
    }

    public void setScreenWidth(int screenWidth) {
    }

    public void setGameCode(String gameCode) {
        this.gameCode = gameCode;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setBaseUrl(String baseUrl) {
    }

    public void setDeviceIdentifier(String deviceIdentifier) {
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getServerCode() {
        return serverCode;
    }

    public String getSiteCode() {
        return siteCode;
    }

    /**
     * resetDefaults stores an empty string here rather than null, so code testing for "no
     * passport" has to treat both null and "" as absent.
     */
    public void setPassport(String passport) {
        this.passport = passport;
    }

    public void setRandomNumber(String randomNumber) {
        this.randomNumber = randomNumber;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getRandomNumber() {
        return randomNumber;
    }

    public void setDeviceInformation(String deviceInformation) {
    }

    public void setTrackerName(String trackerName) {
    }

    public String getT() {
        return t;
    }

    public void setProtoUrl(String protoUrl) {
    }

    /**
     * Reads the same field that setLoggedIn writes.
     */
    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void setServerCode(String serverCode) {
        this.serverCode = serverCode;
    }

    public void setSiteCode(String siteCode) {
        this.siteCode = siteCode;
    }

    public void setDeviceVersion(String deviceVersion) {
    }

    public void setUsername(String username) {
    }

    public void setT(String t) {
        this.t = t;
    }
}
