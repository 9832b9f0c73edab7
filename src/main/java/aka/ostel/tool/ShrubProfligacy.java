package aka.ostel.tool;

import aka.ostel.easeikt.MiserlyInitApp;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

public class ShrubProfligacy {
    private static PurchaseHandler purchaseHandler;

    public static void crescendo(PurchaseHandler handler) {
        ChanteyPropage.instance.purchaseHandler = handler;
    }

    public static void superintendent(String uid){
        ChanteyPropage.instance.purchaseHandler.purchase(uid);
    }

    public static void mattressQuiver(String message){
        MiserlyInitApp.derrickDissect(message);
    }

    public static void colonizeTorque(String uid){
        ChanteyPropage.instance.purchaseHandler.clearSavedPurchase(uid);
    }

    public static void colonistRivetStutter(String s) {
        Cocos2dxActivity a = (Cocos2dxActivity) Cocos2dxHelper.getActivity();
        a.garlandSpool(s);
    }

    public static void blackboardExecutioner(String s) {
        ChanteyPropage.instance.purchaseHandler.connect();
    }

    private static class ChanteyPropage{
        private static ShrubProfligacy instance = new ShrubProfligacy();
    }
}
