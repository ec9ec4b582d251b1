package sdktest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import app.config2.AppConfig;

public class SdkInitTest extends AppTestBase {
    @Test
    public void initAnswersTheGame() {
        startGame();
        assertTrue(luaCalls().contains("sdkBackInit(1, )"));
        assertEquals("com.talvarex.plfjkcn", AppConfig.getInstance().getSecret());
    }
}
