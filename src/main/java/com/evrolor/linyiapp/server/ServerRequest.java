/*
 * Sends the app's requests to the server at Config.serverUrl and keeps shared ad-configuration
 * state for getADInfo to read. The two login calls start from EvroLorEncrypt.getEvroLorUrlParams,
 * which supplies device fields, a timestamp and a signature, then append their own fields and
 * return the raw response. The upload calls build plain form bodies, parse the JSON reply with
 * fastjson and copy the "result" fields into an UploadParr, returning null unless "success" is
 * present and true. getVideoParam and checkBinding use HttpUtil.post and hand the outcome to a
 * listener; every other request method returns the postSyn or getSyn result string.
 */
package com.evrolor.linyiapp.server;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrolor.linyiapp.Config;
import com.evrolor.linyiapp.ad.model.DictAdPlatformAdType;
import com.evrolor.linyiapp.ad.model.DictCityAdPlatform;
import com.evrolor.linyiapp.ad.util.httputil.HttpCallbackListener;
import com.evrolor.linyiapp.ad.util.httputil.HttpUtil;
import com.evrolor.linyiapp.server.data.UploadParr;
import com.evrolor.linyiapp.util.EvroLorEncrypt;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;

public class ServerRequest {
    /**
     * Ad configuration shared across the app; no method here fills these, so getADInfo finds
     * entries only after other code has loaded them.
     */
    public static List<DictCityAdPlatform> cityAdPlatforms = new ArrayList<>();
    public static List<DictAdPlatformAdType> adPlatformAdTypes = new ArrayList<>();
    /**
     * Ad types keyed by their id; getADInfo looks here first.
     */
    public static Map<Long,DictAdPlatformAdType> mapAdPlatformAdTypes = new HashMap<>();
    public static DictAdPlatformAdType openScreen = null;
    public static long openScreenAAId = -1;

    /**
     * Returns a map with "adType" (the matching DictAdPlatformAdType) and "platformId" (the
     * ADPlatformId of the city platform whose CAPId equals that type's). An unknown id gives only
     * {"platformId": 0}. A known id with no matching city platform gives the type plus platformId
     * 0. If an exception is thrown, it is printed and the map is returned as filled so far.
     */
    public static Map<String,Object> getADInfo(long AATypeId){
        Map<String,Object> resMap = new HashMap<>();
        int platformId = 0;
        try{
            if(mapAdPlatformAdTypes.containsKey(AATypeId)){
                DictAdPlatformAdType dictAdPlatformAdType = mapAdPlatformAdTypes.get(AATypeId);
                resMap.put("adType",dictAdPlatformAdType);
                for(DictCityAdPlatform dictCityAdPlatform : cityAdPlatforms){
                    if(dictCityAdPlatform.getCAPId() == dictAdPlatformAdType.getCAPId()){
                        // There is no break, so when several city platforms share the CAPId the
                        // last one in list order wins; the long id is narrowed to int.
                        platformId = (int)dictCityAdPlatform.getADPlatformId();
                    }
                }
            }
            // Placed outside the if so a caller sees platformId even for an unknown id, with 0
            // meaning no platform was resolved, unless an exception stopped the method first.
            resMap.put("platformId",platformId);
        }catch (Exception e){
            e.printStackTrace();
        }

        return resMap;
    }

    Activity mainActivity = null;


    /**
     * 登录检测
     * @param phoneNum
     * @param ownerKey
     * @return
     * @throws Exception
     */
    public String checkLogin(Activity activity,String phoneNum,String ownerKey) throws Exception{
        // Also records the key in the static EvroLorEncrypt.ownerKey, so code reading it later
        // sees the most recent login key; the form itself is built from the parameter.
        EvroLorEncrypt.ownerKey = ownerKey;
        // The builder already carries device fields, signKey and timeStamp; phoneNum is appended
        // to them.
        FormBody.Builder builder = EvroLorEncrypt.getEvroLorUrlParams(activity,ownerKey);
        builder.add("phoneNum", phoneNum);
        String url = Config.serverUrl + "/idleApi/phoneLogin.idle";
        // The JSON string is returned unparsed; the caller interprets success.
        String resultJson = HttpUtil.getInstance().postSyn(url, builder.build());
        return resultJson;
    }

    /**
     * Same flow as checkLogin against the WeChat endpoint, with key acting as the owner key and
     * the token, openid, nickname and partner code appended.
     */
    public String wechatLogin(Activity activity,String key,String access_token,String openid,String nickName,String partnerCode) throws Exception{
        EvroLorEncrypt.ownerKey = key;
        FormBody.Builder builder = EvroLorEncrypt.getEvroLorUrlParams(activity,key);
        // phoneNum is sent as an empty string rather than omitted.
        builder.add("phoneNum", "");
        builder.add("openid", openid);
        builder.add("nickName", nickName);
        builder.add("partnerCode", partnerCode);
        builder.add("access_token", access_token);
        String url = Config.serverUrl + "/idleApi/wechatLogin.idle";
        String resultJson = HttpUtil.getInstance().postSyn(url, builder.build());
        return resultJson;
    }

    /**
     * 注册统计
     * @throws Exception
     */
    public static void regStatisticsCall(Activity activity,String cid) throws Exception{
        // Makes no server request: it only records the Umeng "__register" event with the given id
        // under "userid".
        Map<String,String> mapp = new HashMap<>();
        mapp.put("userid",cid);
        MobclickAgent.onEvent(activity,"__register",mapp);
    }

    /**
     * 创建图片上传
     */
    public static UploadParr createUploadImg(String accountId, String imageExt){
        // Plain form body with no device fields or signature; imageType is always "default".
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("accountId",accountId);
        builder.add("imageType","default");
        builder.add("imageExt",imageExt);
        String url = Config.serverUrl + "/tcmApi/createUploadImg.tcm";
        String result = HttpUtil.getInstance().postSyn(url,builder.build());
        JSONObject jsonObject = JSON.parseObject(result);
        // Returns null when the reply lacks "success" or it is false, so callers must null-check
        // before uploading.
        if(jsonObject.containsKey("success")){
            if(jsonObject.getBoolean("success")){
                UploadParr up = new UploadParr();


                // Only the image call fills ImageId and ImageURL; VideoId stays null.
                up.UploadAddress = jsonObject.getJSONObject("result").getString("UploadAddress");
                up.RequestId = jsonObject.getJSONObject("result").getString("RequestId");
                up.UploadAuth = jsonObject.getJSONObject("result").getString("UploadAuth");
                up.ImageId = jsonObject.getJSONObject("result").getString("ImageId");
                up.ImageURL = jsonObject.getJSONObject("result").getString("ImageURL");


                return up;
            }
            else return null;
        }
        else return null;

    }

    /**
     * 创建视频上传
     */
    public static UploadParr createUploadVideo(String accountId,String title,String fileName){
        // Mirrors createUploadImg for video: on success UploadAddress, RequestId, UploadAuth and
        // VideoId are set, and the image fields stay null.
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("accountId",accountId);
        builder.add("title",title);
        builder.add("fileName",fileName);
        String url = Config.serverUrl + "/tcmApi/createUploadVideo.tcm";
        String result = HttpUtil.getInstance().postSyn(url,builder.build());
        JSONObject jsonObject = JSON.parseObject(result);
        if(jsonObject.containsKey("success")){
            if(jsonObject.getBoolean("success")){
                UploadParr up = new UploadParr();
                up.UploadAddress = jsonObject.getJSONObject("result").getString("UploadAddress");
                up.RequestId = jsonObject.getJSONObject("result").getString("RequestId");
                up.UploadAuth = jsonObject.getJSONObject("result").getString("UploadAuth");
                up.VideoId = jsonObject.getJSONObject("result").getString("VideoId");
                return up;
            }
            else return null;
        }
        else return null;

    }

    /**
     * 刷新视频上传凭证
     */
    public static UploadParr refreshUploadVideo(String accountId,String videoId){
        // Returns fresh UploadAddress, RequestId and UploadAuth for an existing video; VideoId is
        // not copied, so the caller keeps the one from createUploadVideo.
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("accountId",accountId);
        builder.add("videoId",videoId);
        String url = Config.serverUrl + "/tcmApi/refreshUploadVideo.tcm";
        String result = HttpUtil.getInstance().postSyn(url,builder.build());
        JSONObject jsonObject = JSON.parseObject(result);
        if(jsonObject.containsKey("success")){
            if(jsonObject.getBoolean("success")){

                UploadParr up = new UploadParr();

                up.UploadAddress = jsonObject.getJSONObject("result").getString("UploadAddress");
                up.RequestId = jsonObject.getJSONObject("result").getString("RequestId");
                up.UploadAuth = jsonObject.getJSONObject("result").getString("UploadAuth");

                return up;

            }
            else return null;
        }
        else return null;
    }

    /**
     * 获取图片上传参数
     */
    public static String getUploadImageParam(String accountId,String cityId,String channelId,String clientId,String cAVId){
        // Returns the raw reply of getOssUploadParam with sType "1"; getVideoParam calls the same
        // endpoint with sType "2".
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("accountId",accountId);
        builder.add("cityId",cityId);
        builder.add("channelId",channelId);
        builder.add("clientId",clientId);
        builder.add("cAVId",cAVId);
        builder.add("sType","1");
        String url = Config.serverUrl + "/tcmApi/getOssUploadParam.tcm";
        String result = HttpUtil.getInstance().postSyn(url,builder.build());
        return result;
    }

    public static void getVideoParam(long accountId, HttpCallbackListener httpCallbackListener){
        // Asynchronous variant: cityId, channelId and clientId are fixed, and the response goes to
        // httpCallbackListener instead of being returned.
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("accountId","" + accountId);
        builder.add("cityId","1");
        builder.add("channelId","8");
        builder.add("clientId","1");
        builder.add("cAVId","" + Config.cAVId());
        builder.add("sType","2");
        String url = Config.serverUrl + "/tcmApi/getOssUploadParam.tcm";
        HttpUtil.getInstance().post(url, builder.build() ,httpCallbackListener);
    }

    /**
     * 检测商品是否绑定
     */
    public static void checkBinding(long accountId, long sPId, HttpCallbackListener httpCallbackListener){
        // Asynchronous like getVideoParam; sends the product id sPId to an endpoint under /goodies
        // rather than /tcmApi.
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("accountId","" + accountId);
        builder.add("cityId","1");
        builder.add("channelId","8");
        builder.add("clientId","1");
        builder.add("cAVId","" + Config.cAVId());
        builder.add("sPId","" + sPId);
        String url = Config.serverUrl + "/goodies/checkBinding.tcm";
        HttpUtil.getInstance().post(url, builder.build() ,httpCallbackListener);
    }

    public static String getOssConfig(String accountId,String cityId,String channelId,String clientId,String cAVId){
        // Sends the same fields as getUploadImageParam minus sType, posted to getOssConfig, and
        // returns the reply raw.
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("accountId",accountId);
        builder.add("cityId",cityId);
        builder.add("channelId",channelId);
        builder.add("clientId",clientId);
        builder.add("cAVId",cAVId);
        String url = Config.serverUrl + "/tcmApi/getOssConfig.tcm";
        String result = HttpUtil.getInstance().postSyn(url,builder.build());
        return result;
    }

    /**
     * 检查版本更新
     */
    public static String checkVersion() {
        // Sends only the fixed ids and the current cAVId, with no account, and returns the raw
        // reply.
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("cityId", "1");
        builder.add("channelId", "8");
        builder.add("clientId", "1");
        builder.add("cAVId", "" + Config.cAVId());
        String url = Config.serverUrl + "/tcmApi/checkVersion.tcm";
        String result = HttpUtil.getInstance().postSyn(url, builder.build());
        return result;
    }

    public static String getServerState(){
        // A GET to the full URL in Config.serverUpdateState, not a path under Config.serverUrl.
        String result = HttpUtil.getInstance().getSyn(Config.serverUpdateState);
        return result;
    }

}
