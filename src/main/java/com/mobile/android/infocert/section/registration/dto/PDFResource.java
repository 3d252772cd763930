package com.mobile.android.infocert.section.registration.dto;

import java.io.File;

/**
 * A document saved on the device, with the name it is shown under.
 */
public class PDFResource {

    private File file;
    private String name;

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
