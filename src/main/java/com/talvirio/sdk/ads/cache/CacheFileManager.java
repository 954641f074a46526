/*
 * Manages a cache root directory: it picks the root once, builds file paths under it, creates
 * directories and files, and copies streams into new files. createFile refuses, and getOrCreateDir
 * will not create, any path whose canonical form falls outside the root. writeFile depends on
 * getOrCreateDir having created the parent directory before createFile is called.
 */
package com.talvirio.sdk.ads.cache;

import android.content.Context;
import android.os.Environment;

import com.talvirio.sdk.common.support.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CacheFileManager {

    private String cacheDir;

    public static CacheFileManager instance;

    /**
     * The Context from the first call fixes the cache root. Contexts passed on later calls are
     * ignored.
     */
    public static CacheFileManager getInstance(Context context){
        if(instance == null){
            instance = new CacheFileManager(context);
        }
        return instance;
    }

    public CacheFileManager(Context context){
        // The trailing separator lets callers add relative names directly, for example root +
        // "Telnono/cache/x.png".
        this.cacheDir = getCacheDirPath(context) + File.separator;
    }

    public String getCacheDirPath(Context context){
        // The external cache is used whenever storage is mounted or not removable and the
        // directory is available; the internal cache is used otherwise.
        File externalCacheDir = context.getExternalCacheDir();
        if((Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) && externalCacheDir != null){
            return externalCacheDir.getPath();
        }else {
            return context.getCacheDir().getPath();
        }
    }

    public String getCacheDir(){
        return cacheDir;
    }

    /**
     * relativePath must not be null, because equals is called on it; "" means the file goes
     * directly in the root. If the file already exists, createNewFile leaves it in place and the
     * existing File is returned.
     */
    public File createFile(String fileName,String relativePath) throws IOException {

        String filePath;
        if(relativePath.equals("")){
            filePath = cacheDir+fileName;
        }else {
            filePath = cacheDir+relativePath+ File.separator+fileName;
        }
        File file = new File(filePath);
        if(!isInsideCacheDir(file)){
            throw new IOException("File path is outside the cache directory: " + filePath);
        }
        file.createNewFile();
        return file;
    }

    /**
     * Canonical paths resolve ".." and symlinks, so a relative path such as "../x" resolves
     * outside the root and is rejected. The added separator stops a sibling such as "cache2" from
     * matching the root "cache". Any resolution error counts as outside.
     */
    private boolean isInsideCacheDir(File file){
        try {
            String base = new File(cacheDir).getCanonicalPath();
            String target = file.getCanonicalPath();
            return target.equals(base) || target.startsWith(base + File.separator);
        }catch (IOException e){
            return false;
        }
    }

    public void renameAndDelete(File file){
        // The file is renamed with a millisecond suffix and the renamed copy is then deleted,
        // which frees the original name. Both results are only logged.
        String newName = file.getAbsolutePath()+"-"+System.currentTimeMillis();
        File newFile = new File(newName);
        boolean renameSuccess = file.renameTo(newFile);
        boolean deleteSuccess = newFile.delete();

        LogUtils.logChunkedError("FileUtils","renameSuccess:"+renameSuccess+"---deleteSuccess:"+deleteSuccess);
    }

    public File getOrCreateDir(String path){

        File file = new File(cacheDir+path);
        // A path outside the root is still returned as a File but is not created.
        if(isInsideCacheDir(file)){
            file.mkdirs();
        }

        return file;
    }

    public boolean isFileExist(String fileName, String relativePath){

        String filePath;
        // Builds the same path layout as createFile and only checks whether it exists.
        if(relativePath.equals("")){
            filePath = cacheDir+fileName;
        }else {
            filePath = cacheDir+relativePath+File.separator+fileName;
        }

        return new File(filePath).exists();
    }

    public boolean isPathExist(String path){

        // The path is used exactly as given, not relative to the cache root.
        return new File(path).exists();
    }

    /**
     * Returns null when createFile throws or a read error stops the copy partway; the partial file
     * is then deleted. dataStream is not closed here.
     */
    public File writeFile(String fileName,String relativePath,InputStream dataStream){
        // Creates the parent directory first, because createNewFile fails when the directory is
        // missing.
        getOrCreateDir(relativePath);

        OutputStream outputStream = null;

        File file = null;

        try{
            file = createFile(fileName, relativePath);
            outputStream = new FileOutputStream(file);
            // Copies in 4 KB chunks until read returns -1.
            byte[] buff = new byte[1024*4];
            int len;
            while ((len = dataStream.read(buff)) != -1){
                outputStream.write(buff,0,len);
            }
            outputStream.flush();
        }catch (IOException e){
            e.printStackTrace();
            if(file != null){
                file.delete();
                file = null;
            }
        }finally {
            if(outputStream != null){
                try {
                    outputStream.close();
                }catch (IOException e){
                    e.printStackTrace();
                }
            }
        }

        return file;
    }

}
