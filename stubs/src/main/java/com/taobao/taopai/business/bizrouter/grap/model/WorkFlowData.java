/* Stand-in for the shooting SDK's workflow DSL model (com.taobao.taopai.business.bizrouter.grap.model, a package the first commit lacks). See README. */
package com.taobao.taopai.business.bizrouter.grap.model;

import java.util.List;

/**
 * The workflow DSL as read from JSON: workflows, each a list of pages, each page a list of
 * actions (named edges to a destination page, of a kind).
 */
public class WorkFlowData {

    private List<WorkflowsBean> workflows;

    public List<WorkflowsBean> getWorkflows() {
        return workflows;
    }

    public static class WorkflowsBean {

        private String id;

        private List<PagesBean> pages;

        public String getId() {
            return id;
        }

        public List<PagesBean> getPages() {
            return pages;
        }

        public static class PagesBean {

            private String name;

            private List<ActionsBean> actions;

            public String getName() {
                return name;
            }

            public List<ActionsBean> getActions() {
                return actions;
            }

            public static class ActionsBean {

                private String name;

                private String destination;

                private String kind;

                public String getName() {
                    return name;
                }

                public String getDestination() {
                    return destination;
                }

                public String getKind() {
                    return kind;
                }
            }
        }
    }
}
