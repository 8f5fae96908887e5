/*
 * Collects store and user mentions for fastjson serialization and defines Model, a single mention
 * entry. Model has two kinds chosen by type: store (0) uses storeId/storeName, and user (1) uses
 * userId/userName. Equality, hashing, validity and the rendered mention text each read only the
 * pair that matches the type. Model also travels through Android Parcels, written and read in one
 * fixed field order.
 */
package com.taobao.quatavio.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FreshAtModels implements Serializable {
    public List<Model> store = new ArrayList<Model>();
    public List<Model> user = new ArrayList<Model>();

    /**
     * The JSON holds the store and user lists; Model.isChecked is left out by its JSONField
     * annotation.
     */
    public static String getJsonString(FreshAtModels ob) {
        return JSON.toJSONString(ob);
    }

    /**
     * Drops null models and models missing a store name or id. The type is not checked, so only
     * the store fields matter here.
     */
    public void addStore(Model ob) {
        if (ob != null && !TextUtils.isEmpty(ob.getStoreName()) && !TextUtils.isEmpty(ob.getStoreId())) {
            store.add(ob);
        }
    }

    /**
     * The same filter for users: both userName and userId must be non-empty.
     */
    public void addUser(Model ob) {
        if (ob != null && !TextUtils.isEmpty(ob.getUserName()) && !TextUtils.isEmpty(ob.getUserId()))
            user.add(ob);
    }

    public List<Model> getStore() {
        return store;
    }

    public List<Model> getUser() {
        return user;
    }

    /**
     * Setters replace a whole list, and a null argument is stored as given.
     */
    public void setStore(List<Model> store) {
        this.store = store;
    }

    public void setUser(List<Model> user) {
        this.user = user;
    }

    public static class Model implements Parcelable, Serializable {
        /**
         * Type codes. The no-arg constructor leaves type at -1, which isExactly rejects and which
         * renders as empty text.
         */
        public static final int StoreType = 0;
        public static final int UserType = 1;

        public static final Parcelable.Creator<Model> CREATOR = new Parcelable.Creator<Model>() {
            @Override
            public Model createFromParcel(Parcel source) {
                return new Model(source);
            }

            @Override
            public Model[] newArray(int size) {
                return new Model[size];
            }
        };
        public String storeId;
        public String storeName;
        public int type = -1;

        public String userId;
        public String userName;

        /**
         * Excluded from JSON by serialize = false, and not written to the Parcel either, so it
         * resets to false on both paths.
         */
        @JSONField(serialize = false)
        public boolean isChecked = false;

        public Model() {

        }

        public Model(int type, String storeId, String storeName, String userId, String userName) {
            this.storeId = storeId;
            this.storeName = storeName;
            this.type = type;
            this.userId = userId;
            this.userName = userName;
        }

        /**
         * Places id and atString into the store or user fields according to type; any other type
         * sets only the type and leaves all four strings null.
         */
        public Model(int type, String id, String atString) {
            this.type = type;
            if (type == StoreType) {
                storeId = id;
                storeName = atString;
            } else if (type == UserType) {
                userId = id;
                userName = atString;
            }
        }

        /**
         * Reads in exactly the order writeToParcel writes: type, userId, userName, storeId,
         * storeName. Changing either side alone misaligns every later field.
         */
        public Model(Parcel source) {
            type = source.readInt();
            userId = source.readString();
            userName = source.readString();
            storeId = source.readString();
            storeName = source.readString();
        }

        /**
         * Returns the name followed by a U+2005 space and no "@". For example, user "Ann" gives
         * "Ann" plus that space, and an unknown type gives "".
         */
        public static String getAtStringWithOutBegin(Model ob) {
            if (ob.getType() == 0) {
                return ob.getStoreName() + "\u2005";
            } else if (ob.getType() == 1) {
                return ob.getUserName() + "\u2005";
            } else {
                return "";
            }
        }

        public static String getAtStringWithOutBeginAt(Model ob) {
            if (ob.getType() == 0) {
                return "@" + ob.getStoreName() + "\u2005";
            } else if (ob.getType() == 1) {
                return "@" + ob.getUserName() + "\u2005";
            } else {
                return "";
            }
        }

        /**
         * True only when both the id and the name for the model's type are non-empty. A null model
         * or an unknown type gives false.
         */
        public static boolean isExactly(Model ob) {
            if (ob == null)
                return false;
            boolean is = false;
            if (ob.getType() == StoreType) {
                is = !TextUtils.isEmpty(ob.getStoreId()) && !TextUtils.isEmpty(ob.getStoreName());
            } else if (ob.getType() == UserType) {
                is = !TextUtils.isEmpty(ob.getUserId()) && !TextUtils.isEmpty(ob.getUserName());
            }
            return is;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Model)) return false;

            Model model = (Model) o;

            // Models of different types are never equal. Within a type, only that type's id and
            // name are compared, and two distinct objects of an unknown type are unequal.
            if (type != model.type) return false;
            if (type == 1) {
                if (userId != null ? !userId.equals(model.userId) : model.userId != null) return false;
                return !(userName != null ? !userName.equals(model.userName) : model.userName != null);
            } else if (type == 0) {
                if (storeId != null ? !storeId.equals(model.storeId) : model.storeId != null) return false;
                return !(storeName != null ? !storeName.equals(model.storeName) : model.storeName != null);
            }
            return false;
        }

        public String getStoreId() {
            return storeId;
        }

        public String getStoreName() {
            return storeName;
        }

        public int getType() {
            return type;
        }

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        @Override
        public int hashCode() {
            // The hash mirrors equals: it starts from type and mixes in the matching id and name
            // with factor 31. For example, a user with null id and name hashes to 31*(31*1+0)+0 =
            // 961, and an unknown type hashes to the type value itself.
            if (type == 1) {
                int result = type;
                result = 31 * result + (userId != null ? userId.hashCode() : 0);
                result = 31 * result + (userName != null ? userName.hashCode() : 0);
                return result;
            } else if (type == 0) {
                int result = type;
                result = 31 * result + (storeId != null ? storeId.hashCode() : 0);
                result = 31 * result + (storeName != null ? storeName.hashCode() : 0);
                return result;
            }
            return type;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }

        public void setStoreId(String storeId) {
            this.storeId = storeId;
        }

        public void setStoreName(String storeName) {
            this.storeName = storeName;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(type);
            dest.writeString(userId);
            dest.writeString(userName);
            dest.writeString(storeId);
            dest.writeString(storeName);
        }
    }
}
