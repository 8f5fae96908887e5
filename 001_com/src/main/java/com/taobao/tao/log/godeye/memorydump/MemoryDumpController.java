/*
 * Runs a remotely commanded heap dump. handleInstruction accepts a TraceTask whose start type is
 * "background", saves it, resets a done flag to "0" and registers a background joint point. When
 * that joint point fires on Wi-Fi and no dump is recorded yet, the callback compares heap use with
 * the task's limits and writes an hprof file on an AsyncTask. A successful dump sets the flag to
 * "1" and uploads the file, and the upload callbacks delete the local file and report through the
 * static MemoryDumpInitializer.mGodeye. traceTask is the shared state: it is reloaded from the
 * saved command when null and supplies the upload and request ids.
 */
package com.taobao.tao.log.godeye.memorydump;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.taobao.android.tlog.protocol.model.joint.point.BackgroundJointPoint;
import com.taobao.tao.log.godeye.api.command.InstructionHandler;
import com.taobao.tao.log.godeye.api.command.ResponseData;
import com.taobao.tao.log.godeye.api.command.TraceTask;
import com.taobao.tao.log.godeye.api.control.AbsCommandController;
import com.taobao.tao.log.godeye.api.control.IGodeyeJointPointCenter;
import com.taobao.tao.log.godeye.api.file.FileUploadListener;
import com.taobao.tao.log.godeye.memorydump.dump.MemoryDump;
import com.taobao.tao.log.godeye.memorydump.dump.MemoryFileZip;

import java.io.File;

public class MemoryDumpController extends AbsCommandController implements InstructionHandler, FileUploadListener, MemoryDump.MemoryDumpCallBack{
    /**
     * Command code this controller registers under, passed to super in the constructor.
     */
    private  static final String opCode = "RDWP_HEAP_DUMP";
    private static final String defaultSequence = "gated_dump";

    public static final String SPGROUPNAME = "memory_dump_sdk";
    private static final String KEY_ALLOC_MEMORY_LEVEL = "allocMemoryLevel";
    private static final String KEY_THRESHOLD = "threshold";
    /**
     * Holds "0" after a new command is accepted and "1" after a successful dump; tryDumpHprof does
     * nothing while it is "1".
     */
    private static final String KEY_SP_HAS_DUMP_Flag = "MemoryDumpflag";
    /**
     * maxMemory and allocMemory are captured by isOverThreshold and reused later in response
     * messages and in the upload success payload.
     */
    private long maxMemory;
    private long allocMemory;
    private TraceTask traceTask;

    private boolean hasRegister = false;
    private LocalCommandSyncUtil mLocalCommandSyncUtil;
    private Context context;
    /**
     * 构造函数
     *
     * @param context
     */
    public MemoryDumpController(Context context) {
        super(opCode);
        mLocalCommandSyncUtil = new LocalCommandSyncUtil(context,SPGROUPNAME);
        this.context = context;
    }

    /**
     * 是否超过阈值
     * 超过allocMemoryLevel 或 超过threshold比例
     * @return
     */
    private boolean isOverThreshold(){
        // Used heap is total minus free; for example, a 200MB total with 50MB free gives
        // allocMemory 150MB.
        maxMemory = Runtime.getRuntime().maxMemory();
        long freeMemory = Runtime.getRuntime().freeMemory();
        allocMemory = Runtime.getRuntime().totalMemory() - freeMemory ;
        // After a restart traceTask is null, so the command saved by handleInstruction is parsed
        // back. A parse failure leaves it null, and the check then returns false.
        if (traceTask == null){
            String command = mLocalCommandSyncUtil.getRawCommandString(this);
            try {
                traceTask = JSON.parseObject(command,TraceTask.class);
            }catch (Throwable e){
                Log.e("god_eye_memorydump","parseObject error",e);
            }
        }
        // Either test is enough. With maxMemory 512MB and threshold 0.8, 420MB used trips the
        // ratio (about 0.82) even when it is below allocMemoryLevel.
        return traceTask == null ? false : allocMemory > traceTask.allocMemoryLevel || (double) allocMemory/maxMemory>traceTask.threshold;
    }

    /**
     * hprof文件dump
     */
    public void dumpHprof(){
        if (context != null){
            StringBuilder fileNameSb = new StringBuilder(64);
            // The name is the external files dir, then the current millis, then
            // "_android_heap.hprof", so each dump gets a fresh file name.
            fileNameSb.append(context.getExternalFilesDir(null)).append(File.separator).append(System.currentTimeMillis())
                    .append("_").append("android").append("_").append("heap").append(".").append("hprof");
            MemoryDumpInitializer.mGodeye.response(this,new ResponseData(0,"start-dump-hproffile"+allocMemory,null));
            // This controller is passed as the MemoryDumpCallBack, so the outcome comes back
            // through dumpSuccess or dumpError.
            MemoryDump.dumpHprof(fileNameSb.toString(),this);
            MemoryDumpInitializer.mGodeye.response(this,new ResponseData(0,"end-dump-hproffile",null));
            // Removing the saved command means that on the next start MemoryDumpInitializer finds
            // no saved command and does not reinstall the joint points.
            mLocalCommandSyncUtil.removeLocalCommand(this);
        }
    }

    /**
     * hprof文件dump成功后，启动上传，并记录flag
     * @param path
     */
    @Override
    public void dumpSuccess(String path) {
        // A null path records no flag and starts no upload.
        if (path != null){
            SharedPreferences sharedPreferences = context.getSharedPreferences(SPGROUPNAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // Once this is "1", tryDumpHprof skips every later trigger until handleInstruction
            // writes "0" for a new command.
            editor.putString(KEY_SP_HAS_DUMP_Flag, "1");
            editor.apply();
            MemoryDumpInitializer.mGodeye.response(this,new ResponseData(0,"start-upload-file",null));
            // This controller is passed as the FileUploadListener, so the result arrives in
            // onError or onSucess.
            MemoryDumpInitializer.mGodeye.upload(this,path,this);
        }
    }

    /**
     * hprof文件dump失败后，回调异常
     */
    @Override
    public void dumpError() {
        MemoryDumpInitializer.mGodeye.response(this,new ResponseData(0,"hprof-file-dumpError"+allocMemory,null));
    }

    @Override
    public void onError(String fileName, String spmCode, String errorMessage) {
        // The local file is deleted on upload failure as well as on success.
        MemoryFileZip.deleteFile(fileName);
        MemoryDumpInitializer.mGodeye.response(this,new ResponseData(7,errorMessage,null));
        Log.e("god_eye_memorydump","FileUploadListener error");
    }

    @Override
    public void onSucess(String fileName, String tfsPath) {
        MemoryFileZip.deleteFile(fileName);
        JSONObject data = new JSONObject();
        data.put("fileName",fileName);
        data.put("tfsPath",tfsPath);
        try {
            // The payload has the form "max|alloc|page". If the page lookup throws, the error is
            // logged and the response is still sent without the "data" entry.
            data.put("data",maxMemory+"|"+allocMemory+"|"+MemoryDumpInitializer.mGodeye.defaultGodeyeJointPointCenter().getLastVisitedPage());
        }catch (Throwable e){
            Log.e("god_eye_memorydump","FileUploadListener error",e);
        }
        MemoryDumpInitializer.mGodeye.response(this,new ResponseData(5,"hprof-file-upload-success-"+allocMemory, data));
    }

    @Override
    public String getUploadId() {
        // Both ids stay null until a task has been accepted or reloaded.
        return traceTask != null ? traceTask.uploadId : null;
    }

    @Override
    public String getRequestId() {
        return traceTask != null ? traceTask.requestId : null;
    }

    @Override
    public InstructionHandler getInstructionHandler() {
        return this;
    }

    private void tryDumpHprof(){
        try {
            // The gates run in order: Wi-Fi, then the done flag, then heap use, then
            // DumpCheckUtil.isLimitDump. Failing any of them skips the dump without a response.
            if (DumpCheckUtil.isWifi(context)){
                SharedPreferences sharedPreferences = context.getSharedPreferences(SPGROUPNAME, Context.MODE_PRIVATE);
                if(!"1".equals(sharedPreferences.getString(KEY_SP_HAS_DUMP_Flag,null))){
                    if(isOverThreshold()){
                        if(!DumpCheckUtil.isLimitDump()){
                            // The dump runs on an AsyncTask rather than on the caller's thread,
                            // and its errors are logged, not rethrown.
                            new AsyncTask<Void,Void,Void>(){
                                @Override
                                protected Void doInBackground(Void... params) {
                                    try {
                                        dumpHprof();
                                    }catch (Throwable e){
                                        Log.e("god_eye_memorydump","tryDumpHprof error",e);
                                    }
                                    return null;
                                }
                            }.execute();
                        }
                    }
                }
            }
        }catch (Throwable e){
            Log.e("god_eye_memorydump","doCallback error",e);
        }
    }

    public void installJointPoints(){
        BackgroundJointPoint jointPoint = new BackgroundJointPoint();
        // hasRegister makes sure the callbacks are registered at most once per controller, whether
        // the call comes from handleInstruction or from the initializer.
        if(!hasRegister){
            // The first callback runs tryDumpHprof when the background joint point fires. The
            // second callback, paired with the same joint point, does nothing.
            MemoryDumpInitializer.mGodeye.defaultGodeyeJointPointCenter().installJointPoints(jointPoint, new IGodeyeJointPointCenter.GodeyeJointPointCallback() {
                @Override
                public void doCallback() {
                    tryDumpHprof();
                }

                @Override
                public boolean isDisposable() {
                    return false;
                }
            },jointPoint,new IGodeyeJointPointCenter.GodeyeJointPointCallback() {
                @Override
                public void doCallback() {}

                @Override
                public boolean isDisposable() {
                    return false;
                }
            },false);
            hasRegister = true;
        }
    }
    @Override
    public void handleInstruction(TraceTask task, boolean isColdStart) {
        try {
            // Only one task is kept: while traceTask is set, from a command or a reload, later
            // instructions are ignored.
            if (traceTask != null) return;
            if (task==null) return;
            if (task.start == null || task.start.type == null) return;
            String type = task.start.type;
            //前后台逻辑校验
            boolean shouldExecute = task.allowForeground != null ? true:false;
            // Only a start type of "background" lets the task through; any other type returns here
            // whatever allowForeground holds.
            if(type.equals("background")){
                shouldExecute = true;
            }else {
                shouldExecute = false;
            }
            if (!shouldExecute) return;
            traceTask = task;
            SharedPreferences sharedPreferences = context.getSharedPreferences(SPGROUPNAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // Resetting the flag to "0" re-arms dumping for this new command.
            editor.putString(KEY_SP_HAS_DUMP_Flag, "0");
            editor.apply();
            MemoryDumpInitializer.mGodeye.response(this,new ResponseData(2,"receive-new-dump-command",null));
            // Saved with WriteClassName so that isOverThreshold can parse it back into a TraceTask
            // after a restart.
            mLocalCommandSyncUtil.saveRawCommandString(this, JSONObject.toJSONString(traceTask, SerializerFeature.WriteClassName));
            installJointPoints();
        }catch (Throwable e){
            Log.e("god_eye_memorydump","handleInstruction error",e);
        }
    }

}
