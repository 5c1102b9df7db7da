/*
 * Checked exception thrown by FileDownloader.download, with a message, when external storage is
 * not mounted.
 */
package edu.valtarix.ioptimize.util;

/**
 * 处理SD卡上存储文件时发生的意外情况，例如没有SD卡
 * 
 */
public final class StorageException extends Exception {
    
    public StorageException() {
    
    }
    
    public StorageException(String s) {
        super(s);
    }
}
