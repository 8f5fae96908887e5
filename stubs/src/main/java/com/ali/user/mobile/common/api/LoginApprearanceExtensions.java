/* Stand-in for the Ali user login SDK (com.ali.user.*): nobody is signed in until a setting or a test signs in; its login screens report cancel. See README. */
package com.ali.user.mobile.common.api;

/** How the app wants the SDK's login screens: texts, switches, and its own screens in their place. */
public class LoginApprearanceExtensions {

    private Class<?> fullyCustomizeGuideFragment;
    private Class<?> fullyCustomizeHalfGuideFragment;
    private Class<?> fullyCustomizeLoginFragment;
    private Class<?> fullyCustomizeMobileLoginFragment;
    private Class<?> fullyCustomizeMobileRegisterFragment;
    private Class<?> userLoginActivity;
    private Class<?> uccHelper;

    public String getLoginPageTitle() {
        return null;
    }

    public String getUserNameInputHint() {
        return null;
    }

    public String getPasswordInputHint() {
        return null;
    }

    public boolean needRegister() {
        return true;
    }

    public boolean needLoginTitle() {
        return true;
    }

    public boolean needLoginBackButton() {
        return true;
    }

    public boolean isNeedLoginToolbar() {
        return true;
    }

    public boolean isNeedToolbar() {
        return true;
    }

    public boolean needCountryModule() {
        return true;
    }

    public Class<?> getFullyCustomizeGuideFragment() {
        return fullyCustomizeGuideFragment;
    }

    public void setFullyCustomizeGuideFragment(Class<?> c) {
        fullyCustomizeGuideFragment = c;
    }

    public void setFullyCustomizeHalfGuideFragment(Class<?> c) {
        fullyCustomizeHalfGuideFragment = c;
    }

    public Class<?> getFullyCustomizeLoginFragment() {
        return fullyCustomizeLoginFragment;
    }

    public void setFullyCustomizeLoginFragment(Class<?> c) {
        fullyCustomizeLoginFragment = c;
    }

    public Class<?> getFullyCustomizeMobileLoginFragment() {
        return fullyCustomizeMobileLoginFragment;
    }

    public void setFullyCustomizeMobileLoginFragment(Class<?> c) {
        fullyCustomizeMobileLoginFragment = c;
    }

    public Class<?> getFullyCustomizeMobileRegisterFragment() {
        return fullyCustomizeMobileRegisterFragment;
    }

    public void setFullyCustomizeMobileRegisterFragment(Class<?> c) {
        fullyCustomizeMobileRegisterFragment = c;
    }

    public void setUserLoginActivity(Class<?> c) {
        userLoginActivity = c;
    }

    public void setUccHelper(Class<?> c) {
        uccHelper = c;
    }
}
