/*
 * View contract that adds a notice for a lost Bluetooth link; the presenter passes in the stage
 * that was in progress.
 */
package com.garvavel.screens.device_personalization.taldelia.bluetooth;

import com.garvavel.screens.device_personalization.PersonalizationBTMvpView;
import com.garvavel.screens.device_personalization.PersonalizationStage;

public interface CpPersonalizationBTMvpView extends PersonalizationBTMvpView {

    void onBluetoothConnectionLost(PersonalizationStage personalizationStage);

}
