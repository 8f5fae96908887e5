package com.taobao.quatavio.model;

import android.text.TextUtils;

import com.taobao.quatavio.manager.LocalFileHelper;
import com.taobao.quatavio.utils.CommonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Resource identified by key alone: equals and hashCode use only key, so a set keeps one entry per
 * key.
 */
public class Resource implements Serializable {
    private static final long serialVersionUID = 6178738993419251996L;

    /**
     * Shared by all instances and set only once, from the first constructor call. Later matherName
     * values are then ignored.
     */
    public static String BasePath="";

    public String url;
    public String name;
    public boolean isExactly=false;
    public String md5;
    public String key;
    public String filePath;

    public Resource(String _origin,String matherName){
        if(TextUtils.isEmpty(BasePath)){
            BasePath = LocalFileHelper.getResourceDirectoryPath(matherName);
        }
        if(!TextUtils.isEmpty(_origin)){
            handleString(_origin);
        }

    }

    /**
     * Keeps only well-formed resources. Entries with the same key collapse into one.
     */
    public static Set<Resource> getResourceSet(List<String> _origins,String path){
        Set<Resource> set=new HashSet<Resource>();
        if(_origins != null && _origins.size() > 0) {
            for (String _origin : _origins) {
                Resource resource = new Resource(_origin,path);
                if(resource.isExactly){
                    set.add(resource);
                }
            }
        }
        return set;
    }
    /**
     * Collects the entries that fail parsing or checks; a List, so duplicates are kept.
     */
    public static List<Resource> getNotVaildResourceSet(List<String> _origins,String path){
        List<Resource> list=new ArrayList<Resource>();
        if(_origins != null && _origins.size() > 0) {
            for (String _origin : _origins) {
                Resource resource = new Resource(_origin,path);
                if(!resource.isExactly){
                    list.add(resource);
                }
            }
        }
        return list;
    }

    // Parses "<path>/<name>-<md5>.<ext>" into name, md5, key and url
    private void handleString(String _origin){
        // Input that makes a substring call throw is swallowed, leaving isExactly false and the
        // later fields unset.
        try{
            // Example: "/res/app-ab12.js" gives name "app-ab12.js", md5 "ab12" and key "app-.js".
            int firstIndex=_origin.lastIndexOf("-");
            int lastIndex=_origin.indexOf(".",firstIndex);
            int lastIndex2=_origin.lastIndexOf("/");
            name=_origin.substring(lastIndex2<0?0:lastIndex2+1,_origin.length());
            md5=_origin.substring(firstIndex+1,lastIndex);
            key=name.replace(md5,"");
            // A protocol-relative "//host/..." path gets "https:"; any other path is prefixed with
            // the node host name.
            if(_origin.startsWith("//")){
                url="https:"+_origin;
            }else{
                url= CommonUtil.getNodeHostName()+_origin;
            }
            // A key of ".temp" is rejected as a temporary file.
            if(!TextUtils.isEmpty(md5) && !md5.contains("/")&&!TextUtils.isEmpty(key)&&!TextUtils.isEmpty(name) && !key.equals(".temp")){
                isExactly=true;
            }

            filePath=BasePath+"/"+name;
        }catch (Exception e){
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Resource)) return false;

        Resource resource = (Resource) o;

        if (key != null ? !key.equals(resource.key) : resource.key != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        return key != null ? key.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "Resource{" +
                "name='" + name + '\'' +
                '}';
    }
}
