/*
 * RxJava 2 helpers for threading, debug logging and subscribing. Each subscribeSafe overload
 * records every error with Crashlytics and then passes it to the optional onError handler. The
 * one-argument overloads pass null, so their errors are only recorded. The Disposable a
 * subscribeSafe call returns can be handed to addToComposite so it is disposed with its group.
 */
package it.quanolio.shopping.util

import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

fun Disposable.addToComposite(compositeDisposable: CompositeDisposable) {
    compositeDisposable.add(this)
}

/**
 * The empty source has no first item, so this Single emits nothing and fails at once with
 * NoSuchElementException.
 */
fun <T> createEmptySingle() = Observable.empty<T>().firstOrError()

fun <T> Observable<T>.logOnNext(onNext: (T) -> String): Observable<T> {
    // The message lambda runs for every item and is logged at debug level; the item passes through
    // unchanged.
    return doOnNext { Timber.d(onNext(it)) }
}

fun <T> Observable<T>.observeOnUi() = observeOn(AndroidSchedulers.mainThread())

fun <T> Observable<T>.subscribeOnIo() = subscribeOn(Schedulers.io())

fun <T> Observable<T>.subscribeSafe(
    onNext: (T) -> Unit,
    onError: ((Throwable) -> Unit)?
) = subscribe(
    { onNext(it) },
    { error ->
        FirebaseCrashlytics.getInstance().recordException(error)
        // Crashlytics is always called first, so a null handler only skips local handling.
        onError?.invoke(error)
    }
)

fun <T> Single<T>.subscribeSafe(
    onSuccess: (T) -> Unit,
    onError: ((Throwable) -> Unit)?
) = subscribe(
    { onSuccess(it) },
    { error ->
        FirebaseCrashlytics.getInstance().recordException(error)
        onError?.invoke(error)
    }
)

fun Completable.subscribeSafe(
    onComplete: () -> Unit,
    onError: ((Throwable) -> Unit)?
) = subscribe(
    { onComplete() },
    { error ->
        FirebaseCrashlytics.getInstance().recordException(error)
        onError?.invoke(error)
    }
)

/**
 * A lone lambda handles the items (a trailing one would otherwise be taken as onError); errors only
 * go to Crashlytics.
 */
fun <T> Observable<T>.subscribeSafe(onNext: (T) -> Unit = {}) = subscribeSafe(onNext, null)

fun <T> Single<T>.subscribeSafe(onSuccess: (T) -> Unit = {}) = subscribeSafe(onSuccess, null)

fun Completable.subscribeSafe(onComplete: () -> Unit = {}) = subscribeSafe(onComplete, null)
