package com.lorsadex.httplib.entity;

/**
 * A red packet as the pickers list it: checked marks it as chosen for the investment.
 */
public class ProduceItem {

    private String hongbaoid;
    private String money;
    private String name;
    private String stas;
    private String time;
    private String ketoumoney;
    private boolean checked;

    public String getHongbaoid() {
        return hongbaoid;
    }

    public void setHongbaoid(String hongbaoid) {
        this.hongbaoid = hongbaoid;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStas() {
        return stas;
    }

    public void setStas(String stas) {
        this.stas = stas;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getKetoumoney() {
        return ketoumoney;
    }

    public void setKetoumoney(String ketoumoney) {
        this.ketoumoney = ketoumoney;
    }
}
