/*
 * Checks a card number's format and its Luhn check digit, in one static method that keeps no
 * state.
 */
package com.zalnelix.phone.android.yaodian.message.activity;

/**
 * 银行卡号规则: a bank card number is 16 to 19 digits whose last digit is the Luhn check digit.
 */
class CardRule {

    static boolean checkVaild(String cardNum) {
        if (cardNum == null || !cardNum.matches("\\d{16,19}")) {
            return false;
        }
        int sum = 0;
        // n counts positions from the last digit, so every second digit from the right is doubled;
        // 8 becomes 16, then 7.
        for (int i = cardNum.length() - 1, n = 0; i >= 0; i--, n++) {
            int digit = cardNum.charAt(i) - '0';
            if (n % 2 == 1) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }
}
