/* Stand-in for the DinamicX engine (com.taobao.android.dinamicx.*): no template is rendered; a render reports failure through the app's callbacks. See README. */
package com.taobao.android.dinamicx.template.download;

/**
 * A template: its name, version and download URL, and its files once unpacked.
 */
public class DXTemplateItem {

    public String name;
    public long version = -1;
    public String templateUrl;
    public DXTemplatePackageInfo packageInfo;

    public DXTemplateItem() {
    }

    /** name_version: identifies this version of the template. */
    public String getIdentifier() {
        return name + "_" + version;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DXTemplateItem)) {
            return false;
        }
        DXTemplateItem other = (DXTemplateItem) o;
        return version == other.version && (name == null ? other.name == null : name.equals(other.name));
    }

    @Override
    public int hashCode() {
        return (name == null ? 0 : name.hashCode()) * 31 + (int) (version ^ (version >>> 32));
    }

    @Override
    public String toString() {
        return "DXTemplateItem{" + name + ", " + version + ", " + templateUrl + "}";
    }
}
