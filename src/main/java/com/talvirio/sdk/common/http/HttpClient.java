/*
 * Sends plain HTTP GET and POST requests with HttpURLConnection and returns the response body as
 * one string. request picks the method from a "GET:" or "POST:" prefix on the URL, get and post
 * fix the method, and execute opens the connection through openConnection, writes any POST body,
 * reads the reply and then closes everything. Every connection gets 10-second timeouts, no
 * caching, redirect following, the shared user agent and an optional cookie header. An IOException
 * leaves as an unchecked throw of the original exception.
 */
package com.talvirio.sdk.common.http;

import com.talvirio.sdk.common.support.AppUtils;
import com.talvirio.sdk.common.support.LogUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Http工具类
 *
 */
public class HttpClient {

    static {
        // Turns off persistent connections for the whole process through the system property that
        // the platform HTTP stack reads, so each request opens a new connection.
        System.setProperty("http.keepAlive", "false");
    }

    public static String request(String url, String parameters, String cookieStr) throws IOException {
        if (url.startsWith("GET:")) {
            return get(url.substring(4), parameters, cookieStr);
        } else if (url.startsWith("POST:")) {
            return post(url.substring(5), parameters, cookieStr);
        }
        return "";
    }

    public static String post(String url, String parameters, String cookieStr) {
        return execute("POST", url, parameters, cookieStr);
    }

    public static String get(String url, String parameters, String cookieStr) {
        return execute("GET", url, parameters, cookieStr);
    }

    public static String execute(String method, String url, String parameters, String cookieStr) {
        HttpURLConnection UrlCon = null;
        InputStream ins = null;
        BufferedReader bufReader = null;
        try {
            // Null or empty parameters take the plain branch. With parameters, GET puts them in
            // the query string and POST sends them as the body. Any other method with parameters
            // opens no connection and returns "".
            if (parameters != null && !"".equals(parameters)) {
                if ("GET".equals(method)) {
                    UrlCon = openConnection(new URL(url + "?" + parameters), cookieStr);
                    UrlCon.setRequestMethod(method);

                    UrlCon.setDoInput(true);
                } else if ("POST".equals(method)) {
                    UrlCon = openConnection(new URL(url), cookieStr);
                    UrlCon.setRequestMethod(method);
                    // POST bodies are sent as raw text, so the parameters must already be in the
                    // format the server expects.
                    UrlCon.setRequestProperty("content-type", "text/plain");
                    UrlCon.setDoOutput(true);
                    UrlCon.setDoInput(true);
                    PrintWriter pw = null;
                    try {
                        pw = new PrintWriter(UrlCon.getOutputStream());
                        pw.write(parameters);
                        pw.flush();
                    } finally {
                        if (pw != null) {
                            pw.close();
                        }
                    }
                }
            } else {
                // No parameters: plain request on the URL itself
                UrlCon = openConnection(new URL(url), cookieStr);
                UrlCon.setRequestMethod(method);

                UrlCon.setDoInput(true);
                UrlCon.connect();
            }
            if (UrlCon != null) {
                // getInstanceFollowRedirects is on, so by the time the input stream is returned
                // any redirect has been followed and getURL gives the final address.
                ins = UrlCon.getInputStream();
                URL nurl = UrlCon.getURL();
                // indexOf(...) > 0 means the text occurs after the first character, which matches
                // anywhere in a normal URL. After a redirect to such a URL, it is fetched again
                // with the same method and cookie but without the parameters or the POST body.
                if (nurl.toString().indexOf("isauth?ticket") > 0) {
                    // Redirected to the auth ticket URL: request the final URL again
                    ins.close();
                    UrlCon.disconnect();
                    HttpURLConnection tnc = openConnection(nurl, cookieStr);
                    UrlCon = tnc;
                    tnc.setRequestMethod(method);

                    tnc.setDoInput(true);
                    tnc.connect();
                    ins = tnc.getInputStream();
                }
                bufReader = new BufferedReader(new InputStreamReader(ins, "UTF-8"));
                StringBuffer readString = new StringBuffer();
                String li;
                // readLine drops line breaks, so a multi-line body comes back joined with no
                // separators.
                while ((li = bufReader.readLine()) != null) {
                    readString.append(li);
                }
                return readString.toString();
            } else {
                return "";
            }
        } catch (IOException e) {
            // The checked IOException is rethrown unchanged through throwUnchecked, so callers
            // receive the original exception even though execute declares none.
            throw HttpClient.<RuntimeException>throwUnchecked(e);
        } finally {
            try {
                ins.close();
                bufReader.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (UrlCon != null) {
                UrlCon.disconnect();
            }
        }
    }

    private static HttpURLConnection openConnection(URL url, String cookieStr) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setUseCaches(false);
            conn.setInstanceFollowRedirects(true);
            if (cookieStr != null && cookieStr.length() > 0) {
                LogUtils.logChunkedDebug("AdHttpClient", "SET: Cookie (hidden)");
                conn.setRequestProperty("Cookie", cookieStr);
            }
            conn.setRequestProperty("User-Agent", AppUtils.userAgent);
        } catch (IOException ex) {
            throw HttpClient.<RuntimeException>throwUnchecked(ex);
        }
        return conn;
    }

    /**
     * Rethrows a checked exception without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException throwUnchecked(Throwable t) throws E {
        // The cast to the type parameter E is erased at runtime, so the checked exception passes
        // through unwrapped. The RuntimeException return type lets callers write throw in front of
        // the call to satisfy flow analysis.
        throw (E) t;
    }
}
