/* Stand-in for the DX container (com.taobao.android.dxcontainer.*): a RecyclerView of DinamicX cells; cells render through the DinamicX stand-in. See README. */
package com.taobao.android.dxcontainer;

import java.util.ArrayList;
import java.util.List;

/**
 * What went wrong in a container render.
 */
public class DXContainerError {

    public final String bizType;
    public final List<String> errorInfoList = new ArrayList<>();

    public DXContainerError(String bizType) {
        this.bizType = bizType;
    }
}
