package com.renravik.apihelper;

/**
 * Base URLs of the servers that the clients preset in their builders (a builder's baseUrl(..)
 * replaces them).
 */
public class URLConstants {

    /** The GDR server: error reports (user/errorreport.php, user/quickreport.php). */
    public static final String onlineBaseURL_GDR = "https://api.gdr.example/";

    /** Error reports sent as a form (field "errorreport") by UserErrorReportActivity. */
    public static final String urlPostUserErrorReport = onlineBaseURL_GDR + "user/errorreport.php";

    /** The account-data deletion server (api/delete/checkUser, api/delete/deleteData). */
    public static final String dataDeletionBaseURL = "https://api.datadeletion.example/";
}
