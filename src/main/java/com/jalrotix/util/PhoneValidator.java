package com.jalrotix.util;

import com.jalrotix.SXS.actvity.investment.InvestmentdetailsActivity;

/**
 * 手机号、身份证号、银行卡号的格式校验
 */
public class PhoneValidator {

    private static PhoneValidator instance = null;

    public static PhoneValidator getInstance() {
        synchronized (PhoneValidator.class) {
            if (instance == null) {
                instance = new PhoneValidator();
            }
        }
        return instance;
    }

    /**
     * 判断是不是手机号码
     */
    public boolean isMobileNumber(String mobile) {
        return Validator.isMobile(mobile);
    }

    /**
     * 判断是不是手机号码或身份证号码(15位数字，或17位数字加一位数字/X)，
     * 注册时校验手机号、实名认证时校验身份证号都用它
     */
    public boolean isValid(String number) {
        return Validator.isMobile(number) || number.matches("\\d{15}|\\d{17}[\\dXx]");
    }

    /**
     * 判断银行卡号是否正确(Luhn校验)，卡号不能为空
     */
    public boolean isValidBankCard(String cardNumber) {
        return InvestmentdetailsActivity.isValidBankCard(cardNumber);
    }
}
