/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.kit.provider;

/** Maps a conversation's business type to its data source and entity types. */
public interface ICvsBizTypeMapperProvider {
    /** The data source and entity type of a business type. */
    class Types {
        public String dataSourceType;
        public String entityType;

        public Types(String dataSourceType, String entityType) {
            this.dataSourceType = dataSourceType;
            this.entityType = entityType;
        }
    }

    /** The types of a business type, falling back to the default ones when it is unknown. */
    Types getTypesFromBizTypeAllowDegrade(String bizType);
}
