/*
 * Checks that Robolectric's host starts MiserlyInitApp as the application, and that
 * MiserlyInitApp.getCurrentContext() returns that same instance.
 */
package aka.ostel.easeikt;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MiserlyInitAppTest {

    @Test
    public void hostStartsTheManifestsApplication() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MiserlyInitApp);
        assertSame(RuntimeEnvironment.getApplication(), MiserlyInitApp.getCurrentContext());
    }
}
