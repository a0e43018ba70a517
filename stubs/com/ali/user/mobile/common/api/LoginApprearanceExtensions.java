// Stand-in for the login SDK's appearance settings: the app's own fragments for each sign-in page.
package com.ali.user.mobile.common.api;

public class LoginApprearanceExtensions {

    private Class<?> fullyCustomizeLoginFragment;
    private Class<?> fullyCustomizeMobileLoginFragment;
    private Class<?> fullyCustomizeMobileRegisterFragment;
    private Class<?> fullyCustomizedOneKeyLoginFragment;

    /** True shows a close button on the sign-in screen. */
    public boolean needLoginBackButton() {
        return true;
    }

    public Class<?> getFullyCustomizeLoginFragment() {
        return fullyCustomizeLoginFragment;
    }

    public void setFullyCustomizeLoginFragment(Class<?> fragment) {
        fullyCustomizeLoginFragment = fragment;
    }

    public Class<?> getFullyCustomizeMobileLoginFragment() {
        return fullyCustomizeMobileLoginFragment;
    }

    public void setFullyCustomizeMobileLoginFragment(Class<?> fragment) {
        fullyCustomizeMobileLoginFragment = fragment;
    }

    public Class<?> getFullyCustomizeMobileRegisterFragment() {
        return fullyCustomizeMobileRegisterFragment;
    }

    public void setFullyCustomizeMobileRegisterFragment(Class<?> fragment) {
        fullyCustomizeMobileRegisterFragment = fragment;
    }

    public Class<?> getFullyCustomizedOneKeyLoginFragment() {
        return fullyCustomizedOneKeyLoginFragment;
    }

    public void setFullyCustomizedOneKeyLoginFragment(Class<?> fragment) {
        fullyCustomizedOneKeyLoginFragment = fragment;
    }
}
