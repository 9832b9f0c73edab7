/*
 * Robolectric tests of how snowmanifest routes numeric codes. A callback goes to the Lua function
 * registered by irrigateHelpful, and an unlisted code comes back to Lua. Code 4 sends an analytics
 * event to AppsFlyer, code 3 clears a saved purchase and code 5 reaches the engine activity.
 */
package aka.ostel.disa;

import static aka.ostel.easeikt.ScuffPalterActivityTest.launch;
import static aka.ostel.easeikt.ScuffPalterActivityTest.lua;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.appsflyer.AppsFlyerLib;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class snowmanifestTest {

    @Before
    public void setUp() throws Exception {
        launch();
        // Registers Lua function 7, which the "7:..." lines expected below rely on.
        snowmanifest.irrigateHelpful("", 7);
    }

    /** AppsFlyer's log, once it holds {@code expected}: it handles events on its own threads. */
    private static String appsFlyerLog(String expected) throws InterruptedException {
        // Polls up to 100 times, 100 ms apart, rebuilding the text from every AppsFlyer-tagged log
        // line each round. If expected never shows up, it still returns the log, so the assertion
        // message shows what was logged.
        StringBuilder log = new StringBuilder();
        for (int wait = 0; wait < 100 && log.indexOf(expected) < 0; wait++) {
            if (wait > 0) Thread.sleep(100);
            log.setLength(0);
            for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
                if (item.tag.startsWith("AppsFlyer")) log.append(item.msg).append('\n');
            }
        }
        return log.toString();
    }

    @Test
    public void callbackReachesLuaFunction() {
        snowmanifest.irrigateHelpful("ready", 12);
        snowmanifest.metabolismInner(41, null, 1);
        // Lua receives "functionId:code|||string|||number", with a null string sent as empty.
        assertEquals(List.of("12:41||||||1"), lua());
    }

    @Test
    public void unlistedCodeComesBackToLua() {
        snowmanifest.unadulteratedAusterity(99, "hello");
        assertEquals(List.of("7:99|||hello|||0"), lua());
    }

    @Test
    public void analyticsEventReachesAppsFlyer() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setInstallSourceInfo(app.getPackageName(), "com.android.vending", "com.android.vending");
        AppsFlyerLib.getInstance().setDebugLog(true);

        snowmanifest.unadulteratedAusterity(4, "0|level_up|{\"score\":\"120\"}");
        String log = appsFlyerLog("\"eventName\":\"level_up\"");
        // The third part reaches AppsFlyer as one escaped string under eventValue.
        assertTrue(log, log.contains("\"eventValue\":\"{\\\"score\\\":\\\"120\\\"}\""));

        // A leading 1 keeps an event from being sent, malformed JSON drops it, and an event with
        // no third part is still sent.
        snowmanifest.unadulteratedAusterity(4, "1|not_sent");
        snowmanifest.unadulteratedAusterity(4, "0|bad_json|{score");
        snowmanifest.unadulteratedAusterity(4, "0|opened");
        // Waits for the last event only; the earlier two are checked as absent afterwards.
        log = appsFlyerLog("sendTrackingWithEvent: opened");
        assertTrue(log, log.contains("sendTrackingWithEvent: opened"));
        assertTrue(log, !log.contains("not_sent") && !log.contains("bad_json"));
        // Code 4 sends nothing back to Lua.
        assertEquals(new ArrayList<String>(), lua());
    }

    @Test
    public void clearingEmptiesTheSavedPurchase() {
        Cocos2dxHelper.setStringForKey("gems_100", "gems_100|token|{}");
        snowmanifest.unadulteratedAusterity(3, "gems_100");
        // Code 3 takes the product ID and leaves an empty string rather than removing the key,
        // since the null default is not what comes back.
        assertEquals("", Cocos2dxHelper.getStringForKey("gems_100", null));
    }

    @Test
    public void garlandSpoolReachesTheEngineActivity() {
        snowmanifest.unadulteratedAusterity(5, "spool");
        assertEquals("garlandSpool spool", ShadowLog.getLogsForTag("Cocos2dxActivity").get(0).msg);
    }
}
