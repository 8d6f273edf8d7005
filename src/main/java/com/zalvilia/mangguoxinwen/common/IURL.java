/*
 * Builds API endpoint URLs by appending a path and unencoded query parameters to one of two base
 * strings, and forwards requests to the GetJSONData instance for a context. A caller gets the
 * shared instance, takes a URL from a builder, then passes it to GetData or GetDataByMG. It also
 * offers URL-encoding, Base64 and app version helpers.
 */
package com.zalvilia.mangguoxinwen.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Base64;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

public class IURL {
    private static IURL instance = null;
    private String URL = "http://www.newsfeed.example/index.php/Api/";


    private String URLTool = "http://newsfeed.example/index.php/Api/";


    /**
     * Lazily creates the one shared instance; synchronized so two threads calling it first cannot
     * each create one.
     */
    public static synchronized IURL getInstance() {
        if (null == instance) {
            instance = new IURL();
        }
        return instance;
    }

    private String getURL() {
        return URL;
    }
    private String getURLTool() {
        return URLTool;
    }



    /**
     * Values are concatenated without encoding; getMainPage("5", "10", 2) yields the base plus
     * "page/main?banner_size=5&size=10&page=2".
     */
    public String getMainPage(String banner_size , String size,int page){
        String param =
                getURL() + "page/main?banner_size=" + banner_size + "&size=" + size+"&page="+page;
        return param;
    }

    public String getNews(String id){
        String param =
                getURL() + "News/get/?id=" + id ;
        return param;
    }

    public String getPond(){
        String param =
                getURL() + "Category/getPools" ;
        return param;
    }

    public String getColumn(){
        String param =
                getURL() + "Category/getColumns" ;
        return param;
    }

    /**
     * The only builder that uses URLTool instead of URL; it also logs the result under the tag
     * "haha".
     */
    public String getHomeColumns(){
        String param =
                getURLTool() + "Category/getHomeColumns";
        Log.i("haha",param);
        return param;
    }


    public String getCategory(String id,String day , int page,String pagesize){
        String param =
                getURL() + "News/getCategory/?id=" + id +"&page="+page+"&pagesize="+pagesize ;
        return param;
    }
    public String getBanner(String id,String size){
        String param =
                getURL() + "Category/getBanner/?id=" + id+ "&size="+size;
        return param;
    }



    /**
     * The overload is chosen by the third argument: this callback version passes the URL and pack
     * on to getJSONByVolley.
     */
    public void GetData(Context context, String JSONDataUrl,
                               GetJSONCallBack pack) {
        GetJSONData mGetJSONData = GetJSONData.getInstance(context);
        mGetJSONData.getJSONByVolley(context, JSONDataUrl, pack);
    }



    /**
     * The JSONObject version sends obj through PostJSONByVolley and takes no callback, so the
     * caller receives no response here.
     */
    public void GetData(Context context, String JSONDataUrl,
                        JSONObject obj) {
        GetJSONData mGetJSONData = GetJSONData.getInstance(context);
        mGetJSONData.PostJSONByVolley(context, JSONDataUrl, obj);
    }

    public void GetDataByMG(Context context, String JSONDataUrl,
                            GetJSONCallBack pack) {
        // Offline, nothing is sent and pack is never invoked, so callers that rely on it to close
        // a dialog must handle that case themselves.
        if(NetUtils.isConnected(context)) {
            GetJSONData mGetJSONData = GetJSONData.getInstance(context);
            mGetJSONData.get(JSONDataUrl, pack);
        }

    }

    /***
     * 将文本转换成URLEncoder.encode编码格式
     *
     * @return
     */
    public String URLEncoderToUTF8(String str) {
        // Stays empty if encoding throws, so the caller gets an empty string rather than an
        // exception; the finally block prints whatever value results.
        String strDef = "";
        try {
            strDef = URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } finally {
            System.out.println(strDef);
        }
        return strDef;
    }

    public String Base64(String string)
    {
        String strBase64 = "";

        try {
            // getBytes uses the platform default charset; any exception, including one from a null
            // argument, leaves the result empty.
            strBase64 = Base64.encodeToString(
                    string.getBytes(), Base64.NO_WRAP);//NO_WRAP去除换行符
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strBase64;
    }

    /**
     * 获取版本名
     *
     * @return 当前应用的版本名
     */
    public String getVersionName(Context context) {
        // Remains null when the package lookup throws NameNotFoundException.
        String version = null;
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }


}
