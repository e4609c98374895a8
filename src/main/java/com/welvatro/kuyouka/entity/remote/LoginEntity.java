/*
 * Holds the session, the user and two bonus fields. The token sits deep inside, reached as
 * getData().getSession().getTokenInfo().getToken(). No field has a setter.
 */
package com.welvatro.kuyouka.entity.remote;

/**
 * Reply of the login and register calls in Api: the session token and the user.
 */
public class LoginEntity extends BaseEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Any level on the path to the token may be null when its key is absent, so each step
         * needs a check.
         */
        private SessionBean session;
        private UserBean user;
        /**
         * Both bonus fields are strings as received, not a boolean and a number.
         */
        private String is_send_bonus;
        private String bonus_money;

        public SessionBean getSession() {
            return session;
        }

        public UserBean getUser() {
            return user;
        }

        public String getIs_send_bonus() {
            return is_send_bonus;
        }

        public String getBonus_money() {
            return bonus_money;
        }

        public static class SessionBean {

            private TokenInfoBean tokenInfo;

            public TokenInfoBean getTokenInfo() {
                return tokenInfo;
            }

            public static class TokenInfoBean {

                private String token;

                public String getToken() {
                    return token;
                }
            }
        }

        public static class UserBean {

            /**
             * The user id is a string, so compare it with equals.
             */
            private String id;
            private String name;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }
}
