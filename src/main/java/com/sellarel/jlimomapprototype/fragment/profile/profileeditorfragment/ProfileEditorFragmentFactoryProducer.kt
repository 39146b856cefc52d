/*
 * Supplies the ViewModelProvider.Factory for a ViewModel lookup. Each call reads
 * ownerDelegate.value, so the first call resolves the lazy owner, and an owner without a default
 * factory leads to the fragment's.
 */
package com.sellarel.jlimomapprototype.fragment.profile.profileeditorfragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.Lazy

class ProfileEditorFragmentFactoryProducer(
  private val fragment : Fragment,
  private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : Function0<ViewModelProvider.Factory> {

  // Prefers the owner's default factory, otherwise the fragment's
  override fun invoke(): ViewModelProvider.Factory=
    (ownerDelegate.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
      ?: fragment.defaultViewModelProviderFactory

}
