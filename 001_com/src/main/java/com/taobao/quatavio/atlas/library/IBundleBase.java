package com.taobao.quatavio.atlas.library;

import java.util.ArrayList;

/**
 * Type the service helpers store; getInitDependency returns its init dependencies as strings.
 */
public interface IBundleBase {
    public ArrayList<String> getInitDependency();
}
