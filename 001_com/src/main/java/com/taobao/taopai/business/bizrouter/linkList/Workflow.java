package com.taobao.taopai.business.bizrouter.linkList;

/**
 * The pages of one scene, in the order they open.
 */
public class Workflow extends TPLinkedList<WorkflowNode> {

    /** The first page of the flow, or null for an empty flow. */
    public WorkflowNode getStartNode() {
        Link<WorkflowNode> link = peekLink();
        return link == null ? null : link.data;
    }

    /**
     * Builds a flow from "from → to" pairs. A pair whose from page is not the current last page
     * starts with that page; its to page always follows.
     */
    public static class Builder {
        private final Workflow workflow = new Workflow();

        public Builder addPair(WorkflowNode from, WorkflowNode to) {
            Link<WorkflowNode> last = workflow.getLastLink();
            if (last == null || !last.data.equals(from)) {
                workflow.add(from);
            }
            workflow.add(to);
            return this;
        }

        public Workflow build() {
            return workflow;
        }
    }
}
