package com.lorsadex.httplib.entity.bean;

import java.util.List;

/**
 * Wraps a list of MIDEntityData with five String fields: COD, code, version, regnum and lognum.
 * COD and code are distinct fields that differ only in case, each with its own accessors.
 */
public class MIDEntity {
    private String COD;
    private String code;
    /**
     * version is text, so compareTo ranks "10" below "9"; parse the values before ordering
     * versions.
     */
    private String version;
    private String regnum;
    private String lognum;
    private List<MIDEntityData> data;

    public String getCOD() {
        return COD;
    }

    public String getCode() {
        return code;
    }

    public List<MIDEntityData> getData() {
        return data;
    }

    public String getLognum() {
        return lognum;
    }

    public String getRegnum() {
        return regnum;
    }

    public String getVersion() {
        return version;
    }

    public void setCOD(String COD) {
        this.COD = COD;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(List<MIDEntityData> data) {
        this.data = data;
    }

    public void setLognum(String lognum) {
        this.lognum = lognum;
    }

    public void setRegnum(String regnum) {
        this.regnum = regnum;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
