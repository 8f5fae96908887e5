/*
 * Builds the explanation text shown with a runtime-permission request. For contexts whose package
 * name equals MIAOJIE_PACKAGE_NAME, a non-empty caller text is kept, and an empty one is replaced
 * by the joined descriptions of the requested permissions from a lookup table. For every other
 * package, transfer returns the caller's text unchanged.
 */
package com.quanoto.android.runtimepermission;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;

/**
 * 权限文案转换处理
 * 目前只处理miaojie的文案 {@link PermissionTransfer#MIAOJIE_PACKAGE_NAME}
 */
public class PermissionTransfer {

    /**
     * Only a context whose getPackageName() equals this value gets any substitution in transfer;
     * every other package falls through to returning the original string.
     */
    private static final String MIAOJIE_PACKAGE_NAME = "com.taobao.quatavio";

    // key 表示ManifestPermission常量
    private final HashMap<String, String> permissionsMap = new HashMap<String, String>();

    public PermissionTransfer() {
        permissionsMap.put(android.Manifest.permission.READ_CONTACTS, "“喵街”想访问您的通讯录，为了帮您找到亲友中谁也在喵街一起买买买");
        permissionsMap.put(android.Manifest.permission.CAMERA, "“喵街”想访问您的相机，为了帮您扫描二维码或商品和互动等功能");
        permissionsMap.put(android.Manifest.permission.READ_PHONE_STATE, "“喵街”想访问您的电话状态，为了帮您提供个性化服务");
        permissionsMap.put(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, "“喵街”想访问您的手机存储，为了把图片等资源保存到您的手机");
        permissionsMap.put(android.Manifest.permission.ACCESS_COARSE_LOCATION, "“喵街”想访问您的位置，为了提供附近的商品、店铺及优惠资讯");
        permissionsMap.put(android.Manifest.permission.ACCESS_FINE_LOCATION, "“喵街”想访问您的位置，为了提供附近的商品、店铺及优惠资讯");
        permissionsMap.put(android.Manifest.permission.RECORD_AUDIO, "“喵街”想访问您的麦克风，为了帮您用语音搜索卖家商品等功能");
        permissionsMap.put(android.Manifest.permission.READ_EXTERNAL_STORAGE, "“喵街”想访问您的手机存储，为了把图片等资源保存到您的手机");
        permissionsMap.put("android.permission.WRITE_MEDIA_STORAGE", "“喵街”想访问您的手机存储，为了把图片等资源保存到您的手机");
        permissionsMap.put(android.Manifest.permission.GET_ACCOUNTS, "“喵街”想访问您的手机账号列表，为了将您的喵街账号保存在您的手机");
    }

    /**
     * 文案转换
     *
     * @param context     当前上下文
     * @param permissions 申请的权限列表，在原始文案为空的情况下把权限转为说明文案
     * @param str         原始文案
     * @return 转换后的文案
     */
    public String transfer(Context context, String[] permissions, String str) {
        String packageName = context.getPackageName();
        if (MIAOJIE_PACKAGE_NAME.equals(packageName)) {
            // 优先使用原文案
            if (!TextUtils.isEmpty(str)) {
                // A non-empty caller text wins even for the matching package, so the table is only
                // a fallback.
                return str;
            } else {
                // 请求的权限文案转换
                StringBuilder builder = new StringBuilder();
                // Precondition: permissions must not be null here, while null elements inside it
                // are skipped.
                for (String permission : permissions) {
                    if (permission == null) {
                        continue;
                    }
                    String desc = permissionsMap.get(permission);
                    if (desc != null) {
                        // 防重复
                        if (builder.indexOf(desc) < 0) {
                            // A newline goes only between entries, so CAMERA then RECORD_AUDIO
                            // gives "camera text\nmicrophone text" with no trailing separator.
                            if (builder.length() != 0) {
                                builder.append("\n");
                                builder.append(desc);
                            } else {
                                builder.append(desc);
                            }
                        }
                    }
                }
                // If no requested permission had a description, the builder is empty and the
                // method falls through to return the original empty or null str.
                if (builder.length() != 0) {
                    return builder.toString();
                }
            }
        }
        // 否则，保持原文案
        return str;
    }

}
