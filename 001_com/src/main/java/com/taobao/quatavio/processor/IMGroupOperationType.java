/*
 * Lists group-chat operations, each with a numeric code and a display label. OP_DELETE and
 * OP_SEARCH share code 4, so the code alone does not identify an operation.
 */
package com.taobao.quatavio.processor;

public enum IMGroupOperationType {
    OP_ADD(3, "添加群成员"), OP_DELETE(4, "删除群成员"),OP_GROUP_CREATE(2,"创建群聊"),OP_GROUP_OWNER_CHANGE(5, "群主转让"),OP_SEARCH(4, "群成员搜索"),
    OP_ADD_ADMINI(6,"添加群管理员");

    public final int type;
    public final String desc;

    IMGroupOperationType(int type, String desc) {
        this.type = type;
        this.desc = desc;
    }
}
