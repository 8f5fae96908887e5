/*
 * Splits an archive file name, or the last path segment of a URL, into module, version, channel,
 * date or hash, and build. It then derives a key prefixed with arm64 or arm32. It recognises two
 * layouts: five dash-separated parts, or five underscore-separated parts ending in ".pars". Any
 * other name leaves the fields empty.
 */
package com.uc.webview.internal.setup.component;

import android.text.TextUtils;

import com.uc.webview.base.EnvInfo;

import java.io.File;
import java.net.URL;

final class ComponentNameParser {
    
    static ParsedName parse(String fileName) {
        // A URL is reduced to the file name of its path
        if (fileName.contains("//")) {
            // A malformed URL returns early with an empty name and an empty key, skipping key
            // derivation.
            try {
                URL url = new URL(fileName);
                File file = new File(url.getPath());
                fileName = file.getName();
            } catch (Throwable ex) {
                return new ParsedName("");
            } 
        }
        final ParsedName txt = new ParsedName(fileName);
        if (!TextUtils.isEmpty(fileName)) {
            // module-version-channel-date-build, or module-version-channel-hash-build
            String[] parts = fileName.split("-");
            // Exactly five parts are needed, so a name with any other number of dashes falls
            // through to the underscore layout.
            if (parts != null && parts.length == 5) {
                txt.module = parts[0];
                txt.version = parts[1];
                txt.channel = parts[2];
                txt.date = parts[3];
                txt.build = parts[4];
                // "m-1.0-ch-12345678-9" keeps date 12345678, while "m-1.0-ch-ab12-9" moves ab12
                // into hash.
                if (txt.date.length() != 8 || txt.date.contains(".")) {
                    txt.date = "";
                    txt.hash = parts[3];
                }
            } else {
                // module_Vversion_x_channel_Build<build>.pars
                parts = fileName.split("_");
                // "core_V1.2_x_beta_Build42.pars" gives module core, version 1.2 and channel beta.
                // The third part is ignored.
                if (parts != null && parts.length == 5 && fileName.endsWith(".pars")) {
                    txt.module = parts[0]; 
                    txt.version = parts[1];
                    txt.channel = parts[3];
                    if (txt.version.startsWith("V")) {
                        txt.version = txt.version.substring(1); 
                    }
                    String buildPart = parts[4]; 
                    if (buildPart.startsWith("Build")) {
                        // Drops the five-character "Build" prefix and the ".pars" suffix, so
                        // "Build42.pars" gives 42.
                        txt.build = buildPart.substring(5, buildPart.length() - 5); 
                    }
                }
            }
        }
        // Version 1.2 with channel beta gives the key "arm64/1.2.beta" on a 64-bit device. Without
        // a version, the key uses the name's hash code instead.
        if (TextUtils.isEmpty(txt.version)) {
            if (TextUtils.isEmpty(fileName)) {
                txt.key = "unknown";
            } else {
                txt.key = "c" + fileName.hashCode();
            }
        } else {
            txt.key = txt.version + "." + txt.channel;
        }
        txt.key = (EnvInfo.is64Bit() ? "arm64" : "arm32") + "/" + txt.key;
        return txt;
    }

    static final class ParsedName {
        
        final String fileName;
        
        String module = "";
        String version = "";
        String channel = "";
        
        String hash = "";
        String build = "";
        String date = "";
        String key = "";
        
        ParsedName(String fileName) {
            this.fileName = fileName;
        }
        
        @Override
        public final String toString() {
            return fileName;
        }
    }
}
