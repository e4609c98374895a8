/*
 * Holds the user profile as Gson maps it by exact key. Every field, uid included, is text and
 * stays null when its key is absent, and data itself is null when the reply has none.
 */
package com.welvatro.kuyouka.entity.remote;

/**
 * Reply of getUserInfo in Api: the profile shown on the mine tab.
 */
public class UserInfoEntity extends BaseEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String uid;
        private String name;
        private String headimg;
        private String mobile_phone;
        private String share_url;

        public String getUid() {
            return uid;
        }

        public String getName() {
            return name;
        }

        public String getHeadimg() {
            return headimg;
        }

        public String getMobile_phone() {
            return mobile_phone;
        }

        public String getShare_url() {
            return share_url;
        }
    }
}
