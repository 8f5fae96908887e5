package com.youku.arch.solid;

import java.io.File;

/** One native library the loader knows: its file name (lib*.so), where it lies, and its state. */
public class SoInfoWrapper {
    private final String fileName;
    private File file;
    private volatile Status status = Status.WAIT_TO_DOWNLOAD;

    public SoInfoWrapper(String fileName, File file) {
        this.fileName = fileName;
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
