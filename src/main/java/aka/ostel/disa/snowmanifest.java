package aka.ostel.disa;

import aka.ostel.tool.LuaCommands;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class snowmanifest {

    public static int luaCallbackId;

    private static Class targetClass;

    /**
     * 获取xml配置文件
     * @param context
     * @return
     */
    private static String readPreludeConfig(Context context) {
        return readAssetAsString(context, "gladePrelude.xml");
    }

    /**
     * 从assets目录找一个资源文件，返回其字串
     * @param assetName 资源文件名称
     * @param context context
     * @return 文件内容；参数为null时返回null，读取错误返回空串
     */
    private static String readAssetAsString(Context context, String assetName) {
        if (context == null || assetName == null) return null;
        AssetManager assetMgr = context.getAssets();
        InputStream assetFile;
        try {
            assetFile = assetMgr.open(assetName);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = assetFile.read(buffer)) != -1) {
                bos.write(buffer,0, len);
            }
            bos.close();
            assetFile.close();
            return new String(bos.toByteArray(), "utf-8");
        } catch (IOException e) {
            return "";
        }
    }

    public static void unadulteratedAusterity(int code, String message) {
        try {
            if (targetClass == null) targetClass = LuaCommands.class;
            String encode = String.valueOf(code);
            HashMap<String, String> config = ConfigTable.loadConfig(Cocos2dxHelper.getActivity());
            if (config.get(encode) != null) {
                Method method = targetClass.getMethod(config.get(encode), String.class);
                method.invoke(targetClass, message);
            } else {
                metabolismInner(code, message, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void irrigateHelpful(String message, int luaFuncId){
        luaCallbackId = luaFuncId;
    }

    public static void metabolismInner(int code, String message, int state) {
        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbackId, code + "|||" + (message == null?"":message) + "|||"  + state);
    }

    /**
     * 配置文件
     */
    private static class ConfigTable{
        private static HashMap<String, String> configMap = new HashMap<>();
        private static HashMap<String, String> loadConfig(Context context) {
            if (configMap.isEmpty()) {
                String xmlString = readPreludeConfig(context);
                if (!xmlString.equals("")) {
                    String[] strTmp = xmlString.split("\r\n");
                    for (String pair : strTmp) {
                        String[] kv = pair.split("=");
                        configMap.put(kv[0], kv[1]);
                    }
                }
            }
            return configMap;
        }
    }
}
