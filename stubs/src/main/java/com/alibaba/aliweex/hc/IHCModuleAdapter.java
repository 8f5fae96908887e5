/* Stand-in for the AliWeex SDK (com.alibaba.aliweex.*): plain stand-in on top of the Weex stand-in. See README. */
package com.alibaba.aliweex.hc;

public interface IHCModuleAdapter {
    void updateActionBar(androidx.fragment.app.FragmentActivity activity, com.alibaba.aliweex.hc.HCConfig config);
}
