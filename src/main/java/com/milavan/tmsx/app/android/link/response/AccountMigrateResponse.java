/*
 * Wraps the account-migration answer, whose data carries an action string that is compared against
 * the constant codes below.
 */
package com.milavan.tmsx.app.android.link.response;

import com.milavan.android.link.LinkResponse;

public class AccountMigrateResponse extends LinkResponse {

    private final static String NEED_MIGRATE = "NEED_MIGRATE"; // 需要进行非保智生账号迁移
    private final static String IN_MIGRATE = "IN_MIGRATE"; // 非保智生账号迁移中..,或者处于已迁移入群，等待回访阶段

    private final static String COMPLETE_MIGRATE = "COMPLETE_MIGRATE"; // 非保智生账号迁移完成 以及 已回访/24h无需回访

    private final static String NO_NEED_MIGRATE = "NO_NEED_MIGRATE"; // 不需要迁移账号，用于判断，可进首页，或处理其他营运任务等
    private final static String COMPLETE_AND_CONFIRM_MIGRATE = "COMPLETE_AND_CONFIRM_MIGRATE"; // 用户是否点击确认退出登录

    private DTO data;

    public DTO getData() {
        return data;
    }

    public void setData(DTO data) {
        this.data = data;
    }

    /**
     * True only for NEED_MIGRATE, IN_MIGRATE or COMPLETE_MIGRATE. A null data, a null or unknown
     * action, NO_NEED_MIGRATE and COMPLETE_AND_CONFIRM_MIGRATE all give false. Calling equals on
     * the constant keeps a null action from throwing.
     */
    public boolean isNeedShowMigrateUI() {
        return data != null && ((NEED_MIGRATE.equals(data.getAction())) ||
                IN_MIGRATE.equals(data.getAction()) ||
                COMPLETE_MIGRATE.equals(data.getAction()));
    }

    /**
     * Static nested, so it can be created without an enclosing response instance.
     */
    public static class DTO {
        private String action;

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }
    }
}
