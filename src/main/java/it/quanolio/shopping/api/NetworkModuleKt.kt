/*
 * Builds the app's Koin network graph. Each base URL passed as a parameter yields a fresh OkHttp
 * client and Retrofit instance, and every API interface is created once from a Retrofit built for
 * the URL it needs. The URL provider's base URL plus a version segment serves the Quanolio and
 * consumer APIs, while parking, search and events use the bare base URL. Named factories instead
 * build a new client carrying caller-supplied interceptors.
 */
@file:JvmName("NetworkModuleKt")

package it.quanolio.shopping.api

import it.quanolio.shopping.api.quanolio.ConsumerApi
import it.quanolio.shopping.api.quanolio.IQuanolioApi
import it.quanolio.shopping.api.parking.IParkingApi
import it.quanolio.shopping.api.search.ISearchApi
import it.quanolio.shopping.util.events.api.IEventsApi
import okhttp3.Interceptor
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit

val networkModule = module {
    // Being a factory, this builds a new client on every resolution, and callers must supply the
    // URL through parametersOf.
    factory { (baseUrl: String) ->
        createOkHttpClient(androidContext(), baseUrl, true)
    }
    // The same baseUrl is forwarded to the client factory so the client and Retrofit share one
    // URL.
    factory { (baseUrl: String) ->
        createRetrofit(get { parametersOf(baseUrl) }, get(), baseUrl)
    }
    single { createGson() }
    single<IUrlProvider> { UrlProvider(androidContext()) }

    single<IQuanolioApi> {
        val u = get<IUrlProvider>()
        // The URL is plain concatenation with no separator added, so the provider's values must
        // already join correctly.
        val retrofit = get<Retrofit> { parametersOf(u.baseUrl + u.version) }
        createApi(retrofit)
    }

    single<ConsumerApi> {
        val u = get<IUrlProvider>()
        val retrofit = get<Retrofit> { parametersOf(u.baseUrl + u.consumerVersion) }
        createApi(retrofit)
    }

    // Each resolution with an interceptor list builds a new client rather than reusing the
    // singleton API, so callers must pass the list as a parameter.
    factory<IQuanolioApi>(named("withExtraInterceptors")) { (interceptors: List<Interceptor>) ->
        val u = get<IUrlProvider>()
        createRetrofit(
            createOkHttpClient(androidContext(), u.baseUrl + u.version, true, interceptors),
            get(),
            u.baseUrl + u.version
        ).create(IQuanolioApi::class.java)
    }

    factory<ConsumerApi>(named("withExtraInterceptors")) { (interceptors: List<Interceptor>) ->
        val u = get<IUrlProvider>()
        createRetrofit(
            createOkHttpClient(androidContext(), u.baseUrl + u.consumerVersion, true, interceptors),
            get(),
            u.baseUrl + u.consumerVersion
        ).create(ConsumerApi::class.java)
    }
    // The Retrofit factory runs only once here, because a single caches its result.
    single<IParkingApi> {
        val u = get<IUrlProvider>()
        val retrofit = get<Retrofit> { parametersOf(u.baseUrl) }
        createApi(retrofit)
    }
    single<ISearchApi> {
        val u = get<IUrlProvider>()
        val retrofit = get<Retrofit> { parametersOf(u.baseUrl) }
        createApi(retrofit)
    }
    single<IEventsApi> {
        val u = get<IUrlProvider>()
        val retrofit = get<Retrofit> { parametersOf(u.baseUrl) }
        createApi(retrofit)
    }
}

/**
 * Reified T lets the declared binding type choose which interface Retrofit implements.
 */
private inline fun <reified T> createApi(retrofit: Retrofit): T {
    return retrofit.create(T::class.java)
}
