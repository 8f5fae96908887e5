/*
 * Describes one delivery day with its optional list of time slots. Each nested AppointmentTime
 * holds start and end strings plus flags for whether the slot can be picked and whether it is
 * preselected.
 */
package com.taobao.quatavio.business.datatype;

import java.io.Serializable;
import java.util.List;

public class AppointmentDay implements Serializable {
    public boolean today;
    public String date;

    /**
     * 日期如果在 配送范围, 那么就有选择时间列表, 不然就没有
     */
    public List<AppointmentTime> appointmentTimes;

    /**
     * 日期是否在配送范围里面
     */
    public boolean isInDeliverArea;

    /**
     * 默认的配送时间
     */
    public String defaultAppointmentTimeTips;

    /**
     * 配送时间段
     */
    public static class AppointmentTime implements Serializable {
        /**
         * 开始时间
         */
        public String startTime;

        /**
         * 结束时间
         */
        public String endTime;

        /**
         * When a slot is not selectable, selectDisableTip may hold the reason shown to the user.
         */
        public boolean selectable;
        public boolean selectDefault;

        /**
         * 这个不可选择的原因, 不一定有
         */
        public String selectDisableTip;
    }
}
