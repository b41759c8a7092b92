/*
 * Global endpoint settings: the base host and URL, the success code, paging defaults, and image
 * and APK paths derived from baseUrl.
 */
package com.eb.baselibrary.http;

public class NetWorkLink {


    public  static String baseIP = "api.backend.example";
    /**
     * Built once at class load, so a later change to baseIP does not update baseUrl or the paths
     * built from it.
     */
    public  static String baseUrl = "https://"+baseIP + "/api/";


    public  static int SUCCESS_CODE = 200;
    public  static int first_page = 1;
    public  static int page_limit = 20;

    public static boolean isTestTranslate = true;// 是否测试翻译


    public  static String  baseUrl_IMG = baseUrl +"api/file/Image/images/";
    public  static String  baseUrl_APK = baseUrl +"api/file/Image/apk/";

}
