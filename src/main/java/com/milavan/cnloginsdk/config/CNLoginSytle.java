/*
 * Mutable holder of login-page theme settings, with plain getters and setters and no validation or
 * derived values. An unset int field reads as 0 and an unset String as null, while the toolbar and
 * protocol flags start as true. Callers fill one instance and whatever reads the style takes each
 * value as stored.
 */
package com.milavan.cnloginsdk.config;

/**
 * 登录页面主题设置
 */
public class CNLoginSytle {
    /**
     * Int values here and in the fields below are stored exactly as given; nothing in this class
     * checks them or treats 0 specially.
     */
    private int mLogo;
    private int mUpperContainerBackground;
    private int mLowerContainerBackground;
    private String mUserNameInputHint;
    private String mPasswordInputHint;
    /**
     * The field and its accessors spell the word as "Backgound"; any caller must use that same
     * spelling.
     */
    private int mLoginBtnBackgound;
    private String mLoginText;
    private int mLoginTextColor;
    private int mRegisterTextColor;
    private String mRegisterText;

    /**
     * The SNS, AliPay and user login texts each pair a String with its own int colour field, and
     * each pair is set on its own.
     */
    private String mSnsLoginText;
    private int mSnsLoginTextColor;

    private String mAliPayLoginText;
    private int mAliPayLoginTextColor;

    /**
     * Kept apart from mLoginText: setUserLoginText and setLoginText write different fields, so
     * setting one leaves the other unchanged.
     */
    private String userLoginText;
    private int userLoginTextColor;

    private String mMobileInputHint;
    private String mSnsCodeInputHint;
    /**
     * Defaults to false, unlike the two flags below, which start as true.
     */
    private boolean isHasLoginBackBtn;
    private int defaultAvaterDrawable;
    /**
     * Starts as true, so a caller that never calls setHasToolBar gets a toolbar.
     */
    private boolean isHasToolBar = true;
    /**
     * Starts as true, so the protocol stays shown unless it is turned off explicitly.
     */
    private boolean showLoginProtocol = true;
    //外部自定义部分布局
    private int optionalChildLayout;

    /**
     * Stored as given with no range check; nothing in this class reads or interprets the number.
     */
    private int oneKeyLoginPriority;

    public int getLogo() {
        return mLogo;
    }

    public void setLogo(int mLogo) {
        this.mLogo = mLogo;
    }

    public int getUpperContainerBackground() {
        return mUpperContainerBackground;
    }

    public void setUpperContainerBackground(int mUpperContainerBackground) {
        this.mUpperContainerBackground = mUpperContainerBackground;
    }

    public int getLowerContainerBackground() {
        return mLowerContainerBackground;
    }

    public void setLowerContainerBackground(int mLowerContainerBackground) {
        this.mLowerContainerBackground = mLowerContainerBackground;
    }

    public String getUserNameInputHint() {
        return mUserNameInputHint;
    }

    public void setUserNameInputHint(String mUserNameInputHint) {
        this.mUserNameInputHint = mUserNameInputHint;
    }

    public String getPasswordInputHint() {
        return mPasswordInputHint;
    }

    public void setPasswordInputHint(String mPasswordInputHint) {
        this.mPasswordInputHint = mPasswordInputHint;
    }

    public int getLoginBtnBackgound() {
        return mLoginBtnBackgound;
    }

    public void setLoginBtnBackgound(int mLoginBtnBackgound) {
        this.mLoginBtnBackgound = mLoginBtnBackgound;
    }

    public String getLoginText() {
        return mLoginText;
    }

    public void setLoginText(String mLoginText) {
        this.mLoginText = mLoginText;
    }

    public int getLoginTextColor() {
        return mLoginTextColor;
    }

    public void setLoginTextColor(int mLoginTextColor) {
        this.mLoginTextColor = mLoginTextColor;
    }


    public int getRegisterTextColor() {
        return mRegisterTextColor;
    }

    public void setRegisterTextColor(int mRegisterTextColor) {
        this.mRegisterTextColor = mRegisterTextColor;
    }

    public String getRegisterText() {
        return mRegisterText;
    }

    public void setRegisterText(String mRegisterText) {
        this.mRegisterText = mRegisterText;
    }


    public String getAliPayLoginText() {
        return mAliPayLoginText;
    }

    public void setAliPayLoginText(String mAliPayLoginText) {
        this.mAliPayLoginText = mAliPayLoginText;
    }

    public int getAliPayLoginTextColor() {
        return mAliPayLoginTextColor;
    }

    public void setAliPayLoginTextColor(int mAliPayLoginTextColor) {
        this.mAliPayLoginTextColor = mAliPayLoginTextColor;
    }

    public String getSnsLoginText() {
        return mSnsLoginText;
    }

    public void setSnsLoginText(String mSnsLoginText) {
        this.mSnsLoginText = mSnsLoginText;
    }

    public int getSnsLoginTextColor() {
        return mSnsLoginTextColor;
    }

    public void setSnsLoginTextColor(int mSnsLoginTextColor) {
        this.mSnsLoginTextColor = mSnsLoginTextColor;
    }

    public String getMobileInputHint() {
        return mMobileInputHint;
    }

    public void setMobileInputHint(String mMobileInputHint) {
        this.mMobileInputHint = mMobileInputHint;
    }

    public String getSnsCodeInputHint() {
        return mSnsCodeInputHint;
    }

    public void setSnsCodeInputHint(String mSnsCodeInputHint) {
        this.mSnsCodeInputHint = mSnsCodeInputHint;
    }

    public boolean isHasLoginBackBtn() {
        return isHasLoginBackBtn;
    }

    /**
     * The setter drops the is prefix: setHasLoginBackBtn writes isHasLoginBackBtn, while the
     * getter keeps the prefix.
     */
    public void setHasLoginBackBtn(boolean hasLoginBackBtn) {
        isHasLoginBackBtn = hasLoginBackBtn;
    }

    public int getDefaultAvaterDrawable() {
        return defaultAvaterDrawable;
    }

    public void setDefaultAvaterDrawable(int defaultAvaterDrawable) {
        this.defaultAvaterDrawable = defaultAvaterDrawable;
    }

    public String getUserLoginText() {
        return userLoginText;
    }

    public void setUserLoginText(String loginText) {
        this.userLoginText = loginText;
    }

    public int getUserLoginTextColor() {
        return userLoginTextColor;
    }

    public void setUserLoginTextColor(int loginTextColor) {
        this.userLoginTextColor = loginTextColor;
    }

    public boolean isHasToolBar() {
        return isHasToolBar;
    }

    /**
     * Follows the same naming as the back-button flag: the setter lacks the is prefix and the
     * getter keeps it.
     */
    public void setHasToolBar(boolean hasToolBar) {
        isHasToolBar = hasToolBar;
    }

    public boolean isShowLoginProtocol() {
        return showLoginProtocol;
    }

    public void setShowLoginProtocol(boolean showLoginProtocol) {
        this.showLoginProtocol = showLoginProtocol;
    }

    public int getOptionalChildLayout() {
        return optionalChildLayout;
    }

    public void setOptionalChildLayout(int optionalChildLayout) {
        this.optionalChildLayout = optionalChildLayout;
    }

    public int getOneKeyLoginPriority() {
        return oneKeyLoginPriority;
    }

    public void setOneKeyLoginPriority(int oneKeyLoginPriority) {
        this.oneKeyLoginPriority = oneKeyLoginPriority;
    }
}
