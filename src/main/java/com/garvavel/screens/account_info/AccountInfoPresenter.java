/*
 * Builds one HTML account report by filling string templates that the view hands in through the
 * setters before it calls getAccountInfo. getAccountInfo chains four private Observables in a
 * fixed order: user, host device, wearable (SE) devices, then cards. Each step substitutes its
 * section into the shared headerTemplate field before the next step is subscribed. Each helper
 * wraps controller calls in Observable.unsafeCreate and reports through the subscriber it is
 * given, and several error paths become a normal value so that the report still completes. The
 * finished page reaches the view's onAccountInfoGet on the Android main thread, and an error that
 * gets through goes to showError.
 */
package com.garvavel.screens.account_info;

import com.garvavel.app.App;
import com.garvavel.controllers.FirebaseController;
import com.garvavel.controllers.cp.TaldeLiaController;
import com.garvavel.controllers.cp.CpUtils;
import com.garvavel.controllers.dm.DeviceMgmtController;
import com.garvavel.controllers.dm.DmUtils;
import com.garvavel.screens.base.BasePresenter;
import com.garvavel.utils.CryptoUtils;
import com.garvavel.utils.LogUtils;
import com.garvavel.utils.StringUtils;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class AccountInfoPresenter<V extends AccountInfoMvpView> extends BasePresenter<V>
        implements AccountInfoMvpPresenter<V> {

  /**
   * These hold the section templates and labels, which stay empty until the view supplies them;
   * getAccountInfo uses whatever has been set when it runs.
   */
  private String headerTemplate = "";
  private String userTemplate = "";
  private String hostDeviceTemplate = "";
  private String deviceTemplate = "";
  private String cardTemplate = "";
  /**
   * This default is replaced by setNoDataPlaceholder and stands in for any null field or failed
   * section below.
   */
  private String noValue = "No data";
  private String suspendedByIssuer = "";
  private String suspendedByUser = "";

  /**
   * Dagger supplies the subscription container and the three controllers; they go to the base
   * presenter, and the fbController, dmController and cpController fields used below are not
   * declared in this class.
   */
  @Inject
  AccountInfoPresenter(CompositeSubscription compSub, FirebaseController fbController,
                       DeviceMgmtController dmController, TaldeLiaController cpController) {

    super(compSub, fbController, dmController, cpController);
  }

  @Override
  public void setNoDataPlaceholder(String noDataMessage) {
    noValue = noDataMessage;
  }

  @Override
  public void setSuspendedByIssuer(String suspendedByIssuer) {

    this.suspendedByIssuer = suspendedByIssuer;
  }

  @Override
  public void setSuspendedByUser(String suspendedByUser) {

    this.suspendedByUser = suspendedByUser;
  }

  @Override
  public void setHeaderTemplate(String template) {
    headerTemplate = template;
  }

  @Override
  public void setUserTemplate(String template) {
    userTemplate = template;
  }

  @Override
  public void setHostDeviceTemplate(String phoneDeviceTemplate) {
    hostDeviceTemplate = phoneDeviceTemplate;
  }

  @Override
  public void setDeviceTemplate(String template) {
    deviceTemplate = template;
  }

  @Override
  public void setCardTemplate(String template) {
    cardTemplate = template;
  }

  /**
   * The sections are fetched strictly one after another, because each nested flatMap subscribes to
   * the next helper only after the previous one has emitted. Each emission replaces one
   * placeholder in headerTemplate, so that field accumulates the page. An empty cards result is
   * replaced by noValue, but an empty user or device section is inserted as empty text.
   */
  @Override
  public void getAccountInfo() {

    // The font path written into the page depends on App.inSwPayMode().
    headerTemplate = headerTemplate.replace("#FONT_PATH",
      App.inSwPayMode() ? "fonts/regular.ttf" : "fonts/barlow_m.ttf");

    // The chain is added to the shared CompositeSubscription, which ties the work to that
    // container's lifetime.
    getCompositeSubscription().add(
      getUserInfoCp()
        .flatMap(userContent -> {
          headerTemplate = headerTemplate.replace("#USER_CONTENT", userContent);

          return getHostDeviceInfoCp()
                  .flatMap(deviceContent -> {
                    headerTemplate = headerTemplate.replace("#DEVICES_HOST", deviceContent);

                    return getSeDevicesInfoCp()
                            .flatMap(devicesContent -> {
                              headerTemplate = headerTemplate.replace("#DEVICES_WATCH", devicesContent);

                              return getCardsInfoCp()
                                      .flatMap(cardsContent -> {
                                        headerTemplate = headerTemplate.replace("#CARDS_CONTENT",
                                                cardsContent.isEmpty() ? noValue : cardsContent);

                                        return Observable.just(headerTemplate);
                                      });

                            });
                  });
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(res -> getMvpView().onAccountInfoGet(res),
                throwable -> showError(throwable.getMessage()))
    );

  }

  /**
   * This fills the user template with the Firebase user's email, an ID token fetched with
   * forceRefresh true, and the TaldeLia user id, putting noValue in for any null. If the token
   * task fails, it emits an empty string, so the section is blank instead of failing. An error
   * from the user stream itself goes to onError and stops the whole report.
   */
  private Observable<String> getUserInfoCp() {

    return Observable.unsafeCreate(subscriber -> {
          subscriber.add(fbController.getFirebaseUserRx()
            .subscribe(user -> {

              // The completion listener runs outside the Rx chain, so the result is pushed with
              // onNext and onCompleted from inside it rather than returned.
              user.getIdToken(true).addOnCompleteListener(task -> {

                String userInfo = "";
                if (task.isSuccessful()) {

                  // get user name
                  String username = user.getEmail();

                  // get firebase auth id token
                  String userFbToken = "";
                  if(task.getResult() != null) {
                    userFbToken = task.getResult().getToken();
                  }

                  // get taldelia user id
                  String userCpId = cpController.getCpUserId();

                  userInfo = userTemplate
                          .replace("#USERNAME", username != null ? username : noValue)
                          .replace("#USER_TOKEN", userFbToken != null ? userFbToken : noValue)
                          .replace("#TALDELIA_USER_ID", userCpId != null ? userCpId : noValue);
                }

                subscriber.onNext(userInfo);
                subscriber.onCompleted();
              });
            },
            subscriber::onError));
    });
  }

  /**
   * This waits for the FCM token, then looks up the host device for the current Firebase user and
   * fills seven placeholders, with the token as the notification value. A failed device lookup
   * emits noValue so the report goes on. A failed token stream goes to onError and ends the whole
   * chain.
   */
  private Observable<String> getHostDeviceInfoCp() {

    return Observable.unsafeCreate(subscriber -> {
      subscriber.add(fbController.getFcmToken().subscribe(fcmToken -> {

        subscriber.add(dmController
                .retrieveHostDevice(fbController.getFirebaseUserId(), true)
                .subscribe(
                        hostDevice -> {

                          String hostDeviceInfo = "";

                          hostDeviceInfo = hostDeviceTemplate
                                  .replace("#DEVICE_ID", hostDevice.getCpDeviceId() != null ? hostDevice.getCpDeviceId() : noValue)
                                  .replace("#DEVICE_MANUFACTURER", hostDevice.getManufacturer() != null ? hostDevice.getManufacturer() : noValue)
                                  .replace("#DEVICE_NAME", hostDevice.getName() != null ? hostDevice.getName() : noValue)
                                  .replace("#DEVICE_SERIAL", hostDevice.getSerialNumber() != null ? hostDevice.getSerialNumber() : noValue)
                                  .replace("#DEVICE_MODEL", hostDevice.getModel() != null ? hostDevice.getModel() : noValue)
                                  .replace("#DEVICE_OS", hostDevice.getOs() != null ? hostDevice.getOs() : noValue)
                                  .replace("#DEVICE_NOTIFICATION", fcmToken != null ? fcmToken : noValue);

                          subscriber.onNext(hostDeviceInfo);
                          subscriber.onCompleted();

                        },
                        err -> {
                          subscriber.onNext(noValue);
                          subscriber.onCompleted();
                        }
                ));
      }, subscriber::onError
      ));
    });
  }

  // get wearable (SE) devices info
  private Observable<String> getSeDevicesInfoCp() {

    // This renders one copy of deviceTemplate per SE device and joins the copies in list order.
    // The AtomicReference is the accumulator that the onNext and completion callbacks share. It is
    // created on each call, so separate reports do not mix. An empty device list emits an empty
    // string.
    final AtomicReference<String> devicesData = new AtomicReference<>();
    devicesData.set("");

    return Observable.unsafeCreate(subscriber -> {

          subscriber.add(dmController.getSeDevices(fbController.getFirebaseUserId())
            .flatMap(seDevices -> Observable
              .from(seDevices)
              .concatMap(device -> {

                String deviceInfo = deviceTemplate;

                // set device id
                    // cp device id
                String deviceId = noValue;
                    // device seid
                String deviceSeidHashed = noValue;

                String deviceSeid = device.getSeid();
                // For a SEID that DmUtils marks as temporary, the id shown is the SEID without its
                // temp prefix, and the serial and SEID both show noValue. For any other SEID, the
                // id comes from CpUtils and the serial is its SHA-256 hash. A null SEID leaves
                // every one of these as noValue, while an empty one puts empty text in
                // #DEVICE_SEID.
                if(!StringUtils.isEmpty(deviceSeid)) {

                  boolean isTempSeid = DmUtils.isTempDevice(deviceSeid);
                  deviceId = isTempSeid ? DmUtils.stripTempDevicePrefix(deviceSeid) :
                          CpUtils.getPaymentDeviceId(deviceSeid);
                  deviceSeidHashed = isTempSeid ? noValue : CryptoUtils.hashBytesSha256(deviceSeid);

                  if(isTempSeid) {
                    deviceSeid = null;
                  }
                }
                deviceInfo = deviceInfo.replace("#DEVICE_ID", deviceId);

                // set device manufacturer
                String deviceManufacturer = device.getManufacturer();
                deviceInfo = deviceInfo.replace("#DEVICE_MANUFACTURER",
                        deviceManufacturer != null ? deviceManufacturer : noValue);

                // set device name
                String deviceName = device.getName();
                deviceInfo = deviceInfo.replace("#DEVICE_NAME",
                        deviceName != null ? deviceName : noValue);

                // set device hashed seid
                deviceInfo = deviceInfo.replace("#DEVICE_SERIAL", deviceSeidHashed);

                // set device model
                String deviceModel = device.getModel();
                deviceInfo = deviceInfo.replace("#DEVICE_MODEL",
                        deviceModel != null ? deviceModel : noValue);

                // set device OS
                String deviceOs = device.getOs();
                deviceInfo = deviceInfo.replace("#DEVICE_OS",
                        deviceOs != null ? deviceOs : noValue);

                // set device seid
                deviceInfo = deviceInfo.replace("#DEVICE_SEID", deviceSeid == null ?
                        noValue : deviceSeid);

                return Observable.just(deviceInfo);

              }))
              .subscribe(
                deviceFullInfo -> {
                  // concatMap above keeps the devices in order, so the appended sections follow
                  // the order of the device list.
                  devicesData.set(devicesData.get().concat(deviceFullInfo));
                },
                err -> {
                  // An error anywhere emits noValue alone, dropping devices already rendered, so
                  // the outer report chain keeps going.
                  subscriber.onNext(noValue);
                  subscriber.onCompleted();
                },
                () -> {
                  subscriber.onNext(devicesData.get());
                  subscriber.onCompleted();
                }
              ));
        });
  }

  // get wearable cards with device data from TaldeLia
  private Observable<String> getCardsInfoCp() {

    // For each SE device, this looks up its payment applet, uses the applet's external reference
    // as a token id, fetches that token's metadata from TaldeLia and renders cardTemplate. The
    // results are joined in order, as in the device section. Both user ids are read once, when the
    // method is called, not when it is subscribed.
    final AtomicReference<String> cardsData = new AtomicReference<>();
    cardsData.set("");

    String fbUserId = fbController.getFirebaseUserId();
    String cpUserId = cpController.getCpUserId();

    return Observable.unsafeCreate(subscriber -> {
      subscriber.add(dmController
        .getSeDevices(fbUserId)
        .flatMap(seDevices ->
          Observable.from(seDevices)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .timeout(15, TimeUnit.SECONDS)
            .concatMap(seDevice -> dmController
                .getAppletSeDevice(fbUserId, seDevice.getSeid(), true)
                .timeout(15, TimeUnit.SECONDS)
                .flatMap(seDeviceApp -> {
                  // A null applet or a missing reference maps to null, which the filter after this
                  // stage removes, so only devices with a token reference reach the metadata call.
                  if(seDeviceApp == null || StringUtils.isEmpty(seDeviceApp.getExtReference()))
                    return Observable.just(null);
                  return Observable.just(seDeviceApp.getExtReference());
                }))
            .filter(extReference -> !StringUtils.isEmpty(extReference))
            .concatMap(tokenId -> cpController
              .getTokenMetaDataWithCache(
                fbController.getCachedIdToken(), cpUserId, tokenId)
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .timeout(20, TimeUnit.SECONDS)
              .flatMap(cardMetaResp -> {
    
                if(cardMetaResp == null) {
                  return Observable.just(null);
                }

                String tokenStatus = cardMetaResp.getTokenInfo().getStatus();
                // Tokens with no status, or with status DELETED in any letter case, become null
                // and are removed by the filter below.
                if(StringUtils.isEmpty(tokenStatus) ||
                        "DELETED".equalsIgnoreCase(tokenStatus)) {
                  return Observable.just(null);
                }

                String panSuffixStr = cardMetaResp.getTokenInfo().getAccountPanSuffix();
                // Only the last four characters of the PAN suffix are shown after the mask; for
                // example, suffix "123456" becomes "•••• 3456".
                String card4lastDigits = !StringUtils.isEmpty(panSuffixStr) ?
                        "••••" + " " + panSuffixStr.substring(panSuffixStr.length() - 4) :
                        noValue;
                String tokenExpireDate = cardMetaResp.getTokenInfo().getAccountPanExpiry();
                String tokenPanSuffix = "••••" + " " + cardMetaResp.getTokenInfo().getTokenPanSuffix();

                String cardInfo = cardTemplate
                        .replace("#CARD_PAN", card4lastDigits)
                        .replace("#CARD_EXPIRATION",tokenExpireDate != null ? tokenExpireDate : noValue)
                        .replace("#CARD_DEVICE", tokenPanSuffix)
                        .replace("#CARD_STATE", tokenStatus);

                return Observable.just(cardInfo);
              })
              .filter(cardFullInfo -> cardFullInfo != null)
            )
            .onErrorResumeNext(e -> {
              // Any error in the per-device pipeline is logged and turned into completion, so
              // later devices are skipped but earlier cards stay in cardsData.
              LogUtils.e("CP cards error: " + String.valueOf(e));
              return Observable.empty();
            })
        )
        .subscribe(
          cardFullInfo -> {
            cardsData.set(cardsData.get().concat(cardFullInfo));
          },
          err -> {
            // If the device list lookup fails, this emits an empty string, which getAccountInfo
            // renders as noValue.
            subscriber.onNext("");
            subscriber.onCompleted();
          },
          () -> {
            subscriber.onNext(cardsData.get());
            subscriber.onCompleted();
          }
        ));
    });
  }
}
