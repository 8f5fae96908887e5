package com.quanoto.android.runtime.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CListUtil {

    /**
     * 过滤null列表
     */
    public static List filter(final List list) {
        if (list == null) {
            return new ArrayList<>(0);
        } else {
            return list;
        }
    }

    /**
     * 过滤null HashMap
     */
    public static HashMap f(final HashMap hashMap) {
        if (hashMap == null) {
            return new HashMap();
        } else {
            return hashMap;
        }
    }

    /**
     * 过滤null LinkedHashMap
     */
    public static LinkedHashMap f(final LinkedHashMap linkedHashMap) {
        if (linkedHashMap == null) {
            return new LinkedHashMap();
        } else {
            return linkedHashMap;
        }
    }

    /**
     * 获取长度
     */
    public static int getSize(List list) {
        return list == null ? 0 : list.size();
    }

    /**
     * 获取长度
     */
    public static int getSize(Object[] array) {
        return array == null ? 0 : array.length;
    }

    /**
     * 获取长度
     */
    public static int getHashSetSize(HashSet set) {
        return set == null ? 0 : set.size();
    }

    /**
     * 过滤null HashSet
     */
    public static HashSet filterHashSet(final HashSet set) {
        if (set == null) {
            return new HashSet();
        } else {
            return set;
        }
    }

    /**
     * Convert a varargs to ArrayList
     *
     * @return null if there are no elements
     */
    public static <T> ArrayList<T> toList(T... args) {
        if (args == null || args.length == 0) {
            return null;
        }
        ArrayList<T> list = new ArrayList<>();
        for (T arg : args) {
            list.add(arg);
        }
        return list;
    }

    /**
     * Convert a varargs Array
     *
     * @return null if there are no elements
     */
    public static <T> T[] toArray(T... args) {
        if (args == null || args.length == 0) {
            return null;
        }
        return args;
    }

    /**
     * Convert a varargs to HashSet
     *
     * @return null if there are no elements
     */
    public static HashSet toHashSet(Enum... args) {
        if (args == null || args.length == 0) {
            return null;
        }
        HashSet set = new HashSet();
        for (Enum arg : args) {
            set.add(arg);
        }
        return set;
    }

    /**
     * Convert a varargs to HashSet
     *
     * @return null if there are no elements
     */
    public static HashSet toHashSet(Object... args) {
        if (isEmpty(args)) {
            return null;
        } else {
            HashSet set = new HashSet();
            for (Object arg : args) {
                set.add(arg);
            }
            return set;
        }
    }

    /**
     * 是否存在特定元素
     */
    public static boolean existInHashSet(HashSet set, Object obj) {
        return !isEmptySet(set) && set.contains(obj);
    }

    /**
     * 清除没有用数据
     */
    public static List clear(final List list) {
        List copy = list;
        if (copy == null) {
            copy = new ArrayList(0);
        } else {
            copy.clear();
        }
        return copy;
    }

    /**
     * 清除没有用数据
     */
    public static HashSet clear(final HashSet set) {
        HashSet copy = set;
        if (copy == null) {
            copy = new HashSet(0);
        } else {
            copy.clear();
        }
        return copy;
    }

    /**
     * check list
     */
    public static boolean checkListEmpty(ArrayList... args) {
        // 非法检测
        if (args == null) {
            return true;
        }
        for (ArrayList arrV : args) {
            if (isEmpty(arrV)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判定列表是否为空
     *
     * @param list
     * @return boolean
     */
    public static boolean isEmpty(List list) {
        return list == null || list.size() == 0;
    }


    /**
     * 判定集合参数是否为空
     *
     * @param list
     * @return boolean
     */
    public static boolean isEmpty(Collection list) {
        return list == null || list.size() == 0;
    }

    /**
     * 判定数组是否为空
     *
     * @param array
     * @return boolean
     */
    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    /**
     * 判定Map是否为空
     *
     * @param map 列表对象
     */
    public static boolean isEmpty(Map map) {
        return map == null || map.size() == 0;
    }

    /**
     * 判定HashSet是否为空
     *
     * @param set 列表对象
     */
    public static boolean isEmptySet(HashSet set) {
        return set == null || set.size() == 0;
    }

    /**
     * 清除Map里面所有参数
     *
     * @param map
     */
    public static void clear(Map map) {
        if (map != null) {
            map.clear();
        }
    }

    /**
     * 判断一个索引值是否合法
     *
     * @param list  数组
     * @param index 索引值
     * @return 是否合法
     */

    public static boolean isIndexAvailable(List list, int index) {
        // 有效索引必定不小于0，小于0的索引值全部是非法索引
        if (index < 0) {
            return false;
        }
        // 有效索引固然必定要小于总元素个数
        return index < getSize(list);
    }

    /**
     * 建立ArrayList总是要放置相同的data
     *
     * @param size 元素个数
     * @param data 每个位置放置的数据
     */
    public static <T> ArrayList<T> createList(int size, T data) {
        ArrayList<T> list = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            list.add(data);
        }
        return list;
    }

    /**
     * 判断一个索引值是否合法
     *
     * @param array 数组
     * @param index 索引值
     * @return 是否合法
     */
    public static boolean isIndexAvailable(Object[] array, int index) {
        // 有效索引必定不小于0，小于0的索引值全部是非法索引
        if (index < 0) {
            return false;
        }

        // 有效索引固然必定要小于总元素个数
        return index < getSize(array);
    }

    /**
     * 从集合中获得指定索引值的对象
     *
     * @param list  数组
     * @param index 索引值
     * @param <T>   对象类型
     * @return 对象
     */
    public static <T> T getItem(List<T> list, int index) {
        if (isEmpty(list)) {
            return null;
        }
        if (index < 0 || index >= getSize(list)) {
            return null;
        }
        return list.get(index);
    }

    /**
     * 从数组中获取指定索引值的对象
     *
     * @param items Object array
     * @param index 索引值
     * @return T
     */
    public static <T> T getItemByArray(T[] items, int index) {
        if (isEmpty(items)) {
            return null;
        }
        if (index < 0 || index >= getSize(items)) {
            return null;
        }
        return items[index];
    }

    /**
     * 将数组各项依次拼接，每项之后追加分隔符
     *
     * @param paths
     * @param separator
     */
    public static String toString(String[] paths, String separator) {
        if (paths != null) {
            StringBuilder builder = new StringBuilder();
            for (String path : paths) {
                builder.append(StringUtil.f(path));
                builder.append(StringUtil.f(separator));
            }
            return builder.toString();
        }
        return "";
    }

    /**
     * Add item in list
     *
     * @param value
     * @return Boolean true is Success, false is Fail
     */
    public static boolean add(ArrayList valueList, Object value) {
        if (valueList != null && value != null) {
            return valueList.add(value);
        } else {
            return false;
        }
    }
}
