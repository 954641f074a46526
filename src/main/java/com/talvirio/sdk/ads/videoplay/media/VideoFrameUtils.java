package com.talvirio.sdk.ads.videoplay.media;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.talvirio.sdk.common.support.LogUtils;

public class VideoFrameUtils {

    /**
     * Exceptions from a bad path or data source reach the caller after the retriever is released.
     * With no time given, the retriever picks the frame itself.
     */
    public static Bitmap getVideoFirstFrame(String url) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // strip the "file://" prefix
            String path = url.substring(7);

            retriever.setDataSource(path);

            Bitmap bitmap = retriever.getFrameAtTime();

            LogUtils.e("VideoUtils","getVideoFirstFrameBitmap---path:" + path);
            return bitmap;
        } finally {
            releaseRetriever(retriever);
        }
    }

    /**
     * timeMs is converted to microseconds, so 2500 ms becomes 2500000, and the closest sync frame
     * is taken. Any failure is printed and null is returned.
     */
    public static Bitmap getVideoFrameAtTime(String url, long timeMs) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            String path = url.substring(7);

            retriever.setDataSource(path);

            bitmap = retriever.getFrameAtTime(1000 * timeMs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);

            LogUtils.e("VideoUtils","getVideoFrameBitmapByTime---time:" + timeMs + "--path:" + path);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            releaseRetriever(retriever);
        }

        return bitmap;
    }

    /**
     * Release errors are swallowed so they cannot replace the frame result or an exception already
     * in flight.
     */
    private static void releaseRetriever(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
