/*
 * Holds int ids of style and theme resources, passed to calls such as setTheme, a
 * ContextThemeWrapper or a Dialog constructor's theme argument, or given as the defStyleRes of
 * obtainStyledAttributes. As in the other holders, each value is a key into the package's
 * resources and is copied into every class that reads it.
 */
package com.hs.suite;

public final class R$style {
    public static final int HsUi = 2131755247;
    public static final int HsUi_AlertDialog = 2131755248;
    public static final int HsUi_BaseDialog = 2131755249;
    public static final int HsUi_BottomDialog = 2131755250;
    public static final int HsUi_ProgressButton_Border = 2131755251;
    public static final int HsUi_ProgressButton_Fill = 2131755252;
    public static final int HsUi_RoundButton = 2131755253;
    public static final int HsUi_RoundButton_Border = 2131755254;
    public static final int HsUi_SwitchButton = 2131755255;
    public static final int HsUi_ToastDialog = 2131755256;
    public static final int HsUi_TopBar = 2131755257;
    public static final int HsUiAppBaseTheme = 2131755258;
    public static final int HsUiAppConfigTheme = 2131755259;
    public static final int HsUiAppRootTheme = 2131755260;
    public static final int HsUiButton = 2131755261;
    public static final int HsUiButtonBase = 2131755262;
    public static final int dialog_animStyle = 2131755766;
    public static final int hsui_toast_container = 2131755768;

    private R$style() {
    }
}
