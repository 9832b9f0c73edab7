package aka.ostel.easeikt;

import android.app.Application;
import android.content.Context;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerInAppPurchaseValidatorListener;
import com.appsflyer.AppsFlyerLib;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MiserlyInitApp extends Application {
    private FirebaseAnalytics mFirebaseAnalytics;
    private static Context appContext;

    public void onCreate() {
        super.onCreate();
        appContext = this;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        AppsFlyerConversionListener conversionListener = createConversionListener();
        AppsFlyerLib.getInstance().init("YOUR_APPSFLYER_DEV_KEY", conversionListener, this);
        AppsFlyerLib.getInstance().start(this);
        AppsFlyerLib.getInstance().registerValidatorListener(this, new AppsFlyerInAppPurchaseValidatorListener() {
            public void onValidateInApp() {
            }

            public void onValidateInAppFailure(String s) {
            }
        });
    }

    private AppsFlyerConversionListener createConversionListener() {
        return new AppsFlyerConversionListener() {
            public void onConversionDataSuccess(Map<String, Object> conversionData) {
            }

            public void onConversionDataFail(String errorMessage) {
            }

            public void onAppOpenAttribution(Map<String, String> attributionData) {
            }

            public void onAttributionFailure(String errorMessage) {
            }
        };
    }

    public static Context getCurrentContext() {
        return appContext;
    }

    public static void logEvent(String params) {
        String[] strArray = params.split("\\|");
        if (strArray[0].equals("0")) {
            if (strArray.length == 2) {
                AppsFlyerLib.getInstance().logEvent(getCurrentContext(), strArray[1], null);
            } else if (strArray.length > 2) {
                try {
                    JSONObject json = new JSONObject(strArray[2]);
                    Map eventValues = new HashMap();
                    Iterator<String> keys = json.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        String value = json.getString(key);
                        eventValues.put(key, value);
                    }
                    AppsFlyerLib.getInstance().logEvent(getCurrentContext(), strArray[1], eventValues);
                } catch (JSONException err) {
                    err.printStackTrace();
                }
            }
        }
    }
}
