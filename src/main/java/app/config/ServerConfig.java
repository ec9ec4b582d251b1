/*
 * Holds the SDK's server addresses in one shared instance. initDefaultUrls fills the base and page
 * fields, then calls switchEnvironment(false). That call builds each endpoint field by appending a
 * path to a base returned by the getters. Each getter chooses between a test field and a default
 * field using the static testMode flag. The endpoint fields stay empty until switchEnvironment
 * runs, and they must be rebuilt by calling it again after the flag or a base field changes.
 */
package app.config;

public class ServerConfig {

    // 区分正式环境与测试环境
    public static boolean testMode;

    public String switchSdkBaseDefault = "";
    public String switchSdkBaseTest = "";
    public String loginBaseDefault = "";
    public String loginBaseTest = "";
    public String andWebLoginBaseDefault = "";
    public String payBaseDefault = "";
    public String payFeedbackBaseDefault = "";
    public String iapBaseDefault = "";
    public String payPageUrlDefault = "";
    public String payPageUrlTest = "";
    public String andWebLoginPageDefault = "";
    public String andWebLoginPageTest = "";
    public String cusPageUrlTest = "";
    public String cusPageUrlDefault = "";
    public String groupPageUrlDefault = "";
    public String groupPageUrlTest = "";

    /**
     * These endpoint fields keep their empty-string values until switchEnvironment assigns them.
     */
    public String gpccUrl = "";
    public String switchSdkUrl = "";
    public String loginUrl = "";
    public String cusUrl = "";
    public String payInitUrl = "";
    public String productIdUrl = "";
    public String payFeedbackUrl = "";
    public String payBase = "";

    public String gaRoleUrl = "";
    
    public String payPageUrl = "";

    public static ServerConfig instance;

    /**
     * Creates the shared instance on first use; the second null check inside the class lock stops
     * a thread that waited on the lock from creating another one.
     */
    public static ServerConfig getInstance(){
        if(instance == null){
            synchronized (ServerConfig.class) {
                if (instance == null) {
                    instance = new ServerConfig();
                }
            }
        }
        return instance;
    }

    /**
     * Reads the groupPageUrl pair; switchEnvironment stores the result in payPageUrl.
     */
    public String getPayPageUrl() {
        return testMode ? groupPageUrlTest : groupPageUrlDefault;
    }

    public String getCusPageUrl() {
        return testMode ? cusPageUrlTest : cusPageUrlDefault;
    }

    /**
     * Must run after the base fields are set, because every URL is built by concatenating the
     * current base with a path; for example, once the defaults are loaded, loginUrl becomes the
     * login base followed by login/userPassportLogin?.
     */
    public void switchEnvironment(boolean testMode){
        ServerConfig.testMode = testMode;
        //-------开关URL组-------
        switchSdkUrl = getSwitchSdkBase() + "switchSDK/index_all?";
        gpccUrl = getSwitchSdkBase() + "gpcc/v2/googleplay_change?";

        //-------登录URL组-------
        loginUrl = getLoginBase() + "login/userPassportLogin?";

        //-------支付URL组-------
        productIdUrl = getIapBase() + "iapGc/v2/getProductID?";

        payInitUrl = getIapBase() + "iapGc/v2/initPayToGameGooglePay?";
        payFeedbackUrl = getIapBase() + "iapGc/v2/googlePayFeedBack?";

        // getPayBase returns the payPageUrl pair, so payBase holds a page address rather than
        // payBaseDefault.
        payBase = getPayBase();

        cusUrl = getCusPageUrl();

        payPageUrl = getPayPageUrl();

        gaRoleUrl =  getLoginBase() + "login/userGaRole?";

    }


    public String getLoginBase() {
        return testMode ? loginBaseTest : loginBaseDefault;
    }

    public String getPayBase() {
        return testMode ? payPageUrlTest : payPageUrlDefault;
    }

    public String getAndWebLoginPage() {
        return testMode ? andWebLoginPageTest : andWebLoginPageDefault;
    }

    public String getPayFeedbackBase() {
        // Returns payBaseDefault in test mode and andWebLoginBaseDefault otherwise; after
        // initDefaultUrls both hold the same address, so the mode gives the same result.
        return testMode ? payBaseDefault : andWebLoginBaseDefault;
    }

    public String getIapBase() {
        // Returns iapBaseDefault in test mode and payFeedbackBaseDefault otherwise;
        // initDefaultUrls gives both the same value, so productIdUrl, payInitUrl and
        // payFeedbackUrl come out the same in either mode.
        return testMode ? iapBaseDefault : payFeedbackBaseDefault;
    }

    public String getSwitchSdkBase() {
        return testMode ? switchSdkBaseTest : switchSdkBaseDefault;
    }

    // 初始化默认URL
    public void initDefaultUrls() {


        // Each test and default pair below gets the same address, so switching testMode changes no
        // URL until one side is reassigned; the closing switchEnvironment(false) also forces
        // testMode back to false.
        switchSdkBaseDefault = "https://api.sdk.example/ehgpptz/";
        switchSdkBaseTest    = "https://api.sdk.example/ehgpptz/";

        loginBaseDefault      = "https://api.sdk.example/wjnoiyf/";
        loginBaseTest         = "https://api.sdk.example/wjnoiyf/";

        andWebLoginBaseDefault = "https://api.sdk.example/rtnkynf/";
        payBaseDefault         = "https://api.sdk.example/rtnkynf/";

        payFeedbackBaseDefault = "https://api.sdk.example/xixtety/";
        iapBaseDefault          = "https://api.sdk.example/xixtety/";

        andWebLoginPageDefault  = "https://web.sdk.example/gc_file/andWebYyLogin/index.html?";
        andWebLoginPageTest     = "https://web.sdk.example/gc_file/andWebYyLogin/index.html?";

        payPageUrlDefault    = "https://web.sdk.example/gc_file/payForDeepYyAnd/index.html?";
        payPageUrlTest       = "https://web.sdk.example/gc_file/payForDeepYyAnd/index.html?";

        cusPageUrlDefault  = "https://web.sdk.example/cusYyppa/index.html#?";
        cusPageUrlTest     = "https://web.sdk.example/cusYyppa/index.html#?";

        groupPageUrlDefault  = "https://web.sdk.example/gc_file/groupPage/index.html?";
        groupPageUrlTest     = "https://web.sdk.example/gc_file/groupPage/index.html?";


        // 初始化所有URL
        switchEnvironment(false);
    }



}
