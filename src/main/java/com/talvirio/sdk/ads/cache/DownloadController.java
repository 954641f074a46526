package com.talvirio.sdk.ads.cache;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.talvirio.sdk.ads.configration.SspConfigManager;
import com.talvirio.sdk.common.support.HashUtils;
import com.talvirio.sdk.common.support.LogUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class DownloadController {

    public static DownloadController instance;

    public static DownloadController getInstance() {
        if (instance == null) {
            instance = new DownloadController();
        }
        return instance;
    }

    public String resolveConfigUrl(Context context) {
        String defaultSrouce = SspConfigManager.getInstance().getDefaultSource();
        // The default source must contain "?"; otherwise indexOf gives -1 and substring throws.
        int end = defaultSrouce.indexOf("?");
        String configUrl = defaultSrouce.substring(0, end);

        return resolveLocalUrl(context, configUrl);
    }

    public String resolveLocalUrl(Context context, String url) {
        Uri uri = Uri.parse(url);

        // The URL path is mapped from "Telnono/" onward under the cache dir. For example,
        // "/ssp/Telnono/a/b.png" maps to cacheDir + "Telnono/a/b.png". A path without "Telnono/"
        // makes substring throw.
        String localUrl = CacheFileManager.getInstance(context).getCacheDir() + uri.getPath().toString().substring(uri.getPath().toString().indexOf("Telnono/"), uri.getPath().toString().length());
        if (CacheFileManager.getInstance(context).isPathExist(localUrl)) {
            return "file://" + localUrl;
        }

        return url;
    }

    public String getCachedSourceUrl(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        String path = Uri.parse(url).getPath();

        String[] pathStrs = path.split("/");
        String fileName = pathStrs[pathStrs.length - 1];

        // A name without a dot yields the whole name as the suffix, e.g. "img" gives
        // "Telnono-<hash>.img".
        String fileSuffix = fileName.substring(fileName.lastIndexOf(".") + 1);

        String cacheName = "Telnono-" + HashUtils.hash(url) + "." + fileSuffix;

        String localUrl = CacheFileManager.getInstance(context).getCacheDir() + "Telnono/cache/" + cacheName;

        LogUtils.logChunkedError("FileDownloadManager", "getAdSourceCachePath----localUrl:" + localUrl);

        if (CacheFileManager.getInstance(context).isPathExist(localUrl)) {

            return "file://" + localUrl;
        }

        return url;
    }

    /**
     * The stream is opened before the cache check and is returned even when a stale copy was
     * removed. If the connection fails, the stream is null and any existing copy is kept. path is
     * where the caller saves the copy, with or without "file://".
     */
    public InputStream checkSourceCache(Context context, String url, String path) {
        LogUtils.logChunkedError("FileDownloadManager", "checkSourceCache---->url:" + url);
        InputStream stream = null;

        long contentLength = 0;
        try {
            URL imageUrl = new URL(url);
            URLConnection connection = imageUrl.openConnection();
            stream = connection.getInputStream();
            // getContentLengthLong exists only from API 24. Both calls return -1 when the server
            // sends no length, and then any cached file is treated as stale.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                contentLength = connection.getContentLengthLong();
            } else {
                contentLength = connection.getContentLength();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(path) && path.contains("file://")) {
            path = path.replace("file://", "");
        }
        boolean isSExist = CacheFileManager.getInstance(context).isPathExist(path);
        LogUtils.logChunkedError("FileDownloadManager", "checkSourceCache isSourceExist:" + isSExist + "---path:" + path);
        if (isSExist) {
            File file = new File(path);
            LogUtils.logChunkedError("FileDownloadManager", "checkSourceCache http length:" + contentLength + "---local length:" + file.length());
            // Deleting the mismatched copy lets saveStream write it again instead of returning 1
            // for an existing file.
            if (stream != null && file.length() != contentLength) {
                //deprecate the current cache,then redownload it
                CacheFileManager.getInstance(context).renameAndDelete(file);
            }
        }
        return stream;
    }

    public boolean isSourceCached(Context context, String url) {
        String path = Uri.parse(url).getPath();
        String[] temp = path.split("/");

        String baseName = temp[temp.length - 1];

        String relativePath = "";

        // Only paths with a directory part get a relative dir. The trailing slash is cut off, so
        // "/ssp/Telnono/img/a.png" gives "Telnono/img". replace removes every occurrence of the
        // base name in the path, not just the last one.
        if (temp.length > 2) {
            relativePath = path.replace(baseName, "");

            int idx = relativePath.indexOf("Telnono/");
            relativePath = relativePath.substring(idx, relativePath.length() - 1);
        }

        return CacheFileManager.getInstance(context).isFileExist(baseName, relativePath);
    }

    public int downloadSource(Context context, String url) {
        String baseName = "";
        String relativePath = "";
        String path = Uri.parse(url).getPath();

        String[] temp = path.split("/");
        baseName = temp[temp.length - 1];

        // Same derivation as isSourceCached, so both look up the same file.
        if (temp.length > 2) {
            relativePath = path.replace(baseName, "");
            int idx = relativePath.indexOf("Telnono/");
            relativePath = relativePath.substring(idx, relativePath.length() - 1);
        }

        LogUtils.logChunkedError("FileDownloadManager", "downloadController--->url:" + url);
        LogUtils.logChunkedError("FileDownloadManager", "downloadController--->path:" + relativePath);
        LogUtils.logChunkedError("FileDownloadManager", "downlaodController---->fileName:" + baseName);

        InputStream stream = checkSourceCache(context, url,
                new File(CacheFileManager.getInstance(context).getCacheDir() + relativePath, baseName).getPath());

        // Returns the CacheStore status: 1 already present, 0 written, -1 no stream or failed.
        return CacheStore.getInstance().saveStream(context, stream, relativePath, baseName);
    }

    public int cacheSource(Context context, String url) {

        if (TextUtils.isEmpty(url)) {
            return -1;
        }

        String path = Uri.parse(url).getPath();

        String[] pathStrs = path.split("/");
        String fileName = pathStrs[pathStrs.length - 1];

        String fileSuffix = fileName.substring(fileName.lastIndexOf(".") + 1);

        String cacheName = "Telnono-" + HashUtils.hash(url) + "." + fileSuffix;

        InputStream stream = checkSourceCache(context, url, getCachedSourceUrl(context, url));

        // Writes to the same place getCachedSourceUrl looks in. The leading slash produces a
        // doubled separator after cacheDir, which File normalizes.
        return CacheStore.getInstance().saveStream(context, stream, "/Telnono/cache", cacheName);
    }

}
