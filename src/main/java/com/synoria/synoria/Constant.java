/*
 * Holds static, mutable settings shared across screens: a color, the theme style id and two flags.
 */
package com.synoria.synoria;

class Constant {

    public static int color = 0xff3b5998;
    public static int nav_clicked;
    public static int theme = R.style.AppTheme;
    public static Boolean isToggle = true;
    public static Boolean isNavClicked=false;

}
