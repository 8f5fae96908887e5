/*
 * Null-tolerant helpers for lists, arrays, sets and maps, so callers can size, test, read or reset
 * a collection without checking for null first. Some helpers swap a null input for a new empty
 * collection, while toList, toArray and both toHashSet overloads return null, not an empty result,
 * when given no items. The emptiness checks, getSize and the index checks build on each other:
 * getItem, for example, relies on isEmpty and getSize to reject a bad index before calling get.
 */
package com.quanoto.android.megability_common_utils.utils;

import com.quanoto.android.megability_common_utils.string.StringUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CListUtil {

    /**
     * Returns the caller's own list when it is non-null, so later changes affect the original;
     * only a null input gets a fresh empty list.
     */
    public static List filter(List list) {
        return list == null ? new ArrayList(0) : list;
    }
    public static HashMap f(HashMap hashMap) {
        if(hashMap == null){
            return new HashMap();
        }
        return hashMap;
    }

    public static LinkedHashMap f(LinkedHashMap linkedHashMap) {
        if(linkedHashMap == null){
            return new LinkedHashMap();
        }
        return linkedHashMap;
    }

    public static int getSize(List list) {
        if(list == null){
            return 0;
        }
        return list.size();
    }

    public static int getSize(Object[] array){
        if(array == null){
            return 0;
        }
        return array.length;
    }

    public static int getHashSetSize(HashSet set) {
        if(set == null){
            return 0;
        }
        return set.size();
    }
    public static HashSet filterHashSet(HashSet set){
        if(set == null){
            return new HashSet();
        }
        return set;
    }

    /**
     * Null elements are still added, so toList(null, x) gives a two-element list; only an empty or
     * null argument array yields null.
     */
    public static <T> ArrayList<T> toList(T... items) {
        if (items == null || items.length == 0) {
            return null;
        }

        ArrayList<T> list = new ArrayList();
        for (T item : items) {

            list.add(item);
        }

        return list;
    }

    /**
     * Returns the varargs array itself rather than a copy, and null when it has no elements.
     */
    public static <T> T[] toArray(T... items) {
        if (items == null || items.length == 0){
            return null;
        }
        return items;
    }

    public static HashSet toHashSet(Enum... items) {
        if (items == null || items.length == 0) {
            return null;
        }
        HashSet set = new HashSet();
        for (Enum item : items) {
            set.add(item);
        }
        return set;
    }

    /**
     * isEmpty here resolves to the Object[] overload; equal items collapse into one, so three
     * arguments may give a one-element set.
     */
    public static HashSet toHashSet(Object... items) {
        if (isEmpty(items)) {
            return null;
        }
        HashSet hashSet = new HashSet();
        for (Object object : items) {
            hashSet.add(object);
        }
        return hashSet;
    }

    /**
     * A null or empty set answers false without calling contains.
     */
    public static boolean existInHashSet(HashSet hashSet, Object target){
        if(isEmptySet(hashSet)){
            return false;
        }
        return hashSet.contains(target);
    }

    /**
     * Empties a non-null list in place and returns that same instance; for null input only the
     * returned new list exists, so callers must keep the return value.
     */
    public static List clear(List list) {
        if (list == null) {
            list = new ArrayList(0);
        } else {
            list.clear();
        }
        return list;
    }

    public static HashSet clear(HashSet set){
        if (set == null) {
            set = new HashSet(0);
        } else {
            set.clear();
        }
        return set;
    }

    /**
     * True as soon as any one list is null or empty; with no lists passed at all, the loop never
     * runs and the result is false.
     */
    public static boolean checkListEmpty(ArrayList... lists) {
        if (lists == null) {
            return true;
        }

        for (ArrayList list : lists) {
            if (isEmpty(list)) {
                return true;
            }
        }

        return false;
    }


    /**
     * list == null || list.size() == 0
     */
    public static boolean isEmpty(List list) {
        return null == list || list.size() == 0;
    }
    public static boolean isEmpty(Collection collection){
        return null == collection || collection.size() == 0;
    }
    public static boolean isEmpty(Object[] array){
        return null == array || array.length == 0;
    }
    public static boolean isEmpty(Map map){
        return null == map || map.size() == 0;
    }
    public static boolean isEmptySet(HashSet set){
        return null == set || set.size() == 0;
    }

    public static void clear(Map map) {
        if (map != null) {
            map.clear();
        }
    }

    /**
     * index 是否可访问  0 <= index < list.size()
     */
    public static boolean isIndexAvailable(List list, int index) {
        // A null list has size 0 through getSize, so every index is then unavailable; for a list
        // of size 3, index 2 passes and index 3 fails.
        if (index < 0) {
            return false;
        }
        return index < getSize(list);
    }

    /**
     * 创建列表，所有元素都是同一个实例，修改一个，其他的都会变。
     */
    public static <T> ArrayList<T> createList(int size, T instance){
        // A negative size makes the ArrayList constructor throw IllegalArgumentException; a size
        // of 0 gives an empty list.
        ArrayList<T> list = new ArrayList<T>(size);
        for (int i = 0; i < size; i++) {
            list.add(instance);
        }
        return list;
    }

    /**
     * index 是否可访问  0 <= index < array.length
     */
    public static boolean isIndexAvailable(Object[] array, int index) {
        if (index < 0) {
            return false;
        }
        return index < getSize(array);
    }


    /**
     * A null result can mean an empty list, an out-of-range index, or a null element actually
     * stored at that index.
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


    public static <T> T getItemByArray(T[] list, int index) {

        if (isEmpty(list)) {
            return null;
        }

        if (index < 0 || index >= getSize(list)) {
            return null;
        }

        return list[index];
    }

    /**
     * The separator is appended after every element, including the last, so the result ends with
     * it; a null array gives an empty string.
     */
    public static String toString(String[] array, String splitStr) {
        String result = "";
        if (null != array) {

            StringBuilder sb = new StringBuilder();
            for (String str : array) {

                sb.append(StringUtil.safeSetString(str));

                sb.append(StringUtil.safeSetString(splitStr));
            }
            result = sb.toString();
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    public static boolean add(ArrayList list, Object object) {

        // Refuses null objects, so this path never puts a null into the list, and reports the
        // refusal as false.
        if (list == null || object == null) {
            return false;
        }
        return list.add(object);
    }
}
