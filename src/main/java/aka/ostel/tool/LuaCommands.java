/*
 * Static entry points that hand a string to the PurchaseHandler set by setPurchaseHandler, an
 * event to MiserlyInitApp.logEvent, or a string to the engine activity's garlandSpool.
 */
package aka.ostel.tool;

import aka.ostel.easeikt.MiserlyInitApp;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

public class LuaCommands {
    private static PurchaseHandler purchaseHandler;

    /**
     * Must run before superintendent, colonizeTorque or blackboardExecutioner, which all call the
     * stored handler.
     */
    public static void setPurchaseHandler(PurchaseHandler handler) {
        InstanceHolder.instance.purchaseHandler = handler;
    }

    public static void superintendent(String uid){
        InstanceHolder.instance.purchaseHandler.purchase(uid);
    }

    public static void mattressQuiver(String message){
        MiserlyInitApp.logEvent(message);
    }

    public static void colonizeTorque(String uid){
        InstanceHolder.instance.purchaseHandler.clearSavedPurchase(uid);
    }

    public static void colonistRivetStutter(String s) {
        ((Cocos2dxActivity) Cocos2dxHelper.getActivity()).garlandSpool(s);
    }

    /**
     * The string argument is ignored; this only connects the handler.
     */
    public static void blackboardExecutioner(String s) {
        InstanceHolder.instance.purchaseHandler.connect();
    }

    private static class InstanceHolder{
        private static LuaCommands instance = new LuaCommands();
    }
}
