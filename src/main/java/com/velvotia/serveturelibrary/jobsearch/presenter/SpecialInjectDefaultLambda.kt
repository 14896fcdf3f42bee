/*
 * Resolves a Geocoder from Koin on each invoke, using the component's own scope when it is a
 * KoinScopeComponent and the root scope otherwise, and passing on the given qualifier and
 * parameters.
 */
package com.velvotia.serveturelibrary.jobsearch.presenter

import android.location.Geocoder

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

internal class SpecialInjectDefaultLambda(private val component: KoinComponent, private val qualifier: Qualifier?, private val parameters: (() -> ParametersHolder)?) : () -> Geocoder {
    override fun invoke(): Geocoder {
        val scope = if (component is KoinScopeComponent) {
            component.scope
        } else {
            component.getKoin().scopeRegistry.rootScope
        }
        return scope.get<Geocoder>(Geocoder::class, qualifier, parameters)
    }

}
