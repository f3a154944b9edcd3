package com.lorsadex.httplib.entity.bean;

/**
 * Holds one item with deal_no, deal_term, num, rate and dq_id, all Strings that stay null until
 * set.
 */
public class DialogInvestDate {
    private String deal_no;
    private String deal_term;
    private String num;
    /**
     * The rate is text; parse it, for example with new BigDecimal(rate), before arithmetic, since
     * "8.5" + "1" concatenates to "8.51".
     */
    private String rate;
    private String dq_id;//id

    public String getDeal_no() {
        return deal_no;
    }

    public String getDeal_term() {
        return deal_term;
    }

    public String getDq_id() {
        return dq_id;
    }

    public String getNum() {
        return num;
    }

    public String getRate() {
        return rate;
    }

    public void setDeal_no(String deal_no) {
        this.deal_no = deal_no;
    }

    public void setDeal_term(String deal_term) {
        this.deal_term = deal_term;
    }

    public void setDq_id(String dq_id) {
        this.dq_id = dq_id;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }
}
