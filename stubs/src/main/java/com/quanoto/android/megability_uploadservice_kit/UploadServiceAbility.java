/* Stand-in for the app's upload ability (com.quanoto.android.megability_uploadservice_kit.UploadServiceAbility), not in the tree: uploads through the upload SDK's manager (com.uploader.*, itself a stand-in with no server). See README. */
package com.quanoto.android.megability_uploadservice_kit;

import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.result.ErrorResult;
import com.quanoto.android.abilityidl.ability.AbsUploadServiceAbility;
import com.quanoto.android.abilityidl.ability.IUploadServiceUploaderEvents;
import com.quanoto.android.abilityidl.ability.UploadServiceCompleteResult;
import com.quanoto.android.abilityidl.ability.UploadServiceProgressResult;
import com.quanoto.android.abilityidl.ability.UploadServiceUploaderParams;
import com.taobao.android.abilityidl.callback.IAbilityCallback;
import com.uploader.export.ITaskListener;
import com.uploader.export.ITaskResult;
import com.uploader.export.IUploaderTask;
import com.uploader.export.TaskError;
import com.uploader.export.UploaderCreator;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The "UploadService" ability: uploads the file at the path under the business code through the
 * upload SDK and answers its progress, the file's cloud address, a cancel or the failure. cancel
 * stops the upload started last while it is still waiting, and that upload answers onCancel.
 */
public class UploadServiceAbility extends AbsUploadServiceAbility {
    private static IUploaderTask current;
    private static IUploadServiceUploaderEvents currentEvents;

    @Override
    public void upload(IAbilityContext context, UploadServiceUploaderParams params, final IUploadServiceUploaderEvents callback) {
        final File file = new File(params.path);
        if (!file.isFile()) {
            callback.onError(ErrorResult.StandardError.paramsInvalid("no file at " + params.path));
            return;
        }
        final String bizCode = params.bizCode;
        final String name = params.name;
        IUploaderTask task = new IUploaderTask() {
            @Override
            public String getBizType() {
                return bizCode;
            }

            @Override
            public String getFilePath() {
                return file.getAbsolutePath();
            }

            @Override
            public String getFileType() {
                String fileName = name != null ? name : file.getName();
                int dot = fileName.lastIndexOf('.');
                return dot < 0 ? "" : fileName.substring(dot);
            }

            @Override
            public Map<String, String> getMetaInfo() {
                return new HashMap<>();
            }
        };
        current = task;
        currentEvents = callback;
        UploaderCreator.a().uploadAsync(task, new ITaskListener() {
            @Override
            public void onSuccess(IUploaderTask t, ITaskResult result) {
                ended(t);
                UploadServiceCompleteResult complete = new UploadServiceCompleteResult();
                complete.path = result.getFileUrl();
                callback.onComplete(complete);
            }

            @Override
            public void onFailure(IUploaderTask t, TaskError error) {
                ended(t);
                callback.onError(new ErrorResult(error.a, error.c));
            }

            @Override
            public void onCancel(IUploaderTask t) {
                ended(t);
                callback.onCancel();
            }

            @Override
            public void onPause(IUploaderTask t) {
            }

            @Override
            public void onResume(IUploaderTask t) {
            }

            @Override
            public void onProgress(IUploaderTask t, int progress) {
                UploadServiceProgressResult result = new UploadServiceProgressResult();
                result.progress = progress / 100.0;
                callback.onProgress(result);
            }

            @Override
            public void onStart(IUploaderTask t) {
            }

            @Override
            public void onWait(IUploaderTask t) {
            }
        }, null);
    }

    @Override
    public void cancel(IAbilityContext context, IAbilityCallback callback) {
        IUploaderTask task = current;
        if (task == null || !UploaderCreator.a().cancelAsync(task)) {
            callback.onError(new ErrorResult("NO_UPLOAD", "no upload to cancel"));
            return;
        }
        IUploadServiceUploaderEvents events = currentEvents;
        ended(task);
        events.onCancel();
    }

    private static void ended(IUploaderTask task) {
        if (current == task) {
            current = null;
            currentEvents = null;
        }
    }
}
