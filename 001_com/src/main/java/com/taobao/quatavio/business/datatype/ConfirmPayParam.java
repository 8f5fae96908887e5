/*
 * Request parameters for confirming an offline payment: trade number, the total, undiscountable
 * and actually paid fees, the pay channel, and the used coupons as a preformatted string.
 * QuansSortParam collects coupon entries, each a deducted fee, a snapshot id and optional instance
 * ids, in the order addSortField is called.
 */
package com.taobao.quatavio.business.datatype;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 线下买单确认支付接口请求参数
 */
public class ConfirmPayParam implements Serializable {

    /**
     * <code>
     * [
     {
         "deductedFee":0,
         "instanceIds","ping123456",
         "snapshotId":1
     },
     {
         "deductedFee":1000,
         "instanceIds","ping123456",
         "snapshotId":2
     }
     ]
     * </code>
     */
    public String quans;//使用的卷列表

    /**
     * Fee fields are long values taken as given; this class neither checks nor relates them.
     */
    public String tradeNo;//预下单返回的subOrderTradeNo字段
    public long totalFee;//用户输入的金额加整数金额的和
    public long undiscountableFee;//不参与优惠金额
    public long actPayFee;//实际支付金额
    public String payChannel;

    /**
     * 优惠券排序对象
     */
    public static class QuansSortParam {
        /**
         * A non-static inner class, so each instance needs an enclosing QuansSortParam.
         * addSortField supplies one automatically.
         */
        public class QuanListSortField {
            private long snapshotId;//卷快照
            private long deductedFee;//使用的卷金额按顺序排列
            private String instanceIds;//使用的卡时候必须填写

            /**
             * This constructor leaves instanceIds null, for coupons that are not cards.
             */
            public QuanListSortField(long deductedFee, long snapshotId) {
                this.deductedFee = deductedFee;
                this.snapshotId = snapshotId;
            }

            public QuanListSortField(long deductedFee, String instanceIds, long snapshotId) {
                this.deductedFee = deductedFee;
                this.instanceIds = instanceIds;
                this.snapshotId = snapshotId;
            }

            public long getDeductedFee() {
                return deductedFee;
            }

            public void setDeductedFee(long deductedFee) {
                this.deductedFee = deductedFee;
            }

            public String getInstanceIds() {
                return instanceIds;
            }

            public void setInstanceIds(String instanceIds) {
                this.instanceIds = instanceIds;
            }

            public long getSnapshotId() {
                return snapshotId;
            }

            public void setSnapshotId(long snapshotId) {
                this.snapshotId = snapshotId;
            }
        }

        /**
         * 优惠券排序信息 集合
         */
        private List<QuanListSortField> sortFields = new ArrayList<>();

        /**
         * Appends to the end of the list, so entries keep the order of the calls.
         */
        public void addSortField(long deductedFee, long snapshotId) {
            sortFields.add(new QuanListSortField(deductedFee, snapshotId));
        }

        public void addSortField(long deductedFee, String instanceIds, long snapshotId) {
            sortFields.add(new QuanListSortField(deductedFee, instanceIds, snapshotId));
        }

        /**
         * Returns the live list; changes to it alter this object's entries.
         */
        public List<QuanListSortField> getSortFields() {
            return sortFields;
        }

        /**
         * Replaces the whole list. If it is set to null, later addSortField calls throw
         * NullPointerException.
         */
        public void setSortFields(List<QuanListSortField> sortFields) {
            this.sortFields = sortFields;
        }
    }
}
