/*
 * Holds a serializable response payload for a home header: two keyword lists, a category list and
 * an optional default category index, with nested value types for keywords and categories. Every
 * getter, equals and hashCode first checks its class's static $ipChange. When that field is set,
 * the method returns whatever ipc$dispatch yields for a fixed string key and skips the body below.
 * Otherwise equality and hashing go field by field, so whole instances compare by the contents and
 * order of their lists.
 */
package com.taobao.quatavio.business;

import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class HomeHeaderGetResponseDataInfo implements Serializable {
    /**
     * Static, so one value governs every instance of the outer class; static fields are not part
     * of Java serialization in any case. The nested classes declare their own field of the same
     * name, which shadows this one inside them.
     */
    public transient static volatile IpChange $ipChange;
    /**
     * A keyword entry made of two strings; equals and hashCode use both, and either may be null.
     */
    public static class KeyWordDTO implements Serializable {
        public transient static volatile IpChange $ipChange;
        public String title;
        public String bus;
        public String getTitle() {
                // When the static field is set, the call is forwarded with the receiver as the
                // only argument and the result is cast to String, so the field below is never
                // read; a result of another type would throw ClassCastException.
                if (($ipChange != null) && ($ipChange instanceof IpChange)) {
                        return  (String)$ipChange.ipc$dispatch("b5267f97", new Object[]{this});
                    }
            return title;
        }
        public String getBus() {
                if (($ipChange != null) && ($ipChange instanceof IpChange)) {
                        return  (String)$ipChange.ipc$dispatch("b6ae51ef", new Object[]{this});
                    }
            return bus;
        }
        @Override
        public boolean equals(Object o) {
                if (($ipChange != null) && ($ipChange instanceof IpChange)) {
                        return  (Boolean)$ipChange.ipc$dispatch("6c2a9726", new Object[]{this, o});
                    }
            // Identity short-circuits first; getClass rather than instanceof means a subclass
            // instance never equals a KeyWordDTO, which keeps equals symmetric.
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            KeyWordDTO that = (KeyWordDTO) o;
            // Objects.equals treats two nulls as equal, so entries whose fields are both null
            // compare equal.
            return Objects.equals(title, that.title) &&
                    Objects.equals(bus, that.bus);
        }
        @Override
        public int hashCode() {
                if (($ipChange != null) && ($ipChange instanceof IpChange)) {
                        return  ((Number)$ipChange.ipc$dispatch("53a9ab15", new Object[]{this})).intValue();
                    }
            // Arrays-style hash over the fields in order: for title "a" and bus null the result is
            // 31*(31*1+97)+0 = 3968. Keep this field list in step with equals so that equal
            // objects hash equally.
            return Objects.hash(title, bus);
        }
    }
    /**
     * A category entry; all seven fields take part in equals and hashCode.
     */
    public static class CategoryDTO implements Serializable {
        public transient static volatile IpChange $ipChange;
        public String cid;
        public String name;
        public String icon;
        public String selectedIcon;
        /**
         * Primitive, so a value that was never set stays 0 rather than null.
         */
        public int containerType;
        public String containerUrl;
        public boolean useTransparentEffect;

        public String getCid() {
                if (($ipChange != null) && ($ipChange instanceof IpChange)) {
                        return  (String)$ipChange.ipc$dispatch("5686c271", new Object[]{this});
                    }
            return cid;
        }

        public String getName() {
                if (($ipChange != null) && ($ipChange instanceof IpChange)) {
                        return  (String)$ipChange.ipc$dispatch("7c09e698", new Object[]{this});
                    }
            return name;
        }

        public String getIcon() {
                if (($ipChange != null) && ($ipChange instanceof IpChange)) {
                        return  (String)$ipChange.ipc$dispatch("2e32456a", new Object[]{this});
                    }
            return icon;
        }

        public String getSelectedIcon() {
                if (($ipChange != null) && ($ipChange instanceof IpChange)) {
                        return  (String)$ipChange.ipc$dispatch("eec75d0f", new Object[]{this});
                    }
            return selectedIcon;
        }

        public int getContainerType() {
                if (($ipChange != null) && ($ipChange instanceof IpChange)) {
                        return  ((Number)$ipChange.ipc$dispatch("c9e0d9f", new Object[]{this})).intValue();
                    }
            return containerType;
        }

        public String getContainerUrl() {
                if (($ipChange != null) && ($ipChange instanceof IpChange)) {
                        return  (String)$ipChange.ipc$dispatch("266565d5", new Object[]{this});
                    }
            return containerUrl;
        }

        public boolean isUseTransparentEffect() {
                if (($ipChange != null) && ($ipChange instanceof IpChange)) {
                        // The dispatched result is cast to Boolean and unboxed; a null result
                        // would throw NullPointerException here.
                        return  (Boolean)$ipChange.ipc$dispatch("2d983091", new Object[]{this});
                    }
            return useTransparentEffect;
        }
        @Override
        public boolean equals(Object o) {
                if (($ipChange != null) && ($ipChange instanceof IpChange)) {
                        return  (Boolean)$ipChange.ipc$dispatch("6c2a9726", new Object[]{this, o});
                    }
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            CategoryDTO that = (CategoryDTO) o;
            // The primitive fields are compared first with ==, then the strings null-safely; the
            // && chain stops at the first difference.
            return containerType == that.containerType &&
                    useTransparentEffect == that.useTransparentEffect &&
                    Objects.equals(cid, that.cid) &&
                    Objects.equals(name, that.name) &&
                    Objects.equals(icon, that.icon) &&
                    Objects.equals(selectedIcon, that.selectedIcon) &&
                    Objects.equals(containerUrl, that.containerUrl);
        }
        @Override
        public int hashCode() {
                if (($ipChange != null) && ($ipChange instanceof IpChange)) {
                        return  ((Number)$ipChange.ipc$dispatch("53a9ab15", new Object[]{this})).intValue();
                    }
            // containerType and useTransparentEffect are boxed for Objects.hash, whose result
            // depends on the order of its arguments.
            return Objects.hash(cid, name, icon, selectedIcon, containerType, containerUrl, useTransparentEffect);
        }
    }

    /**
     * The three lists may be null; the getters return them as stored.
     */
    public List<KeyWordDTO> welcome;
    public List<KeyWordDTO> search;
    public List<CategoryDTO> category;
    /**
     * Boxed, so it may be null; callers must check it before unboxing.
     */
    public Integer defaultCategoryIndex;
    public List<KeyWordDTO> getWelcome() {
            if (($ipChange != null) && ($ipChange instanceof IpChange)) {
                    // The cast to List<KeyWordDTO> is unchecked, so a wrongly typed dispatch
                    // result fails only later, when an element is read as a KeyWordDTO.
                    return  (List<KeyWordDTO>)$ipChange.ipc$dispatch("16327034", new Object[]{this});
                }
        return welcome;
    }
    public List<KeyWordDTO> getSearch() {
            if (($ipChange != null) && ($ipChange instanceof IpChange)) {
                    return  (List<KeyWordDTO>)$ipChange.ipc$dispatch("3b379582", new Object[]{this});
                }
        return search;
    }
    public List<CategoryDTO> getCategory() {
            if (($ipChange != null) && ($ipChange instanceof IpChange)) {
                    return  (List<CategoryDTO>)$ipChange.ipc$dispatch("9a75b7ec", new Object[]{this});
                }
        return category;
    }
    public Integer getDefaultCategoryIndex() {
            if (($ipChange != null) && ($ipChange instanceof IpChange)) {
                    return  (Integer)$ipChange.ipc$dispatch("67f4ad57", new Object[]{this});
                }
        return defaultCategoryIndex;
    }
    @Override
    public boolean equals(Object o) {
            if (($ipChange != null) && ($ipChange instanceof IpChange)) {
                    return  (Boolean)$ipChange.ipc$dispatch("6c2a9726", new Object[]{this, o});
                }
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        HomeHeaderGetResponseDataInfo that = (HomeHeaderGetResponseDataInfo) o;
        // List equality is element-wise and order-sensitive and calls the nested equals, so the
        // same keywords in a different order make two objects unequal.
        return Objects.equals(welcome, that.welcome) &&
                Objects.equals(search, that.search) &&
                Objects.equals(category, that.category) &&
                Objects.equals(defaultCategoryIndex, that.defaultCategoryIndex);
    }
    @Override
    public int hashCode() {
            if (($ipChange != null) && ($ipChange instanceof IpChange)) {
                    // The dispatched result may be any Number; intValue truncates it to an int.
                    return  ((Number)$ipChange.ipc$dispatch("53a9ab15", new Object[]{this})).intValue();
                }
        return Objects.hash(welcome, search, category, defaultCategoryIndex);
    }
}
