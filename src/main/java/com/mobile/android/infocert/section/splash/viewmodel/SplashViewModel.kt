/*
 * Runs the splash start-up sequence: a one-off preference migration, then a Play Core check for an
 * available app update. The update result is published once through a single-shot live event.
 * applicationStart builds this chain and registers it with the disposables that onCleared
 * releases. After playStoreLaunched sets its flag, every later result is reported as false.
 */
package com.mobile.android.infocert.section.splash.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.android.play.core.tasks.Tasks
import com.mobile.android.infocert.util.CommonUtil
import com.mobile.android.infocert.util.arch.SingleLiveEvent
import com.pixplicity.easyprefs.library.Prefs
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class SplashViewModel(
    application: Application
) : AndroidViewModel(application) {

    /**
     * Set by playStoreLaunched. Once it is true, applicationStart publishes false even when the
     * Play Store reports an update, so the update prompt is not raised again.
     */
    private var _isVersionChecked = false
    private val _isUpdateAvailable = SingleLiveEvent<Boolean>()

    val isUpdateAvailable: LiveData<Boolean>
        get() = _isUpdateAvailable

    /**
     * Owned by this view model and disposed when it is cleared.
     */
    private val disposables = CompositeDisposable()

    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }


    /**
     * Returns what CompositeDisposable.add returns, which is false if the view model was already
     * cleared and the new subscription was disposed instead of kept. concatMap starts the update
     * check only after the migration has emitted.
     */
    fun applicationStart(): Boolean =
        disposables.add(
            migrateIfNeeded()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .concatMap {
                    updateAvailable()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                }
                .subscribe { result ->
                    _isUpdateAvailable.value = result && !_isVersionChecked
                }
        )

    fun playStoreLaunched() {
        _isVersionChecked = true
    }

    private fun updateAvailable(): Observable<Boolean> =
        Observable.create { emitter ->
            val appUpdateManager = AppUpdateManagerFactory.create(getApplication())
            val appUpdateInfoTask = appUpdateManager.appUpdateInfo

            try {
                // Blocks the IO thread until the Play Core task finishes. Any exception, including
                // a failed task, lands in the catch and counts as no update.
                val appUpdateInfo = Tasks.await(appUpdateInfoTask)
                emitter.onNext(
                    appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                )
            } catch (e: Exception) {
                emitter.onNext(false)
            }
            emitter.onComplete()
        }

    /**
     * Always emits true. The value only signals that the migration step is done, so the update
     * check can follow.
     */
    private fun migrateIfNeeded(): Observable<Boolean> =
        Observable.create { emitter ->
            if (CommonUtil.isNewManagerVersion()) {
                // The device counts as bound only if both stored flags are true. A missing key
                // reads as false.
                val isLoggedAndDevicebind =
                    Prefs.getBoolean("first-login", false) && Prefs.getBoolean("device-bind", false)

                CommonUtil.setDeviceBinded(isLoggedAndDevicebind)
                CommonUtil.saveCurrentManagerVersion()
            }

            emitter.onNext(true)
            emitter.onComplete()
        }

}
