/*
 * Serializable page of messages with paging counters and a list of RefreshMessage entries; the
 * counters start at 0 until set. RefreshMessage identity rests on id and feedID only. Two entries
 * with the same pair therefore count as equal in sets and list lookups, even when their read state
 * or text differ.
 */
package com.taobao.shoppingstreets.business.datatype;

import java.io.Serializable;
import java.util.List;

public class FreshMessageResult implements Serializable {
    public boolean		    success;
    
    public int totalCount = 0;
    
    /**
     * hasRead is an int here, unlike the boolean of the same name on each message.
     */
    public int hasRead;
    
    public int pageSize;
    
    public int startRow;
    
    public int nextPageNo = 0;
    
    public int totalPageCount = 0;
    
    public List<RefreshMessage>  dataList;
    
    public static class RefreshMessage implements Serializable{
        public long                    id;
        public long                    feedID;
        public long                    commentID = 0;
        public long                    fromUserId;
        public long                    feedOwnerId;
        public String                content;
        public String                createTime;
        public String                createTimeER;
        
        public boolean				hasRead;
        
        public String fromUserName;
        
        public String feadUrl;
        public String picUrl;
        public boolean isArticleDelete = false;
        public boolean isCommentDelete = false;
        public int messageTemplate;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof RefreshMessage)) return false;

            RefreshMessage that = (RefreshMessage) o;

            // Example: id 5 with feedID 9 equals another entry with id 5 and feedID 9, even if its
            // content differs.
            if (this.id != that.id) return false;
            return this.feedID == that.feedID;
        }

        @Override
        public int hashCode() {
            // Hashes exactly the two fields equals compares, which keeps the equals and hashCode
            // contract.
            int result = (int) (id ^ (id >>> 32));
            result = 31 * result + (int) (feedID ^ (feedID >>> 32));
            return result;
        }
    }
}
