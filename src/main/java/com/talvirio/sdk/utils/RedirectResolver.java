package com.talvirio.sdk.utils;

import com.talvirio.sdk.common.support.LogUtils;
import com.talvirio.sdk.core.exception.SdkException;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class RedirectResolver {
    public static String resolveRedirects(String url, int maxRedirectTimes) throws SdkException {
        try {
            if (url == null || url.equals("")) {
                return url;
            }

            String previousUrl = url;
            String newUrl = getRedirectUrl(previousUrl);
            LogUtils.logChunkedDebug("RedirectUtils", "NewUrl=" + newUrl);

            int curRedirectTimes = 0;

            // The loop ends when a lookup returns its own input, which fetchLocationHeader() does
            // when there is no Location header. With maxRedirectTimes 2 and a chain A to B to C,
            // the first lookup gives B; the loop then gets C (count 1) and C again (count 2, not
            // above 2), and C is returned. A max of 0 or less means no limit.
            while (!previousUrl.equals(newUrl)) {
                if (null == newUrl || newUrl.equals("") || newUrl.startsWith("market://")) {
                    return newUrl;
                }

                previousUrl = newUrl;

                newUrl = getRedirectUrl(previousUrl);
                LogUtils.logChunkedDebug("RedirectUtils", "NewUrl=" + newUrl);

                curRedirectTimes++;

                if (maxRedirectTimes > 0 && curRedirectTimes > maxRedirectTimes) {
                    throw new SdkException("max redirect times exceed");
                }
            }

            return newUrl;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    private static String getRedirectUrl(final String url) {
        try {
            Callable<String> callable = new Callable<String>() {
                @Override
                public String call() {
                    return fetchLocation();
                }

                public String fetchLocation() {
                    return fetchLocationHeader(url);
                }
            };

            ExecutorService executorService =
                    Executors.newSingleThreadExecutor();

            Future<String> fetchFuture = executorService.submit(callable);
            // shutdown() right after submit lets the queued lookup finish and the thread end, so
            // no executor stays running.
            executorService.shutdown();

            return fetchFuture.get();
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    private static String fetchLocationHeader(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setInstanceFollowRedirects(false);
            conn.setConnectTimeout(1000);

            String location = conn.getHeaderField("Location");
            if (location == null || location.equals("")) {
                return url;
            } else if (location.startsWith("market://")) {
                return location;
            } else if (location.startsWith("/")) {
                URL realUrl = new URL(url);
                String protocol = realUrl.getProtocol();
                int port = realUrl.getPort();

                String rootUrl = protocol + "://" + realUrl.getHost();
                if (port > 0 && port != 80) {
                    rootUrl += ":" + port;
                }

                location = rootUrl + location;
            }

            return location;
        } catch (Throwable e) {
            throw rethrow(e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    // Rethrows the given throwable as is, without declaring or wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
