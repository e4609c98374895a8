package com.welvatro.kuyouka.entity.remote;

/**
 * Reply of onShareBonus in Api: is_true is "1" when the bonus was sent.
 */
public class ShareBonusEntity extends BaseEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String is_true;

        public String getIs_true() {
            return is_true;
        }
    }
}
