/*
 * Robolectric tests of ScuffPalterActivity's launch, recreation, immersive mode, exit and key
 * handling. The helpers launch() and lua() are also imported by the other test classes to start
 * the screen and read what was sent to Lua.
 */
package aka.ostel.easeikt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.FacebookSdk;

import fir.faffa.coi.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScuffPalterActivityTest {

    /** Launches the screen as the host does; the engine's context of an earlier test's screen is let go first. */
    public static ScuffPalterActivity launch() throws Exception {
        // Cocos2dxActivity keeps the engine's context in a static field. Setting it back to null
        // makes each launch start as if the engine had not run, whatever test ran before.
        Field context = Cocos2dxActivity.class.getDeclaredField("sContext");
        context.setAccessible(true);
        context.set(null, null);
        // setup() drives the activity through create, start and resume, so its view is built on
        // return.
        return Robolectric.buildActivity(ScuffPalterActivity.class).setup().get();
    }

    /** What reached Lua, as "functionId:string", from the engine stand-in's log. */
    public static List<String> lua() {
        List<String> calls = new ArrayList<>();
        // Messages come in send order, e.g. "7:99|||hello|||0".
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxLuaJavaBridge")) calls.add(item.msg);
        return calls;
    }

    private static View glView(ScuffPalterActivity screen) {
        // The engine's GL view is the first child of the content frame.
        return ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void launchShowsTheLuaGLViewWithPurchasesAndFacebook() throws Exception {
        ScuffPalterActivity screen = launch();
        assertTrue(glView(screen) instanceof ScuffPalterActivity.LuaGLSurfaceView);
        assertEquals(3, ShadowToast.shownToastCount());
        assertEquals(screen.getString(R.string.facebook_app_id), FacebookSdk.getApplicationId());
        // Launch registers this activity as the one Cocos2dxHelper hands out, which LuaCommands
        // uses.
        assertSame(screen, Cocos2dxHelper.getActivity());
    }

    @Test
    public void screenRecreatedWhileTheEngineRunsShowsItsView() throws Exception {
        launch();
        // Built without resetting the static context, so the engine still counts as running from
        // the first launch; the new screen must still build its own GL view.
        ScuffPalterActivity again = Robolectric.buildActivity(ScuffPalterActivity.class).setup().get();
        assertTrue(glView(again) instanceof ScuffPalterActivity.LuaGLSurfaceView);
    }

    @Test
    public void focusedWindowGoesImmersive() throws Exception {
        ScuffPalterActivity screen = launch();
        screen.onWindowFocusChanged(true);
        int flags = screen.getWindow().getDecorView().getSystemUiVisibility();
        assertEquals(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION,
                flags);
    }

    @Test
    public void toBackKillsTheProcess() throws Exception {
        launch().toBack(true);
        // Robolectric records the kill in ShadowProcess instead of ending the test process.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void keysOtherThanBackGoToTheView() throws Exception {
        View view = glView(launch());
        // A key other than back makes the view return false, leaving the key unhandled.
        assertFalse(view.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
    }
}
