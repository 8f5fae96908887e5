package com.taobao.quatavio.ui.view.flowlayout;

/**
 * One choice shown by {@link TagListView}: an id, a title and its checked and enabled states.
 */
public class Tag {
    private int id;
    private String title;
    private boolean checked;
    private boolean enable = true;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
