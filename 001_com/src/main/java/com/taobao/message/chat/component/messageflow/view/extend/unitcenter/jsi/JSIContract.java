package com.taobao.message.chat.component.messageflow.view.extend.unitcenter.jsi;

import java.util.HashMap;
import java.util.Map;

/** What a JSI card component is given and what it renders. */
public interface JSIContract {

    /** The view of a JSI card: it runs the script of the VO. */
    interface Interface {
        void render(JSVO vo);
    }

    /** A script to run: where it comes from, and its text once loaded. */
    class JSVO {
        private String url;
        private String data;

        public JSVO() {
        }

        public JSVO(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }
    }

    /**
     * The props of a JSI card: its script, the script's url and inline text (which replace the
     * VO's when set), how long a loaded script may be reused (cacheTime, 0 = run the inline text
     * at once) and the extra values passed to the script.
     */
    class JSProps {
        private JSVO jsVO;
        private String url;
        private String data;
        private int cacheTime;
        private Map<String, String> ext = new HashMap<>();

        public JSProps(JSVO jsVO, String url) {
            this.jsVO = jsVO == null ? new JSVO(url) : jsVO;
            this.url = url;
        }

        public JSVO getJsVO() {
            return jsVO;
        }

        public void setJsVO(JSVO jsVO) {
            this.jsVO = jsVO;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public int getCacheTime() {
            return cacheTime;
        }

        public void setCacheTime(int cacheTime) {
            this.cacheTime = cacheTime;
        }

        public Map<String, String> getExt() {
            return ext;
        }

        public void setExt(Map<String, String> ext) {
            this.ext = ext == null ? new HashMap<String, String>() : ext;
        }
    }
}
