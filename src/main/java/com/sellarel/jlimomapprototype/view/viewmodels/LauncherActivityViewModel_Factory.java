/*
 * Builds LauncherActivityViewModel instances for dependency injection from three providers: a
 * profile repository, a remote repository and a session manager. get() resolves all three
 * providers and passes the results to newInstance, which calls the view model constructor.
 * create() is the static way to build the factory itself.
 */
package com.sellarel.jlimomapprototype.view.viewmodels;

import com.sellarel.jlimomapprototype.data.local.repo.EhailProfileRepo;
import com.sellarel.jlimomapprototype.data.remote.IJlimoRepo;
import com.sellarel.jlimomapprototype.data.remote.IJlimoSessionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LauncherActivityViewModel_Factory implements Factory<LauncherActivityViewModel> {
  private final Provider<EhailProfileRepo> repositoryProvider;

  private final Provider<IJlimoRepo> jlimoApiRepoProvider;

  private final Provider<IJlimoSessionManager> sessionManagerProvider;

  public LauncherActivityViewModel_Factory(Provider<EhailProfileRepo> repositoryProvider,
      Provider<IJlimoRepo> jlimoApiRepoProvider,
      Provider<IJlimoSessionManager> sessionManagerProvider) {
    this.repositoryProvider = repositoryProvider;
    this.jlimoApiRepoProvider = jlimoApiRepoProvider;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  @Override
  public LauncherActivityViewModel get() {
    // Providers are asked on every call rather than once at construction, so each get() builds a
    // new view model. Whether the dependencies inside it are shared depends on how each provider
    // is scoped.
    return newInstance(repositoryProvider.get(), jlimoApiRepoProvider.get(), sessionManagerProvider.get());
  }

  public static LauncherActivityViewModel_Factory create(Provider<EhailProfileRepo> repositoryProvider,
      Provider<IJlimoRepo> jlimoApiRepoProvider,
      Provider<IJlimoSessionManager> sessionManagerProvider) {
    return new LauncherActivityViewModel_Factory(repositoryProvider, jlimoApiRepoProvider, sessionManagerProvider);
  }

  /**
   * Use this path when the three dependencies are already in hand; it skips the providers
   * entirely.
   */
  public static LauncherActivityViewModel newInstance(EhailProfileRepo repository,
      IJlimoRepo jlimoApiRepo, IJlimoSessionManager sessionManager) {
    return new LauncherActivityViewModel(repository, jlimoApiRepo, sessionManager);
  }
}
