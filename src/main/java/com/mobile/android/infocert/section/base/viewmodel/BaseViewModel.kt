/*
 * Gives view models a one-shot timeout signal: startTimer waits the given milliseconds on an Rx
 * timer, then calls the timeout event on the main thread. Each subscription goes into the
 * container that subclasses also fill through addDisposable, and clearing the view model disposes
 * it, stopping pending timers.
 */
package com.mobile.android.infocert.section.base.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.mobile.android.infocert.util.arch.SingleLiveEvent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

abstract class BaseViewModel(application: Application): AndroidViewModel(application) {

    private var _triggerTimeout = SingleLiveEvent<Void>()
    val timeout: LiveData<Void> get() = _triggerTimeout
    /**
     * Each view model has its own container, so clearing one cancels none of another's timers.
     */
    private val disposables = CompositeDisposable()

    /**
     * With the default, startTimer() fires one second later; each call starts its own timer, so
     * two calls fire timeout twice.
     */
    fun startTimer(timer: Long = 1000) {
        timerObserver(timer).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.single()).let {
            disposable -> addDisposable(disposable.subscribe{
                _triggerTimeout.call()
            })
        }
    }

    private fun timerObserver(timer: Long) : Observable<Long> {
        return Observable.timer(timer, TimeUnit.MILLISECONDS)
    }

    protected fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    override fun onCleared() {
        super.onCleared()
        // clear() disposes every held subscription but keeps the container usable.
        disposables.clear()
    }
}
