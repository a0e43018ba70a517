// Stand-in for the IM SDK: one signed-in user's services over the conversations and messages kept on the device.
package com.alibaba.android.ark;

import java.io.File;

public class AIMManager {
    static final int ERR_INVALID_PARAM = 1;
    static final int ERR_NOT_READY = 2;
    static final int ERR_NOT_AUTHED = 3;
    static final int ERR_NOT_FOUND = 4;
    static final int ERR_CONV_EXISTS = 19;

    private final AIMEngine engine;
    private final AIMUserId userId;
    private final File dataFile;
    final AIMLocalStore store;

    private final AIMAuthService authService;
    private final AIMConvService convService;
    private final AIMMsgService msgService;
    private final AIMGroupService groupService;

    AIMManager(AIMEngine engine, AIMUserId userId, String dataPath) {
        this.engine = engine;
        this.userId = userId;
        this.dataFile = dataPath == null ? null
                : new File(dataPath, "aim_" + userId.domain + "_" + userId.uid + ".json");
        this.store = AIMLocalStore.load(dataFile);
        this.authService = new AIMAuthService(this);
        this.convService = new AIMConvService(this);
        this.msgService = new AIMMsgService(this);
        this.groupService = new AIMGroupService(this);
    }

    public AIMAuthService GetAuthService() {
        return authService;
    }

    public AIMConvService GetConvService() {
        return convService;
    }

    public AIMMsgService GetMsgService() {
        return msgService;
    }

    public AIMGroupService GetGroupService() {
        return groupService;
    }

    AIMUserId getUserId() {
        return userId;
    }

    AIMSettingService settings() {
        return engine.settings();
    }

    /** Null when the user is signed in, else the error an online operation fails with. */
    AIMError checkAuthed() {
        return authService.isAuthed() ? null : new AIMError(ERR_NOT_AUTHED, "not authed");
    }

    void save() {
        store.save(dataFile);
    }
}
