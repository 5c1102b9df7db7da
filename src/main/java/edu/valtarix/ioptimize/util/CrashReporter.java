/*
 * Records uncaught exceptions to a file on external storage, then hands them to whichever default
 * handler was in place before. getInstance lazily creates one shared object, and install must be
 * called to register it as the default handler and save the previous one. When a thread dies,
 * uncaughtException prints the throwable and each of its causes into one text block, appends it as
 * UTF-8 to yygj.html, and forwards the original exception.
 */
package edu.valtarix.ioptimize.util;

import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class CrashReporter implements Thread.UncaughtExceptionHandler {
    
    private static CrashReporter instance=null;
    //默认异常处理器
    private Thread.UncaughtExceptionHandler previousHandler=null;
    
    private CrashReporter() {
    
    }
    /**
     * 获得CrashReporter的单例
     * @return
     */
    public static CrashReporter getInstance() {
        if(instance==null) {
            instance=new CrashReporter();
        }
        return instance;
    }
    public final void install() {
        // A second call finds this object installed and keeps the first previousHandler, so
        // uncaughtException never passes the exception to itself.
        if (Thread.getDefaultUncaughtExceptionHandler() == this) return;
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        //将CrashReporter设置为当前默认异常处理器
        Thread.setDefaultUncaughtExceptionHandler(this);
    }
    
    @Override
    public final void uncaughtException(Thread thread, Throwable e) {
        boolean reported = false;
        //异常不为空
        if (e != null) {
            StringWriter stackTrace = new StringWriter();
            PrintWriter printWriter = new PrintWriter(stackTrace);
            //获取原始异常对象
            Throwable cause=e;
            // Walks the cause chain from the outermost throwable inward. For example, a
            // RuntimeException wrapping an IOException writes the RuntimeException's trace first,
            // then the IOException's.
            do{
                cause.printStackTrace(printWriter);
                cause = cause.getCause();
            }while(cause!=null);  
            //获取当前时间
            SimpleDateFormat formatter  = new SimpleDateFormat("yyyy-MM-dd");     
            Date curDate=new Date(System.currentTimeMillis());
            String date=formatter.format(curDate);
            // The timestamp uses day precision only (yyyy-MM-dd) and appears both at the top and
            // just before the closing line of each entry.
            String errLogs="<exception start >\n<br>Time："+date+"\n"+stackTrace.toString()+date+"\n----------------------------------<exception end>--------------------------------------------";
            StringBuilder report = new StringBuilder();
            report.append(errLogs);
            printWriter.close();
            // Any failure while encoding or writing is printed and swallowed, so reported still
            // becomes true and the crash is forwarded even when nothing reached the file.
            try{
                //将内容写入文件
                byte[] bytes = report.toString().getBytes("UTF-8");
                File logFile = new File(Environment.getExternalStorageDirectory().toString(),"yygj.html");
                // The true flag opens the file in append mode, so entries from successive crashes
                // accumulate in one file.
                FileOutputStream fos=new FileOutputStream(logFile,true);
                try {
                    fos.write(bytes);
                } finally {
                    fos.close();
                }
            }catch(UnsupportedEncodingException e1){
                e1.printStackTrace();
            }catch(FileNotFoundException e2){
                e2.printStackTrace();
            }catch(IOException e3){
                e3.printStackTrace();
            }catch(Exception e4){
                e4.printStackTrace();
            }
            reported = true;
        }
        //记录之后再交给默认异常处理器
        if (reported && previousHandler != null) {
            // reported is false only when e is null, so a null throwable is never forwarded. If no
            // handler existed before install, the exception stops here after being logged.
            previousHandler.uncaughtException(thread, e);
        }
    }
}
