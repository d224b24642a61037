/*
 * Groups the month report into five nested parts: a headline summary, one consultation breakdown
 * type used twice for the day and night shifts, the invalid-consultation details, and the income
 * components. There are no setters or constructors, so instances are filled field by field through
 * reflection from the reply and are read-only to callers. Every figure is a String, and any part
 * missing from the reply stays null.
 */
package com.zalnelix.phone.android.yaodian.message.entity;

/**
 * A pharmacist's month: consultation figures by day and night shift, invalid consultations, the
 * month's income parts and totals.
 */
public class MonthIncomeEntity {
    private ThisMonth thisMonth;
    /**
     * Day and night use the same Consultations type, so code that shows one shift can show the
     * other unchanged.
     */
    private Consultations dayDetail;
    private Consultations nightDetail;
    private InvalidDetail invalidDetail;
    private MonthDetail monthDetail;

    public ThisMonth getThisMonth() {
        return thisMonth;
    }

    public Consultations getDayDetail() {
        return dayDetail;
    }

    public Consultations getNightDetail() {
        return nightDetail;
    }

    public InvalidDetail getInvalidDetail() {
        return invalidDetail;
    }

    public MonthDetail getMonthDetail() {
        return monthDetail;
    }

    /**
     * Month summary; each getter returns the raw text, or null if the reply left the field out.
     */
    public static class ThisMonth {
        private String allMoney;
        private String avgTime;
        private String effectNum;
        private String imNum;
        private String pleased;
        private String serviceNum;

        public String getAllMoney() {
            return allMoney;
        }

        public String getAvgTime() {
            return avgTime;
        }

        public String getEffectNum() {
            return effectNum;
        }

        public String getImNum() {
            return imNum;
        }

        public String getPleased() {
            return pleased;
        }

        public String getServiceNum() {
            return serviceNum;
        }
    }

    /**
     * The effective count and one field per rank from zero to five, all as text. A caller
     * totalling them must parse each one: "3" and "4" give 7, not the "34" that string
     * concatenation would produce.
     */
    public static class Consultations {
        private String effectNum;
        private String zeroRank;
        private String oneRank;
        private String twoRank;
        private String threeRank;
        private String fourRank;
        private String fiveRank;

        public String getEffectNum() {
            return effectNum;
        }

        public String getZeroRank() {
            return zeroRank;
        }

        public String getOneRank() {
            return oneRank;
        }

        public String getTwoRank() {
            return twoRank;
        }

        public String getThreeRank() {
            return threeRank;
        }

        public String getFourRank() {
            return fourRank;
        }

        public String getFiveRank() {
            return fiveRank;
        }
    }

    /**
     * invalidNum and the four other fields are independent strings; nothing here checks that the
     * parts add up to invalidNum.
     */
    public static class InvalidDetail {
        private String invalidNum;
        private String notSetTag;
        private String oneChat;
        private String wordCount;
        private String wordNum;

        public String getInvalidNum() {
            return invalidNum;
        }

        public String getNotSetTag() {
            return notSetTag;
        }

        public String getOneChat() {
            return oneChat;
        }

        public String getWordCount() {
            return wordCount;
        }

        public String getWordNum() {
            return wordNum;
        }
    }

    /**
     * activeGrade and winGrade sit beside activeMoney and winMoney. Nothing here totals the money
     * fields, so any match with ThisMonth.allMoney comes from the reply itself.
     */
    public static class MonthDetail {
        private String activeGrade;
        private String activeMoney;
        private String effectMoney;
        private String enterMoney;
        private String fansMoney;
        private String winGrade;
        private String winMoney;

        public String getActiveGrade() {
            return activeGrade;
        }

        public String getActiveMoney() {
            return activeMoney;
        }

        public String getEffectMoney() {
            return effectMoney;
        }

        public String getEnterMoney() {
            return enterMoney;
        }

        public String getFansMoney() {
            return fansMoney;
        }

        public String getWinGrade() {
            return winGrade;
        }

        public String getWinMoney() {
            return winMoney;
        }
    }
}
