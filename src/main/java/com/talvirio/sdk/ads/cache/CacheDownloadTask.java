/*
 * Runs one download on a background thread and reports the resulting status to a DownloadCallback
 * on the main thread. The params are expected in the order Context, URL string, callback. When a
 * base URL was configured, the URL is treated as a path under base + "ssp/Telnono/" and fetched
 * through downloadSource. Otherwise the URL is used as given and fetched through cacheSource.
 */
package com.talvirio.sdk.ads.cache;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.talvirio.sdk.common.support.LogUtils;

public class CacheDownloadTask extends AsyncTask {

    private DownloadCallback callback;
    private boolean hasBaseUrl = false;
    private String baseUrl = null;

    public CacheDownloadTask(){
        this(null);
    }

    /**
     * Only the scheme and authority of the config URL are kept, plus "/". Any path and query are
     * dropped. A null or empty value means no base.
     */
    public CacheDownloadTask(String configBaseUrl){
        if(TextUtils.isEmpty(configBaseUrl)){
            hasBaseUrl = false;
        }else {
            Uri baseUri = Uri.parse(configBaseUrl);
            baseUrl = baseUri.getScheme()+"://"+baseUri.getAuthority()+"/";
            hasBaseUrl = true;
        }
    }

    @Override
    protected Object doInBackground(Object[] objects) {

        Context context = (Context) objects[0];
        String url = (String) objects[1];

        // The callback is stored during the background step so that onPostExecute can use it
        // later.
        callback = (DownloadCallback) objects[2];
        if(hasBaseUrl){
            String finalUrl = baseUrl+ "ssp/Telnono/"+url;
            LogUtils.logChunkedError("CacheDownloadTask", "Controller download--->url:" + finalUrl);

            return DownloadController.getInstance().downloadSource(context,finalUrl);
        }else {
            return DownloadController.getInstance().cacheSource(context,url);
        }
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);

        if(callback != null){
            // The status is turned into a string, so an Integer status of 1 arrives as "1".
            callback.onComplete(String.valueOf(o));
        }
    }
}
