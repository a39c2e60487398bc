/*
 * Describes a scene by code, name and intro text, together with a selection flag. All four values
 * are supplied through the constructor.
 */
package com.yz.android.wzx.mvvm.model;

public class SceneBean {
    public String sceneCode;
    public String sceneName;
    public String sceneIntro;

    /**
     * The false initializer runs first and is then overwritten by the constructor argument, so the
     * flag starts as whatever the caller passes. setSelected changes it later.
     */
    public boolean isSelected = false;

    public SceneBean(String sceneCode, String sceneName, String sceneIntro, boolean isSelected) {
        this.sceneCode = sceneCode;
        this.sceneName = sceneName;
        this.sceneIntro = sceneIntro;
        this.isSelected = isSelected;
    }

    public String getSceneCode() {
        return sceneCode;
    }

    public void setSceneCode(String sceneCode) {
        this.sceneCode = sceneCode;
    }

    public String getSceneName() {
        return sceneName;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }

    public String getSceneIntro() {
        return sceneIntro;
    }

    public void setSceneIntro(String sceneIntro) {
        this.sceneIntro = sceneIntro;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
