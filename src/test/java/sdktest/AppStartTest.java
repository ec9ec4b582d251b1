/*
 * Robolectric start-up tests. The first reruns the application's onCreate under several locale
 * qualifiers and checks the region it derives, including under a faked old SDK level. It then
 * checks the built server URLs, the Adjust and Facebook init logs, and the billing manager's
 * listener and client. The second switches ServerConfig to the test environment and checks the
 * warning toast shown when the game starts.
 */
package sdktest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import app.billing.BillingManager;
import app.config.ServerConfig;
import app.pay2.PayCallback;
import com.lorbevel.hwsdk.LySdkApplication;

public class AppStartTest extends AppTestBase {
    @Test
    public void regionFollowsTheLocaleAndUrlsAreBuilt() {
        // Parallel arrays, where qualifier i must yield region i. Plain "zh-rCN" expects English
        // here because on current APIs the script, not the country, picks Chinese.
        String[] qualifiers = {"b+zh+Hans", "b+zh+Hant", "ko-rKR", "fr-rFR", "zh-rCN"};
        String[] regions = {"ZH", "TW", "KR", "English", "English"};
        for (int i = 0; i < qualifiers.length; i++) {
            RuntimeEnvironment.setQualifiers(qualifiers[i]);
            ((LySdkApplication) RuntimeEnvironment.getApplication()).onCreate();
            assertEquals(qualifiers[i], regions[i], LySdkApplication.region);
        }
        // Before API 21 a locale has no script, and its country tells Traditional Chinese apart.
        String[] oldQualifiers = {"zh-rTW", "ko-rKR", "zh-rCN"};
        String[] oldRegions = {"TW", "KR", "ZH"};
        // The real SDK_INT is saved and then restored in finally, so later assertions and tests
        // never run against the faked value 19.
        int sdk = Build.VERSION.SDK_INT;
        try {
            // At level 19 the same "zh-rCN" is expected to map to ZH, unlike the English result
            // above.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 19);
            for (int i = 0; i < oldQualifiers.length; i++) {
                RuntimeEnvironment.setQualifiers(oldQualifiers[i]);
                ((LySdkApplication) RuntimeEnvironment.getApplication()).onCreate();
                assertEquals(oldQualifiers[i], oldRegions[i], LySdkApplication.region);
            }
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        ServerConfig config = ServerConfig.getInstance();
        // Each URL ends in '?', so the query string built by RandomUtil.buildQuery can be appended
        // to it directly.
        assertEquals("https://api.sdk.example/ehgpptz/switchSDK/index_all?", config.switchSdkUrl);
        assertEquals("https://api.sdk.example/wjnoiyf/login/userGaRole?", config.gaRoleUrl);
        assertEquals("https://api.sdk.example/xixtety/iapGc/v2/googlePayFeedBack?", config.payFeedbackUrl);
        assertEquals("https://web.sdk.example/gc_file/groupPage/index.html?", config.payPageUrl);
        assertTrue(logged("Adjust", "initSdk YOUR_ADJUST_APP_TOKEN production WARN"));
        assertTrue(logged("Facebook", "sdkInitialize com.talvarex.plfjkcn"));
        assertTrue(BillingManager.getInstance().listener instanceof PayCallback);
        assertTrue(BillingManager.getInstance().billingClient.kttk6k6());
    }

    @Test
    public void testEnvironmentUsesTestBasesAndWarnsAtInit() {
        ServerConfig config = ServerConfig.getInstance();
        // The default base is set to a reserved .invalid host, so the assertion below shows that
        // the test base replaced it.
        config.switchSdkBaseDefault = "http://unused.invalid/";
        config.switchEnvironment(true);
        assertTrue(config.switchSdkUrl, config.switchSdkUrl.startsWith(config.switchSdkBaseTest));
        startGame();
        assertEquals("当前是测试环境 ，只对测试人员使用", toastText());
    }
}
