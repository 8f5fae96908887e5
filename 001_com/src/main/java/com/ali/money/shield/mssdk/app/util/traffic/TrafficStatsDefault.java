package com.ali.money.shield.mssdk.app.util.traffic;

import com.ali.money.shield.mssdk.util.LogUtil;

import java.lang.reflect.Method;

/**
 * One of three byte-counter sources. It rebuilds a class name and a method name from encoded
 * strings at runtime and calls that method reflectively with the uid. Any failure gives 0, which
 * the caller treats as no data.
 */
class TrafficStatsDefault implements IMssdkTrafficStats {

    /**
     * The class is instantiated through its no-arg constructor, and the public method taking a
     * single int is invoked with the result cast to Long. Any exception or error leaves the result
     * at 0.
     */
    private long callLongMethod(String className2, String methodName2, int uid) {

        String className = decodeName(className2);
        String methodName = decodeName(methodName2);

        long mData = 0;

        try {
            try {

                Class<?> cls = Class.forName(className);
                Object obje = cls.newInstance();
                Method[] methods = cls.getMethods();
                Method method = cls.getMethod(methodName, new Class[] {
                        int.class
                });
                method.setAccessible(true);

                mData = (Long) method.invoke(obje, new Object[] {
                        uid
                });
            } catch (Exception e) {
                mData = 0;
                LogUtil.logInfo("TrafficStatsDefault", "" + e.getMessage());
            }
        } catch (Throwable e) {
            // errors are ignored
        }

        return mData;

    }

    /**
     * Every '/' becomes '.', and every other character c becomes (char)(187 - c). That mapping is
     * its own inverse, since 187 - (187 - c) = c.
     */
    private String decodeName(String className2) {
        StringBuilder classNameTmp = new StringBuilder();
        int length = className2.length();
        int i = 0;
        while (i < length) {
            char a = className2.charAt(i);
            if (a == '/') {
                a = '.';
            } else {
                a = (char) (187 - a);
            }
            classNameTmp.append(a);
            i++;
        }
        return classNameTmp.toString();
    }

    @Override
    public long getUidRxBytes(int uid) {
        // Received and sent counts use the same class string and differ only in the method string.
        String className = "ZMWILRW/MVG/gIZUURXhGZGH";
        String methodName = "TVGfRWiCyBGVH";
        return callLongMethod(className, methodName, uid);
    }

    @Override
    public long getUidTxBytes(int uid) {
        String className = "ZMWILRW/MVG/gIZUURXhGZGH";
        String methodName = "TVGfRWgCyBGVH";
        return callLongMethod(className, methodName, uid);
    }
}
