/*
 * Adds no members, so it behaves exactly like EncodeViewModel.
 */
package app.common.audio.editor.ui.viewmodel;

import app.viewmodel.EncodeViewModel;

public class MixViewModel extends EncodeViewModel {
}
