package com.talvirio.sdk.ads.cache;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class CacheStore {

    public static CacheStore instance;

    public static CacheStore getInstance(){
        if(instance == null){
            instance = new CacheStore();
        }
        return instance;
    }

    /**
     * Returns 1 if the file already exists, closing the stream unread. Returns -1 for a null
     * stream or when no file could be created, and 0 after a new write.
     */
    public synchronized int saveStream(Context context, InputStream stream, String dir, String fileName){

        if(CacheFileManager.getInstance(context).isFileExist(fileName, dir)){
            if(stream != null){
                try {
                    stream.close();
                } catch (IOException ignored) {
                }
            }
            return 1;
        }

        if(stream == null){
            return -1;
        }

        File file = CacheFileManager.getInstance(context).writeFile(fileName,dir,stream);

        int status = 0;

        if(file == null){
            status = -1;
        }

        return status;
    }

}
