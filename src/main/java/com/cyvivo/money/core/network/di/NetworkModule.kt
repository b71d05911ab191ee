/*
 * Builds the networking stack for Hilt: one OkHttpClient, one Moshi and one Retrofit, then each
 * API interface from that Retrofit. Requests pass AuthInterceptor before the logging interceptor,
 * so logging sees the request as AuthInterceptor passed it on, and 401 responses go to
 * TokenRefreshAuthenticator. Responses use a disk cache, the pinner from CertificatePinning, and
 * 30-second connect, read and write timeouts. Moshi tries the Unit adapter before Kotlin
 * reflection, so Unit bodies never reach reflection. Every provider is a singleton, so all APIs
 * share one client, cache and set of pins.
 */
package com.cyvivo.money.core.network.di

import android.content.Context
import com.cyvivo.money.R
import com.cyvivo.money.core.network.api.AuthApi
import com.cyvivo.money.core.network.api.FriendsApi
import com.cyvivo.money.core.network.api.GameApi
import com.cyvivo.money.core.network.api.HistoryApi
import com.cyvivo.money.core.network.api.LeaderboardApi
import com.cyvivo.money.core.network.api.NotificationApi
import com.cyvivo.money.core.network.api.SettingsApi
import com.cyvivo.money.core.network.api.SpinApi
import com.cyvivo.money.core.network.api.SubscriptionApi
import com.cyvivo.money.core.network.api.WalletApi
import com.cyvivo.money.core.network.interceptor.AuthInterceptor
import com.cyvivo.money.core.network.interceptor.TokenRefreshAuthenticator
import com.cyvivo.money.core.network.security.CertificatePinning
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import java.util.concurrent.TimeUnit
import javax.inject.Singleton
import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import timber.log.Timber

@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {

    /**
     * Log lines go to Timber under the OkHttp tag; BASIC records only request and response lines
     * with status, size and time, not headers or bodies.
     */
    @Provides
    @Singleton
    fun provideHttpLoggingInterceptor(): HttpLoggingInterceptor =
        HttpLoggingInterceptor { Timber.tag("OkHttp").d(it) }.apply {
            level = HttpLoggingInterceptor.Level.BASIC
        }

    /**
     * The cache holds at most 10 MiB (10 × 1024 × 1024 = 10,485,760 bytes) in http_cache under the
     * app's cache directory.
     */
    @Provides
    @Singleton
    fun provideOkHttpClient(
        @ApplicationContext context: Context,
        loggingInterceptor: HttpLoggingInterceptor,
        authInterceptor: AuthInterceptor,
        tokenRefreshAuthenticator: TokenRefreshAuthenticator,
    ): OkHttpClient = OkHttpClient.Builder()
        .cache(Cache(context.cacheDir.resolve("http_cache"), 10L * 1024 * 1024))
        .certificatePinner(CertificatePinning.createPinner())
        .addInterceptor(authInterceptor)
        .addInterceptor(loggingInterceptor)
        .authenticator(tokenRefreshAuthenticator)
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS)
        .build()

    /**
     * The hand-written adapters are found through @JsonClass; other classes go through Kotlin
     * reflection. `ApiResponse<Unit>` bodies (logout, cancel, ...) need the Unit adapter.
     */
    @Provides
    @Singleton
    fun provideMoshi(): Moshi = Moshi.Builder()
        .add(Unit::class.java, UnitJsonAdapter)
        .add(KotlinJsonAdapterFactory())
        .build()

    /** The server address is the `server_url` setting (res/values/config.xml). */
    @Provides
    @Singleton
    fun provideRetrofit(
        @ApplicationContext context: Context,
        okHttpClient: OkHttpClient,
        moshi: Moshi,
    ): Retrofit = Retrofit.Builder()
        .baseUrl(context.getString(R.string.server_url))
        .client(okHttpClient)
        .addConverterFactory(MoshiConverterFactory.create(moshi))
        .build()

    /**
     * Each API below comes from the one Retrofit, so all share its base URL, client and Moshi
     * converter.
     */
    @Provides
    @Singleton
    fun provideAuthApi(retrofit: Retrofit): AuthApi = retrofit.create(AuthApi::class.java)

    @Provides
    @Singleton
    fun provideGameApi(retrofit: Retrofit): GameApi = retrofit.create(GameApi::class.java)

    @Provides
    @Singleton
    fun provideFriendsApi(retrofit: Retrofit): FriendsApi = retrofit.create(FriendsApi::class.java)

    @Provides
    @Singleton
    fun provideHistoryApi(retrofit: Retrofit): HistoryApi = retrofit.create(HistoryApi::class.java)

    @Provides
    @Singleton
    fun provideLeaderboardApi(retrofit: Retrofit): LeaderboardApi = retrofit.create(LeaderboardApi::class.java)

    @Provides
    @Singleton
    fun provideNotificationApi(retrofit: Retrofit): NotificationApi = retrofit.create(NotificationApi::class.java)

    @Provides
    @Singleton
    fun provideSettingsApi(retrofit: Retrofit): SettingsApi = retrofit.create(SettingsApi::class.java)

    @Provides
    @Singleton
    fun provideSpinApi(retrofit: Retrofit): SpinApi = retrofit.create(SpinApi::class.java)

    @Provides
    @Singleton
    fun provideSubscriptionApi(retrofit: Retrofit): SubscriptionApi = retrofit.create(SubscriptionApi::class.java)

    @Provides
    @Singleton
    fun provideWalletApi(retrofit: Retrofit): WalletApi = retrofit.create(WalletApi::class.java)

    /**
     * Maps any JSON value to Unit and Unit back to JSON null, so ApiResponse<Unit> decodes
     * whatever data the server sends.
     */
    private object UnitJsonAdapter : JsonAdapter<Unit>() {
        // Skips the value whatever it is (null, object, array), leaving the reader at the next
        // field.
        override fun fromJson(reader: JsonReader) {
            reader.skipValue()
        }

        // Unit carries no data, so it is always written as null.
        override fun toJson(writer: JsonWriter, value: Unit?) {
            writer.nullValue()
        }
    }
}
