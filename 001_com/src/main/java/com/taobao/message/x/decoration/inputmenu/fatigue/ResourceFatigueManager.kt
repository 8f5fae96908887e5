/*
 * Counts how often a resource was shown per key and decides whether it has been shown too often.
 * Each key maps to a JSON LocalExposureConfig in one SharedPreferences file, with one slot each
 * for minute, day, week and month. A slot holds a period index and a count. incFatigue bumps or
 * resets the slots named by the enabled rules and writes the config back. isFatigue reads the same
 * key and is true when any enabled rule's slot for the current period has reached its frequency.
 */
package com.taobao.message.x.decoration.inputmenu.fatigue

import com.alibaba.fastjson.JSON
import com.taobao.message.kit.util.SharedPreferencesUtil
import com.taobao.message.x.decoration.inputmenu.fatigue.model.FatiguePeriodType
import com.taobao.message.x.decoration.inputmenu.fatigue.model.FatigueRule
import com.taobao.message.x.decoration.inputmenu.fatigue.model.local.LocalExposureConfig
import com.taobao.message.x.decoration.inputmenu.fatigue.model.local.LocalExposureItem
import java.util.Calendar

object ResourceFatigueManager {


    /**
     * Example: a DAY rule with frequency 3 and stored day slot {index 120, count 3} returns true
     * on day-of-year 120; on day 121 the index differs, the count is taken as 0, and the result is
     * false.
     */
    fun isFatigue(fatigueList: List<FatigueRule>, fatigueKey:String):Boolean{
        val localExposureConfig = getLocalExposureConfig(fatigueKey)
        val calendar = Calendar.getInstance()
        var isFatigue = false
        val minute = calendar.get(Calendar.MINUTE)
        val day = calendar.get(Calendar.DAY_OF_YEAR)
        val week = calendar.get(Calendar.WEEK_OF_YEAR)
        val month = calendar.get(Calendar.MONTH)
        // Disabled rules are skipped. There is no early exit, so every enabled rule is checked,
        // and once any rule gives true the result stays true.
        for (fatigueRule in fatigueList){
            if (!fatigueRule.enable){
                continue
            }

            //获取对应的判断类型
            val item: LocalExposureItem?
            var currentIndex = 0
            // Indexes are raw Calendar field values: MINUTE 0–59, DAY_OF_YEAR, WEEK_OF_YEAR and
            // MONTH 0–11. Any other period type is checked against the day slot.
            when(fatigueRule.periodType){
                FatiguePeriodType.MINUTE->{
                    item = localExposureConfig.minute
                    currentIndex = minute
                }
                FatiguePeriodType.DAY->{
                    item = localExposureConfig.day
                    currentIndex = day
                }
                FatiguePeriodType.WEEK->{
                    item = localExposureConfig.week
                    currentIndex = week
                }
                FatiguePeriodType.MONTH->{
                    item = localExposureConfig.month
                    currentIndex = month
                }
                else->{
                    item = localExposureConfig.day
                    currentIndex = day
                }
            }
            // rules without a stored record are skipped; any rule with a record that reaches its frequency makes the result true
            if (item != null){
                var exposureCount = 0
                if (currentIndex == item.index){
                    exposureCount = item.count
                }
                isFatigue = isFatigue || exposureCount >= fatigueRule.frequency
            }
        }
        return isFatigue
    }

    /**
     * Any exception while reading or parsing the stored string yields a new empty config, so
     * callers always get an object.
     */
    private fun getLocalExposureConfig(fatigueKey:String):LocalExposureConfig{
        var result:LocalExposureConfig
        try {
            result = JSON.parseObject(SharedPreferencesUtil.getStringSharedPreference(FATIGUE_SP_FILE_NAME, fatigueKey), LocalExposureConfig::class.java)
        }catch (exception:Exception){
            result = LocalExposureConfig()
        }
        return result
    }

    //曝光+1
    fun incFatigue(fatigueKey:String, fatigueList:List<FatigueRule>){
        val localExposureConfig = getLocalExposureConfig(fatigueKey)
        val calendar = Calendar.getInstance()
        val minute = calendar.get(Calendar.MINUTE)
        val day = calendar.get(Calendar.DAY_OF_YEAR)
        val week = calendar.get(Calendar.WEEK_OF_YEAR)
        val month = calendar.get(Calendar.MONTH)
        for (fatigueRule in fatigueList){
            if (!fatigueRule.enable){
                continue
            }
            when(fatigueRule.periodType){
                FatiguePeriodType.MINUTE->{
                    val item = localExposureConfig.minute
                    // A missing slot is created with count 1 for the current period, and the loop
                    // moves to the next rule.
                    if (item == null){
                        localExposureConfig.minute = LocalExposureItem(minute,1)
                        continue
                    }
                    // Same period index: add one; a new period: restart the count at 1 under the
                    // new index. The day, week and month branches below follow the same pattern.
                    if (minute == item.index){
                        item.count++
                    }else{
                        item.index = minute
                        item.count = 1
                    }
                }
                FatiguePeriodType.DAY->{
                    val item = localExposureConfig.day
                    if (item == null){
                        localExposureConfig.day = LocalExposureItem(day,1)
                        continue
                    }
                    if (day == item.index){
                        item.count++
                    }else{
                        item.index = day
                        item.count = 1
                    }

                }
                FatiguePeriodType.WEEK->{
                    val item = localExposureConfig.week
                    if (item == null){
                        localExposureConfig.week = LocalExposureItem(week,1)
                        continue
                    }
                    if (week == item.index){
                        item.count++
                    }else{
                        item.index = week
                        item.count = 1
                    }
                }
                FatiguePeriodType.MONTH->{
                    val item = localExposureConfig.month
                    if (item == null){
                        localExposureConfig.month = LocalExposureItem(month,1)
                        continue
                    }
                    if (month == item.index){
                        item.count++
                    }else{
                        item.index = month
                        item.count = 1
                    }
                }
                else->{

                }
            }
        }
        // Saves the whole config once after the loop, even when no rule was enabled.
        SharedPreferencesUtil.addStringSharedPreference(FATIGUE_SP_FILE_NAME, fatigueKey, JSON.toJSONString(localExposureConfig))

    }


    const val FATIGUE_SP_FILE_NAME = "ResourceFatigue_sp_file"
    const val TAG = "ResourceFatigueManager"
}
