/*
 * Downloads resources on a background thread and reports one status string to the callback on the
 * main thread. The params are Context, a list of URL strings and the callback, in that order. It
 * is otherwise the same as CacheDownloadTask, except that the base URL path here is base +
 * "Telnono/" + url.
 */
package com.talvirio.sdk.ads.cache;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.util.List;

public class MultiCacheDownloadTask extends AsyncTask {

    private DownloadCallback callback;
    private boolean hasBaseUrl = false;
    private String baseUrl = null;

    public MultiCacheDownloadTask(){
        this(null);
    }

    public MultiCacheDownloadTask(String configBaseUrl){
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
        List<String> urls = (List<String>) objects[1];

        callback = (DownloadCallback) objects[2];
        if(hasBaseUrl){
            // With a base URL, only the first entry is downloaded, under base + "Telnono/"; the
            // remaining entries are ignored.
            String url = urls.get(0);

            String partUrl = "Telnono/"+url;
            String finalUrl = baseUrl+partUrl;
            return DownloadController.getInstance().downloadSource(context,finalUrl);
        }else {
            // Starts at -1, so an empty list reports -1. The loop stops at the first -1, so for
            // [a, b, c] with b failing the result is -1 and c is never tried; otherwise the status
            // of the last URL is returned.
            int status = -1;
            for(int i=0;i<urls.size();i++) {
                status = DownloadController.getInstance().cacheSource(context, urls.get(i));
                if(status == -1){
                    break;
                }
            }
            return status;
        }
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);

        if(callback != null){
            // The Integer status arrives as a string, for example "0".
            callback.onComplete(String.valueOf(o));
        }
    }
}
