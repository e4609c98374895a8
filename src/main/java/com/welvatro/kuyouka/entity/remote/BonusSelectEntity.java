/*
 * Holds one data object with the order amounts recomputed for the chosen bonus. Every value is a
 * string.
 */
package com.welvatro.kuyouka.entity.remote;

/**
 * Reply of selectBonus in Api: the order totals with the chosen bonus.
 */
public class BonusSelectEntity extends BaseEntity {

    /**
     * Null when the reply carries no data key.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * None of these six values is numeric. Any sum or comparison must parse them first, and a
         * missing key leaves its field null.
         */
        private String goods_price_formated;
        private String pay_fee_formated;
        private String amount_formated;
        private String bonus_formated;
        private String total_integral;
        private String total_bonus;

        public String getGoods_price_formated() {
            return goods_price_formated;
        }

        public String getPay_fee_formated() {
            return pay_fee_formated;
        }

        public String getAmount_formated() {
            return amount_formated;
        }

        public String getBonus_formated() {
            return bonus_formated;
        }

        public String getTotal_integral() {
            return total_integral;
        }

        public String getTotal_bonus() {
            return total_bonus;
        }
    }
}
