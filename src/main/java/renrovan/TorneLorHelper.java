/*
 * Holds one SdkConfig that configure builds and launch later passes to the TorneLor SDK, so
 * configure must run first.
 */
package renrovan;

import webbridge.SdkConfig;

import android.app.Activity;
import android.util.Log;

import java.util.Map;

public class TorneLorHelper {

    public static TorneLorHelper instance;
    public SdkConfig config;

    public static final TorneLorHelper getInstance() {
        if ( instance==null ){
            instance = new TorneLorHelper();
        }

        return instance;
    }

    public TorneLorHelper(){
    }

    public void configure(String siteId, String uid, String regDate, String oaid, Map extra) {

        // Null uid, oaid and regDate become empty strings, while extra is passed on as given, null
        // included.
        SdkConfig.SdkConfigBuilder builder = new SdkConfig.SdkConfigBuilder(siteId, uid == null ? "" : uid);

        builder.setOaid(oaid == null ? "" : oaid);
        builder.setExtra(extra);
        builder.setRegDate(regDate == null ? "" : regDate);

        config = builder.build();
    }

    /**
     * Any exception from the SDK is logged and swallowed, so the caller gets no sign of failure.
     * The start and end logs are written either way.
     */
    public void  launch(final Activity context){

            Log.i("TorneLor","start: ");
            try {
                // Launch the SDK with the stored config
                com.tornelor.sdk.TorneLorSdk.INSTANCE.launch(context, config);
            } catch (Exception e) {
                Log.e("TorneLor","launch failed: ",e);
            }

            Log.i("TorneLor","end: ");
    }
}
