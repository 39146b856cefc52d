/*
 * Declares how Dagger builds the app's shared services: two Retrofit API clients, the data
 * repositories, a car list store, notification and session managers, profile deletion, phone
 * number parsing and the EHail profile DAO. Every provider except the init parameters one is
 * @Singleton, so each object is built once per component and then reused. Repositories and stores
 * receive the Context that provideContext maps to the application object, so their lifetime
 * follows the app rather than any screen. The init parameters binding is unscoped and is read
 * again on each injection.
 */
package com.sellarel.jlimomapprototype.di;

import android.content.Context;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.sellarel.jlimomapprototype.Config;
import com.sellarel.jlimomapprototype.JLimoMapPrototype;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.appdata.carlist.CarListStore;
import com.sellarel.jlimomapprototype.appdata.carlist.impl.JLimoCarListStore;
import com.sellarel.jlimomapprototype.data.AppLocalDataSource;
import com.sellarel.jlimomapprototype.data.ApplicationDataSource;
import com.sellarel.jlimomapprototype.data.LocationsDataSource;
import com.sellarel.jlimomapprototype.data.ReservationDataSource;
import com.sellarel.jlimomapprototype.data.UserDataSource;
import com.sellarel.jlimomapprototype.data.dao.EHailProfileDao;
import com.sellarel.jlimomapprototype.data.local.AppLocalRepository;
import com.sellarel.jlimomapprototype.data.local.NewClientDBService;
import com.sellarel.jlimomapprototype.data.remote.ApplicationRepository;
import com.sellarel.jlimomapprototype.data.remote.IJlimoSessionManager;
import com.sellarel.jlimomapprototype.data.remote.JlimoSessionManager;
import com.sellarel.jlimomapprototype.data.remote.SellarelApiService;
import com.sellarel.jlimomapprototype.data.remote.LocationsRepository;
import com.sellarel.jlimomapprototype.data.remote.ReservationRepository;
import com.sellarel.jlimomapprototype.data.remote.UserRepository;
import com.sellarel.jlimomapprototype.data.remote.WsjsonApiService;
import com.sellarel.jlimomapprototype.utils.notifications.IJLimoNotificationManager;
import com.sellarel.jlimomapprototype.utils.notifications.JLimoNotificationManagerImpl;
import com.sellarel.jlimomapprototype.utils.user.DeleteProfile;
import com.sellarel.jlimomapprototype.utils.user.IDeleteProfile;
import com.sellarel.ws.obj.Ws_InitParam;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

@Module
public class AppModule {

    /**
     * Builds a Retrofit client whose interface methods can return RxJava 2 types and whose bodies
     * are converted to and from JSON with Gson; it uses a fresh default OkHttpClient with no
     * interceptor or cookie jar added here.
     */
    @Provides
    @Singleton
    public SellarelApiService provideCarsApiService() {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();

        Retrofit retrofit = new Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(Config.getBaseUrl())
                .client(httpClient.build())
                .build();

        return retrofit.create(SellarelApiService.class);
    }

    @Provides
    @Singleton
    public WsjsonApiService provideWsjsonApiService() {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        // Configured the same way and against the same base URL as the SellarelApiService client,
        // but with its own OkHttpClient, so the two services do not share a client instance.
        Retrofit retrofitWsjson = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(Config.getBaseUrl())
                .client(httpClient.build())
                .build();
        return retrofitWsjson.create(WsjsonApiService.class);
    }


    @Provides
    @Singleton
    public CarListStore provideCarStore(Context context) {
        return new JLimoCarListStore(context);
    }

    @Provides
    Ws_InitParam provideInitParameters(Context context) {
        return AppState.getInitParameters(context);
    }


    @Provides
    @Singleton
    public IJLimoNotificationManager provideNotificationManager(Context context) {
        return new JLimoNotificationManagerImpl(context);
    }

    @Provides
    @Singleton
    public UserDataSource provideUserDataSource(Context context) {
        return new UserRepository(context);
    }


    @Provides
    @Singleton
    public AppLocalDataSource provideAppLocalDataSource(Context context) {
        return new AppLocalRepository(context);
    }

    @Provides
    @Singleton
    public ReservationDataSource provideReservationDataSource(Context context) {
        return new ReservationRepository(context);
    }


    @Provides
    @Singleton
    public ApplicationDataSource provideApplicationDataSource(Context context) {
        return new ApplicationRepository(context);
    }

    @Provides
    @Singleton
    public PhoneNumberUtil providePhoneNumberUtils() {
        return PhoneNumberUtil.getInstance();
    }

    @Provides
    @Singleton
    public LocationsDataSource provideLocationsDataSource(Context context) {
        return new LocationsRepository(context);
    }


    @Provides
    @Singleton
    public EHailProfileDao provideEhailProfileDao(NewClientDBService newClientDBService) {
        return newClientDBService.getEHailProfileDao();
    }

    @Provides
    @Singleton
    public IDeleteProfile provideDeleteProfile() {
        return new DeleteProfile();
    }

    @Provides
    @Singleton
    public IJlimoSessionManager provideJlimoSessionManager(){
        return new JlimoSessionManager();
    }

    @Provides
    @Singleton
    //exposes the application as the Context for injection into other components
    Context provideContext(JLimoMapPrototype application) {
        return application;
    }

}
