package com.qf.mika.bean;

import java.util.List;

/**
 * Describe:登录返回的用户
 */
public class LoginBean {
    /**
     * ret : 200
     * data : {"code":0,"msg":"","info":[{"id":"1","token":"…","user_nickname":"小米卡","avatar":"","sex":"1","mobile":"0812345678","im_id":"im_user_1"}]}
     */

    public int ret;
    public DataBean data;
    public String msg;

    public static class DataBean {
        public int code;
        public String msg;
        public List<InfoBean> info;

        public static class InfoBean {
            public String id;
            public String token;
            public String user_nickname;
            public String avatar;
            /**
             * sex : 1 男, 2 女, 其他 保密
             */
            public String sex;
            /**
             * mobile is empty after a third-party login that has no phone bound yet.
             */
            public String mobile;
            public String im_id;
        }
    }
}
