/* Stand-in for the UC webview and media SDK (com.uc.*): hands on to android.webkit.WebView and the platform. See README. */
package com.uc.webview.export;

/** A page's permission request in a UC {@link WebView}: hands on to the platform's request. */
public class PermissionRequest {
    private final android.webkit.PermissionRequest base;

    public PermissionRequest(android.webkit.PermissionRequest base) {
        this.base = base;
    }

    public String[] getResources() {
        return base.getResources();
    }

    public void grant(String[] resources) {
        base.grant(resources);
    }

    public void deny() {
        base.deny();
    }
}
