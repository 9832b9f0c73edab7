/*
 * Runs GooglePlayPurchaseHandler against BillingClient's in-memory store, set per case through
 * StoreForTests. Each case checks the one line that reaches Lua, the record saved under the
 * product ID, and how many purchases stay held after consumption.
 */
package aka.ostel.tool;

import static aka.ostel.easeikt.ScuffPalterActivityTest.launch;
import static aka.ostel.easeikt.ScuffPalterActivityTest.lua;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import aka.ostel.disa.snowmanifest;

import com.android.billingclient.api.StoreForTests;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Purchases as a script makes them: connect (code 1), then buy (code 2) "productId|payload". */
@RunWith(RobolectricTestRunner.class)
public class GooglePlayPurchaseHandlerTest {

    @Before
    public void setUp() throws Exception {
        // The store is static, so it is reset before launch and again after each test.
        StoreForTests.reset();
        launch();
        // Lua function 3, hence the "3:" on every expected line.
        snowmanifest.irrigateHelpful("", 3);
        snowmanifest.unadulteratedAusterity(1, "");
    }

    @After
    public void tearDown() {
        StoreForTests.reset();
    }

    @Test
    public void unpaidFlowAnswers42() {
        snowmanifest.unadulteratedAusterity(2, "coins_1|order-1");
        // The store's user does not pay by default, so the flow ends cancelled and Lua gets 42
        // with an empty string.
        assertEquals(List.of("3:42||||||0"), lua());
    }

    @Test
    public void paidPurchaseIsSavedConsumedAndAnswers41() {
        StoreForTests.userPays();
        snowmanifest.unadulteratedAusterity(2, "coins_2|order-2");
        String saved = Cocos2dxHelper.getStringForKey("coins_2", "");
        assertTrue(saved, saved.startsWith("coins_2|order-2|{") && saved.contains("\"productId\":\"coins_2\""));
        // The saved record and the 41 line carry the same "productId|payload|JSON" text.
        assertEquals(List.of("3:41|||" + saved + "|||0"), lua());
        assertEquals(0, StoreForTests.heldCount());
    }

    @Test
    public void savedPurchaseAnswers41WithoutNewFlow() {
        Cocos2dxHelper.setStringForKey("coins_3", "coins_3|order-0|{\"productId\":\"coins_3\"}");
        snowmanifest.unadulteratedAusterity(2, "coins_3|order-3");
        // The saved record is sent as stored, with order-0 rather than the new order-3, and no
        // flow opens.
        assertEquals(List.of("3:41|||coins_3|order-0|{\"productId\":\"coins_3\"}|||0"), lua());
        snowmanifest.unadulteratedAusterity(3, "coins_3");
        snowmanifest.unadulteratedAusterity(2, "coins_3|order-4");
        // After clearing, the next purchase opens the flow, which the non-paying user cancels.
        assertEquals("3:42||||||0", lua().get(1));
    }

    @Test
    public void ownedPurchaseIsConsumedAndAnswers41() throws Exception {
        String json = StoreForTests.own("coins_4", "token-4");
        snowmanifest.unadulteratedAusterity(2, "coins_4|order-5");
        // An owned purchase is reported with the new payload order-5 and the store's JSON.
        assertEquals(List.of("3:41|||coins_4|order-5|" + json + "|||0"), lua());
        assertEquals(0, StoreForTests.heldCount());
    }

    @Test
    public void blankProductIdReachesNothing() {
        StoreForTests.userPays();
        snowmanifest.unadulteratedAusterity(2, "|order-6");
        // A blank product ID finds no details, so even a paying user buys nothing and Lua hears
        // nothing.
        assertEquals(List.of(), lua());
        assertEquals(0, StoreForTests.heldCount());
    }
}
