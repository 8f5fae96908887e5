/* Stand-in for the security cloud service's risky-app record (com.alibaba.wlc.service.a.a.a): the fields the app fills in. See README. */
package com.alibaba.wlc.service.a.a;

public class a {
    /** ctu */
    public boolean a;
    /** risk level */
    public int b;
    /** risk type */
    public int c;
    /** app name */
    public String d;
    /** package name */
    public String e;
    /** risk name */
    public String f;
    /** apk hash */
    public String g;
    /** first install time */
    public long h;
}
