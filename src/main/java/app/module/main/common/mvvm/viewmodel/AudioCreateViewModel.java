package app.module.main.common.mvvm.viewmodel;

import app.viewmodel.AudioViewModel2;

/**
 * 新建音频，同 AudioViewModel2
 */
public class AudioCreateViewModel extends AudioViewModel2 {
}
