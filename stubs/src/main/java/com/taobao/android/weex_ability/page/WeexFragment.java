/* Stand-in for the Weex 2 / MUS SDK (com.taobao.android.weex*): no JS engine, a render reports an error. See README. */
package com.taobao.android.weex_ability.page;

public interface WeexFragment {

    public interface OnMSDowngradeListener {

}
    void setRenderListener(Object a0);
    void onDestroy();
    public static Object newInstance(String a0, String a1, Object a2, Object a3, Object a4) { return null; }
    void setOnDowngradeListener(Object a0);
    void onActivityResult(int a0, int a1, android.content.Intent a2);
    boolean isDetached();
    boolean onBackPressed();
}
