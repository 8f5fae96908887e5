/*
 * Loads a template's logic bytecode files from disk and stores them on the widget node as
 * name/bytes pairs. The template folder is found by cutting "main.dx" off the package's main file
 * path. Under that folder's logic directory, config.json lists module names in "modules" and their
 * file extension in "type", and each module file is read as name.type. asyncLoadData runs this on
 * a worker thread, and only while the node has no logic data. syncLoadData runs it on the caller's
 * thread every time. The node is held weakly, and any exception is printed and swallowed.
 */
package com.taobao.android.dxv4common.logic;

import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.exception.DXExceptionUtil;
import com.taobao.android.dinamicx.log.DXLog;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;
import com.taobao.android.dinamicx.template.loader.DXFileManager;
import com.taobao.android.dinamicx.thread.DXRunnableManager;
import com.taobao.android.dinamicx.widget.DXWidgetNode;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

/**
 * 逻辑字节码加载的任务
 */
public class DXLogicBytesTask implements Runnable {


    /**
     * 逻辑字节码文件地址分组
     */
    private static final String CONST_CONFIG_FILE_LIST = "modules";



    private static final String PREFIX_LOGIC_FILE = "logic";
    private static final String PREFIX_LOGIC_CONFIG = "/config.json";

    WeakReference<DXWidgetNode> weakNode;

    public DXLogicBytesTask(WeakReference<DXWidgetNode> node) {
        this.weakNode = node;
    }


    /**
     * 异步加载所有逻辑字节码文件
     */
    public static void asyncLoadData(DXWidgetNode node){

        // Only a non-null list counts as loaded, so a run that returned early leaves it null and a
        // later call tries again.
        if (node.getDxv4Properties().getLogicData() != null) return;//是否已经加载过 避免重复加载

        DXLogicBytesTask task = new DXLogicBytesTask(new WeakReference<DXWidgetNode>(node));
        DXRunnableManager.runOnWorkThread(task);
    }


    /**
     * 同步加载所有逻辑字节码文件
     */
    public static void syncLoadData(DXWidgetNode node){
        DXLogicBytesTask task = new DXLogicBytesTask(new WeakReference<DXWidgetNode>(node));
        task.run();
    }


    /**
     * This is 7, the number of characters cut from the end of mainFilePath.
     */
    private static final int MAIN_DX_LENGTH = "main.dx".length();


    @Override
    public void run() {


        try {
            DXWidgetNode node = weakNode.get();
            if (node == null) return;

            DXTemplateItem templateItem = node.getDXRuntimeContext().getDxTemplateItem();
            if (templateItem == null)return;
            if (templateItem.packageInfo == null)return;

            //获取根目录
            String filePath = templateItem.packageInfo.mainFilePath;
            // Only the length is removed, and the text is not checked. For example, "a/b/main.dx"
            // gives "a/b/", then logicPath "a/b/logic" and config path "a/b/logic/config.json". A
            // path shorter than 7 characters throws, and the catch below handles it.
            String fileName = templateItem.packageInfo.mainFilePath.substring(0, filePath.length() - MAIN_DX_LENGTH);


            // This is true when mainFilePath was exactly "main.dx".
            if (TextUtils.isEmpty(fileName)) return;

            //拼接上logic/config.json的地址
            String logicPath = fileName + PREFIX_LOGIC_FILE;
            String logicConfigPath = logicPath + PREFIX_LOGIC_CONFIG;

            //读取配置信息
            File configFile = new File(logicConfigPath);
            if (!configFile.exists()) return;

            //读取文件
            JSONObject logicConfigObj = DXFileManager.getInstance().readJSONFile(logicConfigPath,node.getDXRuntimeContext());
            if (logicConfigObj == null) return;

            // If "modules" is absent, fileList is null, the loop's size() throws, and the logic
            // data stays unset.
            JSONArray fileList = logicConfigObj.getJSONArray(CONST_CONFIG_FILE_LIST);
            String typeSign = logicConfigObj.getString("type");//文件后缀

            DXLog.d(logicPath);


            //加载所有的文件
            List<Pair<String,byte[]>> list = new LinkedList<>();
            for (int i = 0; i < fileList.size(); i++) {

                Object name = fileList.get(i);

                // Entries that are not strings are skipped. Each loaded byte array is stored as
                // returned, without a check.
                if (name instanceof String) {
                    byte[] dxLogicData = DXFileManager.getInstance().load(logicPath + "/" + name + "." + typeSign, node.getDXRuntimeContext());
                    Pair<String, byte[]> pair = new Pair<>((String) name, dxLogicData);
                    list.add(pair);
                }

            }
            // The new list replaces any list already on the node, including one set by a second
            // run.
            node.getDxv4Properties().setLogicData(list);

        } catch (Throwable e) {
            DXExceptionUtil.printStack(e);
        }



    }
}
