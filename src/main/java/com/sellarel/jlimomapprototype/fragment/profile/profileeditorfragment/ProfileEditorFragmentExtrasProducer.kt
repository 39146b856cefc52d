/*
 * Supplies CreationExtras for a ViewModel lookup and uses the given producer's result when the
 * producer exists and returns non-null.
 */
package com.sellarel.jlimomapprototype.fragment.profile.profileeditorfragment

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.Lazy

class ProfileEditorFragmentExtrasProducer(private val extrasProducer: (() -> CreationExtras?)?, private val ownerDelegate: Lazy<ViewModelStoreOwner>) :
    Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        // Falls back to the owner's default extras, or empty extras if the owner has none
        (this.extrasProducer?.invoke() ?: run {
            val owner =
                this.ownerDelegate.value
            val defaultViewModelCreationExtras =
                (if (owner is HasDefaultViewModelProviderFactory) owner else null)?.defaultViewModelCreationExtras
            if (defaultViewModelCreationExtras != null) defaultViewModelCreationExtras else CreationExtras.Empty
        }).let {
            return (it)
        }
    }

}
