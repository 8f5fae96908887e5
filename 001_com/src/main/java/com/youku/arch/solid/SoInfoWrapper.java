package com.youku.arch.solid;

import com.youku.arch.solid.model.ProcessInfo;
import com.youku.arch.solid.model.SoInfo;

import java.io.File;
import java.util.List;

/**
 * One native library the loader knows: its file name (lib*.so), where it lies, and its state, with
 * its config (MD5, URL, and for a library shipped processed, its process info and processors).
 */
public class SoInfoWrapper implements NeedProcessDownloadItem {
    private final String fileName;
    private final SoInfo soInfo;
    private File file;
    private volatile Status status = Status.WAIT_TO_DOWNLOAD;

    public SoInfoWrapper(String fileName, File file) {
        this(new SoInfo(fileName, null, null, null, null), file);
    }

    public SoInfoWrapper(SoInfo soInfo, File file) {
        this.soInfo = soInfo;
        this.fileName = soInfo.getName();
        this.file = file;
    }

    public SoInfo getSoInfo() {
        return soInfo;
    }

    public String getSoFileName() {
        return fileName;
    }

    public String getMd5() {
        return soInfo.getMd5();
    }

    public String getUrl() {
        return soInfo.getUrl();
    }

    /** The shipped form's info, or null when the library is shipped as it is. */
    public ProcessInfo getProcessInfo() {
        return soInfo.getProcessInfo();
    }

    public List<String> getProcessorNames() {
        return soInfo.getProcessorNames();
    }

    /** The name of the file the processors take: the shipped form's, else the library's own. */
    public String getProcessName() {
        ProcessInfo info = soInfo.getProcessInfo();
        return info != null && info.name != null ? info.name : fileName;
    }

    public void setSoFile(File file) {
        this.file = file;
    }

    public String getFileName() {
        return fileName;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }
}
