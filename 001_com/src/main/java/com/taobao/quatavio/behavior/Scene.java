/*
 * Rule scene parsed from the rules response; BehaviorManager compares its id with a BehaviorType
 * id.
 */
package com.taobao.quatavio.behavior;

import java.util.List;

public class Scene {
    public String id;
    public String desc;
    public List<BehaviorPage> pages;

    public static class BehaviorPage {
        public String id;
        public String desc;
    }
}
