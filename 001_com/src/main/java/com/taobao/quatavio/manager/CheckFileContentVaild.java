/*
 * Judges whether a text file's content is broken and deletes the file if so. Content fails when it
 * starts with '<' or when its last non-whitespace character does not fit the path's ending: ';'
 * for js, '}' for css, and any of '}', ';', ')' otherwise. The excute methods run a check on a
 * background pool and only log the result. The checkVaild overloads check given text, bytes, or
 * the file read line by line, and report deletions through TBSUtil or, for bytes, through
 * OnValidListener.
 */
package com.taobao.quatavio.manager;

import android.text.TextUtils;
import android.util.Log;

import com.alipay.mobile.h5container.util.FileUtil;
import com.taobao.android.task.Coordinator;
import com.taobao.quatavio.utils.AliThreadPool;
import com.taobao.quatavio.utils.LogUtil;
import com.taobao.quatavio.utils.ut.TBSUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Properties;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class CheckFileContentVaild {

    public static void excute(Executor executors ,byte[] data,String filePath){
        Log.i("hotpatchlog","test1");
        // Silently skips the check unless the executor is an ExecutorService that is neither shut
        // down nor terminated.
        if(executors==null||!(executors instanceof ExecutorService) || ((ExecutorService)executors).isShutdown()|| ((ExecutorService)executors).isTerminated())
            return;
        executors.execute(new Runnable() {
            @Override
            public void run() {
                // The bytes are decoded with the platform default charset.
                LogUtil.logD("ResourceUpdateManager","checkVaild :"+checkVaild(new String(data),filePath));
            }
        });
    }


    public static void excute(Executor executors ,String filePath){
        if(executors==null||!(executors instanceof ExecutorService) || ((ExecutorService)executors).isShutdown()|| ((ExecutorService)executors).isTerminated())
            return;
        executors.execute(new Runnable() {
            @Override
            public void run() {
                LogUtil.logD("ResourceUpdateManager","checkVaild :"+checkVaild(FileUtil.getText(filePath),filePath));
            }
        });
    }

    public static void excute(String filePath){
        // Unlike the other two, this runs on the shared AliThreadPool with no executor checks.
        AliThreadPool.instance().runTaskNow(new Runnable() {
            @Override
            public void run() {
                LogUtil.logD("ResourceUpdateManager","checkVaild :"+checkVaild(FileUtil.getText(filePath),filePath));
            }
        });
    }

    public static boolean checkVaild(String data, String filePath) {
        // Empty or null data or path counts as valid and deletes nothing.
        if(!TextUtils.isEmpty(data) && !TextUtils.isEmpty(filePath)){
            boolean isNotValid=false;
           if(isBeginHtml(data)){
                isNotValid=true;
            }
            // Both checks always run, and either one alone marks the file invalid; for example,
            // "<html>...</html>" at a .js path fails both.
            if(isEndNotVaildText(filePath, data)){
                isNotValid=true;
            }
            if(isNotValid){
                File file=new File(filePath);
                file.delete();
                LogUtil.logD("ResourceUpdateManager","delete file :"+filePath);
                Properties properties=new Properties();
                properties.put("filePath",""+filePath);
                // Reported as checkVaild1 with only the path; the file-reading overload reports
                // checkVaild2 with a type.
                TBSUtil.ctrlClickedRN("MainActivity","checkVaild1", properties);
            }
            return !isNotValid;
        }

        return true;
    }

    /**
     *
     * 检测内容是否有效，如果无效，自动删除文件
     */
    public static boolean checkVaild(String filePath) {
        BufferedReader br =null;
        try {
            // Reading line by line avoids holding the whole file; only the first and last lines
            // are checked.
            br=new BufferedReader(new FileReader(filePath));
            //验证开始
            String line = br.readLine();
            // Type 1 failure: the first line starts with '<'. An empty first line skips this test.
            if (!TextUtils.isEmpty(line)&&isBeginHtml(line)) {
                //为无效文件
                File file=new File(filePath);
                file.delete();
                Properties properties=new Properties();
                properties.put("filePath",""+filePath);
                properties.put("type","1");
                TBSUtil.ctrlClickedRN("MainActivity","checkVaild2", properties);
                LogUtil.logD("ResourceUpdateManager","delete file :"+filePath);
                return false;
            } else {
                //验证结尾
                String lastLine =null;
                while(true){
                    String temp =br.readLine();
                    if(temp == null){
                        // Only the last line counts; if it is empty, for example in a file ending
                        // in a blank line, the file is kept.
                        if(!TextUtils.isEmpty(lastLine)&&isEndNotVaildText(filePath,lastLine)){
                            File file=new File(filePath);
                            LogUtil.logD("ResourceUpdateManager","delete file :"+filePath);
                            file.delete();
                            Properties properties=new Properties();
                            properties.put("filePath",""+filePath);
                            properties.put("type","2");
                            TBSUtil.ctrlClickedRN("MainActivity","checkVaild2", properties);
                            return false;
                        }
                        return true;
                    }else{
                        lastLine = temp;
                    }
                }
            }
        }catch(Exception e){
            // Any error, such as a missing file, counts as valid.
            return true;
        }finally{
            if(br !=null){
                try {
                    br.close();
                    br=null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void checkVaild(byte[] data, String filePath,OnValidListener listener) {
        // Null data returns without calling the listener, and so does an empty path below.
        if(data!=null) {
            if(TextUtils.isEmpty(filePath))
                return ;
            String fileData = new String(data);
            boolean isNotValid=false;
            if(isBeginHtml(fileData)){
               isNotValid=true;
            }
            // The emptiness guard keeps lastNonWhitespace from reading index -1, so empty data
            // counts as valid.
            if(!fileData.isEmpty() && isEndNotVaildText(filePath,fileData)){
                isNotValid=true;
            }
            if(isNotValid){
                final File file=new File(filePath);
                // Deletion runs later on Coordinator, so the listener may learn of an invalid file
                // before the file is gone.
                Coordinator.execute(new Runnable() {
                    @Override
                    public void run() {
                        file.delete();
                    }
                });
            }

            if(listener!=null)
                listener.isNotValid(isNotValid);
        }
    }
    /**
     * 判断开始部分是不是网页代码
     */
    private static boolean isBeginHtml(String data){
       // Only the first character is tested and no whitespace is skipped, so " <p>" passes.
       return data.startsWith("<");

    }
    private static boolean isEndNotVaildText(String filePath,String data){
        if(!TextUtils.isEmpty(filePath)){
            // Data must be non-empty. Trailing whitespace is skipped: "a();\n" ends in
            // ';', so a .js file with it passes.
            char endWord =lastNonWhitespace(data);
            // Matches any path ending in "js", with or without a dot; "min.json" falls through to
            // the general rule.
            if(filePath.endsWith("js")){
                if(endWord==';') return false;
                return true;
            }
            if(filePath.endsWith("css")){
                if(endWord=='}')return false;
                return true;
            }
            if(endWord=='}'||endWord==';'||endWord==')'){
                return false;
            }
            return true;
        }

        // An empty path always counts as invalid here.
        return true;
    }

    // The last character that is not whitespace, or the first character when all are; data must be non-empty.
    private static char lastNonWhitespace(String data){
        int end =data.length()-1;
        while(end>0 && Character.isWhitespace(data.charAt(end))) end--;
        return data.charAt(end);
    }

    //检验weex文件结尾
    public static boolean checkWeexFileTextNotVaild(String text){
        // Same rule as for other paths; text must be non-empty. Trailing whitespace is skipped.
        char endWord =lastNonWhitespace(text);
        // Example: "render({});" ends in ';' and passes, while "render(" fails.
        if(endWord=='}')return false;
        if(endWord==';') return false;
        if(endWord==')') return false;

        return true;
    }
    public interface OnValidListener {
        void isNotValid(boolean b);
    }
}
