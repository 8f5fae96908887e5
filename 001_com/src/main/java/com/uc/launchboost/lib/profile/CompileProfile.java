/*
 * Triggers speed-profile compilation of the app's own package and records the outcome in
 * LaunchBoostModel. compileProfile counts the attempt, saves the current oat size, and picks a
 * strategy by SDK level through compileProfileInner. It then records the success flag, a stat
 * marker and any error text, and polls the oat size until it grows. From API 28 a cmd package
 * compile process runs; on API 27 and on 24 to 26 a package manager method named performDexOptMode
 * is called by reflection with 6, or with 4 or 5, arguments. The whole call blocks its thread for
 * the command or binder call plus up to about ten seconds of polling.
 */
package com.uc.launchboost.lib.profile;

import android.content.Context;
import android.os.Build;

import com.uc.launchboost.lib.model.LaunchBoostModel;
import com.uc.launchboost.util.BoostLog;
import com.uc.launchboost.util.BoostUtils;
import com.uc.launchboost.util.LaunchBoostException;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

/**
 * 各个版本的机制：
 * 9.0及以上 ：执行 cmd package compile -m speed-profile -f [packagename]
 * 8.1       ：反射调用 performDexOptMode(6个参数)
 * 7.0 ~ 8.0 ：反射调用 performDexOptMode(4或5个参数)
 */
public class CompileProfile {

    private static final String TAG = "Boost.CompileProfile";

    /**
     * 在Android N以上使用profile模式做的优化
     * 触发分成两种类型：
     * (1)执行 cmd package compile -m speed-profile [packagename]
     * (2)利用系统PackageManager服务中的API performDexOptMode处理
     */
    public static void compileProfile(Context context) {
        // Returns without touching storage when the context is null or BoostUtils.isSupported() is
        // false, so such calls are not counted.
        if (null == context) {
            return;
        }
        if (!BoostUtils.isSupported()) {
            return;
        }

        long start = System.currentTimeMillis();
        LaunchBoostModel model = LaunchBoostModel.with(context);
        // Counted before any work, so a crash inside the compile still counts toward
        // compileProfileTooMuch.
        model.startCompileProfile();

        //compile profile
        boolean compileRet = false;
        Throwable throwable = null;
        long oldLength = 0;
        // A failure here is only logged; oldLength stays 0 and the stored before-size is left
        // unchanged.
        try {
            OptimizeDexReader optimizeDexReader = new OptimizeDexReader(context);
            File oatFile = optimizeDexReader.getOatFile();
            // A missing oat file is recorded as size 0.
            long oatLen = (null == oatFile ? 0 : oatFile.length());
            oldLength = oatLen;
            model.setOdexLenBeforeCompile(oatLen);
        } catch (Throwable e) {
            BoostLog.e(TAG, "get old odex size occur error:" + e.getMessage());
        }

        // Any throwable from the strategy is kept rather than rethrown, so the bookkeeping below
        // still runs.
        try {
            compileRet = compileProfileInner(context);
        } catch (Throwable e) {
            throwable = e;
        }

        if (compileRet) {
            model.compileProfile();
        }
        // Marked whether or not the compile succeeded; needStatCompile later reads and clears this
        // marker.
        model.markStatCompile();

        String throwableString = BoostUtils.getStackTraceString(throwable);
        // Only non-empty trace text is stored, so a run without a throwable does not overwrite an
        // earlier unread error.
        if (throwableString.length() > 0) {
            model.writeCompileProfileException(throwableString);
        }

        // 编译可能尚未完成，每隔2秒取一次odex长度，最多取5次，直到长度变大
        int retryTimes = 0;
        long newLength = 0;
        // Each round builds a fresh OptimizeDexReader because a reader resolves its file only in
        // its constructor. Each round also stores the latest size. A size that has not grown
        // causes a 2 s sleep and a retry, up to 5 times, so the loop sleeps at most 10 s; the
        // fifth failed check also sleeps before the loop ends.
        while (retryTimes < WAIT_DEX_COMPILE_TIMES) {
            try {
                OptimizeDexReader optimizeDexReader = new OptimizeDexReader(context);
                File newOatFile = optimizeDexReader.getOatFile();
                newLength = (null == newOatFile ? 0 : newOatFile.length());
                model.setOdexLenAfterCompile(newLength);

                if (newLength <= oldLength) {
                    BoostLog.w(TAG, "compileProfile odex size is not change, just wait %d ms to retry", WAIT_DEX_TIMEMILLIS);
                    Thread.sleep(WAIT_DEX_TIMEMILLIS);
                    ++retryTimes;
                } else {
                    break;
                }
            } catch (Throwable e) {
                // A read error ends polling at once and leaves newLength at its last value.
                BoostLog.e(TAG, "get new odex size occur error:" + e.getMessage());
                break;
            }
        }

        BoostLog.w(TAG, "compileProfile result:%b, throwable: %s, odex length before compile: %d, odex length after compile: %d, use: %d ms",
                compileRet, throwable, oldLength, newLength, (System.currentTimeMillis() - start));

    }


    /**
     * 根据系统版本选择编译方式，低于7.0不支持
     */
    private static boolean compileProfileInner(Context context) {
        // Below API 24 no strategy runs, and false is returned without any error.
        boolean compileRet = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            compileRet = Android90.compile(context);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            compileRet = Android81.compile(context);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            compileRet = Android70.compile(context);
        }
        return compileRet;
    }


    /**
     * Calls the static ActivityThread.getPackageManager by reflection, hence the null receiver.
     * Exceptions propagate to the callers, which wrap them.
     */
    private static Object getPackageManagerBinderProxy() throws Exception {
        Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
        Method getPackageManager = activityThreadClass.getDeclaredMethod("getPackageManager");
        return getPackageManager.invoke(null);
    }

    /**
     * Together these allow at most 5 waits of 2 s each after the compile call.
     */
    private static final int WAIT_DEX_COMPILE_TIMES = 5;
    private static final int WAIT_DEX_TIMEMILLIS = 2 * 1000;

    /**
     * 执行 cmd package compile -m speed-profile -f [packagename]
     */
    static final class Android90 {

        private Android90() {
        }

        /**
         * Returns true only when the exit value is 0. Every other outcome, including a non-zero
         * exit, leaves as a LaunchBoostException, so this method never returns false. The
         * non-zero-exit exception is caught by the catch below and wrapped a second time.
         */
        private static boolean compile(Context context) {
            Process process = null;
            try {
                process = Runtime.getRuntime().exec(new String[]{"cmd", "package", "compile", "-m", "speed-profile", "-f", context.getPackageName()});

                // stdout is read to the end before waitFor so that the child process cannot block
                // on a full output pipe.
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                char[] chars = new char[5000];
                int read;
                StringBuffer buffer = new StringBuffer();
                while ((read = bufferedReader.read(chars)) > 0) {
                    buffer.append(chars, 0, read);
                }
                bufferedReader.close();
                process.waitFor();
                BoostLog.w(TAG, "compileProfile90: " + buffer.toString());
                int exitValue = process.exitValue();
                if (exitValue != 0) {
                    throw new LaunchBoostException("return non-zero exitValue" + exitValue + " ,cmd output: " + buffer.toString());
                }
                return true;
            } catch (Throwable e) {
                BoostLog.w(TAG, "compileProfile90 failed because " + e.getCause());
                e.printStackTrace();
                throw new LaunchBoostException("compileProfile90 failed", e);
            } finally {
                if (process != null) {
                    // destroy also closes the process's stdin, stdout and stderr streams.
                    process.destroy();
                }
            }
        }
    }


    static final class Android81 {
        private Android81() {
        }

        /**
         * Returns false only when the binder proxy is null; any reflection failure is rethrown
         * wrapped in LaunchBoostException.
         */
        private static boolean compile(Context context) {
            try {
                Object mInterface = getPackageManagerBinderProxy();
                if (null == mInterface) {
                    BoostLog.w(TAG, "get package manager failed");
                    return false;
                }

                // The values BoostUtils.getProfileLength returns before and after the call decide
                // the result.
                long oldLength = BoostUtils.getProfileLength(context);
                Method performDexOpt = mInterface.getClass().getDeclaredMethod("performDexOptMode",
                        new Class[]{String.class, boolean.class, String.class, boolean.class, boolean.class, String.class});
                //使用speed-profile模式
                performDexOpt.invoke(mInterface, new Object[]{context.getPackageName(), true, "speed-profile", false, false, null});
                long newlength = BoostUtils.getProfileLength(context);
                BoostLog.w(TAG, "compile profile file, before length:%d, after length:%d", oldLength, newlength);

                //如果存在配置文件，但是performDexOptMode未能生成编译结果
                if (newlength != 0 && oldLength <= newlength) {
                    BoostLog.w(TAG, "performDexOptMode failed");
                    return false;
                }
                BoostLog.w(TAG, "performDexOptMode success");
                return true;
            } catch (Throwable e) {
                BoostLog.w(TAG, "performDexOptMode failed because " + e.getCause());
                e.printStackTrace();
                throw new LaunchBoostException("performDexOptMode failed", e);
            }
        }
    }


    static final class Android70 {
        private Android70() {
        }


        private static boolean compile(Context context) {
            try {
                Object mInterface = getPackageManagerBinderProxy();
                if (null == mInterface) {
                    BoostLog.w(TAG, "get package manager failed");
                    return false;
                }

                long oldLength = BoostUtils.getProfileLength(context);

                //先尝试4个参数的版本，失败后再尝试5个参数的版本
                try {
                    Method performDexOpt = mInterface.getClass().getDeclaredMethod("performDexOptMode",
                            new Class[]{String.class, boolean.class, String.class, boolean.class});
                    //使用speed-profile模式
                    performDexOpt.invoke(mInterface, new Object[]{context.getPackageName(), true, "speed-profile", false});
                } catch (Throwable e) {
                    Method performDexOpt = mInterface.getClass().getDeclaredMethod("performDexOptMode",
                            new Class[]{String.class, boolean.class, String.class, boolean.class, boolean.class});
                    //使用speed-profile模式
                    performDexOpt.invoke(mInterface, new Object[]{context.getPackageName(), true, "speed-profile", false, false});
                }

                long newlength = BoostUtils.getProfileLength(context);
                BoostLog.w(TAG, "compile profile file, before length:%d, after length:%d", oldLength, newlength);

                //如果存在配置文件，但是performDexOptMode未能生成编译结果
                if (newlength != 0 && oldLength <= newlength) {
                    BoostLog.w(TAG, "performDexOptMode failed");
                    return false;
                }
                BoostLog.w(TAG, "performDexOptMode success");
                return true;
            } catch (Throwable e) {
                BoostLog.w(TAG, "performDexOptMode failed because " + e.getCause());
                e.printStackTrace();
                throw new LaunchBoostException("performDexOptMode failed", e);
            }
        }
    }

}
