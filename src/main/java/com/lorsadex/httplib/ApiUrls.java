/*
 * Holds the app's endpoint URLs as mutable static strings derived from two bases: apiUrl for the
 * /User and /Investment calls and indexApiUrl for the rest. The static initializer builds them
 * from built-in defaults; saveBaseUrl stores a new base in preferences, and loadUrls reads it back
 * and rebuilds every URL, so a saved base takes effect only after loadUrls runs. Most paths end in
 * "auth_id/", which MidRequest.resolveUrl later extends with the stored Mid.
 */
package com.lorsadex.httplib;

import android.content.Context;

import com.jalrotix.util.PrefsUtils;

public class ApiUrls
{


    /**
     * Base for the /User and /Investment endpoints; loadUrls replaces it with the saved base.
     */
    public static String apiUrl = "https://api.lending.example/Api2/Api.php";
    /**
     * Built on apiUrl under /Investment rather than on indexApiUrl.
     */
    public static String checkStateUrl;
    /**
     * Like loginUrl, registerUrl, resetPwdUrl, changePwdUrl, checkPwdUrl and changeMobileUrl,
     * built on apiUrl under /User.
     */
    public static String checkVerify2Url;
    /**
     * The deal_, index_, notice_ and user_ URLs follow one pattern: indexApiUrl, the endpoint
     * segment, then "auth_id/".
     */
    public static String deal01Url;
    public static String deal02Url;
    public static String deal03Url;
    public static String deal04Url;
    public static String deal05Url;
    public static String deal06Url;
    public static String deal07Url;
    public static String deal08Url;
    /**
     * Ends in "id/" rather than "auth_id/", so MidRequest.resolveUrl leaves it unchanged.
     */
    public static String faxianContUrl;
    /**
     * Placed between indexApiUrl and the device path to form indexRootUrl, e.g. base "X" gives
     * "X/Index/index/".
     */
    private static String indexPath = "/index/";

    /**
     * Base for all Index endpoints; both the default and the loaded value are apiUrl's value plus
     * "/Index", apart from the whitespace removal in loadUrls.
     */
    public static String indexApiUrl = "https://api.lending.example/Api2/Api.php/Index";
    /**
     * MidLoader uses it as the prefix of the Mid request and as the marker of which server the
     * stored preferences belong to.
     */
    public static String indexRootUrl;
    public static String index01Url;
    public static String index02Url;
    public static String index03Url;
    public static String index04Url;
    public static String index05Url;
    public static String index06Url;
    /**
     * The five faxian/clum URLs differ only in the column code segment: JCHD, GSJS, MTBD, ZXXX or
     * ZJAQ.
     */
    public static String jchdUrl;
    public static String loginUrl;
    public static String mtbdUrl;
    public static String notice01Url;
    public static String registerUrl;
    public static String resetPwdUrl;
    public static String user02Url;
    public static String user03Url;
    public static String user04Url;
    public static String user06Url;
    public static String user09Url;
    public static String user10Url;
    public static String user11Url;
    public static String user13Url;
    public static String user16Url;
    public static String user18Url;
    public static String user19Url;
    public static String user20Url;
    public static String user21Url;
    public static String user22Url;
    public static String user23Url;
    public static String user24Url;
    public static String user25Url;
    public static String user26Url;
    public static String user27Url;
    public static String user28Url;
    public static String user29Url;
    public static String user32Url;
    public static String user33Url;
    public static String user34Url;
    public static String user36Url;
    public static String user39Url;
    public static String user40Url;
    public static String user42Url;
    public static String zjaqUrl;
    public static String zxxxUrl ;
    /**
     * Ends in "user_id/", not "auth_id/", so the Mid insertion in MidRequest.resolveUrl does not
     * apply to it.
     */
    public static String lockCaseUrl ;
    /**
     * Has no auth_id segment at all, so it is used as built.
     */
    public static String msgUrl ;
    /**
     * Each field ending in AltUrl is given the same string as its counterpart without the suffix,
     * e.g. user18AltUrl equals user18Url.
     */
    public static String user18AltUrl ;
    public static String user11AltUrl ;
    public static String user13AltUrl ;
    public static String changePwdUrl ;
    public static String gsjsUrl ;
    public static String user33AltUrl ;
    public static String user03AltUrl ;
    public static String user20AltUrl ;
    public static String user16AltUrl ;
    public static String payOkUrl ;
    public static String changeMobileUrl ;
    /**
     * Ends with a fixed "100" and carries no auth_id, so its path is complete as built.
     */
    public static String agreementLimitUrl ;
    public static String notice02Url ;
    public static String checkPwdUrl ;


    /**
     * Runs after the field initializers written above it, so apiUrl, indexPath and indexApiUrl
     * already hold the defaults here; e.g. loginUrl becomes apiUrl + "/User/login/auth_id/".
     */
    static
    {
        index01Url = indexApiUrl + "/index_01/auth_id/";
        checkStateUrl = apiUrl + "/Investment/checkstate/auth_id/";
        indexRootUrl = indexApiUrl + indexPath;
        index02Url = indexApiUrl + "/index_02/auth_id/";
        index04Url = indexApiUrl + "/index_04/auth_id/";
        index05Url = indexApiUrl + "/index_05/auth_id/";
        notice01Url = indexApiUrl + "/notice_01/auth_id/";
        index03Url = indexApiUrl + "/index_03/auth_id/";
        deal03Url = indexApiUrl + "/deal_03/auth_id/";
        deal02Url = indexApiUrl + "/deal_02/auth_id/";
        user16Url = indexApiUrl + "/user_16/auth_id/";
        deal01Url = indexApiUrl + "/deal_01/auth_id/";
        deal05Url = indexApiUrl + "/deal_05/auth_id/";
        deal04Url = indexApiUrl + "/deal_04/auth_id/";
        jchdUrl = indexApiUrl + "/faxian/clum/JCHD/auth_id/";
        gsjsUrl = indexApiUrl + "/faxian/clum/GSJS/auth_id/";
        mtbdUrl = indexApiUrl + "/faxian/clum/MTBD/auth_id/";
        zxxxUrl = indexApiUrl + "/faxian/clum/ZXXX/auth_id/";
        zjaqUrl = indexApiUrl + "/faxian/clum/ZJAQ/auth_id/";
        faxianContUrl = indexApiUrl + "/faxian_cont/id/";
        index06Url = indexApiUrl + "/index_06/auth_id/";
        loginUrl = apiUrl + "/User/login/auth_id/";
        user06Url = indexApiUrl + "/user_06/auth_id/";
        checkVerify2Url = apiUrl + "/User/checkverify2/auth_id/";
        registerUrl = apiUrl + "/User/register/auth_id/";
        resetPwdUrl = apiUrl + "/User/resetpwd/auth_id/";
        user02Url = indexApiUrl + "/user_02/auth_id/";
        user36Url = indexApiUrl + "/user_36/auth_id/";
        user03Url = indexApiUrl + "/user_03/auth_id/";
        user10Url = indexApiUrl + "/user_10/auth_id/";
        user03AltUrl = indexApiUrl + "/user_03/auth_id/";
        user19Url = indexApiUrl + "/user_19/auth_id/";
        user21Url = indexApiUrl + "/user_21/auth_id/";
        user11Url = indexApiUrl + "/user_11/auth_id/";
        user13Url = indexApiUrl + "/user_13/auth_id/";
        user33Url = indexApiUrl + "/user_33/auth_id/";
        user18Url = indexApiUrl + "/user_18/auth_id/";
        user09Url = indexApiUrl + "/user_09/auth_id/";
        deal07Url = indexApiUrl + "/deal_07/auth_id/";
        deal08Url = indexApiUrl + "/deal_08/auth_id/";
        deal06Url = indexApiUrl + "/deal_06/auth_id/";
        user13AltUrl = indexApiUrl + "/user_13/auth_id/";
        lockCaseUrl = indexApiUrl + "/lockCase/user_id/";
        user22Url = indexApiUrl + "/user_22/auth_id/";
        user23Url = indexApiUrl + "/user_23/auth_id/";
        user24Url = indexApiUrl + "/user_24/auth_id/";
        user29Url = indexApiUrl + "/user_29/auth_id/";
        user04Url = indexApiUrl + "/user_04/auth_id/";
        msgUrl = indexApiUrl + "/Msg/msg/";
        user25Url = indexApiUrl + "/user_25/auth_id/";
        user26Url = indexApiUrl + "/user_26/auth_id/";
        user39Url = indexApiUrl + "/user_39/auth_id/";
        changePwdUrl = apiUrl + "/User/changepwd/auth_id/";
        user40Url = indexApiUrl + "/user_40/auth_id/";
        user42Url = indexApiUrl + "/user_42/auth_id/";
        user32Url = indexApiUrl + "/user_32/auth_id/";
        user11AltUrl = indexApiUrl + "/user_11/auth_id/";
        user18AltUrl = indexApiUrl + "/user_18/auth_id/";
        agreementLimitUrl = indexApiUrl + "/agreement/limit/100";
        payOkUrl = indexApiUrl + "/payok/auth_id/";
        notice02Url = indexApiUrl + "/notice_02/auth_id/";
        checkPwdUrl = apiUrl + "/User/checkpwd/auth_id/";
        changeMobileUrl = apiUrl + "/User/changemobile/auth_id/";
        user33AltUrl = indexApiUrl + "/user_33/auth_id/";
        user34Url = indexApiUrl + "/user_34/auth_id/";
        user20Url = indexApiUrl + "/user_20/auth_id/";
        user16AltUrl = indexApiUrl + "/user_16/auth_id/";
        user20AltUrl = indexApiUrl + "/user_20/auth_id/";
        user27Url = indexApiUrl + "/user_27/auth_id/";
        user28Url = indexApiUrl + "/user_28/auth_id/";
    }


    /**
     * Only writes the base under "httpUrlKey"; none of the static URLs change until loadUrls is
     * called.
     */
    public static void saveBaseUrl(Context paramContext,String baseUrl){
        PrefsUtils.put(paramContext,"httpUrlKey",baseUrl);
    }

    /**
     * Rebuilds every URL from the saved base, or from the built-in default if none is saved. With
     * a saved base "X", apiUrl becomes "X", indexApiUrl "X/Index" and registerUrl
     * "X/User/register/auth_id/".
     */
    public static void loadUrls(Context paramContext){

        if (PrefsUtils.contains2(paramContext,"httpUrlKey"))
        {
            // The base is read twice, once with "/Index" appended; the "" + prefix turns the
            // preference lookup into a String.
            indexApiUrl = PrefsUtils.get(paramContext,"httpUrlKey", "https://api.lending.example/Api2/Api.php") + "/Index";
            apiUrl = "" + PrefsUtils.get(paramContext,"httpUrlKey", "https://api.lending.example/Api2/Api.php");

        }
        else
        {

            indexApiUrl = "https://api.lending.example/Api2/Api.php/Index";
            apiUrl = "https://api.lending.example/Api2/Api.php";
        }

        // Newlines and spaces are removed from indexApiUrl only, so every Index endpoint and
        // indexRootUrl come out without them, while apiUrl and the URLs built on it keep the
        // stored text as is.
        indexApiUrl = indexApiUrl.replace("\n" , "");
        indexApiUrl = indexApiUrl.replace(" " , "");


        // This list repeats the static initializer's assignments; a URL added only to the
        // initializer keeps the default base after loadUrls, and one added only here stays null
        // until loadUrls runs.
        index01Url = indexApiUrl + "/index_01/auth_id/";
        checkStateUrl = apiUrl + "/Investment/checkstate/auth_id/";
        indexRootUrl = indexApiUrl + indexPath;
        index02Url = indexApiUrl + "/index_02/auth_id/";
        index04Url = indexApiUrl + "/index_04/auth_id/";
        index05Url = indexApiUrl + "/index_05/auth_id/";
        notice01Url = indexApiUrl + "/notice_01/auth_id/";
        index03Url = indexApiUrl + "/index_03/auth_id/";
        deal03Url = indexApiUrl + "/deal_03/auth_id/";
        deal02Url = indexApiUrl + "/deal_02/auth_id/";
        user16Url = indexApiUrl + "/user_16/auth_id/";
        deal01Url = indexApiUrl + "/deal_01/auth_id/";
        deal05Url = indexApiUrl + "/deal_05/auth_id/";
        deal04Url = indexApiUrl + "/deal_04/auth_id/";
        jchdUrl = indexApiUrl + "/faxian/clum/JCHD/auth_id/";
        gsjsUrl = indexApiUrl + "/faxian/clum/GSJS/auth_id/";
        mtbdUrl = indexApiUrl + "/faxian/clum/MTBD/auth_id/";
        zxxxUrl = indexApiUrl + "/faxian/clum/ZXXX/auth_id/";
        zjaqUrl = indexApiUrl + "/faxian/clum/ZJAQ/auth_id/";
        faxianContUrl = indexApiUrl + "/faxian_cont/id/";
        index06Url = indexApiUrl + "/index_06/auth_id/";
        loginUrl = apiUrl + "/User/login/auth_id/";
        user06Url = indexApiUrl + "/user_06/auth_id/";
        checkVerify2Url = apiUrl + "/User/checkverify2/auth_id/";
        registerUrl = apiUrl + "/User/register/auth_id/";
        resetPwdUrl = apiUrl + "/User/resetpwd/auth_id/";
        user02Url = indexApiUrl + "/user_02/auth_id/";
        user36Url = indexApiUrl + "/user_36/auth_id/";
        user03Url = indexApiUrl + "/user_03/auth_id/";
        user10Url = indexApiUrl + "/user_10/auth_id/";
        user03AltUrl = indexApiUrl + "/user_03/auth_id/";
        user19Url = indexApiUrl + "/user_19/auth_id/";
        user21Url = indexApiUrl + "/user_21/auth_id/";
        user11Url = indexApiUrl + "/user_11/auth_id/";
        user13Url = indexApiUrl + "/user_13/auth_id/";
        user33Url = indexApiUrl + "/user_33/auth_id/";
        user18Url = indexApiUrl + "/user_18/auth_id/";
        user09Url = indexApiUrl + "/user_09/auth_id/";
        deal07Url = indexApiUrl + "/deal_07/auth_id/";
        deal08Url = indexApiUrl + "/deal_08/auth_id/";
        deal06Url = indexApiUrl + "/deal_06/auth_id/";
        user13AltUrl = indexApiUrl + "/user_13/auth_id/";
        lockCaseUrl = indexApiUrl + "/lockCase/user_id/";
        user22Url = indexApiUrl + "/user_22/auth_id/";
        user23Url = indexApiUrl + "/user_23/auth_id/";
        user24Url = indexApiUrl + "/user_24/auth_id/";
        user29Url = indexApiUrl + "/user_29/auth_id/";
        user04Url = indexApiUrl + "/user_04/auth_id/";
        msgUrl = indexApiUrl + "/Msg/msg/";
        user25Url = indexApiUrl + "/user_25/auth_id/";
        user26Url = indexApiUrl + "/user_26/auth_id/";
        user39Url = indexApiUrl + "/user_39/auth_id/";
        changePwdUrl = apiUrl + "/User/changepwd/auth_id/";
        user40Url = indexApiUrl + "/user_40/auth_id/";
        user42Url = indexApiUrl + "/user_42/auth_id/";
        user32Url = indexApiUrl + "/user_32/auth_id/";
        user11AltUrl = indexApiUrl + "/user_11/auth_id/";
        user18AltUrl = indexApiUrl + "/user_18/auth_id/";
        agreementLimitUrl = indexApiUrl + "/agreement/limit/100";
        payOkUrl = indexApiUrl + "/payok/auth_id/";
        notice02Url = indexApiUrl + "/notice_02/auth_id/";
        checkPwdUrl = apiUrl + "/User/checkpwd/auth_id/";
        changeMobileUrl = apiUrl + "/User/changemobile/auth_id/";
        user33AltUrl = indexApiUrl + "/user_33/auth_id/";
        user34Url = indexApiUrl + "/user_34/auth_id/";
        user20Url = indexApiUrl + "/user_20/auth_id/";
        user16AltUrl = indexApiUrl + "/user_16/auth_id/";
        user20AltUrl = indexApiUrl + "/user_20/auth_id/";
        user27Url = indexApiUrl + "/user_27/auth_id/";
        user28Url = indexApiUrl + "/user_28/auth_id/";

    }
}
