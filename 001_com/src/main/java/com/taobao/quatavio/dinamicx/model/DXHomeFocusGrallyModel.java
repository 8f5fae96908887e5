/*
 * Serializable value model for a home focus gallery entry, with text, picture and video strings, a
 * start and end time, and a nested content column. Equality is by value over all fields.
 */
package com.taobao.quatavio.dinamicx.model;

import java.io.Serializable;
import java.util.Objects;

public class DXHomeFocusGrallyModel implements Serializable {

    public String bus;
    public ContentColumnBean contentColumn;
    public String startTime;
    public String pic;
    public String endTime;
    public String rid;
    public String pic2;
    public String title;
    public String live;
    public String subtitle;
    public String video;

    public String getContentColumnStr() {
        // Returns an empty string when there is no column, but returns null when the column exists
        // with a null name.
        return contentColumn == null ? "" : contentColumn.getName();
    }

    /**
     * Nested column whose equality and hash use both id and name, with null matching null.
     */
    public static class ContentColumnBean implements Serializable {

        public String id;
        public String name;

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || ContentColumnBean.class != o.getClass()) {
                return false;
            }
            ContentColumnBean that = (ContentColumnBean) o;
            return Objects.equals(name, that.name)
                    && Objects.equals(id, that.id);
        }

        @Override
        public int hashCode() {
            return Objects.hash(name, id);
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Exact class comparison, so a subclass instance is never equal to this one.
        if (o == null || DXHomeFocusGrallyModel.class != o.getClass()) {
            return false;
        }
        DXHomeFocusGrallyModel that = (DXHomeFocusGrallyModel) o;
        // contentColumn is compared with ContentColumnBean.equals, so two separately built columns
        // with the same id and name count as equal.
        return Objects.equals(bus, that.bus) &&
                Objects.equals(contentColumn, that.contentColumn) &&
                Objects.equals(startTime, that.startTime) &&
                Objects.equals(pic, that.pic) &&
                Objects.equals(endTime, that.endTime) &&
                Objects.equals(rid, that.rid) &&
                Objects.equals(pic2, that.pic2) &&
                Objects.equals(title, that.title) &&
                Objects.equals(live, that.live) &&
                Objects.equals(subtitle, that.subtitle) &&
                Objects.equals(video, that.video);
    }

    @Override
    public int hashCode() {
        // Hashes the same eleven fields that equals compares, in a different order, so equal
        // models still get equal hashes.
        return Objects.hash(bus, contentColumn, startTime, pic, endTime, rid, pic2, title, subtitle, video, live);
    }
}
