/*
 * Groups three empty marker event classes for header changes; they carry no data, and each
 * instance is built by its static create().
 */
package com.taobao.android.searchbaseframe.business.srp.header.event;

public class HeaderEvent {

    public static class SceneHeaderChange {

        public static SceneHeaderChange create(){
            return new SceneHeaderChange();
        }

    }

    public static class FoldAll {

        public static FoldAll create(){
            return new FoldAll();
        }

    }

    public static class ExpandAll {

        public static ExpandAll create(){
            return new ExpandAll();
        }

    }

}
