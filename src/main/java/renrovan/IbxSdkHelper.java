package renrovan;

import app.flutter.mayi.MayiPlugin;

import com.aiyingli.ibxmodule.IBXSdk;

public class IbxSdkHelper {
    public static IbxSdkHelper instance;

    public static IbxSdkHelper getInstance(){
        if(instance == null){
            instance = new IbxSdkHelper();
        }
        return instance;
    }

    public IbxSdkHelper(){
    }

    public String init(String uid,String channelCode){
        IBXSdk service = IBXSdk.getInstance();
        // MayiPlugin.activity must be set before this runs. The method returns "200" after these
        // calls without checking their outcome.
        service.init(
                MayiPlugin.activity.getApplication(), "YOUR_IBX_APP_ID",
                uid, channelCode, "YOUR_IBX_APP_KEY", null);
        service.setOAIDInfo("com.example.app.cert.pem", "msaoaidsec", 20211214).start(MayiPlugin.activity);
        return "200";
    }
}
