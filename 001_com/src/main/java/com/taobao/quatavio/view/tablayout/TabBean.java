/*
 * Holds one tab's title and, optionally, picture strings for its selected and unselected states,
 * along with a picture width kept as a string.
 */
package com.taobao.quatavio.view.tablayout;

public class TabBean{
    String title;
    String selectPic;
    String unSelectPic;
    /**
     * Stays "0" for title-only tabs; only the three-argument constructor changes it, to "28".
     */
    String picWidth="0";
    public TabBean(String title){
        this.title=title;
    }

    public String getPicWidth() {
        return picWidth;
    }

    public TabBean(String title,String selectPic ,String unSelectPic){
        this.title=title;
        this.selectPic=selectPic;
        this.picWidth="28";
        this.unSelectPic=unSelectPic;
    }

    public String getSelectPic() {
        return selectPic;
    }

    public String getTitle() {
        return title;
    }

    public String getUnSelectPic() {
        return unSelectPic;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
