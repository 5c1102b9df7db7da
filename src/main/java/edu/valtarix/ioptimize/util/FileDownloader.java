/*
 * Fetches a URL into a tshua folder on external storage, naming the file after the URL's last path
 * segment. An existing file with that name is returned without contacting the server. download
 * throws StorageException when storage is not mounted, returns null when the server answers with
 * anything other than 200, and deletes a partly written file if copying fails.
 */
package edu.valtarix.ioptimize.util;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载文件
 * 
 */
public final class FileDownloader {
    
    /**
     * 下载文件到SD卡/tshua/下，文件已存在时直接返回
     * 
     * @param path
     * @return 下载的文件，请求失败时为null
     * @throws IOException 
     * @throws StorageException 
     */
    public final static File download(String path) throws IOException,
            StorageException {
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            //sd卡目录
            File dir=new File(Environment.getExternalStorageDirectory() + File.separator+"tshua");
            if(!dir.exists()){
                dir.mkdirs();
            }
            File file=new File(dir,fileNameFromUrl(path));
            //文件如果不存在
            if(!file.exists()) {
                URL url = new URL(path);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(5000);
                //如果请求成功，返回码为200
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    conn.getContentLength();
                    InputStream is = conn.getInputStream();
                    FileOutputStream fos = new FileOutputStream(file);
                    try {
                        byte[] buffer = new byte[1024];
                        int len = 0;
                        // Copies in 1024-byte chunks until read returns -1 at end of stream.
                        while ((len = is.read(buffer)) != -1) {
                            fos.write(buffer, 0, len);
                        }
                        fos.flush();
                    } catch (IOException e) {
                        //下载中断，删除不完整的文件，下次重新下载
                        file.delete();
                        throw e;
                    } finally {
                        fos.close();
                        is.close();
                        conn.disconnect();
                    }
                    return file;
                }
                // A non-200 reply leaves nothing on disk, and the null makes the method return
                // null instead of the unwritten File.
                file = null;
            }
            return file;
        } else {
            throw new StorageException("没有sdcard");
        }
    }
    
    /**
     * 从文件的url中获得的文件名
     * 
     * @param path
     * @return
     */
    public final static String fileNameFromUrl(String path) {
        // If there is no slash, lastIndexOf gives -1 and substring(0) returns the whole path. Any
        // query string after the last slash stays in the name.
        int start = path.lastIndexOf("/");
        return path.substring(start + 1);
    }
}
