/*
 * Holds how one tab looks: normal and selected icon resources, title, normal and selected text
 * colours, an optional Lottie animation path, and the ModuleBean behind the tab. isLottie is
 * derived from the path. The constructor and setLottieJsonPath set it true exactly when the path
 * is non-empty, while setIsLottie can override it until the path is set again.
 */
package com.android.jsbcmasterapp.tab;

import com.android.jsbcmasterapp.model.ModuleBean;

public class TabItem {

    private int normalIconRes = 0;
    private int selectedIconRes = 0;
    private String title = "";
    private String lottieJsonPath = "";
    private boolean isLottie;
    private ModuleBean moduleBean;

    private int normalTextColor;
    private int selectedTextColor;


    /**
     * lottieJsonPath must not be null, since isEmpty() is called on it; pass "" for a tab without
     * animation, which makes isLottie false.
     */
    public TabItem(int normalIconRes, int selectedIconRes, String title,int normalTextColor,int selectedTextColor,String lottieJsonPath) {
        this.normalIconRes = normalIconRes;
        this.selectedIconRes = selectedIconRes;
        this.title = title;
        this.lottieJsonPath = lottieJsonPath;
        this.isLottie = !lottieJsonPath.isEmpty();
        this.normalTextColor = normalTextColor;
        this.selectedTextColor = selectedTextColor;
    }


    public void setNormalIconRes(int normalIconRes) {
        this.normalIconRes = normalIconRes;
    }

    public int getNormalIconRes() {
        return normalIconRes;
    }

    public void setSelectedIconRes(int selectedIconRes) {
        this.selectedIconRes = selectedIconRes;
    }

    public int getSelectedIconRes() {
        return selectedIconRes;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Overrides the flag on its own; a later setLottieJsonPath recomputes it from the path and
     * discards this value.
     */
    public void setIsLottie(boolean isLottie) {
        this.isLottie = isLottie;
    }

    public boolean getIsLottie() {
        return isLottie;
    }

    /**
     * A null path throws NullPointerException, as in the constructor, and a non-empty path turns
     * isLottie on again.
     */
    public void setLottieJsonPath(String jsonPath) {
        this.lottieJsonPath = jsonPath;
        this.isLottie = !jsonPath.isEmpty();
    }

    public String getLottieJsonPath() {
        return this.lottieJsonPath;
    }

    public void setModuleBean(ModuleBean moduleBean) {
        this.moduleBean = moduleBean;
    }

    public ModuleBean getModuleBean() {
        return this.moduleBean;
    }

    public void setNormalTextColor(int normalTextColor) {
        this.normalTextColor = normalTextColor;
    }

    public int getNormalTextColor() {
        return this.normalTextColor;
    }

    public void setSelectedTextColor(int selectedTextColor) {
        this.selectedTextColor = selectedTextColor;
    }

    public int getSelectedTextColor() {
        return this.selectedTextColor;
    }
}
