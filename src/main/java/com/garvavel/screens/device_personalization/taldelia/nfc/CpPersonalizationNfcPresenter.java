/*
 * Runs an NFC personalization flow for one card through fixed stages: waiting for a tap,
 * connecting to the secure element, initializing it, creating the card once terms are accepted,
 * and provisioning it. The view reports NFC, tag, terms, retry and cancel events here, and the
 * presenter forwards the work to a controller created in setUp. The controller answers through the
 * callback methods, which move persoStage on and update the view only while it is attached.
 * persoStage, cardCreated, tag and the two try counters are shared by all these paths, so setUp
 * must run before any other call.
 */
package com.garvavel.screens.device_personalization.taldelia.nfc;

import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.os.Parcelable;

import com.garvavel.controllers.FirebaseController;
import com.garvavel.controllers.cp.TaldeLiaController;
import com.garvavel.controllers.dm.DeviceMgmtController;
import com.garvavel.controllers.dm.models.SeDevice;
import com.garvavel.models.NewCardInfo;
import com.garvavel.screens.base.BasePresenter;
import com.garvavel.screens.device_personalization.PersonalizationStage;
import com.garvavel.utils.LogUtils;

import javax.inject.Inject;

import rx.subscriptions.CompositeSubscription;

public class CpPersonalizationNfcPresenter<V extends CpPersonalizationNfcMvpView> extends BasePresenter<V> implements CpPersonalizationNfcMvpPresenter<V>, CpPersonalizationNfcControllerCallback {

	private CpPersonalizationNfcController persoController;
	private NewCardInfo cardInfo;
	private SeDevice seDevice;
	/**
	 * Starts at 3 and is lowered only by onSeDeviceConnectionFailed, so a value below 3 means at
	 * least one connect attempt has failed.
	 */
	private int seConnectTries = 3;
	/**
	 * Lowered by provisioning failures; beginCardProvision tells the controller whether any tries
	 * remain.
	 */
	private int provisioningTries = 3;
	/**
	 * Set once by onCardCreated and never cleared; a prepped tag in CREATE_CARD starts
	 * provisioning only when this is true.
	 */
	private boolean cardCreated;
	private boolean persoFinished;
	private PersonalizationStage persoStage = PersonalizationStage.NOT_STARTED;
	/**
	 * The last prepped IsoDep, kept so onCardCreated can reuse it without a second tap while it
	 * stays connected.
	 */
	private IsoDep tag;
	/**
	 * Zero until onTermsAccepted(long) stores the acceptance time that createCard passes on.
	 */
	private long termsTimestamp;

	@Inject
	CpPersonalizationNfcPresenter(CompositeSubscription compSub, FirebaseController fbController, DeviceMgmtController dmController, TaldeLiaController cpController) {
		super(compSub, fbController, dmController, cpController);
	}

	@Override
	public void setUp(Parcelable card, SeDevice device) {
		cardInfo = (NewCardInfo) card;
		seDevice = device;
		persoController = new CpPersonalizationNfcController(cardInfo, seDevice);
		persoController.setCallback(this);

		LogUtils.i("FID:" + fbController.getFirebaseUserId());
	}

	/**
	 * Leaves persoStage unchanged, so callers set WAIT_FOR_NFC_DEVICE before calling it.
	 */
	private void waitForDevice() {
		LogUtils.i("-- wait for NFC/SE device");

		if (isViewAttached()) {
			getMvpView().onSeDeviceConnectionStart();
			getMvpView().setNfcPromptState();
		}
	}

	private void connectSeDevice() {
		LogUtils.i("-- connect to the SE Device");
		persoStage = PersonalizationStage.CONNECT_SE;

		if (isViewAttached()) {
			getMvpView().onSeDeviceConnectionStart();
		}
		persoController.connectToSeDevice();
	}

	/**
	 * Only records the stage and informs the view; no controller call is made, and the outcome
	 * arrives through onSeDeviceInitialized or onSeDeviceInitializationFailed.
	 */
	private void initSeDevice() {
		LogUtils.i("-- initialize SE");
		persoStage = PersonalizationStage.INIT_SE;

		if (isViewAttached()) {
			getMvpView().onSeDeviceInitStart();
		}
	}

	private void createCard() {
		LogUtils.i("-- create card");
		persoStage = PersonalizationStage.CREATE_CARD;

		if (isViewAttached()) {
			getMvpView().onCreateCardStart();
		}
		persoController.createCard(termsTimestamp);
	}

	private void beginCardProvision() {
		LogUtils.i("-- begin card provision");
		persoStage = PersonalizationStage.CARD_PROVISION;

		if (isViewAttached()) {
			getMvpView().onCardProvisionStart();
		}
		// With the starting value of 3 this passes true; after three provisioning failures the
		// count is 0 and it passes false.
		persoController.startProvisioning(provisioningTries > 0);
	}

	@Override
	public void onNetworkConnectionRestored() {
		LogUtils.i("-- Network connectivity restored");

		if (persoStage.equals(PersonalizationStage.WAIT_FOR_NFC_DEVICE)) {
			if (seConnectTries < 3) {
				persoStage = PersonalizationStage.WAIT_FOR_NFC_DEVICE;
				waitForDevice();

				if (isViewAttached()) {
					getMvpView().startNfcTimer();
				}
			}
		} else if (persoStage.equals(PersonalizationStage.CONNECT_SE)) {
			if (seConnectTries < 3) {
				persoStage = PersonalizationStage.CONNECT_SE;
				connectSeDevice();
			}
		}
	}

	@Override
	public void onNFCEnabled() {
		LogUtils.i("-- NFC is enabled");

		if (persoStage.equals(PersonalizationStage.NOT_STARTED)) {
			persoStage = PersonalizationStage.WAIT_FOR_NFC_DEVICE;
			waitForDevice();

			if (isViewAttached()) {
				getMvpView().startNfcTimer();
			}
		}
	}

	@Override
	public void onTagDiscovered(Tag androidTag) {
		LogUtils.i("-- NFC tag discovered, prepping...");
		persoController.prepNfc(androidTag);
	}

	@Override
	public void onNfcConnectionPrepped(IsoDep isoTag) {
		LogUtils.i("-- NFC connection prepared");
		tag = isoTag;

		if (persoStage.equals(PersonalizationStage.WAIT_FOR_NFC_DEVICE)) {
			connectSeDevice();
		} else if (persoStage.equals(PersonalizationStage.CONNECT_SE)) {
			connectSeDevice();
		} else if (persoStage.equals(PersonalizationStage.INIT_SE)) {
			connectSeDevice();
		} else if (persoStage.equals(PersonalizationStage.CREATE_CARD) && cardCreated) {
			beginCardProvision();
		} else if (persoStage.equals(PersonalizationStage.CARD_PROVISION)) {
			// nothing to do while provisioning
		}
	}

	@Override
	public void onCardCreated() {
		LogUtils.i("-- card created, waiting for NFC/SE to provision");
		cardCreated = true;

		if (isViewAttached()) {
			if (tag != null && tag.isConnected()) {
				LogUtils.i("-- NFC is already connected");
				getMvpView().setNfcConnectedState();
				getMvpView().onCreateCardFinish();

				onNfcConnectionPrepped(tag);
			} else {
				LogUtils.i("-- NFC tap is required");
				getMvpView().onCreateCardFinish();
				getMvpView().setNfcPromptState();
			}
		}
	}

	@Override
	public void onSeDeviceConnected() {
		LogUtils.i("-- SE device connected");

		if (isViewAttached()) {
			getMvpView().onSeDeviceConnectionFinish();
			getMvpView().setNfcConnectedState();
		}

		initSeDevice();
	}

	@Override
	public void onSeDeviceConnectionFailed() {
		LogUtils.i("-- SE device connect failed");
		seConnectTries--;

		if (persoStage.equals(PersonalizationStage.CREATE_CARD) && cardCreated) {
			persoStage = PersonalizationStage.CARD_PROVISION;
		}

		if (isViewAttached()) {
			getMvpView().onSeDeviceConnectionFail(seConnectTries, persoStage);
		}
	}

	@Override
	public void onSeDeviceInitialized(String termsUrl) {
		LogUtils.i("-- SE device initialized");

		if (isViewAttached()) {
			getMvpView().onSeDeviceInitFinish(termsUrl);
			getMvpView().setNfcRemoveState();
			getMvpView().onCreateCardStart();
		}
	}

	@Override
	public void onSeDeviceInitializationFailed() {
		LogUtils.i("-- SE device init failed");

		if (isViewAttached()) {
			getMvpView().onSeDeviceInitFail();
		}
	}

	@Override
	public void onExistingCardFound() {
		LogUtils.i("-- Existing card found");

		if (isViewAttached()) {
			getMvpView().onExistingCardFound();
		}
	}

	@Override
	public void onFactoryResetRequired() {
		LogUtils.i("-- Factory reset required");

		if (isViewAttached()) {
			getMvpView().onFactoryResetRequired();
		}
	}

	@Override
	public void onDeleteExistingCardPressed() {
		LogUtils.i("-- Delete existing card triggered");
		persoController.deleteExistingCard();
	}

	@Override
	public void onTermsAccepted(long currentTimeMillis) {
		LogUtils.i("-- Terms accepted");
		termsTimestamp = currentTimeMillis;

		createCard();
	}

	@Override
	public void onTermsAccepted(Parcelable card) {
		LogUtils.i("-- Terms accepted");
	}

	@Override
	public void onTermsDeclined() {
		LogUtils.i("-- Terms declined");
		onCancel();
	}

	@Override
	public void onDevicePersonalized(Parcelable card, boolean needVerification, String provider) {
		LogUtils.i("-- Device personalized");

		if (isViewAttached()) {
			getMvpView().onPersonalizationFinish(card, needVerification, provider);
		}
		persoFinished = true;
	}

	@Override
	public void onDevicePersonalizationFailed(String error) {
		LogUtils.i("-- Device personalization failed");
		provisioningTries--;

		if (isViewAttached()) {
			getMvpView().onCardProvisionFail(error, provisioningTries > 0);
		}
	}

	@Override
	public void onCardFailed(String error) {
		LogUtils.i("-- Create card failed");

		if (isViewAttached()) {
			getMvpView().onCreateCardFail();
			getMvpView().onError(error, persoStage);
		}
	}

	@Override
	public void onCardInBadState(String message) {
		LogUtils.i("-- Card in bad state");

		if (isViewAttached()) {
			getMvpView().onCreateCardFail();

			// Both status strings are matched case-insensitively; any other message is shown as a
			// general error for the current stage.
			if ("NOT_ELIGIBLE".equalsIgnoreCase(message)) {
				getMvpView().onCardIneligible();
			} else if ("DECLINED".equalsIgnoreCase(message)) {
				getMvpView().onCardDeclined();
			} else {
				getMvpView().onError(message, persoStage);
			}
		}
	}

	@Override
	public void onFailure(String error) {
		LogUtils.i("-- Failure");

		if (isViewAttached()) {
			if (persoStage.equals(PersonalizationStage.CARD_PROVISION)) {
				provisioningTries--;

				getMvpView().onCardProvisionFail(error, false);
			} else {
				if (persoStage.equals(PersonalizationStage.CREATE_CARD)) {
					getMvpView().onCreateCardFail();
				}
				getMvpView().onError(error, persoStage);
			}
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		persoController.finish();
	}

	@Override
	public void onRetryClicked(PersonalizationStage stage) {
		LogUtils.i("-- Retry: " + stage.name());

		switch (stage) {
			case CONNECT_SE:
				connectSeDevice();
				break;
			case INIT_SE:
				// The SE is initialized once it is connected, as on a tap at this stage.
				connectSeDevice();
				break;
			case CREATE_CARD:
				createCard();
				break;
			case CARD_PROVISION:
				persoStage = PersonalizationStage.CREATE_CARD;

				if (isViewAttached()) {
					getMvpView().onSeDeviceConnectionFinish();
					getMvpView().onCreateCardFinish();
					getMvpView().setNfcPromptState();
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onTerminalError() {
		persoController.finish();
	}

	@Override
	public void onCancel() {
		LogUtils.i("-- Cancel");

		if (isViewAttached()) {
			getMvpView().onCancelStart();
		}
		persoController.cancel();
	}

	@Override
	public void onCancelled() {
		LogUtils.i("-- Cancel finished");

		if (isViewAttached()) {
			getMvpView().onCancelFinish();
		}
	}
}
