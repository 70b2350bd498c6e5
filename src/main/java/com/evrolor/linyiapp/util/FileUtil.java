/*
 * Downloads a URL into a local file and measures or checks files on disk. downloadFile runs the
 * transfer on a new thread but joins it at once, so the caller blocks until the copy ends. Any
 * failure is rethrown on the caller's own thread.
 */
package com.evrolor.linyiapp.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileUtil {

    public static void downloadFile(final String remoteFilePath, final String localFilePath) throws Exception
    {
        // A single-element array is used because the anonymous Runnable can only capture
        // effectively final locals; it carries the worker's exception back.
        final Exception[] failure = new Exception[1];
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                File file = new File(localFilePath);
                BufferedInputStream bis = null;
                BufferedOutputStream bos = null;
                try {
                    URL url = new URL(remoteFilePath);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.connect();
                    bis = new BufferedInputStream(conn.getInputStream());
                    bos = new BufferedOutputStream(new FileOutputStream(
                            file));
                    // Copies in 20 KB chunks until read returns -1 at end of stream.
                    byte[] buffer = new byte[20 * 1024];
                    int len = 0;
                    while ((len = bis.read(buffer)) != -1) { // 将流写入字节缓冲区
                        bos.write(buffer, 0, len);
                    }
                    System.out.println("下载成功");
                    bos.flush(); // 刷新
                    bis.close();
                    conn.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                    failure[0] = e;
                } finally {
                    try {
                        if (bis != null) bis.close();
                        if (bos != null) bos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        thread.start();
        // Waits for the worker, which makes the method synchronous despite the thread.
        thread.join();
        // A failed connection, error status or write is the caller's to handle.
        if (failure[0] != null) throw failure[0];
    }

    /**
     * Sums file lengths recursively; a null, non-directory or unlistable argument counts as 0.
     * Example: a directory holding a 100-byte file and a subdirectory with a 50-byte file gives
     * 150.
     */
    public static long getFileSize(File dir) throws Exception{
        long size = 0;
        if(dir == null)return 0;
        if(!dir.isDirectory())return 0;
        File[] files = dir.listFiles();
        if(files == null)return 0;
        for (File file : files) {
            if (file.isFile()) {
                size += file.length();
            } else if (file.isDirectory()) {
                size += getFileSize(file);
            }
        }
        return size;
    }

    public static boolean isExits(File file) throws Exception{
        boolean res = false;
        // Any exception, including a NullPointerException for a null file, is swallowed and
        // reported as false.
        try{
            if(file.exists()){
                res = true;
            }
        }catch (Exception e){

        }
        return res;
    }
}
