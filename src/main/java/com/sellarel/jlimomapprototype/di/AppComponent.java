/*
 * Root Dagger component: the listed modules supply app, API and view model bindings, and the three
 * builder modules fill the injector maps that AndroidSupportInjectionModule provides.
 */
package com.sellarel.jlimomapprototype.di;

import com.sellarel.jlimomapprototype.JLimoMapPrototype;
import com.sellarel.jlimomapprototype.di.viewmodel.ViewModelModule;

import javax.inject.Singleton;

import dagger.Component;
import dagger.android.AndroidInjector;
import dagger.android.support.AndroidSupportInjectionModule;

/**
 * The application graph; the application itself is bound into it when the component is built.
 */
@Singleton
@Component(modules = {
        AndroidSupportInjectionModule.class,
        AppModule.class,
        JlimoApiModule.class,
        ViewModelModule.class,
        ActivityBuildersModule.class,
        FragmentBuildersModule.class,
        ServiceBuildersModule.class
})
public interface AppComponent extends AndroidInjector<JLimoMapPrototype> {

    // create binds the given application instance into the graph and returns the component as its
    // injector.
    @Component.Factory
    interface Factory extends AndroidInjector.Factory<JLimoMapPrototype> {
    }
}
